/*
 * Builds the home screen and acts as the view for HomePresenter. The screen is a swipe-to-refresh
 * page with a notice banner, a four-column grid of feature entries and a list of recent notices.
 * On first lazy load it binds views and creates the presenter, sets up the banner, grid and notice
 * list, attaches listeners and asks the presenter for data. The presenter pushes results back
 * through updateBannerDatas, updateNoticeDatas and onSetRefreshing. Banner and notice taps open
 * NotifyDetailsActivity, grid taps open feature screens, and the more link opens the full notice
 * list.
 */
package com.welnefen.hzz.home.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.bean.HomeClassBean;
import com.welnefen.hzz.bean.HomeNoticeBean;
import com.welnefen.hzz.home.activity.AllNotifyActivity;
import com.welnefen.hzz.home.activity.ArcgisMapActivity;
import com.welnefen.hzz.home.activity.BlackWaterActivity;
import com.welnefen.hzz.home.activity.NotifyDetailsActivity;
import com.welnefen.hzz.home.activity.PatrolStatisticsActivity;
import com.welnefen.hzz.home.adapter.GlideImageLoader;
import com.welnefen.hzz.home.adapter.HomeClassRecyAdapter;
import com.welnefen.hzz.home.adapter.HomeNoticeRecyAdapter;
import com.welnefen.hzz.home.presenter.HomePresenter;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends LazyLoadFragment implements IHomeFragment,View.OnClickListener {


    private SwipeRefreshLayout mRefreshSrl;
    private Banner mBanner;
    private RecyclerView mClassRecy;
    private TextView mMore;
    private RecyclerView mNoticeRecy;

    private HomePresenter mPresenter;
    private HomeClassRecyAdapter mHomeClassAdapter;
    private HomeNoticeRecyAdapter mHomeNoticeAdapter;
    private List<HomeClassBean> mClassRecyList;
    /**
     * Notice items behind the banner. A banner click at position n is looked up here, so this list
     * must keep the same order as the urls given to the banner.
     */
    private List<HomeNoticeBean> bannerDatas;
    private List<String> ids=null;


    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyLoad() {
        // Order matters. initView creates the presenter that initClassRecy reads, and initListener
        // needs both adapters to exist before it attaches click handlers.
        if (!isLoad){
            initToolBar(getContentView(), (AppCompatActivity) getActivity(), false, null, null, null);
            initView(getContentView());
            initBanner();
            initClassRecy();
            initNoticeRecy();
            initListener();
            initDatas();
        }
    }

    /**
     * 初始化消息推送Recycler界面
     */
    private void initNoticeRecy() {
        // The adapter starts empty and shows the inflated empty view until updateNoticeDatas
        // supplies items. With isFirstOnly(false), the scale-in animation replays each time an
        // item scrolls into view.
        mNoticeRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mHomeNoticeAdapter=new HomeNoticeRecyAdapter(R.layout.home_notice_recy_item,new ArrayList<HomeNoticeBean>());
        mHomeNoticeAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.home_notice_recy_empty_view,null));
        mHomeNoticeAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mHomeNoticeAdapter.isFirstOnly(false);
        mNoticeRecy.setAdapter(mHomeNoticeAdapter);
    }

    /**
     * 初始化九格界面
     */
    private void initClassRecy() {
        // Grid items come straight from the presenter, four per row, and are not reloaded by a
        // refresh.
        mClassRecyList=mPresenter.getHomeClassRecyDatas();
        mClassRecy.setLayoutManager(new GridLayoutManager(getContext(),4));
        mHomeClassAdapter=new HomeClassRecyAdapter(R.layout.home_class_recy_item,mClassRecyList);
        mHomeClassAdapter.openLoadAnimation(1);
        mClassRecy.setAdapter(mHomeClassAdapter);
    }

    private void initListener() {
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores clicks that come before banner data arrives or that fall beyond the
                // stored notice list.
                if (bannerDatas != null && position < bannerDatas.size()) {
                    NotifyDetailsActivity.showClass(getActivity(), bannerDatas.get(position),0);
                }
            }
        });
        mHomeClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Grid positions are fixed: 0 opens the map, 1 patrol statistics, 2 shows a
                // not-open toast, 3 black water; other positions do nothing.
                switch (position){
                    case 0:
                        // When AppUtils.isOPen returns false, the map is not opened. A dialog
                        // instead offers to open the system location settings, and cancel only
                        // dismisses it.
                        if (AppUtils.isOPen(getContext())) {
                            ArcgisMapActivity.showClass(getActivity());
                        }else {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(getString(R.string.notification_tips))
                                    .setMessage(getString(R.string.patroling_gps_hint))
                                    .setNegativeButton(getString(R.string.cancel), null)
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //跳转GPS设置界面
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(intent);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                        break;
                    case 1:
                        PatrolStatisticsActivity.showClass(getActivity());
                        break;
                    case 2:
                        ToastUtil.showLong(getContext(),getString(R.string.not_open));
                        break;
                    case 3:
                        BlackWaterActivity.showClass(getActivity());
                        break;
                }
            }
        });
        mHomeNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's current data, so it reflects the latest
                // replaceData call.
                NotifyDetailsActivity.showClass(getActivity(), (HomeNoticeBean) adapter.getData().get(position),1);
            }
        });

        mMore.setOnClickListener(this);
        mRefreshSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down repeats the same presenter request as the first load.
                mPresenter.getHomeDatas();
            }
        });
    }

    private void initDatas() {
        mPresenter.getHomeDatas();
    }

    private void initBanner() {
        // The banner starts with empty image and title lists and is filled later by
        // updateBannerDatas through update. Pages advance every 3000 ms while auto play is on.
        mBanner.setBannerStyle(3);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(new ArrayList<Integer>());
        mBanner.setBannerAnimation(Transformer.DepthPage);
        mBanner.setBannerTitles(new ArrayList<String>());
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
        mBanner.start();
    }

    private void initView(View view) {
        mRefreshSrl= (SwipeRefreshLayout) view.findViewById(R.id.home_refresh_srl);
        mBanner= (Banner) view.findViewById(R.id.home_banner);
        mClassRecy= (RecyclerView) view.findViewById(R.id.home_class_recycler);
        mMore= (TextView) view.findViewById(R.id.home_more);
        mNoticeRecy= (RecyclerView) view.findViewById(R.id.home_notice_recycler);
        mRefreshSrl.setColorSchemeResources(R.color.top_background);
        mPresenter=new HomePresenter(this);
        // Banner height is a quarter of the display height; for example, a display 1920 px tall
        // gives 480 px. The cast requires the banner's parent to be a LinearLayout.
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        layoutParams.height = height / 4;
        mBanner.setLayoutParams(layoutParams);

        /**
         * toolbar标题为公司Logo
         */
        ImageView toolbarIv= (ImageView) view.findViewById(R.id.toolbar_imageview);
        // The bundled logo shows while the presenter's logo URL loads, and also if loading fails.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo).error(R.mipmap.logo);
        Glide.with(this).load(mPresenter.getLogoUrl()).apply(options).into(toolbarIv);

    }

    @Override
    public void onStart() {
        super.onStart();
        // mBanner stays null until lazyLoad has run, so auto play starts and stops only once the
        // view exists. Stopping in onStop keeps the banner from cycling while the fragment is not
        // visible.
        if (mBanner!=null){
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner!=null){
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public void updateBannerDatas(List<String> ids, List<String> urls, List<String> titles,List<HomeNoticeBean> datas) {
        // ids, urls, titles and datas are index-aligned. Only urls and titles reach the banner
        // view, while datas serves the click lookup.
        this.ids=ids;
        bannerDatas=datas;
        mBanner.update(urls,titles);
    }
    @Override
    public void updateNoticeDatas(List<HomeNoticeBean> homeNoticeBeans) {
        mHomeNoticeAdapter.replaceData(homeNoticeBeans);
    }
    @Override
    public void onSetRefreshing(boolean isRefresh) {
        // Lets the presenter show or hide the swipe-refresh spinner.
        mRefreshSrl.setRefreshing(isRefresh);
    }

    @Override
    public void onClick(View view) {
        // Only the more link is handled here; it opens the full notice list.
        switch (view.getId()){
            case R.id.home_more:
                AllNotifyActivity.showClass(getActivity());
                break;
        }
    }
}
