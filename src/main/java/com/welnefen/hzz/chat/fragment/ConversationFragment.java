/*
 * Lists recent chat sessions read from ConversationSqlManager in a swipe-to-refresh RecyclerView.
 * Every refresh path (onResume, pull-to-refresh, deleting a session, a new-message broadcast)
 * calls initData, which reloads all sessions into the list shared with the adapter. The broadcast
 * receiver is registered with the activity during the first lazyLoad and unregistered in
 * onDestroy. Tapping a session opens ChattingActivity, and long-pressing offers to delete it. The
 * BQMM keyboard's Unicode emoji provider is also installed here.
 */
package com.welnefen.hzz.chat.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.chat.activity.ChattingActivity;
import com.welnefen.hzz.chat.adapter.ConversationAdapter;
import com.welnefen.hzz.chat.bean.ConversationBean;
import com.welnefen.hzz.chat.helper.UnicodeToEmoji;
import com.welnefen.hzz.storage.ContactsSqlManager;
import com.welnefen.hzz.storage.ConversationSqlManager;
import com.welnefen.hzz.utils.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends LazyLoadFragment {
	private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
	private ItemTouchHelper mItemTouchHelper;
	private RecyclerView mConversationRecycler;
	private ConversationAdapter mConversationAdapter;
	private SwipeRefreshLayout mUpdateConversation;
	private List<ConversationBean> list = new ArrayList<ConversationBean>();
	private MessageReceiver messageReceiver;
	private IntentFilter filter;
	private LinearLayoutManager linearLayoutManager;
	private View inflate;

	@Override
	protected int setContentView() {
		return R.layout.fragment_conversation;
	}

	@Override
	protected void lazyLoad() {
		//防止初始化多次
		if (!isLoad) {
			// initData runs here before initRecyclerView, while the adapter is still null, which
			// is why initData checks the adapter before notifying it.
			initData();
			initView();
			initRecyclerView();
			initListener();
			filter = new IntentFilter();
			filter.addAction("com.zy_iot.Intent_Action_MESSAGE_NEW");
			messageReceiver = new MessageReceiver();
			// Registered on the activity for the custom action above; the matching unregister is
			// in onDestroy.
			getActivity().registerReceiver(messageReceiver,filter);
		}

	}

	private void initData() {
		list.clear();
		// Replaces the whole list with every stored session, and notifyDataSetChanged then redraws
		// every row.
		list.addAll(ConversationSqlManager.queryAllSession());
		if(mConversationAdapter != null){
			mConversationAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment resumes. Before lazyLoad has built the adapter, this only
		// fills the list.
		initData();
	}


	private void initView() {
		mUpdateConversation = findViewById(R.id.conversation_swipe_refresh);
		mConversationRecycler = findViewById(R.id.conversation_recycler);
		mUpdateConversation.setColorSchemeResources(R.color.top_background);
		inflate = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_data, null);
		TextView textView = inflate.findViewById(R.id.empty_hint);
		textView.setText(getString(R.string.chat_no_conversation));

		BQMM instance = BQMM.getInstance();
		// initPhotos runs before the provider is registered, so any lookup made through the
		// provider happens after this setup.
		UnicodeToEmoji.initPhotos(getActivity());
		instance.setUnicodeEmojiProvider(new IBQMMUnicodeEmojiProvider() {
			@Override
			public Drawable getDrawableFromCodePoint(int codePoint) {
				// Maps each Unicode code point the BQMM keyboard asks for to a drawable from
				// UnicodeToEmoji.
				return UnicodeToEmoji.EmojiImageSpan.getEmojiDrawable(codePoint);
			}
		});
	}

	private void initRecyclerView() {
		mConversationAdapter = new ConversationAdapter(R.layout.item_conversation_list, list, getActivity());
		linearLayoutManager = new LinearLayoutManager(getContext());
		mConversationRecycler.setLayoutManager(linearLayoutManager);
		mConversationAdapter.setEmptyView(inflate);
		mConversationRecycler.setAdapter(mConversationAdapter);
		//分割线
		mConversationRecycler.addItemDecoration(new MyDecoration(getActivity(), 1));

	}

	private void initListener() {
		mUpdateConversation.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The reload is synchronous, so the spinner is switched on and off within the same
				// call.
				mUpdateConversation.setRefreshing(true);
				initData();
				mUpdateConversation.setRefreshing(false);
			}
		});
		//子Item点击事件
		mConversationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				ConversationBean conversation = (ConversationBean) adapter.getData().get(position);
				String sessionId = conversation.getSessionId();
				// Falls back to the raw session id as the chat title when no nickname is stored
				// for it.
				String contactNikeName = ContactsSqlManager.getContactNikeName(sessionId);
				if(contactNikeName == null){
					contactNikeName = sessionId;
				}
				ChattingActivity.showClass(getActivity(),sessionId,contactNikeName);
			}
		});

		//子Item长按
		mConversationAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
				ConversationBean conversation = (ConversationBean) adapter.getData().get(position);
				final String sessionId = conversation.getSessionId();
				String[] stringItems = {"删除最近联系人"};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setItems(stringItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {
						// Here position is the index of the chosen dialog item, not the row. It
						// hides the row index of the enclosing callback.
						switch (position) {
							case 0://删除最近联系人
								ConversationSqlManager.deleteSessionRecord(sessionId);
								// Reloading after the delete removes the row from both the list
								// and the adapter.
								initData();
								break;
							default:
						}
					}
				});
				builder.show();
				return true;
			}
		});


	}


	class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// messageReceiver is set only in the first lazyLoad, so the null check skips the
		// unregister when the fragment was never loaded.
		if(messageReceiver != null){
			getActivity().unregisterReceiver(messageReceiver);
		}
	}
}
