/*
 * Turns Chinese text into lower-case pinyin without tones, one character at a time, using
 * pinyin4j.
 */
package com.welnefen.hzz.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j)
 */
public class PinyinUtils {

    /**
     * Each Chinese character becomes its first reading in lower case without tone; other
     * characters stay as they are: "张三a" gives "zhangsana".
     */
    public static String getPingYin(String inputString) {
        // The format is built once per call and shared by every character in the loop.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder output = new StringBuilder();
        for (char c : inputString.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j gives null for characters that are not Chinese and several readings for
                // a character with more than one sound.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Falls back to the character itself, so letters, digits and punctuation stay
            // unchanged; for several readings only the first is used.
            output.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return output.toString();
    }
}
