// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGAViewHolderHelper): finds and caches
// the views of one list item, sets texts, and registers item-child clicks that reach the adapter's
// BGAOnItemChildClickListener.
package cn.bingoogolapple.baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Caches each child view it looks up by id, and sends clicks on registered children to the
 * adapter's listener with the holder's adapter position.
 */
public class BGAViewHolderHelper implements View.OnClickListener {
    private final SparseArray<View> views = new SparseArray<>();
    private final BGARecyclerViewAdapter<?> adapter;
    private final View convertView;
    private RecyclerView.ViewHolder holder;

    BGAViewHolderHelper(BGARecyclerViewAdapter<?> adapter, View convertView) {
        this.adapter = adapter;
        this.convertView = convertView;
    }

    void setViewHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    /** A click on this child view goes to the adapter's BGAOnItemChildClickListener. */
    public void setItemChildClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BGAOnItemChildClickListener listener = adapter.mOnItemChildClickListener;
        int position = holder == null ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemChildClick(adapter.mRecyclerView, v, position);
        }
    }
}
