/*
 * Adapter for a RecyclerView of sticker drawables: onCreateViewHolder makes a bare square
 * ImageView, and onBindViewHolder sets the sticker's drawable on it.
 */
package com.minelin.treepiccollagemaker.tree.sticker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows the stickers of the sticker strip, one image each.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private Context context;
    private List<StickerItem> stickers;

    public StickerAdapter(Context context, List<StickerItem> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A 64dp square, which is 128px at density 2.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new StickerHolder(imageView);
    }

    /**
     * The cast holds because every holder wraps the ImageView made above. A recycled holder gets
     * its drawable replaced on each rebind.
     */
    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(stickers.get(position).imageId);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    /**
     * Holds nothing beyond itemView.
     */
    static class StickerHolder extends RecyclerView.ViewHolder {
        StickerHolder(ImageView imageView) {
            super(imageView);
        }
    }
}
