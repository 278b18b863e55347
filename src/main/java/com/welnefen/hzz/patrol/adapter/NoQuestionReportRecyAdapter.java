/*
 * Shows the picked photo paths as a list, followed by an add tile until picNum photos exist, and
 * forwards taps and long presses to the owning NoQuestionReportActivity. getItemCount both sizes
 * the list and sets canAdd. onBindViewHolder and the click handlers read canAdd to decide whether
 * the last position is the add tile. The list is kept by reference, so changes the activity makes
 * to it appear once the adapter is notified.
 */
package com.welnefen.hzz.patrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnefen.hzz.R;
import com.welnefen.hzz.patrol.activity.NoQuestionReportActivity;

import java.util.List;

public class NoQuestionReportRecyAdapter extends RecyclerView.Adapter<NoQuestionReportRecyAdapter.ViewHolder> {
	//RecyclerView显示的数据
	private List<String> list;

	//是否能添加图片,默认是能的
	private boolean canAdd=true;

	//NoQuestionReportActivity
	private NoQuestionReportActivity activity;

	//最多图片数量
	private int picNum;

	//上下文
	private Context context;

	/**
	 * RecyclerView构造方法
	 * @param list RecyclerView显示的数据
	 * @param activity NoQuestionReportActivity
	 * @param picNum 最多图片数量
	 */
	public NoQuestionReportRecyAdapter(List<String> list,NoQuestionReportActivity activity,int picNum){
		this.list=list;
		this.activity=activity;
		// picNum caps the photo count. With picNum 3 and two paths, three items show, and the
		// third is the add tile.
		this.picNum=picNum;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The context comes from the first parent and is reused for inflating views and for Glide
		// loads.
		if(context==null){
			context=parent.getContext();
		}
		View view= LayoutInflater.from(context).inflate(R.layout.question_report_picture_recy_item,parent,false);
		ViewHolder holder=new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		RequestOptions options=new RequestOptions().centerCrop().placeholder(R.mipmap.loading).error(R.mipmap.load_failed);
		//判断是否能添加图片
		if(canAdd){
			// While canAdd is true, position list.size() is the extra slot after the last photo,
			// so it gets the add icon instead of a path.
			if(position==list.size()){
				Glide.with(context).load(R.mipmap.add).into(holder.mIv);
			}else{
				Glide.with(context).load(list.get(position)).apply(options).into(holder.mIv);
			}
		}else{
			Glide.with(context).load(list.get(position)).apply(options).into(holder.mIv);
		}

		//列表点击事件,点击可以大图显示，或者添加图片
		holder.mItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canAdd){
					// A tap on the add tile asks the activity to add a photo; a tap on any other
					// position opens that photo large.
					if(position==list.size()){
						activity.addPicture();
					}else{
						activity.showPic(position);
					}
				}else{
					activity.showPic(position);
				}
			}
		});
		//列表长按事件，删除图片功能
		holder.mItem.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(canAdd){
					// A long press on the add tile does nothing; only real photo positions are
					// passed on for deletion. The event is consumed either way.
					if(position<list.size()){
						activity.deletePicture(position);
					}
				}else{
					activity.deletePicture(position);
				}
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		//getItemCount方法主要解决加号问题
		if(list.size()>=picNum){
			canAdd=false;
			return list.size();
		}else{
			canAdd=true;
			return list.size()+1;
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder{

		//列表Item
		RelativeLayout mItem;

		//列表显示图片
		ImageView mIv;
		public ViewHolder(View itemView) {
			super(itemView);
			// The item layout's root view must be a RelativeLayout for this cast to succeed.
			mItem=(RelativeLayout)itemView;
			mIv=itemView.findViewById(R.id.question_report_recy_item_iv);
		}
	}
}
