/*
 * Shows uploaded problem pictures loaded from the file server with Glide, and passes a tapped
 * picture's URL and image view to the listener so it can be shown large. Each list entry is a path
 * prefixed with the server address from AppUtils.getFileSystemIp(). An empty list still yields one
 * cell, showing a "not uploaded" image.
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
import com.welnefen.hzz.pending.listener.PendingQuestionDetailsPicRecyClickListener;
import com.welnefen.hzz.utils.AppUtils;

import java.util.List;

public class PendingProblemPicRecyAdapter extends RecyclerView.Adapter<PendingProblemPicRecyAdapter.ViewHolder>{
    private List<String> list;
    private Context context;
    /**
     * Set by getItemCount and read by onBindViewHolder and the click handler; RecyclerView asks
     * for the item count before binding, so it matches the current list size.
     */
    private boolean noData = false;
    private PendingQuestionDetailsPicRecyClickListener listener;

    public PendingProblemPicRecyAdapter(List<String> list,PendingQuestionDetailsPicRecyClickListener ll) {
        this.list = list;
        this.listener = ll;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout mItem;
        ImageView mIv;
        private ViewHolder(View item) {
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
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (noData) {
            Glide.with(context).load(R.mipmap.not_upload).into(holder.mIv);
        }else{
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.load_failed);
            // The full URL is the server address plus the list entry; the placeholder shows while
            // loading and the error image if loading fails.
            Glide.with(context).load(AppUtils.getFileSystemIp() + list.get(position)).apply(options).into(holder.mIv);
        }
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //点击查看大图
                // The single cell of the empty state ignores taps. getAdapterPosition gives the
                // holder's current position rather than the one it was bound at.
                if (!noData) {
                    listener.click(AppUtils.getFileSystemIp()+list.get(holder.getAdapterPosition()),holder.mIv);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: an empty list gives 1 cell with noData true; a list of 3 paths gives 3 cells
        // with noData false.
        if(list.size() == 0){
            noData = true;
            return 1;
        }else {
            noData = false;
            return list.size();
        }
    }
}
