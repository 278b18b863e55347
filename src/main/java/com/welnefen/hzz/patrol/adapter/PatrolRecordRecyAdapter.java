/*
 * Shows patrol records as expandable parent rows, each with its question entries as child rows.
 * Parent rows show the date, the river name and a question count that leaves out "无问题" entries,
 * and a tap expands or collapses them. Child rows show the question text, its handling state and
 * its first photo. A tap on a child opens QuestionDetailsActivity with that child and with the
 * parent found through getParentPosition. The context passed in supplies strings, serves Glide,
 * and launches the details screen.
 */
package com.welnefen.hzz.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.PatrolRecordRecyParentBean;
import com.welnefen.hzz.bean.PatrolRecordRecySonBean;
import com.welnefen.hzz.patrol.activity.PatrolRecordActivity;
import com.welnefen.hzz.patrol.activity.QuestionDetailsActivity;
import com.welnefen.hzz.utils.AppUtils;

import java.util.List;

public class PatrolRecordRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {


	/**
	 * The constructor registers each of these view types with its own row layout.
	 */
	public final static int TYPE_PARENT = 0;
	public final static int TYPE_SON = 1;

	private Context context;

	/**
	 * context must be a PatrolRecordActivity, because child clicks cast it to that type.
	 */
	public PatrolRecordRecyAdapter(List<MultiItemEntity> data,Context context) {
		super(data);
		addItemType(TYPE_PARENT, R.layout.patrol_record_recy_parent_item);
		addItemType(TYPE_SON, R.layout.patrol_record_recy_son_item);
		this.context=context;
	}

	@Override
	protected void convert(BaseViewHolder helper, MultiItemEntity item) {
		switch (helper.getItemViewType()) {
			case TYPE_PARENT:
				final PatrolRecordRecyParentBean parentBean = (PatrolRecordRecyParentBean) item;
				// The count starts at the number of questions and drops by one for each entry
				// whose text equals "无问题". For example, three entries with one such marker show 2.
				int num=parentBean.questions.size();
				for(PatrolRecordRecySonBean bean:parentBean.questions){
					if(bean.qtext.equals("无问题")){
						num=num-1;
					}
				}
				helper.setText(R.id.patrol_record_recy_parent_item_date,parentBean.starttime)
						.setText(R.id.patrol_record_recy_parent_item_name,parentBean.rivername)
						.setText(R.id.patrol_record_recy_parent_item_num,String.format(context.getString(R.string.patrol_record_question_num),num+""))
						.setImageResource(R.id.patrol_record_recy_parent_item_iv, parentBean.isExpanded() ? R.mipmap.down_black : R.mipmap.right_black);
				helper.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read at click time, so it reflects rows inserted or
						// removed by earlier expands.
						int pos = helper.getAdapterPosition();
						if (parentBean.isExpanded()) {
							// The false argument turns off the animation for this expand or
							// collapse.
							collapse(pos, false);
						} else {
							expand(pos, false);
						}
						// A parent with no sub-items expands to nothing, so a toast says this
						// record has no problems.
						if(parentBean.getSubItems()==null){
							Toast.makeText(mContext,"此次巡河记录暂无问题!",Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
			case TYPE_SON:
				final PatrolRecordRecySonBean sonBean = (PatrolRecordRecySonBean) item;
				// For a "无问题" entry, the state text shows "无" instead of zgzttext.
				helper.setText(R.id.patrol_record_recy_son_item_question,sonBean.position+"."+sonBean.qtext)
						.setText(R.id.patrol_record_recy_son_item_state,String.format(context.getString(R.string.problem_detail_processing_state),sonBean.qtext.equals("无问题")?"无":sonBean.zgzttext));
				ImageView imageView = (ImageView) helper.getView(R.id.patrol_record_recy_son_item_iv);
				// photoPath holds comma-separated paths and only the first one is shown;
				// "a.jpg,b.jpg" shows a.jpg. An empty first part loads the not-uploaded image
				// instead.
				String imageUrl=sonBean.photoPath.split(",")[0];
				RequestOptions options=new RequestOptions().centerCrop().placeholder(R.mipmap.loading).error(R.mipmap.load_failed);
				if(imageUrl.equals("")){
					Glide.with(context).load(R.mipmap.not_upload).apply(options).into(imageView);
				}else{
					// The stored path is relative, so the file server address from AppUtils is put
					// in front of it.
					Glide.with(context).load(AppUtils.getFileSystemIp()+imageUrl).apply(options).into(imageView);
				}
				helper.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int parentPos=getParentPosition(sonBean);
						// -1 means no parent was found for this child, and then the tap does
						// nothing.
						if(parentPos!=-1){
							PatrolRecordRecyParentBean parentBean =(PatrolRecordRecyParentBean) getData().get(parentPos);
							QuestionDetailsActivity.showClass((PatrolRecordActivity)context,sonBean,parentBean);
						}
					}
				});
				break;
			default:
				break;
		}
	}

}
