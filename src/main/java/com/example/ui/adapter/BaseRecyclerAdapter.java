/*
 * Feeds a RecyclerView either the data rows or one full-width state view, switching on mShowing.
 * setData and onLoadFailed are what a screen calls after each request: they update the rows, the
 * paging flags and mShowing, then notify. getItemCount, getItemViewType and the grid span lookup
 * all read mShowing, so it must be set before notifyDataSetChanged. When the last row is bound,
 * onBindViewHolder asks for the next page, guarded by mLoading and mNoMore.
 */
package com.example.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.state.EmptyViewConfig;
import com.example.ui.widget.state.ErrorViewConfig;
import com.galnerex.lib.adapter.base.RecyclerAdapter;
import com.galnerex.ui.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows of one layout, bound by convert. Refresh states: 1 first load, 2 pull-down (both
 * replace the rows), 3 load more (appends). An empty list shows the empty view, a failed load with
 * no rows the error view; binding the last row asks the listener for the next page.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The view types are also the values of mShowing, so getItemViewType can return mShowing
     * unchanged.
     */
    private static final int TYPE_ROW = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ERROR = 2;

    protected Context mContext;
    private final int mLayoutId;
    /**
     * The constructor and setData copy rows into this list, and getData and getDataList hand out
     * this same live list.
     */
    private final List<T> mDataList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerAdapter.RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    /**
     * Set when a load-more request is posted and cleared by setData or onLoadFailed, so the last
     * row does not ask again while a page is pending.
     */
    private boolean mLoading;
    /**
     * Set once a page comes back null or empty; a replacing load (state 1 or 2) clears it again.
     */
    private boolean mNoMore;
    private OnItemClickListener mItemClickListener;
    private EmptyViewConfig mEmptyConfig;
    private ErrorViewConfig mErrorConfig;
    /** TYPE_ROW shows the rows; otherwise the one state view shown instead. */
    private int mShowing = TYPE_ROW;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> list) {
        mContext = context;
        mLayoutId = layoutId;
        if (list != null) {
            mDataList.addAll(list);
        }
    }

    protected abstract void convert(BaseViewHolder viewHolder, T item);

    /**
     * Both getters return the live list, so a caller who edits it must also notify the adapter.
     */
    public List<T> getData() {
        return mDataList;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * refreshState 3 appends and any other value replaces. Example: with 20 rows, setData(3, 10
     * items) gives 30 rows; setData(2, empty list) gives 0 rows, sets mNoMore and shows the empty
     * view. A null recyclerView keeps the one already held.
     */
    public void setData(int refreshState, List<T> list, RecyclerView recyclerView) {
        if (recyclerView != null) {
            mRecyclerView = recyclerView;
        }
        // Any answer ends the pending load-more, so the next bind of the last row may ask again.
        mLoading = false;
        if (refreshState != 3) {
            mDataList.clear();
            mNoMore = false;
        }
        // A null or empty page means there are no further pages, even on a first load.
        if (list == null || list.isEmpty()) {
            mNoMore = true;
        } else {
            mDataList.addAll(list);
        }
        // Recomputed after every load, so a later non-empty page replaces the empty or error view
        // with rows.
        mShowing = mDataList.isEmpty() ? TYPE_EMPTY : TYPE_ROW;
        notifyDataSetChanged();
    }

    /**
     * A failed load-more keeps the rows and only clears mLoading, so binding the last row again
     * can retry. A failed replacing load shows the error view only when there are no rows to keep.
     */
    public void onLoadFailed(int refreshState) {
        mLoading = false;
        if (refreshState != 3 && mDataList.isEmpty()) {
            mShowing = TYPE_ERROR;
            notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(RecyclerAdapter.RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setupEmptyView() {
        setEmptyConfig(new EmptyViewConfig(mContext, getRecyclerView()));
    }

    public void setEmptyConfig(EmptyViewConfig config) {
        mEmptyConfig = config;
    }

    public void setupErrorView() {
        setErrorConfig(new ErrorViewConfig(mContext, getRecyclerView()));
    }

    public void setErrorConfig(ErrorViewConfig config) {
        mErrorConfig = config;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // On a grid, a state view spans the full width while each row takes one cell. The lookup
        // reads mShowing at layout time, so it follows later state changes.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mShowing == TYPE_ROW ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A state view is a single item, so in the empty and error states the list is one position
        // long.
        return mShowing == TYPE_ROW ? mDataList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share one type, because rows and a state view are never shown together.
        return mShowing;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // A config the screen did not give is built on first use, parented to the RecyclerView
            // held at that time.
            if (mEmptyConfig == null) {
                setupEmptyView();
            }
            return new BaseViewHolder(mEmptyConfig.createView());
        }
        if (viewType == TYPE_ERROR) {
            if (mErrorConfig == null) {
                setupErrorView();
            }
            return new BaseViewHolder(mErrorConfig.createView());
        }
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at creation, because the
            // holder is recycled for other positions. NO_POSITION skips clicks that arrive during
            // a layout change.
            int position = holder.getAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // State views are fully built in onCreateViewHolder and have no item to bind.
        if (mShowing != TYPE_ROW) {
            return;
        }
        convert(holder, mDataList.get(position));
        // Only the last row asks for the next page, and only when paging is enabled, no load is
        // pending, pages remain and a listener is set.
        if (position == mDataList.size() - 1 && mLoadMoreEnable && !mLoading && !mNoMore
                && mLoadMoreListener != null) {
            mLoading = true;
            // Posted so it runs after the current bind pass, because the listener may change the
            // adapter, which RecyclerView does not allow while it computes a layout.
            holder.itemView.post(() -> mLoadMoreListener.onLoadMoreRequested());
        }
    }
}
