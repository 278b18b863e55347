package com.welnefen.hzz.utils;

import com.welnefen.hzz.chat.bean.ContactsBean;

import java.util.Comparator;

/**
 * Orders contacts by first letter, "#" last, then by pinyin.
 */
public class PinyinComparator implements Comparator<ContactsBean> {

    @Override
    public int compare(ContactsBean o1, ContactsBean o2) {
        // With the same first letter, the full pinyin decides, e.g. "li" before "liu".
        if (o1.getFirstPinYin().equals(o2.getFirstPinYin())) {
            return o1.getPinYin().compareTo(o2.getPinYin());
        } else if ("#".equals(o1.getFirstPinYin())) {
            return 1;
        } else if ("#".equals(o2.getFirstPinYin())) {
            return -1;
        }
        return o1.getFirstPinYin().compareTo(o2.getFirstPinYin());
    }
}
