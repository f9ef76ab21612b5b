// Stand-in for cn.addapp.pickers (android-pickers; no registry serves it): only what the app calls.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import cn.addapp.pickers.listeners.OnItemPickListener;

import java.util.Arrays;
import java.util.List;

/** One wheel (tag "item") over the items' texts; 确定 tells the listener the index and item. */
public class SinglePicker<T> extends WheelPicker {

	private final List<T> items;
	private int selectedIndex;
	private OnItemPickListener<T> listener;
	private NumberPicker wheel;

	public SinglePicker(Activity activity, List<T> items) {
		super(activity);
		this.items = items;
	}

	public SinglePicker(Activity activity, T[] items) {
		this(activity, Arrays.asList(items));
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public void setOnItemPickListener(OnItemPickListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected View makeWheels() {
		String[] texts = new String[items.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = String.valueOf(items.get(i));
		}
		wheel = wheel("item", 0, Math.max(0, texts.length - 1), selectedIndex);
		if (texts.length > 0) {
			wheel.setDisplayedValues(texts);
		}
		return wheel;
	}

	@Override
	protected void onSubmit() {
		if (listener != null && !items.isEmpty()) {
			listener.onItemPicked(wheel.getValue(), items.get(wheel.getValue()));
		}
	}
}
