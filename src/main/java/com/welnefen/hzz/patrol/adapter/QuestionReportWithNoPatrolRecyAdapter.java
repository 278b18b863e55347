/*
 * Shows report pictures in a RecyclerView and, while fewer than picNum pictures are present, an
 * extra add tile after the last picture. getItemCount both sizes the list and sets canAdd, and
 * onBindViewHolder and the click handlers read canAdd to decide whether the last position is that
 * tile. Taps and long presses go back to the owning activity: the add tile asks it to add a
 * picture, and a picture position asks it to show or delete that picture.
 */
package com.welnefen.hzz.patrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnefen.hzz.R;
import com.welnefen.hzz.patrol.activity.QuestionReportWithNoPatrolActivity;

import java.util.List;

public class QuestionReportWithNoPatrolRecyAdapter extends RecyclerView.Adapter<QuestionReportWithNoPatrolRecyAdapter.ViewHolder> {
    // 判断是否可以增加图片
    private boolean canAdd = true;

    /**
     * Taken from the first parent seen in onCreateViewHolder and then reused for every Glide load
     * in onBindViewHolder.
     */
    private Context context;
    /**
     * Held by reference, so pictures added or removed through the caller's list show up on the
     * next getItemCount.
     */
    private List<String> list;
    private QuestionReportWithNoPatrolActivity activity;
    // 最多可以上传的图片
    private int picNum;

    /**
     * With picNum at 0 or below, list.size() >= picNum always holds, so the add tile never
     * appears.
     */
    public QuestionReportWithNoPatrolRecyAdapter(List<String> list, QuestionReportWithNoPatrolActivity activity, int picNum) {
        this.list = list;
        this.activity = activity;
        this.picNum = picNum;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.question_report_picture_recy_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // 使用Glide加载图片
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.load_failed);

        // canAdd holds the result of the latest getItemCount call: with 3 pictures and picNum 5 it
        // is true, the count is 4, and position 3 equals list.size(), so it shows the add icon.
        if (canAdd) {  // 可以添加图片
            if (position == list.size()) { // 最后一项为添加图片的按钮
                Glide.with(context)
                        .load(R.mipmap.add)
                        .into(viewHolder.mIv);
            } else {
                Glide.with(context)
                        .load(list.get(position))
                        .apply(options)
                        .into(viewHolder.mIv);
            }
        } else {  // 不能添加图片
            // When full, the count equals list.size(), so every position maps to a real picture.
            Glide.with(context)
                    .load(list.get(position))
                    .apply(options)
                    .into(viewHolder.mIv);
        }

        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canAdd) { // 可以添加图片
                    // position is the value captured when this item was bound.
                    if (position == list.size()) {
                        activity.addQuestionPicture();
                    } else {
                        activity.showQuestionPic(position);
                    }
                } else { // 不可以添加图片
                    activity.showQuestionPic(position);
                }
            }
        });

        viewHolder.mItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press on the add tile does nothing, because its position equals
                // list.size(); returning true in every case consumes the event.
                if (canAdd) {
                    if (position < list.size()) {
                        activity.deleteQuestionPicture(position);
                    }
                } else {
                    activity.deleteQuestionPicture(position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: picNum 9 with 9 pictures gives canAdd false and 9 items; with 8 pictures it
        // gives canAdd true and 9 items, the last being the add tile.
        if (list.size() >= picNum) {
            canAdd = false;
            return list.size();
        }
        canAdd = true;
        return list.size() + 1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mItem;
        ImageView mIv;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must stay a RelativeLayout, or this cast throws
            // ClassCastException.
            mItem = (RelativeLayout) itemView;
            mIv = itemView.findViewById(R.id.question_report_recy_item_iv);
        }
    }
}
