package com.zenvano.statusmakerapp.CommonData;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore near the end of the list, then stays blocked until the adapter has grown.
 */
public abstract class EndlessRecyclerScrollListener extends RecyclerView.OnScrollListener {

    private int currentPage = 1;
    private boolean isLoading = true;
    int visibleItemCount, totalItemCount, firstVisibleItem;
    private int previousTotal = 0;
    private int visibleThreshold = 1;
    public static String TAG = "a";

    public abstract void onLoadMore();


    private LinearLayoutManager layoutManager;

    public EndlessRecyclerScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView,
                                 int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        // Item count of the adapter attached to the layout manager's RecyclerView
        totalItemCount = layoutManager.getItemCount();

        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // No children means the list was emptied, so tracking starts over.
        if (visibleItemCount == 0) {
            previousTotal = 0;
            isLoading = true;
        }
        //Proceed only if the layout manager is not currently loading
        if (isLoading) {
            //If any additional item got added in RecyclerView then
            if (totalItemCount > previousTotal) {
                isLoading = false;
                previousTotal = totalItemCount;
            }
        }

        //If scrolled till the last element
        if (!isLoading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            //Load the next page
            currentPage++;
            onLoadMore();
            // Set after the call so further scroll events do not fire again until new items
            // arrive.
            isLoading = true;
        }
    }

}
