/*
 * Hosts one chat conversation: it reads the recipient id and display name from the launching
 * intent, titles the toolbar with that name and embeds a ChattingFragment that receives every
 * intent extra as its arguments. A recipient starting with "G" in any case is treated as a group.
 * For a group, the stored group name replaces the passed name and a menu icon opens
 * GroupInfoActivity. The icon is hidden again when the fragment says the user has not joined.
 * showClass is the launcher, and activity results are passed on to the fragment.
 */
package com.welnefen.hzz.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.Base2Activity;
import com.welnefen.hzz.chat.fragment.ChattingFragment;
import com.welnefen.hzz.chat.helper.ECNotificationManager;
import com.welnefen.hzz.storage.GroupSqlManager;

public class ChattingActivity extends Base2Activity implements View.OnClickListener {
    private String recipients;
    private String contactsName;
    private ChattingFragment mChattingFragment;
    private ImageView mMenuImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recipients = getIntent().getStringExtra("recipients");
        contactsName = getIntent().getStringExtra("contact_user");
        // Without a recipient there is nothing to chat with, so the screen closes before any
        // layout or fragment is created.
        if (recipients == null) {
            finish();
            return;
        }
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        setContentView(R.layout.activity_chatting);

        mMenuImage = findViewById(R.id.toolbar_image);
        if (recipients.toUpperCase().startsWith("G")) {
            // The stored group name wins; a null lookup keeps the name passed in the intent.
            contactsName = GroupSqlManager.getGroupName(recipients) == null ? contactsName : GroupSqlManager.getGroupName(recipients);
            mMenuImage.setVisibility(View.VISIBLE);
        }
        mMenuImage.setOnClickListener(this);
        initToolbar(contactsName, getResources().getDrawable(R.mipmap.back), (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChattingActivity.this.finish();
            }
        }));
        mChattingFragment = new ChattingFragment();
        Bundle extras = getIntent().getExtras();

        mChattingFragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.chatting_fragment, mChattingFragment)
                .commit();
        // Runs right after the fragment is added, so the group menu stays visible only when the
        // fragment reports membership in this recipient's group.
        if (!mChattingFragment.isJoinGroup(recipients))
            mMenuImage.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment was added by this activity, so results for requests it started are handed
        // to it here.
        mChattingFragment.onActivityResult(requestCode, resultCode, data);
    }

    public static void showClass(Activity activity, String recipients, String contactName) {
        // Pending notifications are cleared before the chat opens.
        ECNotificationManager.getInstance().forceCancelNotification();
        Intent chattingIntent = new Intent(activity, ChattingActivity.class);
        chattingIntent.putExtra("recipients", recipients);
        chattingIntent.putExtra("contact_user", contactName);
        activity.startActivity(chattingIntent);
    }

    @Override
    protected boolean enableSliding() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The recipient id and resolved name are sent as the group id and group name extras that
        // GroupInfoActivity reads.
        GroupInfoActivity.showClass(this, recipients, contactsName);
    }
}
