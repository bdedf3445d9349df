package com.vallarex.general.list;

public interface ItemActionListener {
    void onItemClick(int fromPosition);
    void onItemChange(int fromPosition, int toPosition);
    void onItemRemoved(int position);
}
