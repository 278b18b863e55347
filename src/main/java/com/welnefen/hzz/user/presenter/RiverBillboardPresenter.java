/*
 * Loads the public signs of the river at a list position and passes them to RiverBillboardFragment
 * as BillboardBean objects. handDataInfo looks up the river id in CCPAppManager's cached list and
 * asks the injected RiverBillboardModel to fetch them, with this presenter receiving the response.
 * onSucceed then parses the JSON into beans.
 */
package com.welnefen.hzz.user.presenter;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.bean.BillboardBean;
import com.welnefen.hzz.bean.RiverBean;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.user.fragment.RiverBillboardFragment;
import com.welnefen.hzz.user.model.RiverBillboardModel;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiverBillboardPresenter implements IRiverBillboardPresenter, HttpListener<String> {
    private RiverBillboardFragment mView;
    private RiverBillboardModel mModel;

    public RiverBillboardPresenter(RiverBillboardFragment mView,RiverBillboardModel mModel) {
        this.mView = mView;
        this.mModel = mModel;
    }

    @Override
    public void handDataInfo(int position) {
        RiverBean riverBean = (RiverBean) CCPAppManager.getRiverBean().get(position);
        String riverId = riverBean.getId();

        //请求数据
        mModel.getDataInfo(riverId,this);

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String result = response.get();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = -1;
            if(!jsonObject.isNull("code")){
                code = jsonObject.getInt("code");
            }
            List<BillboardBean> billboardBeans = new ArrayList<>();
            // Only code 0 is read further; any other or missing code (kept as -1) still calls the
            // view, with an empty list.
            if(code == 0){
                if(!jsonObject.isNull("data")){
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // rows may be null or an empty string; both leave the list empty instead of
                    // failing on getJSONArray.
                    if(!dataObject.isNull("rows") && !TextUtils.isEmpty(dataObject.getString("rows"))){
                        JSONArray jsonArray = dataObject.getJSONArray("rows");
                        for(int index = 0; index < jsonArray.length();index++){
                            BillboardBean billboardBean = BillboardBean.getBillboardBean(jsonArray.getJSONObject(index));
                            billboardBeans.add(billboardBean);
                        }
                    }

                }
            }
            // Called once per response on every success path; a JSON error below also calls it,
            // with an empty list.
            mView.showBillboardInfo(billboardBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            mView.showBillboardInfo(new ArrayList<BillboardBean>());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
