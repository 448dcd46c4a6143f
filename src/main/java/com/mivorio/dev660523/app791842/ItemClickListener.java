/*
 * A callback that receives the adapter position of a tapped list item.
 */
package com.mivorio.dev660523.app791842;

public interface ItemClickListener {
    void onItemClick(int position);
}
