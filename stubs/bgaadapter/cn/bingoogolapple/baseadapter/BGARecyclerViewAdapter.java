// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter): a RecyclerView
// adapter over a list of models with one item layout; subclasses fill each item through
// BGAViewHolderHelper (fillData) and register clickable children (setItemChildListener).
package cn.bingoogolapple.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rows in mData, inflates one item view per holder and passes each row to fillData
 * through that holder's BGAViewHolderHelper.
 */
public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewAdapter.ViewHolder> {
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected int mDefaultItemLayoutId;
    protected List<M> mData = new ArrayList<>();
    protected BGAOnItemChildClickListener mOnItemChildClickListener;

    public BGARecyclerViewAdapter(RecyclerView recyclerView, int defaultItemLayoutId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mDefaultItemLayoutId = defaultItemLayoutId;
    }

    /** Registers the clickable children of a new item (setItemChildClickListener). */
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here every item comes from mDefaultItemLayoutId and viewType only reaches
        // setItemChildListener, while BGABaseAdapter inflates the layout whose id arrives as
        // viewType.
        View itemView = LayoutInflater.from(mContext).inflate(mDefaultItemLayoutId, parent, false);
        BGAViewHolderHelper helper = new BGAViewHolderHelper(this, itemView);
        ViewHolder holder = new ViewHolder(itemView, helper);
        setItemChildListener(helper, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        fillData(holder.helper, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** The adapter shows the given list itself (null: no rows). */
    public void setData(List<M> data) {
        if (data != null) {
            mData = data;
        } else {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public List<M> getData() {
        return mData;
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final BGAViewHolderHelper helper;

        ViewHolder(View itemView, BGAViewHolderHelper helper) {
            super(itemView);
            this.helper = helper;
            helper.setViewHolder(this);
        }
    }
}
