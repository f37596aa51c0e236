/*
 * Binds CityEntity records to an indexable list: the base adapter asks for two kinds of rows,
 * letter headers and city rows, and this adapter inflates a separate layout for each and writes
 * either the header text or the city title into it. Each create method returns its own holder type
 * and the matching bind method casts back to that type, so a create method and its bind method
 * must stay paired.
 */
package com.valtavia.hangmusic.activity.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavia.hangmusic.R;

import me.yokeyword.indexablerv.IndexableAdapter;

public class ContactAdapter extends IndexableAdapter<CityEntity> {

    private LayoutInflater mInflater;
    private Context mContext;

    public ContactAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_index_contact, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_contact, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((IndexVH) holder).tv.setText(indexTitle);
    }

    /**
     * Shows title, the same field CityEntity indexes by, so each row appears under the header
     * built from its own name.
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityEntity entity) {
        ((ContentVH) holder).tvName.setText(entity.title);
    }

    /**
     * Looks up the text view once when the holder is made, so binding only has to set text.
     */
    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tvName;

        public ContentVH(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
