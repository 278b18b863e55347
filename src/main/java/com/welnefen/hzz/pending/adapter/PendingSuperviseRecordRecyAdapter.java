/*
 * Binds supervision records to list rows through BaseQuickAdapter, writing the node, node name,
 * operator, a shortened time and the handling-way name into each row. The handling way is stored
 * as a code and shown as the name found in the process-mode dictionary.
 */
package com.welnefen.hzz.pending.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.PendingSuperviseRecordBean;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.List;

public class PendingSuperviseRecordRecyAdapter extends BaseQuickAdapter<PendingSuperviseRecordBean, BaseViewHolder> {
    public PendingSuperviseRecordRecyAdapter(@LayoutRes int layoutResId, @Nullable List<PendingSuperviseRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PendingSuperviseRecordBean item) {
        // Stays empty when the dictionary is null, empty or has no entry with the record's
        // handling code.
        String handingWayName = "";
        List<DataDictionaryBean> data = CCPAppManager.getProcessModeBean();
        if (data != null && data.size() != 0) {
            for (DataDictionaryBean dataDictionaryBean : data) {
                if (item.getHanding().equals(dataDictionaryBean.getCodeId())) {
                    handingWayName = dataDictionaryBean.getName();
                    break;
                }
            }
        }
        // Times shorter than 12 characters are shown whole; longer ones show only the 8 characters
        // at indexes 2 to 9, so a 19-character time keeps its middle part.
        helper.setText(R.id.pending_supervise_record_recy_item_jd, item.getJieDian())
                .setText(R.id.pending_supervise_record_recy_item_jd_name,item.getJieDianName())//界点名称
                .setText(R.id.pending_supervise_record_recy_item_czr,item.getCaoZuoRen())//操作人
                .setText(R.id.pending_supervise_record_recy_item_time,item.getTime().length() < 12 ? item.getTime() : item.getTime().substring(2,10))//时间
                .setText(R.id.pending_supervise_record_recy_item_handing,handingWayName);//处理
    }
}
