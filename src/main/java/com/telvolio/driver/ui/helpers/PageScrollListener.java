package com.telvolio.driver.ui.helpers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Pages a list by 1-based page numbers: near the end of the list it asks for the next page while
 * the server has more. The screen requests page 1 itself and reports the page count it is told.
 */
public abstract class PageScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 10;

    private final LinearLayoutManager layoutManager;
    /**
     * The last page requested.
     */
    private int page = 1;
    private int totalPages;
    private int previousTotal = 0;
    /**
     * True while a page request is pending; the first page is requested by the screen.
     */
    private boolean loading = true;

    protected PageScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    protected abstract void loadPage(int page);

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // A load counts as finished once the item count grows past the last recorded one.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)
                && page < totalPages) {
            page++;
            loadPage(page);
            loading = true;
        }
    }
}
