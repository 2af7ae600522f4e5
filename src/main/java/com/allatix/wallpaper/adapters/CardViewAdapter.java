/*
 * Backs a RecyclerView of category cards from an in-memory list of Category objects.
 * onCreateViewHolder inflates one card layout and ViewHolder caches its image and title views.
 * onBindViewHolder then loads the category's 720 thumbnail through Glide with a rotating
 * placeholder, sets the title text and background colour, and makes the whole card open that
 * category through Mobi. add, addAll and remove change the list without notifying the
 * RecyclerView, so callers must send that notification themselves.
 */
package com.allatix.wallpaper.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.allatix.wallpaper.ApiBuilder;
import com.allatix.wallpaper.GlideApp;
import com.allatix.wallpaper.GlideRequest;
import com.allatix.wallpaper.Mobi;
import com.allatix.wallpaper.R;
import com.allatix.wallpaper.Utils;
import com.allatix.wallpaper.models.Category;

import java.util.ArrayList;
import java.util.List;

public final class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.ViewHolder> {
    /**
     * The only data source: insertion order is display order, and every position indexes straight
     * into it.
     */
    private final List<Category> list = new ArrayList<>();

    public final void add(Category category) {
        this.list.add(category);
    }

    public final void addAll(List<Category> list) {
        // Appends the given categories in their order; a null argument throws NullPointerException
        // from ArrayList.addAll.
        this.list.addAll(list);
    }

    public final Category getItem(int position) {
        return this.list.get(position);
    }

    public int getItemCount() {
        return this.list.size();
    }

    public final List<Category> getList() {
        // Returns the live list rather than a copy, so edits through it change the adapter's data
        // just as add and remove do.
        return this.list;
    }

    public void onBindViewHolder(final CardViewAdapter.ViewHolder holder, int position) {
        final Category category = this.list.get(position);
        Context context = holder.getView().getContext();
        // Cycle through the five placeholder drawables holder1..holder5
        int imageRes = Utils.Companion.getImageRes(context, "holder" + (position % 5 + 1));
        // Position 7 gives 7 % 5 + 1 = 3, so holder3 shows until the thumbnail arrives. The URL is
        // thumbnail_720 passed through ApiBuilder.getResUrl, and the cross-fade blends the
        // placeholder into the loaded image.
        GlideRequest<Drawable> request = GlideApp.with(holder.getImg()).load(ApiBuilder.Companion.getResUrl(category.getThumbnail_720())).placeholder(imageRes).transition(DrawableTransitionOptions.withCrossFade());
        request.into(holder.getImg());
        // The listener is replaced on every bind, so a recycled card always opens the category it
        // now shows. It passes the captured category, not the position.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Mobi.Companion.openCategory(holder.getView().getContext(), category);
            }
        });
        holder.getTitle().setText(category.getCategoryTitle());
        // The colour string must be a form Color.parseColor accepts, such as #RRGGBB; anything
        // else throws IllegalArgumentException during binding. Below API 16 the title keeps the
        // layout's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.getTitle().setBackgroundColor(Color.parseColor(category.getCategoryColor()));
        }

    }

    public CardViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_card_item, parent, false);
        return new CardViewAdapter.ViewHolder(v);
    }

    public final void remove(Category category) {
        // Removes the first element equal to category by equals; if none matches, the list is
        // unchanged.
        this.list.remove(category);
    }

    /**
     * Holds the card root and its img and tvTitle children, looked up once per inflated card so
     * that binding does no view lookups.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView img;
        private TextView title;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.img = this.view.findViewById(R.id.img);
            this.title = this.view.findViewById(R.id.tvTitle);
        }

        public final ImageView getImg() {
            return this.img;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final View getView() {
            return this.view;
        }

        public final void setImg(ImageView img) {
            this.img = img;
        }

        public final void setTitle(TextView title) {
            this.title = title;
        }

        public final void setView(View view) {
            this.view = view;
        }
    }
}
