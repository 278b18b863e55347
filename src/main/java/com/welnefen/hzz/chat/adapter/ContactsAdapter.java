package com.welnefen.hzz.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.chat.bean.ContactsBean;
import com.welnefen.hzz.utils.AppUtils;

import java.util.List;

/**
 * 联系人列表: each contact under its first letter; a click or long click on a row goes to the
 * item-child listeners.
 */
public class ContactsAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {
    private Activity mActivity;

    public ContactsAdapter(int layoutResId, List<ContactsBean> data, Activity activity) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsBean item) {
        int position = getData().indexOf(item);
        // 分组的第一个联系人显示字母
        boolean first = position == 0 || !item.getFirstPinYin().equals(getData().get(position - 1).getFirstPinYin());
        helper.getView(R.id.contacts_letter_tv).setVisibility(first ? View.VISIBLE : View.GONE);
        helper.setText(R.id.contacts_letter_tv, item.getFirstPinYin());
        helper.setText(R.id.contacts_name_tv, item.getNickname());
        loadHead(mActivity, item.getHeadUrl(), (ImageView) helper.getView(R.id.contacts_head_iv));
        helper.addOnClickListener(R.id.contacts_item_layout);
        helper.addOnLongClickListener(R.id.contacts_item_layout);
    }

    /**
     * The position of the first contact under the letter, -1 when there is none.
     */
    public int getPositionForSelection(char letter) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getFirstPinYin().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows a head image of the file server (headUrl a path there), the user icon meanwhile and
     * when there is none.
     */
    static void loadHead(Activity activity, String headUrl, ImageView view) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.user_icon)
                .error(R.mipmap.user_icon);
        Glide.with(activity)
                .load(headUrl == null ? null : AppUtils.getFileSystemIp() + headUrl)
                .apply(options)
                .into(view);
    }
}
