package com.zenvano.statusmakerapp.CommonData.ImageCreator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvano.statusmakerapp.R;

/**
 * A cell of R.layout.item_image: the picture and a label over it.
 */
class ImageHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView label;

    ImageHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.imgImage);
        label = itemView.findViewById(R.id.tvImageLabel);
    }
}
