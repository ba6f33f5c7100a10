/*
 * Lets the user pick images from albums into the shared AppController.imageList, then continue to
 * the preview screen once at least three are chosen. Three adapters show the album list, the
 * images of an album in a three-column grid, and the current selection inside a vertical sliding
 * panel. Listener classes refresh the other views whenever one adapter reports a change, so the
 * count label and both grids stay in step with the list. When opened with the preview extra, Next
 * and Back return RESULT_OK to the caller instead of starting the preview or clearing state.
 */
package com.zenvano.statusmakerapp.ImageSelectePackgeData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvano.statusmakerapp.Activity.ImagePreviewActivity;
import com.zenvano.statusmakerapp.CommonData.AppController;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.AlbumAdapter;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.EmptyRecyclerView;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.ExpandIconView;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.ImageAlbumAdapter;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.SelectedImagesAdapter;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.SelectionListener;
import com.zenvano.statusmakerapp.CommonData.ImageCreator.VerticalSlidingPanel;
import com.zenvano.statusmakerapp.CommonData.UiUtils;
import com.zenvano.statusmakerapp.R;

public class ImageSelectActivity extends AppCompatActivity implements View.OnClickListener, VerticalSlidingPanel.PanelSlideListener {
    /**
     * True when the starting intent carries "extra_from_preview"; the screen then finishes with
     * RESULT_OK instead of starting the preview activity or clearing the folder and cache state.
     */
    public boolean fromPreview = false;
    /**
     * Set in onPause so that onResume refreshes the views only when returning from another screen,
     * not on the first resume after onCreate.
     */
    boolean paused = false;
    private Activity hostActivity;
    private AppController controller;
    private AlbumAdapter albumAdapter;
    private ImageAlbumAdapter imageAlbumAdapter;
    private SelectedImagesAdapter selectedImagesAdapter;
    private Button nextButton,clearButton;
    private TextView countText;
    private VerticalSlidingPanel slidingPanel;
    private ExpandIconView expandIcon;
    private View defaultPanel;
    private RecyclerView albumList;
    private RecyclerView imageAlbumList;
    private EmptyRecyclerView selectedImagesList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);

        hostActivity=this;
        UiUtils.setupToolbar(hostActivity,getResources().getString(R.string.selectImage));
        controller = AppController.getInstance();
        // Only the presence of the extra matters; its value is never read.
        fromPreview = getIntent().hasExtra("extra_from_preview");

        countText = (TextView)findViewById(R.id.tvImageCount);
        expandIcon = (ExpandIconView)findViewById(R.id.mExpandIconView);
        albumList = (RecyclerView)findViewById(R.id.mRecyclerViewAlbum);
        imageAlbumList = (RecyclerView)findViewById(R.id.mRecyclerViewImageAlbum);
        selectedImagesList = (EmptyRecyclerView)findViewById(R.id.rvSelectedImagesList);
        slidingPanel = (VerticalSlidingPanel)findViewById(R.id.overview_panel);
        slidingPanel.setEnableDragViewTouchEvents(true);
        // Only the header view starts drags, so touches in the grids below scroll them instead of
        // moving the panel.
        slidingPanel.setDragView(findViewById(R.id.mRelativeLayout_panle_header));
        slidingPanel.setPanelSlideListener(this);
        defaultPanel = findViewById(R.id.mLinearLayoutDefault_Panel);

        nextButton = (Button)findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        clearButton = (Button)findViewById(R.id.btnClear);

        albumAdapter = new AlbumAdapter(this);
        imageAlbumAdapter = new ImageAlbumAdapter(this);
        selectedImagesAdapter = new SelectedImagesAdapter(this);

        albumList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.setAdapter(albumAdapter);

        imageAlbumList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        imageAlbumList.setItemAnimator(new DefaultItemAnimator());
        imageAlbumList.setAdapter(imageAlbumAdapter);

        selectedImagesList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        selectedImagesList.setItemAnimator(new DefaultItemAnimator());
        selectedImagesList.setAdapter(selectedImagesAdapter);
        selectedImagesList.setEmptyView(findViewById(R.id.mLinearLayoutList_Empty));
        // getSupportActionBar() returns null when no action bar is set, so this line needs one to
        // be provided earlier in this method or by the theme.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The label format is "Image(n)"; with 4 selected images it reads Image(4). The same
        // string is rebuilt in onResume and in two of the listeners.
        countText.setText("Image("+String.valueOf(AppController.imageList.size())+")");
        clearButton.setOnClickListener(this);
        // Listeners are attached after all three adapters exist because each callback touches
        // another adapter or countText.
        albumAdapter.selectionListener = new AlbumListener();
        imageAlbumAdapter.selectionListener = new AlbumImageListener();
        selectedImagesAdapter.selectionListener = new SelectedImageListener();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection may have changed on another screen while this one was paused, so the count
        // and both image grids are redrawn from AppController.imageList.
        if(paused){
            paused = false;
            countText.setText("Image("+String.valueOf(AppController.imageList.size())+")");
            imageAlbumAdapter.notifyDataSetChanged();
            selectedImagesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open panel; only a later press leaves the screen.
        if(slidingPanel.isPanelExpanded()){
            slidingPanel.collapsePanel();
        }else{
            if(fromPreview){
                setResult(RESULT_OK);
                finish();
            }else {
                // Leaving without the preview flag drops the folder names and the controller cache
                // before the default back handling finishes the activity.
                AppController.folderNames.clear();
                controller.clearCache();
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnNext:
                // The check is at least three: with 2 images selected the toast shows and the
                // screen stays open.
                if(AppController.imageList.size()>=3) {
                    if (!fromPreview) {
                        // finish() after starting the preview removes this screen from the back
                        // stack.
                        startActivity(new Intent(ImageSelectActivity.this, ImagePreviewActivity.class));
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }else{
                    Toast.makeText(this,"Select atleast 3 images to create video.",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnClear:
                clearSelection();
                break;
        }
    }

    private void clearSelection(){
        // Removing from the last index down keeps the indices of the items not yet removed
        // unchanged; with 3 images the loop removes indices 2, 1, then 0. Counting upward would
        // skip items as later ones shift down.
        for(int i=AppController.imageList.size()-1;i>=0;i--){
            AppController.removeImageAt(i);
        }
        // Both grids are notified because both read the list that is now empty.
        countText.setText("Image(0)");
        selectedImagesAdapter.notifyDataSetChanged();
        imageAlbumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelSlide(float fraction) {
        if(expandIcon != null){
            // Values outside 0 to 1 are rejected with an exception rather than clamped.
            if(fraction < 0.0f || fraction > 1.0f){
                throw new IllegalArgumentException("Fraction value must be from 0 to 1f, fraction="+fraction);
            }
            // The arrow is redrawn only when the fraction actually changes; a fraction of 0.5
            // gives state 2 and 1.0 gives state 1.
            if(expandIcon.fraction != fraction){
                expandIcon.fraction = fraction;
                // state: 0 at the start, 1 at the end, 2 in between
                if(fraction == 0.0f){
                    expandIcon.state = 0;
                }else{
                    expandIcon.state = fraction == 1.0f ? 1 : 2;
                }
                expandIcon.updateArrow();
            }
        }
        // The default panel is visible from a fraction of 0.005 upward and hidden below it, so it
        // is gone at 0.003 and shown at 0.5.
        if(fraction >= 0.005f && defaultPanel != null){
            if(defaultPanel.getVisibility() != View.VISIBLE){
                defaultPanel.setVisibility(View.VISIBLE);
            }
        }else{
            if(defaultPanel != null && defaultPanel.getVisibility() == View.VISIBLE){
                defaultPanel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPanelCollapsed(View panel) {
        if(defaultPanel != null){
            defaultPanel.setVisibility(View.VISIBLE);
        }
        // deletionEnabled is false while collapsed and true while expanded; every item is rebound
        // after each change of the flag.
        selectedImagesAdapter.deletionEnabled = false;
        selectedImagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View panel) {
        if(defaultPanel != null){
            defaultPanel.setVisibility(View.GONE);
        }
        selectedImagesAdapter.deletionEnabled = true;
        selectedImagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onPanelShown(View panel) {
    }

    /**
     * A change in the album list redraws the image grid.
     */
    final class AlbumListener implements SelectionListener<Object> {
        @Override
        public final void onSelectionChanged() {
            imageAlbumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A change in the image grid updates the count label and redraws the selection panel.
     */
    final class AlbumImageListener implements SelectionListener<Object> {
        @Override
        public final void onSelectionChanged() {
            countText.setText("Image("+String.valueOf(AppController.imageList.size())+")");
            selectedImagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A change in the selection panel updates the count and redraws the image grid, so a removal
     * made there also shows in the album view.
     */
    final class SelectedImageListener implements SelectionListener<Object> {
        @Override
        public final void onSelectionChanged() {
            countText.setText("Image("+String.valueOf(AppController.imageList.size())+")");
            imageAlbumAdapter.notifyDataSetChanged();
        }
    }
}
