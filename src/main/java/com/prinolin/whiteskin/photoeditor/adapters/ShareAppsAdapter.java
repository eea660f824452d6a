/*
 * Lists apps given as ResolveInfo entries, showing each one's icon and label, both loaded through
 * the supplied PackageManager, in rows styled with the shared app typeface. Taps are forwarded
 * with the row's bound position to an optional OnItemClickListener, read at click time. The list
 * and PackageManager are stored as given and used again on every bind.
 */
package com.prinolin.whiteskin.photoeditor.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;

import java.util.List;

public class ShareAppsAdapter extends RecyclerView.Adapter<ShareAppsAdapter.ShareAppViewHolder> {
    private LayoutInflater inflater;
    private List<ResolveInfo> apps;
    private PackageManager pm;
    private OnItemClickListener clickListener;

    /**
     * The context is used only to get the inflater; pm is kept to resolve icons and labels on each
     * bind.
     */
    public ShareAppsAdapter(Context context,PackageManager pm,List<ResolveInfo> apps) {
        inflater=LayoutInflater.from(context);
        this.apps=apps;
        this.pm=pm;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ShareAppViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextView text;
        ShareAppViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.share_intent_item_icon);
            text = itemView.findViewById(R.id.share_intent_item_text);
            // The typeface comes from the AppConfigs singleton and is set once per holder, since a
            // recycled holder keeps it across rebinds.
            this.text.setTypeface(AppConfigs.getInstance().APP_TYPE_FACE);
        }
    }

    @Override
    public ShareAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.share_app_item,parent,false);
        return new ShareAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareAppViewHolder holder, final int position) {
        ResolveInfo info = apps.get(position);
        // loadIcon and loadLabel run on every bind on the binding thread, so each scroll repeats
        // the PackageManager lookups for the visible rows.
        Drawable icon = info.loadIcon(pm);
        holder.image.setImageDrawable(icon);
        holder.text.setText(info.loadLabel(pm));
        //set Listener

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    // Only a set listener is called; with none, taps are ignored.
                    clickListener.onItemClicked(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null app list yields zero rows.
        return apps==null?0:apps.size();
    }
}
