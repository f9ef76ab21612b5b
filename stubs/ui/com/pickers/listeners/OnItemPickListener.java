// Stand-in for the com.pickers picker library (no registry serves it): only what the app calls.
package com.pickers.listeners;

/** Told the index and the item picked in a SinglePicker. */
public interface OnItemPickListener<T> {
	void onItemPicked(int index, T item);
}
