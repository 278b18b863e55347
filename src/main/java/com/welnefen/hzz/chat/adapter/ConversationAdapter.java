/*
 * Binds one recent conversation per row. Each bind looks up the display name in the local tables:
 * the group table for group sessions, the contact table for others. Every bind rewrites every view
 * in the row, because rows are reused and would otherwise keep the previous item's values.
 */
package com.welnefen.hzz.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.chat.bean.ConversationBean;
import com.welnefen.hzz.storage.ContactsSqlManager;
import com.welnefen.hzz.storage.GroupSqlManager;
import com.welnefen.hzz.utils.DateUtil;

import java.util.List;

/**
 * 最近会话列表: name (contact nickname, group name, else the id), last message, its time and the
 * unread count.
 */
public class ConversationAdapter extends BaseQuickAdapter<ConversationBean, BaseViewHolder> {
    private Activity mActivity;

    public ConversationAdapter(int layoutResId, List<ConversationBean> data, Activity activity) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConversationBean item) {
        String sessionId = item.getSessionId();
        String name;
        // A session id starting with "G" in any case is a group. For example, "g100" takes its
        // name from GroupSqlManager and gets the fixed group icon; any other id is a contact whose
        // head image is loaded from the file server.
        if (sessionId.toUpperCase().startsWith("G")) {
            name = GroupSqlManager.getGroupName(sessionId);
            helper.setImageResource(R.id.conversation_head_iv, R.mipmap.chat_group);
        } else {
            name = ContactsSqlManager.getContactNikeName(sessionId);
            ContactsAdapter.loadHead(mActivity, ContactsSqlManager.getContactHeadUrl(sessionId),
                    (ImageView) helper.getView(R.id.conversation_head_iv));
        }
        // If the lookup returns null, the raw session id is shown, so a session missing from the
        // local tables still has a name.
        helper.setText(R.id.conversation_name_tv, name == null ? sessionId : name);
        helper.setText(R.id.conversation_content_tv, item.getSnippet());
        helper.setText(R.id.conversation_time_tv, DateUtil.getDateString(item.getDateTime(), 3));
        // Visibility is set on every bind, so a reused row cannot keep an unread badge from a
        // previous item.
        helper.getView(R.id.conversation_unread_tv).setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show "99+". For example, 150 shows "99+" and 5 shows "5". The text is
        // set even when the view is hidden.
        helper.setText(R.id.conversation_unread_tv, item.getUnreadCount() > 99 ? "99+" : String.valueOf(item.getUnreadCount()));
    }
}
