/*
 * Binds each group member to a contact-style row. The letter header is hidden, the head image is
 * loaded through ContactsAdapter.loadHead with the activity kept at construction, and the name
 * falls back to the account.
 */
package com.welnefen.hzz.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.chat.bean.ECGroupMemberBean;

import java.util.List;

/**
 * 群成员列表: head image and nickname (the account when there is none).
 */
public class GroupMemberAdapter extends BaseQuickAdapter<ECGroupMemberBean, BaseViewHolder> {
    /**
     * Passed to ContactsAdapter.loadHead each time a row's head image is loaded.
     */
    private Activity mActivity;

    public GroupMemberAdapter(int layoutResId, List<ECGroupMemberBean> data, Activity activity) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ECGroupMemberBean item) {
        // Hidden on every bind so that a recycled row never keeps a header.
        helper.getView(R.id.contacts_letter_tv).setVisibility(View.GONE);
        ContactsAdapter.loadHead(mActivity, item.getHeadUrl(), (ImageView) helper.getView(R.id.contacts_head_iv));
        // Members parsed without friendlyname get a null nickname (optString with a null
        // fallback), so those rows show the account.
        helper.setText(R.id.contacts_name_tv, item.getNickname() == null ? item.getAccount() : item.getNickname());
    }
}
