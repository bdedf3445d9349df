/*
 * Callbacks for a row being clicked, moved between positions, or removed.
 */
package com.vallarex.general.list;

public interface ItemActionListener {
    void onItemClick(int position);
    void onItemChange(int fromPosition, int toPosition);
    void onItemRemoved(int position);
}
