/*
 * Binds each joined group to a contact-style row: the letter header is hidden, a fixed group icon
 * is drawn, and the row layout is registered as a clickable child.
 */
package com.welnefen.hzz.chat.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.chat.bean.ECGroupBean;

import java.util.List;

/**
 * 群组列表: a click on a row goes to the item-child listener.
 */
public class GroupAdapter extends BaseQuickAdapter<ECGroupBean, BaseViewHolder> {
    public GroupAdapter(int layoutResId, List<ECGroupBean> data, Activity activity) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ECGroupBean item) {
        // The shared contact row has an alphabet-letter header that groups do not use, so it is
        // hidden on every bind, recycled rows included.
        helper.getView(R.id.contacts_letter_tv).setVisibility(View.GONE);
        helper.setImageResource(R.id.contacts_head_iv, R.mipmap.chat_group);
        // A null name falls back to the group id; an empty name is shown as it is.
        helper.setText(R.id.contacts_name_tv, item.getGroupName() == null ? item.getGroupId() : item.getGroupName());
        helper.addOnClickListener(R.id.contacts_item_layout);
    }
}
