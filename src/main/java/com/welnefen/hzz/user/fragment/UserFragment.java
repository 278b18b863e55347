/*
 * Shows the user's profile page: avatar, name, four patrol statistics and a collapsible list of
 * their rivers. The first lazy load sets up the toolbar, the presenter, the views and the
 * listeners. Every call to lazyLoad then asks the presenter to refresh, and the presenter pushes
 * data back through the IUserFragment setters. Row taps on the river header go through the
 * presenter, while the other row taps and river items start their activities directly.
 */
package com.welnefen.hzz.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.bean.RiverBean;
import com.welnefen.hzz.patrol.activity.PatrolRecordActivity;
import com.welnefen.hzz.user.activity.MyRiverActivity;
import com.welnefen.hzz.user.activity.SettingActivity;
import com.welnefen.hzz.user.adapter.MyRiverAdapter;
import com.welnefen.hzz.user.presenter.UserPresenter;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.MyDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends LazyLoadFragment implements IUserFragment, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private UserPresenter mPresenter;

    private CircleImageView mHearIconCiv;
    private TextView mNameTv;
    private TextView mPatrolLength;
    private TextView mPatrolCount;
    private TextView mQuestionCount;
    private TextView mProcessingCount;
    private LinearLayout mMyPatroLl;
    private LinearLayout mMyRiverLl;
    private ImageView mMyRiverIv;
    private RecyclerView mMyRiverRv;
    private LinearLayout mSettingLl;

    /**
     * The adapter starts on this list, but setMyRiver later swaps in whatever list the presenter
     * supplies.
     */
    private List<RiverBean> mRiverBeanList = new ArrayList<>();
    private MyRiverAdapter mMyRiverAdapter = null;

    @Override
    protected void lazyLoad() {
        // Only setup is guarded by isLoad; doInit runs on each lazyLoad, so the data refreshes
        // every time the page loads.
        if (!isLoad) {
            // The toolbar is built from the fragment's own content view and uses the host activity
            // as an AppCompatActivity, so that host must be one.
            initToolBar(getContentView(), (AppCompatActivity) getActivity(), true, getString(R.string.main_bottom_nav_item4), null, null);
            mPresenter = new UserPresenter(this);
            initView();
            initRecyclerView();
            initListener();
        }
        mPresenter.doInit();
    }

    private void initView() {
        mHearIconCiv = (CircleImageView) findViewById(R.id.user_hear_icon_civ);
        mNameTv = (TextView) findViewById(R.id.user_name_tv);
        mPatrolLength = (TextView) findViewById(R.id.user_patrol_length_tv);
        mPatrolCount = (TextView) findViewById(R.id.user_patrol_count_tv);
        mQuestionCount = (TextView) findViewById(R.id.user_question_count_tv);
        mProcessingCount = (TextView) findViewById(R.id.user_processing_count_tv);
        mMyPatroLl = (LinearLayout) findViewById(R.id.user_my_patrol_ll);
        mMyRiverLl = (LinearLayout) findViewById(R.id.user_my_river_ll);
        mMyRiverIv = (ImageView) findViewById(R.id.user_my_river_iv);
        mMyRiverRv = (RecyclerView) findViewById(R.id.user_my_river_rv);
        mSettingLl = (LinearLayout) findViewById(R.id.user_setting_ll);
    }

    private void initRecyclerView() {

        mMyRiverAdapter = new MyRiverAdapter(R.layout.my_river_item, mRiverBeanList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mMyRiverRv.setLayoutManager(manager);
        mMyRiverRv.setAdapter(mMyRiverAdapter);
        // Divider between river rows, drawn vertically.
        mMyRiverRv.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    }

    private void initListener() {
        mMyPatroLl.setOnClickListener(this);
        mMyRiverLl.setOnClickListener(this);
        mSettingLl.setOnClickListener(this);
        // This fragment handles both view clicks and river item clicks, through the two interfaces
        // it implements.
        mMyRiverAdapter.setOnItemClickListener(this);
    }

    @Override
    public void setHearIcon(String hearIcon) {

        // The default avatar is shown both while loading and when the load fails, so an empty or
        // bad path still shows an icon.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.user_icon)
                .error(R.mipmap.user_icon);
        // The icon value is a path relative to the file server and is appended to its prefix.
        Glide.with(getActivity()).load(AppUtils.getFileSystemIp() + hearIcon).apply(options).into(mHearIconCiv);

    }

    @Override
    public void setName(String name) {
        mNameTv.setText(name);
    }

    @Override
    public void setPatrolStatistics(String length, String count, String questionCount, String processingCount) {
        mPatrolLength.setText(length);
        mPatrolCount.setText(count);
        mQuestionCount.setText(questionCount);
        mProcessingCount.setText(processingCount);
    }

    @Override
    public void setMyRiverRightDrawable() {

        // The list toggles: VISIBLE becomes GONE with a right arrow, and GONE becomes VISIBLE with
        // a down arrow. An INVISIBLE list matches neither branch and stays as it is.
        if (mMyRiverRv.getVisibility() == View.VISIBLE) {
            mMyRiverIv.setImageResource(R.mipmap.right_black);
            mMyRiverRv.setVisibility(View.GONE);
        } else if (mMyRiverRv.getVisibility() == View.GONE) {
            mMyRiverIv.setImageResource(R.mipmap.down_black);
            mMyRiverRv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setMyRiver(List<RiverBean> list) {
        // Replaces the adapter's data with the given list.
        mMyRiverAdapter.setNewData(list);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_my_patrol_ll:
                PatrolRecordActivity.showClass(getActivity());
                break;
            case R.id.user_my_river_ll:
                // Instead of toggling directly, this hands the tap to the presenter.
                mPresenter.doMyRiverRightDrawable();
                break;
            case R.id.user_setting_ll:
                SettingActivity.showClass(getActivity());
                break;
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row's index is passed on as the position, and the river detail pages read it
        // back from their intent under the key "position".
        MyRiverActivity.showClass(getActivity(), position);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_user;
    }
}
