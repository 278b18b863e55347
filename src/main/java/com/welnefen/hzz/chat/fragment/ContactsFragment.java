/*
 * Shows the contacts list in a swipe-to-refresh RecyclerView with an alphabetical side bar, using
 * a view/presenter split. ContactsPresenter, built with a ContactsModel, supplies the data, and
 * this fragment receives results through the IContactsFragment callbacks. mContactsList is the
 * single list the adapter displays, so every update clears and refills it in place. Tapping an
 * item hands the contact to the presenter, long-pressing offers a voice or video call, and
 * dragging on the side bar jumps to the matching letter.
 */
package com.welnefen.hzz.chat.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.chat.activity.VoIPCallActivity;
import com.welnefen.hzz.chat.adapter.ContactsAdapter;
import com.welnefen.hzz.chat.bean.ContactsBean;
import com.welnefen.hzz.chat.model.ContactsModel;
import com.welnefen.hzz.chat.presenter.ContactsPresenter;
import com.welnefen.hzz.utils.ToastUtil;
import com.welnefen.hzz.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends LazyLoadFragment implements IContactsFragment {

	private SwipeRefreshLayout mRefreshSrl;
	private RecyclerView mContactsRecycler;
	private SideBar mSidebar;
	private TextView mTvDialog;
	private ContactsPresenter mPresenter;
	private List<ContactsBean> mContactsList = new ArrayList<>();
	private ContactsAdapter mContactsAdapter = null;
	private LinearLayoutManager linearLayoutManager;
	private View inflate;

	@Override
	protected int setContentView() {
		return R.layout.fragment_contacts;
	}

	@Override
	protected void lazyLoad() {
		//防止初始化多次
		if (!isLoad) {
			// The presenter must exist before initData and the listeners, because both call it.
			mPresenter = new ContactsPresenter(this, new ContactsModel(getActivity()));
			initView(getContentView());
			// initView comes first because it inflates the empty view the adapter needs. The
			// adapter must then exist before initListener attaches its click handlers.
			initRecyclerView();
			initListener();
			initData();
		}
	}

	private void initView(View contentView) {
		mRefreshSrl = contentView.findViewById(R.id.contacts_refresh_srl);
		mContactsRecycler = contentView.findViewById(R.id.contacts_recycler);
		mSidebar = contentView.findViewById(R.id.contacts_sidebar);
		mTvDialog = contentView.findViewById(R.id.contacts_dialog_tv);
		mSidebar.setTextView(mTvDialog);
		mRefreshSrl.setColorSchemeResources(R.color.top_background);
		// Inflated without a parent so the adapter can attach it as the view shown when the list
		// is empty.
		inflate = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_data, null);
		TextView textView = inflate.findViewById(R.id.empty_hint);
		textView.setText(getString(R.string.chat_no_contacts));
	}

	private void initData() {
		mContactsList.clear();
		// Uses whatever the presenter already holds. Only when that is empty does it ask the
		// presenter to load contacts, and the results come back through updateContactsData.
		mContactsList.addAll(mPresenter.getContactsData());
		if(mContactsList.size() == 0){
			mPresenter.handleContactsData();
		}
	}

	private void initRecyclerView() {
		// The adapter keeps a reference to mContactsList, so that list must be changed in place
		// and never reassigned.
		mContactsAdapter = new ContactsAdapter(R.layout.contacts_item, mContactsList, getActivity());
		linearLayoutManager = new LinearLayoutManager(getContext());
		mContactsRecycler.setLayoutManager(linearLayoutManager);
		mContactsAdapter.setEmptyView(inflate);
		mContactsRecycler.setAdapter(mContactsAdapter);
	}

	private void initListener() {
		mRefreshSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mPresenter.handleContactsData();
			}
		});
		//子Item点击事件
		mContactsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// position indexes mContactsList, which matches the adapter's rows because both
				// share the same list.
				mPresenter.showClass(mContactsList.get(position));

			}
		});
		//子Item长按事件
		mContactsAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
			@Override
			public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
				ContactsBean contactsBean = mContactsList.get(position);
				String[] stringItems = {"语音通话", "视频通话"};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setItems(stringItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String nikeName = contactsBean.getNickname();
						String contactid = contactsBean.getContactid();
						Intent intent = new Intent(getActivity(), VoIPCallActivity.class);
						// which is the chosen dialog item: 0 sets a voice call and 1 a video call.
						// Any other index leaves the call-type extra unset.
						switch (which) {
							case 0://语音通话
								intent.putExtra("com.welnefen.hzz.VoIP_CALL_TYPE", ECVoIPCallManager.CallType.VOICE);
								break;
							case 1://视频通话
								intent.putExtra("com.welnefen.hzz.VoIP_CALL_TYPE", ECVoIPCallManager.CallType.VIDEO);
								break;
							default:
								break;
						}

						// The name, contact id and outgoing flag are added whichever call type was
						// chosen.
						intent.putExtra("com.welnefen.hzz.VoIP_CALL_NAME", nikeName);
						intent.putExtra("com.welnefen.hzz.VoIP_CALL_NUMBER", contactid);
						intent.putExtra("com.welnefen.hzz.VoIP_OUTGOING_CALL", true);
						startActivity(intent);
					}
				});
				builder.show();
				// Returning true marks the long press as handled.
				return true;
			}
		});

		mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used. A result of -1 means no
				// match, and the list stays where it is.
				int position = mContactsAdapter.getPositionForSelection(s.charAt(0));
				if (position != -1) {
					// An offset of 0 places the matched row at the top of the visible area.
					linearLayoutManager.scrollToPositionWithOffset(position, 0);
					linearLayoutManager.setStackFromEnd(true);

				}
			}
		});
	}

	@Override
	public void updateContactsData(List<ContactsBean> ContactsBoundBeans) {
		// A null list, or a call made before the adapter exists, leaves the shown data unchanged,
		// but the refresh spinner is still stopped below.
		if (ContactsBoundBeans != null && mContactsAdapter != null) {
			mContactsList.clear();
			mContactsList.addAll(ContactsBoundBeans);
			mContactsAdapter.notifyDataSetChanged();

		}
		if (mRefreshSrl.isRefreshing()) {
			mRefreshSrl.setRefreshing(false);
		}
	}

	@Override
	public void onSetRefreshing(boolean refreshing) {
		// Lets the presenter start or stop the spinner directly.
		mRefreshSrl.setRefreshing(refreshing);
	}

	@Override
	public void showToast(String msg) {
		ToastUtil.showLong(getContext(), msg);
	}


}
