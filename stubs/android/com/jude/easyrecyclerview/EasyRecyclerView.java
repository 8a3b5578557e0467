// Stands in for EasyRecyclerView 4.4 (com.jude.easyrecyclerview): a RecyclerView in a SwipeRefreshLayout plus an empty view.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private View empty;

    public EasyRecyclerView(Context context) { this(context, null); }

    public EasyRecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipe = new SwipeRefreshLayout(context);
        swipe.setEnabled(false);
        recycler = new RecyclerView(context);
        swipe.addView(recycler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(swipe, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows no progress view, unlike EasyRecyclerView, which shows one while the adapter is still
     * empty and switches to the list or empty view once data changes.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { update(); }

            @Override public void onItemRangeInserted(int start, int count) { update(); }

            @Override public void onItemRangeRemoved(int start, int count) { update(); }
        });
    }

    private void update() {
        swipe.setRefreshing(false);
        RecyclerView.Adapter a = recycler.getAdapter();
        int n = a instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) a).getCount() : a.getItemCount();
        if (n == 0) showEmpty();
        else showRecycler();
    }

    public void showEmpty() {
        if (empty == null) {
            showRecycler();
            return;
        }
        empty.setVisibility(VISIBLE);
        swipe.setVisibility(GONE);
    }

    public void showRecycler() {
        if (empty != null) empty.setVisibility(GONE);
        swipe.setVisibility(VISIBLE);
    }

    public View getEmptyView() { return empty; }

    public void setEmptyView(View view) {
        if (empty != null) removeView(empty);
        empty = view;
        view.setVisibility(GONE);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(listener);
    }

    public void setRefreshingColorResources(int... colorRes) { swipe.setColorSchemeResources(colorRes); }

    public RecyclerView.LayoutManager getLayoutManager() { return recycler.getLayoutManager(); }

    public void setLayoutManager(RecyclerView.LayoutManager manager) { recycler.setLayoutManager(manager); }
}
