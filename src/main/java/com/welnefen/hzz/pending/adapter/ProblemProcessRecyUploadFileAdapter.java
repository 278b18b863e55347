/*
 * Lists the files chosen for upload by name, with an extra add tile while fewer than fileNum files
 * are listed. Each item holds both a text view for a file name and an image view for the add icon,
 * and visibility picks one. Tapping the add tile asks the listener to add a file, tapping a file
 * does nothing, and a long tap on a file asks the listener to delete it by position.
 */
package com.welnefen.hzz.pending.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnefen.hzz.R;
import com.welnefen.hzz.pending.listener.FileUploadRecyClickListener;

import java.util.List;

public class ProblemProcessRecyUploadFileAdapter extends RecyclerView.Adapter<ProblemProcessRecyUploadFileAdapter.ViewHolder> {
    private List<String> list;
    private Context context;
    private FileUploadRecyClickListener listener;
    /**
     * Most files allowed; reaching it removes the add tile.
     */
    private int fileNum;
    /**
     * Set by getItemCount before binding; true means the last cell is the add tile.
     */
    private boolean canAdd = true;


    public ProblemProcessRecyUploadFileAdapter(List<String> list,  int fileNum,FileUploadRecyClickListener listener) {
        this.list = list;
        this.fileNum = fileNum;
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mIv;
        TextView mTv;
        RelativeLayout mItem;
        public ViewHolder(View item) {
            super(item);
            mIv  = item.findViewById(R.id.file_upload_recy_item_iv);
            mTv = item.findViewById(R.id.file_upload_recy_item_tv);
            mItem = (RelativeLayout)item;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View item = LayoutInflater.from(context).inflate(R.layout.file_upload_recy_item,parent,false);
        final ViewHolder holder = new ViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (canAdd) {
            if (position == list.size()) {
                // Both views get their visibility set in every branch because holders are reused,
                // and a holder last used for a file would otherwise keep its icon hidden, or one
                // used as the add tile keep its text hidden.
                holder.mTv.setVisibility(View.GONE);
                holder.mIv.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.load_failed);
                Glide.with(context).load(R.mipmap.add).apply(options).into(holder.mIv);
            }else{
                holder.mTv.setText(list.get(position));
                holder.mTv.setVisibility(View.VISIBLE);
                holder.mIv.setVisibility(View.GONE);
            }
        }else {
            holder.mTv.setText(list.get(position));
            holder.mTv.setVisibility(View.VISIBLE);
            holder.mIv.setVisibility(View.GONE);
        }

        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add tile reacts to a tap; file cells have no tap action.
                if (canAdd) {
                    if (position == list.size()) {
                        listener.addFile();
                    }
                }
            }
        });
        holder.mItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (canAdd) {
                    if (position < list.size()) {
                        listener.deleteFile(position);
                    }
                }else {
                    listener.deleteFile(position);
                }
                // Returning true consumes the long tap so no click follows it, also on the add
                // tile, where nothing is deleted.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example with fileNum 2: one file gives 2 cells, the file at 0 and the add tile at 1; two
        // files give 2 cells and no add tile.
        if (list.size() >= fileNum) {
            canAdd =false;
            return list.size();
        } else {
            canAdd = true;
            return list.size() + 1;
        }
    }


}
