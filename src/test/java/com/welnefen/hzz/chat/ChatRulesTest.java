/*
 * Robolectric tests that call the storage managers and chat helpers directly, without screens.
 * They cover IMessageSqlManager paging and download states, how IMChattingHelper takes in received
 * messages, GroupHelper.syncGroup, contact sorting and parsing, the per-user database file and its
 * upgrade, AMR clip length, and what SDKCoreHelper.init reports. setUp runs ChatSteps.forgetIm()
 * and stores user_id T1, which the database file name follows. The helpers received() and amr()
 * build the test input.
 */
package com.welnefen.hzz.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.chat.bean.ClientUser;
import com.welnefen.hzz.chat.bean.ContactsBean;
import com.welnefen.hzz.chat.bean.ConversationBean;
import com.welnefen.hzz.chat.bean.ECGroupBean;
import com.welnefen.hzz.chat.helper.GroupHelper;
import com.welnefen.hzz.chat.helper.IMChattingHelper;
import com.welnefen.hzz.chat.helper.SDKCoreHelper;
import com.welnefen.hzz.storage.AbstractSQLManager;
import com.welnefen.hzz.storage.ContactsSqlManager;
import com.welnefen.hzz.storage.ConversationSqlManager;
import com.welnefen.hzz.storage.GroupMemberSqlManager;
import com.welnefen.hzz.storage.GroupSqlManager;
import com.welnefen.hzz.storage.IMessageSqlManager;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.DemoUtils;
import com.welnefen.hzz.utils.FileAccessor;
import com.welnefen.hzz.utils.PinyinComparator;
import com.welnefen.hzz.utils.UserSharePreferences;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules the Chat tab's jobs rest on: paging, unread counts, download states, group
 * sync, contact order and parsing, the database file, voice length, the IM login's report.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @Before
    public void setUp() {
        ChatSteps.forgetIm();
        // The database file name follows user_id, as the test that switches to T2 and expects
        // T2_ZKZY_Msg.db shows.
        AppTestSupport.prefs().edit().putString("user_id", "T1").commit();
    }

    /**
     * Builds an incoming SUCCESS message whose sender and session are both from. A text message
     * carries its id as text; any other type gets a file body named id + ".txt" with a remote path
     * that points nowhere.
     */
    private static ECMessage received(String msgId, String from, ECMessage.Type type) {
        ECMessage msg = ECMessage.createECMessage(type);
        msg.setMsgId(msgId);
        msg.setForm(from);
        msg.setSessionId(from);
        msg.setDirection(ECMessage.Direction.RECEIVE);
        msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        if (type == ECMessage.Type.TXT) {
            msg.setBody(new ECTextMessageBody(msgId));
        } else {
            ECFileMessageBody body = new ECFileMessageBody();
            body.setFileName(msgId + ".txt");
            body.setRemoteUrl("/nowhere/" + msgId + ".txt");
            msg.setBody(body);
        }
        return msg;
    }

    @Test
    public void messagesArePagedOldestFirstFromTheNewestPartialPage() {
        for (int i = 0; i < 23; i++) {
            ECMessage msg = received("m" + i, "im_lisi", ECMessage.Type.TXT);
            // Rising times from 1000 fix the order, m0 oldest and m22 newest.
            msg.setMsgTime(1000 + i);
            IMessageSqlManager.insertIMessage(msg);
        }
        assertEquals(23, IMessageSqlManager.getInstance().getTotalNum("im_lisi"));
        // 23 messages: the chat opens on page 3 with its 3 messages, a pull adds page 2
        assertEquals(Arrays.asList("m20", "m21", "m22"), texts(IMessageSqlManager.queryIMessageList("im_lisi", 3, 3)));
        assertEquals("m10", texts(IMessageSqlManager.queryIMessageList("im_lisi", 2, 10)).get(0));
        // Page 0 gives an empty list rather than null, and that list must accept addAll, as the
        // next step needs.
        List<ECMessage> none = IMessageSqlManager.queryIMessageList("im_lisi", 0, 10);
        assertEquals(0, none.size());
        // the chat adds the messages it sends to the list it gets
        none.addAll(IMessageSqlManager.queryIMessageList("im_lisi", 1, 1));
    }

    /**
     * Casts every body to a text body, so it is only given lists of TXT messages.
     */
    private static List<String> texts(List<ECMessage> msgs) {
        List<String> texts = new ArrayList<>();
        for (ECMessage msg : msgs) {
            texts.add(((ECTextMessageBody) msg.getBody()).getMessage());
        }
        return texts;
    }

    @Test
    public void receivedMessageIsUnreadUnlessItsChatIsOpenAndIsStoredOnce() {
        IMChattingHelper helper = IMChattingHelper.getInstance();
        // Ids a and b, then b once more: the unread count and the stored total both stay at 2, so
        // the repeat is dropped.
        helper.OnReceivedMessage(received("a", "im_lisi", ECMessage.Type.TXT));
        helper.OnReceivedMessage(received("b", "im_lisi", ECMessage.Type.TXT));
        // a message delivered twice
        helper.OnReceivedMessage(received("b", "im_lisi", ECMessage.Type.TXT));
        assertEquals(2, ConversationSqlManager.getInstance().qureyAllSessionUnreadCount());
        assertEquals(2, IMessageSqlManager.getInstance().getTotalNum("im_lisi"));
        // The newest broadcast is the new-message notice sent for the received messages.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.zy_iot.Intent_Action_MESSAGE_NEW", last.getAction());

        // Marks lisi's chat as open, so c becomes the snippet but leaves the unread count at 2.
        UserSharePreferences.setChattingContactId("im_lisi");
        helper.OnReceivedMessage(received("c", "im_lisi", ECMessage.Type.TXT));
        ConversationBean session = ConversationSqlManager.queryAllSession().get(0);
        assertEquals(2, session.getUnreadCount());
        assertEquals("c", session.getSnippet());
        // Clears the session's unread count, taking the total across all sessions to 0.
        ConversationSqlManager.updateUnreadNum("im_lisi");
        assertEquals(0, ConversationSqlManager.getInstance().qureyAllSessionUnreadCount());
    }

    @Test
    public void receivedFileWaitsUntouchedAndAStuckDownloadIsReset() {
        IMChattingHelper.getInstance().OnReceivedMessage(received("f", "im_lisi", ECMessage.Type.FILE));
        ECMessage file = IMessageSqlManager.queryIMessageList("im_lisi", 1, 10).get(0);
        ECFileMessageBody body = (ECFileMessageBody) file.getBody();
        // Length 0 means not yet downloaded; the local path is set ahead of time to DOWN_FILE plus
        // the message's file name.
        assertEquals(0, body.getLength());
        assertEquals(new File(FileAccessor.DOWN_FILE, "f.txt").getAbsolutePath(), body.getLocalUrl());
        // downloading when the app stopped: back to untouched at the next start
        body.setLength(1);
        // Stores a length of 1 to stand for a download that was still running.
        IMessageSqlManager.updateIMessageDownload(file);
        // A sent file with length 1 is added so the reset below can be checked not to touch it.
        ECMessage sent = ECMessage.createECMessage(ECMessage.Type.FILE);
        sent.setMsgId("s");
        sent.setSessionId("im_lisi");
        ECFileMessageBody sentBody = new ECFileMessageBody();
        sentBody.setLength(1);
        sent.setBody(sentBody);
        IMessageSqlManager.insertIMessage(sent);
        // Called with 0, 1 and FILE's ordinal, it puts the received file back to 0, while the sent
        // one keeps 1, as the last assert shows.
        IMessageSqlManager.updateIMessageFileDownload(0, 1, ECMessage.Type.FILE.ordinal());
        List<ECMessage> msgs = IMessageSqlManager.queryIMessageList("im_lisi", 1, 10);
        assertEquals(0, ((ECFileMessageBody) msgs.get(0).getBody()).getLength());
        // a sent file's length is its size
        assertEquals(1, ((ECFileMessageBody) msgs.get(1).getBody()).getLength());
    }

    @Test
    public void groupSyncKeepsTheServersGroupsAndEachMemberOnce() throws Exception {
        JSONObject json = new JSONObject("{\"id\":\"1\",\"groupId\":\"g1\",\"groupName\":\"群一\",\"declared\":\"公告\","
                + "\"memberList\":[{\"account\":\"a\"},{\"account\":\"b\"}],\"owner\":{\"account\":\"a\"}}");
        GroupHelper.syncGroup(Collections.singletonList(ECGroupBean.getECGroupBean(json)));
        // Syncing the same group twice must leave two members, not four.
        GroupHelper.syncGroup(Collections.singletonList(ECGroupBean.getECGroupBean(json)));
        assertEquals("群一", GroupSqlManager.getGroupName("g1"));
        assertEquals("公告", GroupSqlManager.getGroup("g1").getDeclared());
        assertTrue(GroupSqlManager.getJoinState("g1"));
        assertEquals(2, GroupMemberSqlManager.getGroupMemberNum("g1"));

        // the server no longer lists it
        GroupHelper.syncGroup(new ArrayList<ECGroupBean>());
        // An empty server list removes the group and its member rows both.
        assertEquals(0, GroupSqlManager.getJoinGroups().size());
        assertEquals(0, GroupMemberSqlManager.getGroupMemberNum("g1"));
    }

    @Test
    public void contactsSortByPinyinWithOtherNamesLast() {
        // "123" has no pinyin, so its first letter is "#" and it sorts after L (李四) and W (王五).
        ContactsSqlManager.addFriend(Arrays.asList(new ContactsBean("c1", "王五", "", ""),
                new ContactsBean("c2", "123", "", ""), new ContactsBean("c3", "李四", "", "")));
        List<ContactsBean> contacts = ContactsSqlManager.getContacts();
        Collections.sort(contacts, new PinyinComparator());
        assertEquals("李四", contacts.get(0).getNickname());
        assertEquals("王五", contacts.get(1).getNickname());
        assertEquals("#", contacts.get(2).getFirstPinYin());
    }

    @Test
    public void contactJsonWithoutAFriendlyNameKeepsItsAccountAndPhoto() throws Exception {
        // With no friendly-name field in the JSON, the contact id comes from account and the photo
        // from photo.
        ContactsBean contact = ContactsBean.getContactsBean(new JSONObject("{\"account\":\"im_x\",\"photo\":\"/p.png\"}"));
        assertEquals("im_x", contact.getContactid());
        assertEquals("/p.png", contact.getHeadUrl());
    }

    @Test
    public void theDatabaseFollowsTheUserAfterDestroyAndAnOldGroupsTableIsRebuilt() {
        Context context = RuntimeEnvironment.getApplication();
        // Opens T1's database; after destroy and the change of user, the next query must open T2's
        // file instead of reusing the old one.
        ContactsSqlManager.getContacts();
        ConversationSqlManager.getInstance().destroy();
        AppTestSupport.prefs().edit().putString("user_id", "T2").commit();
        ContactsSqlManager.getContacts();
        assertTrue(context.getDatabasePath("T2_ZKZY_Msg.db").exists());

        // a file from before version 41, opened by a later release
        SQLiteDatabase old = context.openOrCreateDatabase("old.db", 0, null);
        old.execSQL("CREATE TABLE groups (groupid TEXT)");
        old.setVersion(40);
        old.close();
        SQLiteDatabase upgraded = new AbstractSQLManager.DatabaseHelper(context, null, "old.db", null, 42).getWritableDatabase();
        assertTrue(upgraded.rawQuery("SELECT * FROM groups", null).getColumnIndex("isdiscussion") >= 0);
        upgraded.close();
    }

    @Test
    public void voiceClipLengthIsInWholeSeconds() throws Exception {
        // AMR-NB: a header, then a 32-byte frame per 20 ms
        assertEquals(1, DemoUtils.calculateVoiceTime(amr(75).getPath()));
        // under a second: too short to send
        assertEquals(0, DemoUtils.calculateVoiceTime(amr(45).getPath()));
    }

    /**
     * Writes the "#!AMR\n" header and then frames of 32 bytes, each taken as 20 ms: 75 frames make
     * 1500 ms and count as 1 second, while 45 frames make 900 ms and count as 0.
     */
    private static File amr(int frames) throws Exception {
        File file = File.createTempFile("clip", ".amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            byte[] frame = new byte[32];
            frame[0] = 0x3C;
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        }
        return file;
    }

    @Test
    public void imLoginIsOnlyTriedWithAUserAndItsFailureIsBroadcast() {
        // No client user is set yet, so init must broadcast nothing at all.
        SDKCoreHelper.init(RuntimeEnvironment.getApplication(), ECInitParams.LoginMode.AUTO);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        // a user without the IM app key cannot log in
        CCPAppManager.setClientUser(new ClientUser("im_x"));
        SDKCoreHelper.init(RuntimeEnvironment.getApplication(), ECInitParams.LoginMode.AUTO);
        shadowOf(Looper.getMainLooper()).idle();
        // The first broadcast is the connect report. Its default of 200 makes an error extra that
        // is missing fail the check as well.
        Intent connect = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.welnefen.Intent_Action_SDK_CONNECT", connect.getAction());
        assertNotEquals(200, connect.getIntExtra("error", 200));
        assertEquals(ECDevice.ECConnectState.CONNECT_FAILED, SDKCoreHelper.getConnectState());
    }
}
