/*
 * Shows StickerItem images in a RecyclerView grid, each loaded with Picasso from the item's image
 * string, and passes taps with the bound position to an optional OnItemClickListener. The strings
 * are the asset URIs StickerRepository builds from the asset prefix, the category folder and the
 * file name. The listener field is read at click time, so setting it late still takes effect.
 */
package com.prinolin.whiteskin.photoeditor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.models.StickerItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.StickerViewHolder> {
    private LayoutInflater inflater;
    private List<StickerItem> data;
    private Context context;
    private OnItemClickListener listener;

    public StickerGridAdapter(Context context, List<StickerItem> data) {
        this.context=context;
        // Gets the inflater from the context's system service, which gives the same inflater
        // LayoutInflater.from would.
        this.inflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data=data;
    }

    /**
     * Unlike the other adapters, this setter is named setItemClickListener.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class StickerViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageview;
        StickerViewHolder(View itemView) {
            super(itemView);
            imageview=itemView.findViewById(R.id.stickerimg);
        }
    }
    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_sticker,parent,false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        StickerItem item=data.get(position);
        // fit() needs the ImageView to be measured and scales the sticker to it; centerInside()
        // keeps the whole sticker visible.
        Picasso.with(context).load(item.image).fit().centerInside().into(holder.imageview);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Reports the position captured when the row was bound.
                    listener.onItemClicked(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid.
        return data==null?0:data.size();
    }
}
