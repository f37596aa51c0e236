package com.bagua.forum.ui.listener;

/**
 * Click and long click on a row of a list, told apart by the row's position.
 */
public interface ItemClickListener {

    void onItemClick(int position);

    void onLongClick(int position);
}
