/*
 * Shows the pictures picked as the result of a rectification measure, with an extra add tile while
 * fewer than picNum pictures are listed. Taps and long taps go back to ProblemProcessingActivity:
 * the add tile calls addPicture, a picture calls showPic, and a long tap on a picture calls
 * deletePicture with its position. Entries are handed to Glide as they are, with no server prefix.
 */
package com.welnefen.hzz.pending.adapter;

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
import com.welnefen.hzz.pending.activity.ProblemProcessingActivity;

import java.util.List;

public class ProblemProceessingRecyRectufucationMeasureResultAdapter extends RecyclerView.Adapter<ProblemProceessingRecyRectufucationMeasureResultAdapter.ViewHolder> {
    private List<String> list; //Url集合
    private Context context;
    private ProblemProcessingActivity activity;
    /**
     * Most pictures allowed; once the list holds this many, the add tile is dropped.
     */
    private int picNum;

    /**
     * Written by getItemCount and read while binding and in the click handlers, so it matches the
     * count RecyclerView last asked for.
     */
    private boolean canAdd = true;
    public ProblemProceessingRecyRectufucationMeasureResultAdapter(List<String> list, ProblemProcessingActivity activity,int picNum) {
        this.list = list;
        this.activity = activity;
        this.picNum = picNum;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout mItem;
        ImageView mIv;
        public ViewHolder(View item) {
            super(item);
            mItem = (RelativeLayout)item;
            mIv = (ImageView)item.findViewById(R.id.question_report_recy_item_iv);//图片
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context==null)
            context = parent.getContext();
        View item = LayoutInflater.from(context).inflate(R.layout.question_report_picture_recy_item,parent,false);
        final ViewHolder holder = new ViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.load_failed);
        if (canAdd) {
            // The add tile sits at index list.size(), one past the last picture.
            if (position == list.size())
                Glide.with(context).load(R.mipmap.add).into(holder.mIv);
            else
                Glide.with(context).load(list.get(position)).apply(options).into(holder.mIv);
        }else {
            Glide.with(context).load(list.get(position)).apply(options).into(holder.mIv);
        }
        // The handlers use the position captured at bind time, not the holder's current position.
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canAdd) {
                    if (position == list.size()) {
                        activity.addPicture();
                    } else {
                        activity.showPic(position);
                    }
                }else {
                    activity.showPic(position);
                }
            }
        });
        holder.mItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (canAdd) {
                    // A long tap on the add tile does nothing, and true is returned in every case,
                    // so the long tap is consumed and no normal click follows it.
                    if (position < list.size()) {
                        activity.deletePicture(position);
                    }
                }else {
                    activity.deletePicture(position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example with picNum 3: two pictures give 3 cells with the add tile at index 2; three
        // pictures give 3 cells and no add tile.
        if (list.size() >= picNum) {
            canAdd =false;
            return list.size();
        } else {
            canAdd = true;
            return list.size()+1;
        }
    }

}
