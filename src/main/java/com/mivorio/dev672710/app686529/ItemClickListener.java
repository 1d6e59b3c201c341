/*
 * Callback for list taps, given the adapter position of the tapped row.
 */
package com.mivorio.dev672710.app686529;

public interface ItemClickListener {
    void onItemClick(int position);
}
