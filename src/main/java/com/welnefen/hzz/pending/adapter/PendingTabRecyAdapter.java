/*
 * Binds pending problem items to list rows, showing the handling way and problem source as
 * dictionary names, the river, a trimmed time and a state label. The from string given by the
 * caller picks the state label, and a tap on a row hands that row's item to the listener.
 */
package com.welnefen.hzz.pending.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.PendingBean;
import com.welnefen.hzz.pending.listener.PendingRecyClickListener;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.List;

public class PendingTabRecyAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PendingBean, com.chad.library.adapter.base.BaseViewHolder> {
    private Context context;
    /**
     * Compared with the pending_title and pending_finish string resources to pick the state label,
     * so it must hold the text of one of them for a label to be set.
     */
    private String from;
    private PendingRecyClickListener listener;
    public PendingTabRecyAdapter(@LayoutRes int layoutResId, @Nullable List<PendingBean> data, Context context,String from,PendingRecyClickListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.from = from;
        this.listener = listener;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final PendingBean item) {
        String handingWayName = "";
        List<DataDictionaryBean> data = CCPAppManager.getProcessModeBean();
        if (data != null && data.size() != 0) {
            for (DataDictionaryBean dataDictionaryBean : data) {
                // The dictionary code id is compared with the item's code and the first match
                // wins; no match, or a null or empty dictionary, leaves the name empty.
                if (dataDictionaryBean.getCodeId().equals(item.getHanding())) {
                    handingWayName = dataDictionaryBean.getName();
                    break;
                }
            }
        }
        // Same lookup for the problem source, using the question-source dictionary.
        String questionFromName = "";
        List<DataDictionaryBean> data1 = CCPAppManager.getQuestionFromBean();
        if (data1 != null && data1.size() != 0) {
            for (DataDictionaryBean dataDictionaryBean : data1) {
                if (dataDictionaryBean.getCodeId().equals(item.getQuestionSource())) {
                    questionFromName = dataDictionaryBean.getName();
                    break;
                }
            }
        }
        // The time text keeps the first 11 characters, so the item's time must be at least 11
        // characters long.
        helper.setText(R.id.pending_tab_recy_item_question,String.format(context.getString(R.string.pending_tab_recy_item_question),handingWayName,questionFromName))
                .setText(R.id.pending_tab_recy_item_place,String.format(context.getString(R.string.pending_tab_recy_item_place),item.getRiver()))
                 .setText(R.id.pending_tab_recy_item_time,item.getTime().substring(0,11));
        // Any other from value sets no state text in this call.
        if (from.equals(context.getString(R.string.pending_title))) {
            helper.setText(R.id.pending_tab_recy_item_state,context.getString(R.string.pending_item));
        }else if (from.equals(context.getString(R.string.pending_finish))) {
            helper.setText(R.id.pending_tab_recy_item_state,context.getString(R.string.pending_finish_item));
        }
        // The listener receives the item bound to this row, captured through the final parameter.
        helper.getView(R.id.pending_tab_recy_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(item);
            }
        });
    }
}
