package com.welnefen.hzz.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.chat.activity.ChattingActivity;
import com.welnefen.hzz.chat.fragment.ChatFragment;
import com.welnefen.hzz.chat.fragment.ChattingFragment;
import com.welnefen.hzz.chat.fragment.ContactsFragment;
import com.welnefen.hzz.chat.fragment.ConversationFragment;
import com.welnefen.hzz.chat.fragment.GroupFragment;
import com.welnefen.hzz.patrol.PatrolSteps;
import com.welnefen.hzz.utils.CCPAppManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Steps the chat tests share: the Chat tab's pages, a chat screen, sending, switching users.
 */
public class ChatSteps {

    /**
     * The IM stand-in and the IM user live in static fields, which outlast a test: start each
     * test with no account logged in, no waiting messages and no user.
     */
    public static void forgetIm() {
        ECDevice.unInitial();
        ECRegistry.reset();
        CCPAppManager.setClientUser(null);
    }

    /** Shows the main screen's Chat tab and returns it. */
    public static ChatFragment showChatTab(MainActivity main) {
        PatrolSteps.showTab(main, 3);
        return AppTestSupport.fragment(main, ChatFragment.class);
    }

    /** Shows page 0 (conversations), 1 (contacts) or 2 (groups) of the Chat tab; its content. */
    public static View showChatPage(MainActivity main, int page) {
        ChatFragment chat = showChatTab(main);
        chat.mViewPager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> type = page == 0 ? ConversationFragment.class : page == 1 ? ContactsFragment.class : GroupFragment.class;
        for (Fragment fragment : chat.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((LazyLoadFragment) fragment).getContentView();
            }
        }
        throw new AssertionError("no chat page " + page);
    }

    public static RecyclerView conversationList(MainActivity main) {
        return showChatPage(main, 0).findViewById(R.id.conversation_recycler);
    }

    /** Taps row i of the contacts or groups page (its item layout) and builds the chat it opens. */
    public static ChattingActivity openChatFromPage(MainActivity main, int page, int row) {
        RecyclerView list = showChatPage(main, page).findViewById(page == 1 ? R.id.contacts_recycler : R.id.group_recycler);
        PatrolSteps.itemView(list, row).findViewById(R.id.contacts_item_layout).performClick();
        return buildChat(AppTestSupport.waitForStarted(ChattingActivity.class));
    }

    public static ChattingActivity buildChat(Intent intent) {
        ChattingActivity chatting = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chatting;
    }

    public static ChattingFragment fragment(ChattingActivity chatting) {
        return (ChattingFragment) chatting.getSupportFragmentManager().findFragmentById(R.id.chatting_fragment);
    }

    /** Types the text and taps the send button. */
    public static void sendText(Activity chatting, String text) {
        ((EditText) chatting.findViewById(R.id.chatbox_message)).setText(text);
        chatting.findViewById(R.id.chatbox_send).performClick();
        AppTestSupport.settle(200);
    }

    /** The chat's message list. */
    public static ListView messages(Activity chatting) {
        return chatting.findViewById(R.id.content_xlv);
    }

    /** Row i of the chat's messages (the list's header not counted), as the list shows it. */
    public static View messageRow(Activity chatting, int i) {
        ListView list = messages(chatting);
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** Clicks item i of the (android.app) list dialog on top. */
    public static void clickDialogItem(int i) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE ...) of the (android.app) dialog on top. */
    public static void clickDialogButton(int which) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the file explorer the chat opened with the file, and confirms its size. */
    public static void pickFile(Activity chatting, File file) {
        ShadowActivity.IntentForResult started = shadowOf(chatting).getNextStartedActivityForResult();
        shadowOf(chatting).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("choosed_file_path", file.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Holds the hold-to-talk button for the given time (of the main looper's clock). */
    public static void holdToTalk(Activity chatting, long millis) {
        View button = chatting.findViewById(R.id.send_voice_img_btn);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppTestSupport.settle(200);
    }

    /** A small text file in the app's cache folder. */
    public static File textFile(String name, String text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Logs out as the Settings screen does, and logs in as the other user. */
    public static MainActivity switchUser(AppTestSupport support, MainActivity main, String userName) {
        main.restartApp(false);
        AppTestSupport.settle(200);
        return support.loginToMain(userName);
    }
}
