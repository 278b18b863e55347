/*
 * Shows one supervision record on a read-only details screen. showClass puts the record into the
 * launching Intent under the key "data", and onCreate reads it back from that same key, so both
 * sides must keep the key in step. onCreate finds the views, then fills each text from the record,
 * turning the state and handling codes into display names through the dictionaries held by
 * CCPAppManager.
 */
package com.welnefen.hzz.pending.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.PendingSuperviseRecordBean;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.List;

public class SuperviseDetailsActivity extends BaseActivity {
    private TextView mNodeName;
    private TextView mPeople;
    private TextView mState;
    private TextView mTime;
    private TextView mHandingWay;
    private TextView mContent;

    private PendingSuperviseRecordBean baseDataBean;

    /**
     * Starts this screen from the given activity, passing the record as a Serializable extra under
     * "data", the key onCreate reads.
     */
    public static void showClass(Activity con,PendingSuperviseRecordBean superviseRecordBean) {
        Intent intent = new Intent(con, SuperviseDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",superviseRecordBean);
        intent.putExtras(bundle);
        con.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervise_details);
        setStatusBarColor(this,getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.supervise_details), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must come before the text fills below, which all read from this record.
        baseDataBean = (PendingSuperviseRecordBean)getIntent().getExtras().getSerializable("data");
        // The view lookups have to run before the setText calls that follow, since the fields stay
        // unset until then.
        initView();

        mNodeName.setText(String.format(getString(R.string.supervise_details_node_name),baseDataBean.getJieDianName()));//界点名称
        mPeople.setText(String.format(getString(R.string.supervise_details_node_people),baseDataBean.getCaoZuoRen()));//操作人
        // The state name stays empty when the event-type dictionary is null or has no entry whose
        // code id equals the record's state; the first match wins.
        String stateName = "";
        List<DataDictionaryBean> dataStateBean = CCPAppManager.getEventTypeBean();
        if (dataStateBean != null) {
            for (DataDictionaryBean dictionaryBean : dataStateBean) {
                if (baseDataBean.getState().equals(dictionaryBean.getCodeId())) {
                    stateName = dictionaryBean.getName();
                    break;
                }
            }
        }
        mState.setText(String.format(getString(R.string.supervise_details_node_state),stateName));//状态
        mTime.setText(String.format(getString(R.string.supervise_details_node_time),baseDataBean.getTime()));//时间
        // Same lookup for the handling way, against the process-mode dictionary; no match leaves
        // the name empty.
        String handingWayName = "";
        List<DataDictionaryBean> dataHandingBean = CCPAppManager.getProcessModeBean();
        if (dataHandingBean != null) {
            for (DataDictionaryBean dictionaryBean : dataHandingBean) {
                if (baseDataBean.getHanding().equals(dictionaryBean.getCodeId())) {
                    handingWayName = dictionaryBean.getName();
                    break;
                }
            }
        }
        mHandingWay.setText(String.format(getString(R.string.supervise_details_node_handing_way),handingWayName));//处理方式

        // An empty content string is replaced by the "not filled in" text, so the field is not
        // shown blank.
        String contentText = baseDataBean.getContent();
        if (contentText.equals(""))
            contentText = getString(R.string.not_filled_in);
        mContent.setText(contentText);//内容

    }

    private void initView() {
        mNodeName = (TextView) findViewById(R.id.supervise_details_node_name);
        mPeople = (TextView) findViewById(R.id.supervise_details_node_people);
        mState = (TextView) findViewById(R.id.supervise_details_node_state);
        mTime = (TextView) findViewById(R.id.supervise_details_node_time);
        mHandingWay = (TextView) findViewById(R.id.supervise_details_node_handing_way);
        mContent = (TextView) findViewById(R.id.supervise_details_node_content);
    }
}
