/*
 * Shows the photos of the category handed over through Mobi.Companion.getCategory in a
 * three-column grid, and opens a photo when its tile is tapped. onCreate builds the RecyclerView
 * with the inner GridImageAdapter. If a category is present, it then sets the title, keeps the
 * category in a field and gives its photo list to the adapter. Each bound tile loads the photo's
 * getThumbnail_300 address through ApiBuilder with Glide over a cycling placeholder. Its click
 * passes the kept category and the tile's position to Mobi.Companion.openPhoto.
 */
package com.allatix.wallpaper.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.allatix.wallpaper.ApiBuilder;
import com.allatix.wallpaper.GlideApp;
import com.allatix.wallpaper.Mobi;
import com.allatix.wallpaper.R;
import com.allatix.wallpaper.Utils;
import com.allatix.wallpaper.models.Category;
import com.allatix.wallpaper.models.Photo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows all photos of a category.
 */
public final class CategoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Set in onCreate only when a category is available; tile clicks read it and do nothing while
     * it is null.
     */
    Category category;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_category);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        View view = this.findViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.recyclerView)");
        this.recyclerView = (RecyclerView) view;
        this.adapter = this.new GridImageAdapter();

        recyclerView.setAdapter(adapter);
        // The second argument is the column count of the grid.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        Category currentCategory = Mobi.Companion.getCategory();
        // Without a category the adapter keeps a null list, so getItemCount returns 0 and the grid
        // stays empty under the default title.
        if (currentCategory != null) {
            setTitle(currentCategory.getCategoryTitle());
            category = currentCategory;
            adapter.setList(currentCategory.getPhotos());
        }
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this activity;
        // any other item goes to the default handling.
        if (item != null && item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

        /**
         * Null until setList is called; getItemCount and onBindViewHolder both treat null as an
         * empty grid.
         */
        private List<Photo> list;

        public int getItemCount() {
            return this.list != null ? this.list.size() : 0;
        }

        public final List<Photo> getList() {
            return this.list;
        }

        public void onBindViewHolder(final ViewHolder holder, final int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            if (this.list != null) {
                Photo image = this.list.get(position);
                if (image != null) {
                    // Picks one of five placeholder drawables by position, cycling holder1 to
                    // holder5: position 0 gives holder1, and position 7 gives 7 % 5 + 1 = 3, so
                    // holder3. If such a drawable is missing, getImageRes returns 0.
                    int placeId = Utils.Companion.getImageRes(holder.getView().getContext(), "holder" + (position % 5 + 1));
                    // Glide is bound to the image view itself, and into() on a recycled holder's
                    // view replaces any earlier request for that same view.
                    GlideApp.with(holder.getImg())
                            .load(ApiBuilder.Companion.getResUrl(image.getThumbnail_300()))
                            .placeholder(placeId)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.getImg());

                    // A fresh listener replaces the one from any earlier binding of this recycled
                    // holder and uses the position captured at bind time.
                    holder.getView().setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View it) {
                            Category category = CategoryActivity.this.category;
                            if (category != null) {
                                Mobi.Companion.openPhoto(holder.getView().getContext(), category, position);
                            }
                        }
                    });
                }
            }
        }

        public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(v, "v");
            return this.new ViewHolder(v);
        }

        public final void setList(List<Photo> list) {
            this.list = list;
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            private View view;

            public ViewHolder(View view) {
                super(view);
                Intrinsics.checkParameterIsNotNull(view, "view");
                this.view = view;
                View it = this.view.findViewById(R.id.img);
                // Every photo_item layout must contain an R.id.img view; otherwise construction
                // throws a NullPointerException here.
                if (it == null) {
                    Intrinsics.throwNpe();
                }

                this.img = (ImageView) it;
            }

            public final ImageView getImg() {
                return this.img;
            }

            public final View getView() {
                return this.view;
            }

            public final void setImg(ImageView img) {
                Intrinsics.checkParameterIsNotNull(img, "<set-?>");
                this.img = img;
            }

            public final void setView(View view) {
                Intrinsics.checkParameterIsNotNull(view, "<set-?>");
                this.view = view;
            }
        }
    }
}
