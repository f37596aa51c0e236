/*
 * Shows a single-choice list of MessageInfo titles, each with a checkbox, and keeps the choice in
 * a SparseBooleanArray keyed by adapter position. A tap on the row or the checkbox clears every
 * position, marks the tapped one and rebinds the whole list. It then passes the view and its
 * position to the listener. getSelectedItem and getSelectedId read the checked positions back as
 * titles or ids, in list order.
 */
package com.valtavia.hangmusic.user.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.info.MessageInfo;

import java.util.ArrayList;

public class ReasonAdapter  extends RecyclerView.Adapter<ReasonAdapter.FullDelDemoVH>   {
    private Context mContext;
    private LayoutInflater mInfalter;
    private ArrayList<MessageInfo> mList;
    /**
     * Keyed by position, not by item, so if the list is reordered or shrinks, a stale position
     * keeps its flag; keys never set read as false.
     */
    SparseBooleanArray mSelectedPositions =  new SparseBooleanArray();


    private OnItemClickListener mOnItemClickListener = null;

    public ReasonAdapter(Context context, ArrayList<MessageInfo> friendsSquaredInfoList){
        mContext = context;
        mInfalter = LayoutInflater.from(context);
        mList = friendsSquaredInfoList;
    }

    @Override
    public FullDelDemoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FullDelDemoVH(mInfalter.inflate(R.layout.item_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(FullDelDemoVH holder, int position) {
        holder.textName.setText(mList.get(position).getTitle());
        holder.imageSelect.setChecked(isItemChecked(position));
        // The position is stored as the tag on both views because onClick reads it back with an
        // Integer cast.
        holder.itemView.setTag(position);
        holder.imageSelect.setTag(position);
        // Row and checkbox share this handler, so at most one position is ever true;
        // notifyDataSetChanged rebinds every row so the old checkbox unticks.
        holder.itemView.setOnClickListener(v -> {
            for(int i= 0; i < mList.size();i++){
                setItemChecked(i, false);
            }
            setItemChecked(position, true);
            notifyDataSetChanged();
            // The listener runs after the state update, so getSelectedId called inside onItemClick
            // already returns the new choice.
            onClick(v);
        });
        holder.imageSelect.setOnClickListener(v -> {
            for(int i= 0; i < mList.size();i++){
                setItemChecked(i, false);
            }
            setItemChecked(position, true);
            notifyDataSetChanged();
            onClick(v);
        });
    }

    public void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }



    /**
     * 接口
     */

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    class FullDelDemoVH extends RecyclerView.ViewHolder {
        TextView textName;
        CheckBox  imageSelect;
        public FullDelDemoVH(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.tv_check_center);
            imageSelect = itemView.findViewById(R.id.cb_active);
        }
    }


    public ArrayList<String> getSelectedItem(){
        ArrayList<String> selectItems = new ArrayList<>();
        for(int i=0;i<mList.size();i++){
            if(isItemChecked(i)){
                selectItems.add(mList.get(i).getTitle());
            }
        }
        return selectItems;
    }

    public ArrayList<String> getSelectedId(){
        ArrayList<String> selectItems = new ArrayList<>();
        for(int i=0;i<mList.size();i++){
            if(isItemChecked(i)){
                // Appending "" turns the id into its string form for the returned list.
                selectItems.add(mList.get(i).getId()+"");
            }
        }
        return selectItems;
    }

    public void onClick(View v) {
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public boolean isItemChecked(int position) {
        // SparseBooleanArray.get returns false for a missing key, so positions never clicked count
        // as unchecked.
        return mSelectedPositions.get(position);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mList != null ? mList.size() : 0 ;
    }
}
