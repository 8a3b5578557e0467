// Stands in for EasyRecyclerView 4.4 RecyclerArrayAdapter: a list adapter with a load-more / no-more footer row.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public interface OnLoadMoreListener { void onLoadMore(); }

    public interface OnItemClickListener { void onItemClick(int position); }

    private static final int NONE = 0, MORE = -101, NO_MORE = -102;
    private final List<T> objects = new ArrayList<>();
    private int moreRes, noMoreRes, footer = NONE;
    private boolean loading;
    private OnLoadMoreListener moreListener;
    private OnItemClickListener clickListener;

    /**
     * The context is dropped here, while RecyclerArrayAdapter keeps it for its getContext().
     */
    public RecyclerArrayAdapter(Context context) {}

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreRes = layoutRes;
        moreListener = listener;
    }

    public void setNoMore(int layoutRes) { noMoreRes = layoutRes; }

    public void setOnItemClickListener(OnItemClickListener listener) { clickListener = listener; }

    public void add(T item) {
        objects.add(item);
        added(1);
    }

    public void addAll(Collection<? extends T> items) {
        objects.addAll(items);
        added(items.size());
    }

    // A page that added rows arms the load-more footer; an empty one ends loading with the no-more footer.
    private void added(int n) {
        footer = moreListener != null && n > 0 ? MORE : NO_MORE;
        loading = false;
        notifyDataSetChanged();
    }

    public void remove(T item) {
        objects.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        footer = NONE;
        loading = false;
        notifyDataSetChanged();
    }

    public int getCount() { return objects.size(); }

    private int footerRes() { return footer == MORE ? moreRes : footer == NO_MORE ? noMoreRes : 0; }

    @Override public int getItemCount() { return objects.size() + (footerRes() != 0 ? 1 : 0); }

    @Override public int getItemViewType(int position) { return position < objects.size() ? 0 : footer; }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MORE || viewType == NO_MORE) return new BaseViewHolder(parent, viewType == MORE ? moreRes : noMoreRes);
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (clickListener != null) holder.itemView.setOnClickListener(v -> clickListener.onItemClick(holder.getAdapterPosition()));
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < objects.size()) holder.setData(objects.get(position));
        else if (footer == MORE && !loading) {
            loading = true;
            moreListener.onLoadMore();
        }
    }
}
