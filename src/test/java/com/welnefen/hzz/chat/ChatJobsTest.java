/*
 * End-to-end Robolectric tests of the Chat tab: each logs in through the AppTestSupport rule,
 * drives real views with clicks, touch events and dialog choices, and then checks both the screen
 * and the rows IMessageSqlManager stores. ChatSteps.forgetIm() runs before every test. Several
 * tests send as zhangsan, then call ChatSteps.switchUser to log in as lisi and check that the same
 * messages arrive there. Each test's waits (settle, waitUntil, waitForStarted) come before any
 * check of work that finishes later, such as delivery, downloads or started activities.
 */
package com.welnefen.hzz.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.chat.activity.ChattingActivity;
import com.welnefen.hzz.chat.activity.GroupInfoActivity;
import com.welnefen.hzz.chat.activity.ImageViewActivity;
import com.welnefen.hzz.chat.activity.VideoActivity;
import com.welnefen.hzz.chat.activity.VoIPCallActivity;
import com.welnefen.hzz.chat.bean.ConversationBean;
import com.welnefen.hzz.chat.bean.ContactsBean;
import com.welnefen.hzz.patrol.PatrolSteps;
import com.welnefen.hzz.pending.PendingSteps;
import com.welnefen.hzz.storage.ContactsSqlManager;
import com.welnefen.hzz.storage.IMessageSqlManager;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.MediaPlayTools;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The Chat tab's jobs, through the app against the server stand-in (zhangsan is
 * im_zhangsan, lisi im_lisi; both are in the group g0001 河长工作群 with im_wangwu).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Gives each test its login helpers and the controller of the main activity, whose pause and
     * resume the tests use to refresh the Chat tab.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Before
    public void setUp() {
        // Runs before each test, ahead of any login.
        ChatSteps.forgetIm();
    }

    @Test
    public void chatTabShowsTheImConnectionAndKeepsTheImUser() {
        MainActivity main = support.loginToMain("zhangsan");
        View chat = ChatSteps.showChatTab(main).getContentView();
        // When connected, the tab shows its pages and hides both the connection-problem banner and
        // the no-IM hint.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_network_anomaly).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_viewpager).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.no_im_hint).getVisibility());
        // after a restart (no user in memory) the IM user comes back from the preferences
        CCPAppManager.setClientUser(null);
        assertEquals("im_zhangsan", CCPAppManager.getClientUser().getUserId());
    }

    @Test
    public void textMessageIsStoredListedAndReachesTheOtherUserOnLogin() {
        MainActivity main = support.loginToMain("zhangsan");
        // Page 1 of the Chat tab is contacts; row 0 there is lisi, as the recipients extra checked
        // next shows.
        ChattingActivity chatting = ChatSteps.openChatFromPage(main, 1, 0);
        assertEquals("im_lisi", chatting.getIntent().getStringExtra("recipients"));
        // The emoji lies outside the Basic Multilingual Plane, so the same text must survive
        // storage, the chat row and the conversation list unchanged.
        ChatSteps.sendText(chatting, "东湖桥下有漂浮物🙂");

        // Page 1 with room for 10 rows holds the single sent message.
        List<ECMessage> stored = IMessageSqlManager.queryIMessageList("im_lisi", 1, 10);
        assertEquals(1, stored.size());
        assertEquals(ECMessage.MessageStatus.SUCCESS, stored.get(0).getMsgStatus());
        assertEquals("东湖桥下有漂浮物🙂", ((ECTextMessageBody) stored.get(0).getBody()).getMessage());
        assertEquals("东湖桥下有漂浮物🙂", ((TextView) ChatSteps.messageRow(chatting, 0).findViewById(R.id.chatting_item_content)).getText().toString());

        chatting.finish();
        // Finishing the chat and then pausing and resuming the main screen is what makes the
        // conversation list show the new conversation here.
        support.getMainController().pause().resume();
        RecyclerView conversations = ChatSteps.conversationList(main);
        assertEquals(1, AppTestSupport.rows(conversations));
        View row = PatrolSteps.itemView(conversations, 0);
        assertEquals("李四", ((TextView) row.findViewById(R.id.conversation_name_tv)).getText().toString());
        assertEquals("东湖桥下有漂浮物🙂", ((TextView) row.findViewById(R.id.conversation_content_tv)).getText().toString());

        MainActivity lisi = ChatSteps.switchUser(support, main, "lisi");
        // Delivery to lisi is asynchronous, so the test waits for the badge on tab 3 to read "1"
        // before it looks at the list.
        AppTestSupport.waitUntil(() -> "1".equals(PendingSteps.badge(lisi, 3)));
        conversations = ChatSteps.conversationList(lisi);
        assertEquals(1, AppTestSupport.rows(conversations));
        // The adapter's data is read directly to check the session id and unread count behind the
        // row's text.
        ConversationBean conversation = (ConversationBean) ((BaseQuickAdapter) conversations.getAdapter()).getData().get(0);
        assertEquals("im_zhangsan", conversation.getSessionId());
        assertEquals(1, conversation.getUnreadCount());
        row = PatrolSteps.itemView(conversations, 0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.conversation_name_tv)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.conversation_unread_tv)).getText().toString());

        // opened: the message is there and can be copied
        row.performClick();
        // waitForStarted returns the intent the row click launched, and buildChat brings that chat
        // screen up.
        chatting = ChatSteps.buildChat(AppTestSupport.waitForStarted(ChattingActivity.class));
        View message = ChatSteps.messageRow(chatting, 0).findViewById(R.id.chatting_item_content);
        assertEquals("东湖桥下有漂浮物🙂", ((TextView) message).getText().toString());
        // The long press opens a menu whose item 0 copies the text, as the clipboard check proves.
        message.performLongClick();
        ChatSteps.clickDialogItem(0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("东湖桥下有漂浮物🙂", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // back on the main screen, nothing is left unread
        chatting.finish();
        support.getMainController().pause().resume();
        // An empty badge, not "0", is what the tab shows once opening the chat cleared the unread
        // count.
        assertEquals("", PendingSteps.badge(lisi, 3));
    }

    @Test
    public void conversationIsDeletedByLongPress() {
        MainActivity main = support.loginToMain("zhangsan");
        // Row 1 of the contacts page is the second contact, so this conversation is with wangwu
        // rather than lisi.
        ChattingActivity chatting = ChatSteps.openChatFromPage(main, 1, 1);
        ChatSteps.sendText(chatting, "收到请回复");
        chatting.finish();
        support.getMainController().pause().resume();
        RecyclerView conversations = ChatSteps.conversationList(main);
        assertEquals(1, AppTestSupport.rows(conversations));

        // a long press as a finger does it: it offers the delete and opens no chat
        View row = PatrolSteps.itemView(conversations, 0);
        // Both events share one down time; idling the looper for a second between them lets the
        // row's long-press timeout fire, and the later UP must then not count as a click.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ChatSteps.clickDialogItem(0);
        assertEquals(0, AppTestSupport.rows(conversations));
        // No started activity means the UP after the long press did not also open the chat.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void contactsComeSortedUnderTheirLettersFromTheServer() {
        MainActivity main = support.loginToMain("zhangsan");
        // none stored: the page asks the server
        ContactsSqlManager.addFriend(new ArrayList<ContactsBean>());
        // With nothing stored, the rows come from the server asynchronously, hence the wait for
        // two rows.
        View page = ChatSteps.showChatPage(main, 1);
        final RecyclerView contacts = page.findViewById(R.id.contacts_recycler);
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(contacts) == 2);
        View first = PatrolSteps.itemView(contacts, 0);
        View second = PatrolSteps.itemView(contacts, 1);
        assertEquals("李四", ((TextView) first.findViewById(R.id.contacts_name_tv)).getText().toString());
        assertEquals("L", ((TextView) first.findViewById(R.id.contacts_letter_tv)).getText().toString());
        assertEquals("王五", ((TextView) second.findViewById(R.id.contacts_name_tv)).getText().toString());
        assertEquals("W", ((TextView) second.findViewById(R.id.contacts_letter_tv)).getText().toString());
        // The letter header shows on the second row because its letter, W, differs from the first
        // row's L.
        assertEquals(View.VISIBLE, second.findViewById(R.id.contacts_letter_tv).getVisibility());

        // the side bar (27 letters of 100 px) shows the touched letter
        View sideBar = page.findViewById(R.id.contacts_sidebar);
        // Laid out 40 px wide by 2700 px tall, each of the 27 letters gets 100 px. If A is index
        // 0, the touch at y = 2250 gives 2250 / 100 = 22.5, which falls in index 22, and that is
        // W.
        sideBar.layout(0, 0, 40, 2700);
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 2250, 0));
        TextView letter = page.findViewById(R.id.contacts_dialog_tv);
        assertEquals("W", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
    }

    @Test
    public void groupInfoShowsTheMembers() {
        MainActivity main = support.loginToMain("zhangsan");
        // Page 2 of the Chat tab lists the groups.
        View page = ChatSteps.showChatPage(main, 2);
        RecyclerView groups = page.findViewById(R.id.group_recycler);
        assertEquals(1, AppTestSupport.rows(groups));
        assertEquals("河长工作群", ((TextView) PatrolSteps.itemView(groups, 0).findViewById(R.id.contacts_name_tv)).getText().toString());

        ChattingActivity chatting = ChatSteps.openChatFromPage(main, 2, 0);
        // For a group chat the recipients extra carries the group id, not a user id.
        assertEquals("g0001", chatting.getIntent().getStringExtra("recipients"));
        // The toolbar image is shown in this group chat and opens the group's info screen.
        View info = chatting.findViewById(R.id.toolbar_image);
        assertEquals(View.VISIBLE, info.getVisibility());
        info.performClick();
        GroupInfoActivity groupInfo = AppTestSupport.buildStarted(GroupInfoActivity.class);
        assertEquals("群名称：河长工作群", ((TextView) groupInfo.findViewById(R.id.group_name)).getText().toString());
        assertEquals("请各位河长按时巡河，问题及时上报。", ((TextView) groupInfo.findViewById(R.id.group_notice)).getText().toString());
        // The count of 3 includes the logged-in user, zhangsan, alongside lisi and wangwu.
        assertEquals("群成员（3人）", ((TextView) groupInfo.findViewById(R.id.group_member_num)).getText().toString());
        RecyclerView members = groupInfo.findViewById(R.id.group_list);
        assertEquals(3, AppTestSupport.rows(members));
        assertEquals("李四", ((TextView) PatrolSteps.itemView(members, 0).findViewById(R.id.contacts_name_tv)).getText().toString());
    }

    @Test
    public void chatShowsTheNewestMessagesAndOlderOnesOnPullDown() {
        MainActivity main = support.loginToMain("zhangsan");
        // Twelve text messages, old0 to old11 in order, are stored for the lisi session before the
        // chat opens.
        for (int i = 0; i < 12; i++) {
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
            msg.setMsgId("old" + i);
            msg.setSessionId("im_lisi");
            msg.setForm("im_zhangsan");
            msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
            msg.setBody(new ECTextMessageBody("第" + i + "条"));
            IMessageSqlManager.insertIMessage(msg);
        }
        ChattingActivity chatting = ChatSteps.openChatFromPage(main, 1, 0);
        ListView list = ChatSteps.messages(chatting);
        // The chat opens on the newest partial page: with 12 messages and pages of 10, page 2
        // holds only 第10条 and 第11条. Header views are subtracted so that only message rows are
        // counted.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("第10条", ((TextView) ChatSteps.messageRow(chatting, 0).findViewById(R.id.chatting_item_content)).getText().toString());

        // a finger pulls the list down from its top
        long down = SystemClock.uptimeMillis();
        // Down at y = 300, moves in 50 px steps up to 800, then up: a 500 px pull on a list that
        // is already at its top.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 350; y <= 800; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 800, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The pull adds page 1, the ten older messages, for 12 rows with 第0条 now first.
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("第0条", ((TextView) ChatSteps.messageRow(chatting, 0).findViewById(R.id.chatting_item_content)).getText().toString());
    }

    @Test
    public void imageFileAndVoiceMessagesReachTheOtherUser() throws Exception {
        MainActivity main = support.loginToMain("zhangsan");
        ChattingActivity chatting = ChatSteps.openChatFromPage(main, 1, 0);
        // The image, the file and the voice clip are sent in that order, and the stored list keeps
        // that order.
        chatting.findViewById(R.id.send_img_tv).performClick();
        PatrolSteps.pickPhotos(chatting, PatrolSteps.photo("river.png"));
        chatting.findViewById(R.id.send_file_tv).performClick();
        ChatSteps.pickFile(chatting, ChatSteps.textFile("巡查记录.txt", "东湖河 正常"));
        // A 1500 ms hold gives a stored duration of 1, as voice length is kept in whole seconds
        // rounded down.
        ChatSteps.holdToTalk(chatting, 1500);

        List<ECMessage> sent = IMessageSqlManager.queryIMessageList("im_lisi", 1, 10);
        assertEquals(3, sent.size());
        assertEquals(ECMessage.Type.IMAGE, sent.get(0).getType());
        assertEquals(ECMessage.Type.FILE, sent.get(1).getType());
        assertEquals(ECMessage.Type.VOICE, sent.get(2).getType());
        assertEquals(1, ((ECVoiceMessageBody) sent.get(2).getBody()).getDuration());
        for (ECMessage msg : sent) {
            assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getMsgStatus());
        }
        // a tap on the sent image shows it
        ChatSteps.messageRow(chatting, 0).findViewById(R.id.chatting_item_msg_image).performClick();
        // The image viewer is started with the sent body's local path as its "imgUrl" extra.
        assertEquals(((ECImageMessageBody) sent.get(0).getBody()).getLocalUrl(),
                AppTestSupport.waitForStarted(ImageViewActivity.class).getStringExtra("imgUrl"));

        MainActivity lisi = ChatSteps.switchUser(support, main, "lisi");
        PatrolSteps.itemView(ChatSteps.conversationList(lisi), 0).performClick();
        chatting = ChatSteps.buildChat(AppTestSupport.waitForStarted(ChattingActivity.class));
        // On lisi's side the session is im_zhangsan, holding the same three messages in the same
        // order.
        List<ECMessage> received = IMessageSqlManager.queryIMessageList("im_zhangsan", 1, 10);
        assertEquals(3, received.size());
        // the image and the voice clip were fetched on arrival
        assertTrue(new File(((ECImageMessageBody) received.get(0).getBody()).getLocalUrl()).isFile());
        String voice = ((ECVoiceMessageBody) received.get(2).getBody()).getLocalUrl();
        assertTrue(new File(voice).isFile());

        // the file is fetched on a tap, and opened on the next
        TextView state = ChatSteps.messageRow(chatting, 1).findViewById(R.id.chatting_item_msg_file_state);
        // A received file starts as "未下载" and is fetched only when tapped, unlike the image and
        // the voice clip.
        assertEquals("未下载", state.getText().toString());
        ChatSteps.messageRow(chatting, 1).findViewById(R.id.chatting_item_msg_file).performClick();
        // The download runs asynchronously, so the row is looked up again after the wait to see
        // its new state.
        AppTestSupport.settle(200);
        View fileRow = ChatSteps.messageRow(chatting, 1);
        assertEquals("已下载", ((TextView) fileRow.findViewById(R.id.chatting_item_msg_file_state)).getText().toString());
        assertEquals("巡查记录.txt", ((TextView) fileRow.findViewById(R.id.chatting_item_msg_file)).getText().toString());
        fileRow.findViewById(R.id.chatting_item_msg_file).performClick();
        // The second tap opens the downloaded file with ACTION_VIEW; the .txt name gives
        // "text/plain", and reading the file at the intent's path shows the sent bytes arrived.
        Intent open = AppTestSupport.waitForStartedAction(Intent.ACTION_VIEW);
        assertEquals("text/plain", open.getType());
        assertEquals("东湖河 正常", new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), StandardCharsets.UTF_8));

        // the voice clip plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChatSteps.messageRow(chatting, 2).findViewById(R.id.chatting_click_area).performClick();
        assertTrue(MediaPlayTools.getInstance().isPlaying());
    }

    @Test
    public void failedMessageIsSentAgain() {
        MainActivity main = support.loginToMain("zhangsan");
        ChattingActivity chatting = ChatSteps.openChatFromPage(main, 1, 0);
        // the IM server is lost: the message fails
        ECDevice.logout(null);
        ChatSteps.sendText(chatting, "在吗");
        // With the IM server gone, the message is still stored, but as FAILED.
        assertEquals(ECMessage.MessageStatus.FAILED, IMessageSqlManager.queryIMessageList("im_lisi", 1, 10).get(0).getMsgStatus());
        View failed = ChatSteps.messageRow(chatting, 0).findViewById(R.id.chatting_item_state);
        // The failed-state icon shows on the row and is what the test taps later to resend.
        assertEquals(View.VISIBLE, failed.getVisibility());

        // reconnected from the Chat tab's banner, the message is sent again
        ChatSteps.showChatTab(main).getContentView().findViewById(R.id.chat_network_anomaly).performClick();
        AppTestSupport.settle(200);
        // Tapping the failed icon asks before resending, and the positive button confirms.
        failed.performClick();
        ChatSteps.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.settle(200);
        assertEquals(ECMessage.MessageStatus.SUCCESS, IMessageSqlManager.queryIMessageList("im_lisi", 1, 10).get(0).getMsgStatus());

        MainActivity lisi = ChatSteps.switchUser(support, main, "lisi");
        // Lisi's conversation snippet is the resent text, showing it arrived after the retry.
        assertEquals("在吗", ((ConversationBean) ((BaseQuickAdapter) ChatSteps.conversationList(lisi).getAdapter()).getData().get(0)).getSnippet());
    }

    @Test
    public void callsFromContactsAndFromAChat() {
        MainActivity main = support.loginToMain("zhangsan");
        RecyclerView contacts = ChatSteps.showChatPage(main, 1).findViewById(R.id.contacts_recycler);
        // A long press on contact row 0 (lisi) offers a menu whose item 0 starts a voice call.
        PatrolSteps.itemView(contacts, 0).findViewById(R.id.contacts_item_layout).performLongClick();
        ChatSteps.clickDialogItem(0);
        VoIPCallActivity call = AppTestSupport.buildStarted(VoIPCallActivity.class);
        AppTestSupport.settle(100);
        assertEquals("李四", ((TextView) call.findViewById(R.id.voip_call_name_tv)).getText().toString());
        // answered: the call's time runs
        assertEquals(View.VISIBLE, call.findViewById(R.id.voip_chronometer).getVisibility());
        // The refuse button also hangs up an answered call, after which the hint reads "通话结束".
        call.findViewById(R.id.voip_refused_btn).performClick();
        AppTestSupport.settle(100);
        assertEquals("通话结束", ((TextView) call.findViewById(R.id.voip_call_hint_tv)).getText().toString());

        ChattingActivity chatting = ChatSteps.openChatFromPage(main, 1, 0);
        // The video button in the chat starts a video call with the same contact.
        chatting.findViewById(R.id.send_video_tv).performClick();
        VideoActivity video = AppTestSupport.buildStarted(VideoActivity.class);
        AppTestSupport.settle(100);
        TextView hint = video.findViewById(R.id.call_hint_tv);
        assertEquals("通话中", hint.getText().toString());
        assertEquals("李四", ((TextView) video.findViewById(R.id.call_name_tv)).getText().toString());
        video.findViewById(R.id.call_release_btn).performClick();
        // A longer wait than the others here, before the hint and the finishing state are checked.
        AppTestSupport.settle(600);
        assertEquals("通话结束", hint.getText().toString());
        assertTrue(video.isFinishing());
    }
}
