/*
 * Shows FrameEntity thumbnails in a RecyclerView, loading each image from its path string with
 * Picasso, and reports taps through an optional OnItemClickListener. The listener field is read
 * when a tap happens, not when a row is bound, so it can be set or replaced after the list is
 * already showing.
 */
package com.prinolin.whiteskin.photoeditor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.models.FrameEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListFrameAdapter extends RecyclerView.Adapter<ListFrameAdapter.FrameHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Finds the thumbnail ImageView once per inflated item view, so rebinding a recycled row skips
     * the lookup.
     */
    class FrameHolder extends  RecyclerView.ViewHolder{
        ImageView thumb;
        FrameHolder(View itemView) {
            super(itemView);
            thumb=itemView.findViewById(R.id.imgvFrameThumb);
        }
    }
    private List<FrameEntity> data;
    public ListFrameAdapter(Context context, List<FrameEntity> data) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.data=data;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the item layout's params are applied.
        View view=inflater.inflate(R.layout.item_frame,parent,false);
        return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, final int position) {
        FrameEntity data=this.data.get(position);
        // fit() resizes to the ImageView's measured size and centerInside() keeps the whole frame
        // visible without cropping.
        Picasso.with(context).load(data.path).fit().centerInside().into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    // The position captured at bind time is reported, not the holder's current
                    // adapter position.
                    clickListener.onItemClicked(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return this.data !=null? this.data.size():0;
    }
}
