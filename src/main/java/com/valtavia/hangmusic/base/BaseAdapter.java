package com.valtavia.hangmusic.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bagua.forum.ui.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters. A subclass makes its rows (onCreateView), fills them
 * (onBindViewHolder) and applies partial updates (onUpdateHolder, for notifyItemChanged with a
 * payload). The rows share one click listener (click, the row views carry their position as tag);
 * a tap or long press on a whole row goes to the ItemClickListener given to getListener.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<T> list;
    protected View.OnClickListener click;
    protected ItemClickListener itemClickListener;

    /** list is kept (not copied) when it is an ArrayList, so the caller and the adapter share it. */
    @SuppressWarnings("unchecked")
    public BaseAdapter(Context context, List<? extends T> list, View.OnClickListener click) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (list instanceof ArrayList) {
            this.list = (ArrayList<T>) list;
        } else {
            this.list = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        }
        this.click = click;
    }

    public abstract RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (itemClickListener != null && p != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(p);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (itemClickListener != null && p != RecyclerView.NO_POSITION) {
                    itemClickListener.onLongClick(p);
                    return true;
                }
                return false;
            });
        }
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onUpdateHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Row taps and long presses go to listener. */
    public void getListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ArrayList<T> getList() {
        return list;
    }

    /** Adds data (the next page) after the rows shown. */
    public void updateData(List<? extends T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = list.size();
        List<T> copy = new ArrayList<T>(data);
        list.addAll(copy);
        notifyItemRangeInserted(start, copy.size());
    }

    /** Shows data instead of the rows shown (a refresh or first page). */
    public void updateDataClear(List<? extends T> data) {
        setData(data);
        notifyDataSetChanged();
    }

    /** Replaces the rows without redrawing; call notifyDataSetChanged afterwards. */
    public void setData(List<? extends T> data) {
        List<T> copy = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        list.clear();
        list.addAll(copy);
    }
}
