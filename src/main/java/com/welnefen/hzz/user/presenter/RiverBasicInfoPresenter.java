/*
 * Turns one river from CCPAppManager's cached river list into formatted text lines for
 * RiverBasicInfoFragment. handlerInfo picks the river by position and reads its fields and those
 * of its river chief. It fills one string resource per field and hands the whole list to the
 * fragment in a single call.
 */
package com.welnefen.hzz.user.presenter;

import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.RiverBean;
import com.welnefen.hzz.bean.RiverChiefInfoBean;
import com.welnefen.hzz.user.fragment.RiverBasicInfoFragment;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

public class RiverBasicInfoPresenter implements IRiverBasicInfoPresenter {
    private RiverBasicInfoFragment mView;
    private RiverBean riverBean;

    public RiverBasicInfoPresenter(RiverBasicInfoFragment view) {
        this.mView = view;

    }

    @Override
    public void handlerInfo(int position) {
        // position must be a valid index into the cached list, and the element there must be a
        // RiverBean; otherwise the get or the cast throws.
        riverBean = (RiverBean) CCPAppManager.getRiverBean().get(position);
        //河道名称
        String riverName = riverBean.getRiverName();
        //所属流域
        String basin = riverBean.getBasinStr();
        //河道级别
        String level = riverBean.getRiverLevelStr();
        //河道长
        String riverLen = riverBean.getRiverLen();
        //起终点
        String start = riverBean.getStartPoint();
        String end = riverBean.getEndPoint();
        //河长
        RiverChiefInfoBean riverChiefInfoBean = riverBean.getRiverChiefInfoBean();
        //用户名
        String userName = riverChiefInfoBean.getUsername();
        //手机号
        String phone = riverChiefInfoBean.getMobile();
        //职务
        String post = riverChiefInfoBean.getPost();

        // Holds twelve entries in a fixed order. The two single-space entries sit after the name
        // and after the basin, and the user-level line is always formatted with an empty value.
        List<String> infoList = new ArrayList<>();
        infoList.add(String.format(mView.getString(R.string.river_info_name),riverName));
        infoList.add(" ");
        infoList.add(String.format(mView.getString(R.string.river_info_basin),basin));
        infoList.add(" ");
        infoList.add(String.format(mView.getString(R.string.river_info_level),level));
        infoList.add(String.format(mView.getString(R.string.river_info_length),riverLen));
        infoList.add(String.format(mView.getString(R.string.river_info_start),start));
        infoList.add(String.format(mView.getString(R.string.river_info_end),end));
        infoList.add(String.format(mView.getString(R.string.river_info_username),userName));
        infoList.add(String.format(mView.getString(R.string.river_info_user_level),""));
        infoList.add(String.format(mView.getString(R.string.river_info_phone),phone));
        infoList.add(String.format(mView.getString(R.string.river_info_post),post));
        mView.showBasicInfo(infoList);
    }
}
