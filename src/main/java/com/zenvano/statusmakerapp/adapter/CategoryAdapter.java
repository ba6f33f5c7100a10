/*
 * Shows options as rows, each with an icon loaded by Glide and a name with %20 turned into spaces,
 * and reports taps to a CategoryClickListener. All rows share one view type and one layout, so the
 * type checks in onCreateViewHolder and onBindViewHolder always pass.
 */
package com.zenvano.statusmakerapp.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenvano.statusmakerapp.R;
import com.zenvano.statusmakerapp.model.Option;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    CategoryClickListener listener;
    private Activity activity;
    /**
     * Its indices are the values that onCategoryClick receives.
     */
    private ArrayList<Option> categories;

    private int viewType = 0;


    public CategoryAdapter(Activity activity, ArrayList<Option> categories, CategoryClickListener listener) {
        this.activity = activity;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == this.viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
            return new CategoryViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == this.viewType) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

            Option category = categories.get(position);

            // The icon is loaded from category.value, while the shown label comes from
            // category.name.
            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load((category.value));
            // The default category drawable is passed as the thumbnail request for the icon load.
            requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.ic_default_category));
            requestBuilder.into(categoryViewHolder.icon);

            categoryViewHolder.name.setText(category.name.replaceAll("%20", " "));

            categoryViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the position captured at bind time, so a row keeps reporting that
                    // index until it is rebound.
                    listener.onCategoryClick(position);
                }
            });
        }
    }


    public interface CategoryClickListener {
        void onCategoryClick(int tag);
    }


    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView icon;
        public TextView name;


        public CategoryViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.llMain);
            icon = (ImageView) itemView.findViewById(R.id.imgIcon);
            name = (TextView) itemView.findViewById(R.id.tvName);

            // Sized once, when the holder is created; integer division runs before the value
            // widens, so a 1080-pixel-wide screen gives 1080 / 6 = 180.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;

            // Square icon, one sixth of the screen width
            double size = width / 6;

            icon.getLayoutParams().width = ((int) size);
            icon.getLayoutParams().height = ((int) size);


        }
    }

}
