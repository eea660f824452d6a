/*
 * Feeds a RecyclerView with one preview cell per ItemFont, each showing either the shared sample
 * text or the font's own name in that font. A typeface is created from assets the first time a
 * cell binds its font and is cached on the ItemFont itself, so later binds reuse it. Taps are
 * forwarded as the bound position to the listener set by setOnItemClickListener, if one is set.
 */
package com.fendalio.typography;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FontPreviewAdapter extends RecyclerView.Adapter<FontPreviewAdapter.FontPreviewViewHolder> {
    private OnItemClickListener listener;

    private LayoutInflater inflater;
    private List<ItemFont> itemFonts;
    private Context context;
    /**
     * When this is null or empty, each cell shows the font name instead. A change only reaches
     * cells bound afterwards, since nothing here notifies the adapter.
     */
    private String sampleText;

    public FontPreviewAdapter(Context context, List<ItemFont> itemFonts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemFonts = itemFonts;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSampleText(String sampleText) {
        this.sampleText = sampleText;
    }

    @Override
    public FontPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_font_layout, parent, false);
        FontPreviewViewHolder holder = new FontPreviewViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(FontPreviewViewHolder holder, final int position) {
        holder.setFont(itemFonts.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured at bind time, so the listener can index
                    // into the same list the adapter was given.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemFonts == null ? 0 : itemFonts.size();
    }

    public class FontPreviewViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPreview;

        public void setFont(final ItemFont itemFont) {
            // The holder draws nothing if the layout has no view with the preview id.
            if (tvPreview != null) {
                if (itemFont.typeface == null) {
                    itemFont.typeface = Typeface.createFromAsset(context.getAssets(), itemFont.path);
                }
                tvPreview.setTypeface(itemFont.typeface);
                tvPreview.setText(TextUtils.isEmpty(sampleText) ? itemFont.name : sampleText);
            }
        }

        public FontPreviewViewHolder(View itemView) {
            super(itemView);
            tvPreview = itemView.findViewById(R.id.itemFontPreview);
        }
    }
}
