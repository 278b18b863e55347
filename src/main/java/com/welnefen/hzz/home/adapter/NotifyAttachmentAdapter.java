/*
 * Lists notice attachments: each row shows the file name and a download-state label, and that
 * label is registered as a clickable child view.
 */
package com.welnefen.hzz.home.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.NotifyAttachmentBean;

import java.util.List;

public class NotifyAttachmentAdapter extends BaseQuickAdapter<NotifyAttachmentBean, BaseViewHolder> {

    public NotifyAttachmentAdapter(@LayoutRes int layoutResId, @Nullable List<NotifyAttachmentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyAttachmentBean item) {
        helper.setText(R.id.item_attachment_name_tv, item.getBasename());
        // States 0, 1 and 2 each pick their own down_state string. Any other state value sets no
        // label text in this call.
        if (item.getState() == 0) {
            helper.setText(R.id.item_attachment_down_tv, mContext.getString(R.string.down_state_0));
        } else if (item.getState() == 1) {
            helper.setText(R.id.item_attachment_down_tv, mContext.getString(R.string.down_state_1));
        } else if (item.getState() == 2) {
            helper.setText(R.id.item_attachment_down_tv, mContext.getString(R.string.down_state_2));
        }

        // Registering the label sends its taps to the adapter's child-click listener instead of
        // the row's item click.
        helper.addOnClickListener(R.id.item_attachment_down_tv);
    }
}
