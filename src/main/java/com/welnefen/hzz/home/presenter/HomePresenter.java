/*
 * Loads the home screen's banners and notices from the model and pushes them to the home fragment.
 * It also supplies the fixed category grid and the logo address. getHomeDatas turns on the refresh
 * indicator and starts the request with this object as the callback, and onSucceed or onFailed
 * turns the indicator off again.
 */
package com.welnefen.hzz.home.presenter;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.HomeClassBean;
import com.welnefen.hzz.bean.HomeNoticeBean;
import com.welnefen.hzz.home.fragment.HomeFragment;
import com.welnefen.hzz.home.model.HomeModel;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter implements IHomePresenter, HttpListener<String> {
    private HomeFragment mView;
    private HomeModel mModel;

    public HomePresenter(HomeFragment view) {
        mView = view;
        mModel = new HomeModel(view.getActivity());
    }


    @Override
    public void getHomeDatas() {
        mView.onSetRefreshing(true);
        mModel.getHomeDatas(this);
    }

    @Override
    public List<HomeClassBean> getHomeClassRecyDatas() {
        // Entries are added in the order one, three, four, two of their string resources, and this
        // list order is the order in which they are shown.
        List<HomeClassBean> list = new ArrayList<>();
        list.add(new HomeClassBean(mView.getString(R.string.home_class_recy_title_one), R.mipmap.home_river_message));
        list.add(new HomeClassBean(mView.getString(R.string.home_class_recy_title_three), R.mipmap.home_statistics));
        list.add(new HomeClassBean(mView.getString(R.string.home_class_recy_title_four), R.mipmap.home_performance));
        list.add(new HomeClassBean(mView.getString(R.string.home_class_recy_title_two), R.mipmap.home_black_water));
        return list;
    }

    @Override
    public String getLogoUrl() {
        // The model's logo path is appended to the file-system address.
        return AppUtils.getFileSystemIp() + mModel.getLogoUrl();
    }

    @Override
    public void onSucceed(int requestWhat, Response<String> response) {
        try {
            List<String> bannerIds = new ArrayList<>();
            List<String> bannerTitles = new ArrayList<>();
            List<String> bannerImg = new ArrayList<>();
            List<HomeNoticeBean> noticeData = new ArrayList<>();
            List<HomeNoticeBean> homeBannerData = new ArrayList<>();
            String responseData = response.get();
            JSONObject JSONData = new JSONObject(response.get());
            int code = -1;
            if (!JSONData.isNull("code"))
                code = JSONData.getInt("code");
            // A non-zero or missing code skips parsing, so the view still receives empty banner
            // and notice lists and is cleared.
            if (code == 0) {
                if (!JSONData.isNull("data")) {
                    JSONObject dataJSON = JSONData.getJSONObject("data");
                    // 获取Banner
                    if (!dataJSON.isNull("banner") && !TextUtils.isEmpty(dataJSON.getString("banner").trim())) {
                        // The string check above keeps a blank value away from getJSONArray. A
                        // value that is not an array throws JSONException, which is caught below.
                        JSONArray bannerJsonArray = dataJSON.getJSONArray("banner");
                        for (int i = 0; i < bannerJsonArray.length(); i++) {
                            HomeNoticeBean bean = HomeNoticeBean.getHomeBannerBean(bannerJsonArray.getJSONObject(i));
                            bannerIds.add(bean.getId());
                            bannerTitles.add(bean.getTitle());
                            String bannerImg1 = bean.getIndeximg();
                            // Only non-empty image paths get the file-system address prefix, so an
                            // empty path stays empty instead of becoming the bare address.
                            if (!TextUtils.isEmpty(bannerImg1)) {
                                bannerImg1 = AppUtils.getFileSystemIp() + bannerImg1;
                            }
                            // bannerIds, bannerTitles, bannerImg and homeBannerData grow together,
                            // so index i refers to the same banner in each list.
                            bannerImg.add(bannerImg1);
                            homeBannerData.add(bean);
                        }
                    }

                    // 获取公告
                    if (!dataJSON.isNull("notify") && !TextUtils.isEmpty(dataJSON.getString("notify").trim())) {
                        JSONArray noticeJsonArray = dataJSON.getJSONArray("notify");
                        for (int i = 0; i < noticeJsonArray.length(); i++) {
                            noticeData.add(HomeNoticeBean.getHomeNoticeBean(noticeJsonArray.getJSONObject(i)));
                        }
                    }
                }
            }
            if (bannerIds.size() == bannerTitles.size() && bannerIds.size() == bannerImg.size())
                mView.updateBannerDatas(bannerIds, bannerImg, bannerTitles, homeBannerData);
            mView.updateNoticeDatas(noticeData);
            mView.onSetRefreshing(false);
        } catch (JSONException e) {
            e.printStackTrace();
            mView.onSetRefreshing(false);
        } finally {
            // The finally block turns the refresh indicator off on every path, including
            // exceptions that are not caught here.
            mView.onSetRefreshing(false);
        }
    }

    @Override
    public void onFailed(int requestWhat, Response<String> response) {
        // On failure the banners and notices already shown are left as they were.
        mView.showToast(mView.getString(R.string.internet_error));
        mView.onSetRefreshing(false);
    }
}
