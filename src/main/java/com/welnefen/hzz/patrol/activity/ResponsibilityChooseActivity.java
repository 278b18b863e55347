/*
 * Lets the user pick a responsible person's river record from a paged list and hands its fields
 * back to the caller through setResult. A caller starts it with showClass and
 * startActivityForResult. onCreate reads the region ids and the title, builds the views and the
 * adapter, and asks the presenter for the first page. The presenter then calls back into
 * updateRecyDatas, addRecyDatas and the loadMore methods to fill the adapter and report paging
 * state. Terms typed into a toggled search card go to doSearch or doSearchByOrg. In every load
 * path, orgareaids decides whether the region-scoped presenter call is used.
 */
package com.welnefen.hzz.patrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.patrol.adapter.ResponsibilityChooseRecyAdapter;
import com.welnefen.hzz.patrol.presenter.ResponsibilityChoosePresenter;
import com.welnefen.hzz.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 责任人选择
 */

public class ResponsibilityChooseActivity extends BaseActivity implements IResponsibilityChooseActivity,View.OnClickListener{
	/**
	 * Request code the caller matches in onActivityResult to pick up the chosen record.
	 */
	public static final int RESPONSIBILITY_CHOOSE_REQUEST = 0;

	//初始化控件
	private EditText mSearchRiverName;
	private EditText mSearchPeople;
	private TextView mSearchBtn;
	private RecyclerView mRecyclerView;
	private CardView mSearchView;

	//初始化辅助类
	private ResponsibilityChoosePresenter mPresenter;

	//初始化变量
	private ResponsibilityChooseRecyAdapter adapter;
	/**
	 * Tracks whether the search card is shown, so the toolbar search item can toggle it; only
	 * showSearchView and closeSearchView change it.
	 */
	private boolean isSearchViewVisible=false;
	/**
	 * Region ids from the launching intent. An empty string means unscoped queries; any other
	 * value sends the first load, load-more and search through the ByOrg presenter calls.
	 */
	private String orgareaids;


	/**
	 * 启动方式
	 * @param activity 调用Activity
	 * @param title 页面名称
	 * @param orgareaids 行政区划编号
	 */
	public static void showClass(Activity activity,String orgareaids,String title){
		Intent intent=new Intent(activity,ResponsibilityChooseActivity.class);
		intent.putExtra("orgareaids",orgareaids);
		intent.putExtra("title",title);
		// The chosen record comes back to this activity's onActivityResult under
		// RESPONSIBILITY_CHOOSE_REQUEST.
		activity.startActivityForResult(intent,RESPONSIBILITY_CHOOSE_REQUEST);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_responsibility_choose);
		//设置沉浸式状态栏颜色
		setStatusBarColor(this, getResources().getColor(R.color.top_background));
		//获取传来的的数据
		Intent intent=getIntent();
		initToolbar(intent.getStringExtra("title"),getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		orgareaids=intent.getStringExtra("orgareaids");
		// initView must run before initRecycler and the first load, because it finds mRecyclerView
		// and creates mPresenter.
		initView();
		initRecycler();
		// First page load. It uses the same empty-string branch as load-more and search, so later
		// pages stay in the same query scope.
		if(!orgareaids.equals("")){
			mPresenter.getDatasByOrg(orgareaids);
		}else{
			mPresenter.getDatas();
		}
		// Listeners are attached only after initRecycler has built the adapter they register on.
		initListener();
	}

	/**
	 * 初始化RecyclerView
	 */
	private void initRecycler() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// The adapter starts with an empty list; rows arrive later when the presenter calls
		// updateRecyDatas.
		adapter = new ResponsibilityChooseRecyAdapter(R.layout.responsibility_choose_recy_item, new ArrayList<>());
		View view = LayoutInflater.from(this).inflate(R.layout.responsibility_choose_recy_headview, null);
		adapter.addHeaderView(view);
		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_no_data, null);
		// The empty view shows whenever the adapter holds no rows, for example before the first
		// response or after a search with no matches.
		adapter.setEmptyView(emptyView);
		adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
		// With false, the scale-in animation plays each time a row scrolls into view, not only the
		// first time.
		adapter.isFirstOnly(false);
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener(){
		mSearchBtn.setOnClickListener(this);

		//加载更多监听器
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				//判断传过来的行政区划编号是否为空，如果不为空按行政区划查询
				if(!orgareaids.equals("")){
					// Fetches the next page with the same scope as the first load.
					mPresenter.loadMoreByOrg(orgareaids);
				}else{
					mPresenter.loadMore();
				}
			}
		},mRecyclerView);

		//列表Item点击事件
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The tapped row is looked up in the presenter's accumulated list (first page plus
				// loaded pages), not in the adapter, so both lists are expected to hold rows in
				// the same order.
				ArcgisMarkerInfoBean arcgisMarkerInfoBean=mPresenter.getTotalDatas().get(position);
				// A record is returned only when both the person name and the id are non-empty.
				// Otherwise a toast is shown and the screen stays open.
				if(!(arcgisMarkerInfoBean.getName().equals("")||arcgisMarkerInfoBean.getId().equals(""))){
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("riverId",arcgisMarkerInfoBean.getId());
					bundle.putString("riverName",arcgisMarkerInfoBean.getRiverName());
					bundle.putString("riverLevel",arcgisMarkerInfoBean.getRiverLevel());
					bundle.putString("name",arcgisMarkerInfoBean.getName());
					bundle.putString("nameId",arcgisMarkerInfoBean.getNameId());
					// The two staff lists are stored as Serializable extras, so the list objects
					// must implement Serializable or this cast throws.
					bundle.putSerializable("liaisonMan",(Serializable)arcgisMarkerInfoBean.getRiverLiaisonManBeanList());
					bundle.putSerializable("assistant",(Serializable)arcgisMarkerInfoBean.getRiverAssistantBeanList());
					intent.putExtras(bundle);
					// The caller receives RESULT_OK with these extras; finish() then returns to
					// it.
					setResult(RESULT_OK,intent);
					finish();
				}else{
					showToast(getString(R.string.responsibility_choose_error_hint));
				}

			}
		});


	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mSearchBtn=findViewById(R.id.responsibility_choose_search_btn);
		mSearchRiverName=findViewById(R.id.responsibility_choose_river_name);
		mSearchPeople=findViewById(R.id.responsibility_choose_search_people);
		mRecyclerView=findViewById(R.id.responsibility_choose_recycler);
		mSearchView=findViewById(R.id.responsibility_choose_search_part);
		mPresenter=new ResponsibilityChoosePresenter(this);
	}

	//创建Toolbar的Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.arcgis_map_river_details_toolbar_menu,menu);
		return true;
	}

	//Toolbar点击事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id=item.getItemId();
		// Only the search item toggles the card, but every item still reaches the superclass
		// handler.
		if(id==R.id.arcgis_map_river_details_toolbar_menu_search){
			if(!isSearchViewVisible){
				showSearchView();
			}else{
				closeSearchView();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void showSearchView() {
		isSearchViewVisible=true;
		mSearchView.setVisibility(View.VISIBLE);
		// The card is made visible before the in-animation starts, so it is drawn while it
		// animates.
		Animation animation= AnimationUtils.loadAnimation(this,R.anim.arcgis_map_details_anim_in);
		mSearchView.startAnimation(animation);
	}

	@Override
	public void closeSearchView() {
		isSearchViewVisible=false;
		Animation animation= AnimationUtils.loadAnimation(this,R.anim.arcgis_map_details_anim_out);
		mSearchView.startAnimation(animation);
		// The card is set to GONE only when the out-animation ends, so it stays on screen while it
		// slides away.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSearchView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		//隐藏软键盘
		AppUtils.hintKeyBord(this);
	}

	@Override
	public void updateRecyDatas(List<ArcgisMarkerInfoBean> riverDatas) {
		// Null data, or a call before the adapter exists, is ignored. Otherwise the whole list is
		// replaced, as for a first page or a new search.
		if (riverDatas!=null&&adapter!=null){
			adapter.replaceData(riverDatas);
		}
	}

	@Override
	public void loadMoreEnd() {
		// Marks that no further pages exist, so the adapter stops asking for more.
		adapter.loadMoreEnd();
	}

	@Override
	public void loadMoreComplete() {
		adapter.loadMoreComplete();
	}

	@Override
	public void loadMoreFailed() {
		adapter.loadMoreFail();
	}

	@Override
	public void addRecyDatas(List<ArcgisMarkerInfoBean> riverDatas) {
		// Appends a loaded page after the existing rows, unlike updateRecyDatas, which replaces
		// them.
		adapter.addData(riverDatas);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.responsibility_choose_search_btn){
			if(!orgareaids.equals("")){
				// Both terms are trimmed, so input made only of spaces is sent as an empty string.
				mPresenter.doSearchByOrg(mSearchRiverName.getText().toString().trim(),mSearchPeople.getText().toString().trim(),orgareaids);
			}else{
				mPresenter.doSearch(mSearchRiverName.getText().toString().trim(),mSearchPeople.getText().toString().trim());
			}
			// The card closes and the keyboard hides as soon as the search is sent, without
			// waiting for the results.
			closeSearchView();
		}
	}
}
