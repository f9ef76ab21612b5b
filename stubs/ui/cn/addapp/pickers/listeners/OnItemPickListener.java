// Stand-in for cn.addapp.pickers (android-pickers; no registry serves it): only what the app calls.
package cn.addapp.pickers.listeners;

/** Told the index and the item picked in a SinglePicker. */
public interface OnItemPickListener<T> {
	void onItemPicked(int index, T item);
}
