// Stand-in for the kankan Android wheel library (kankan.wheel.widget), written from its callers.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * A column of rows: the current item in the middle with its neighbours above and below (dimmed).
 * Dragging up or down moves the current item one row per row height dragged; tapping a neighbour
 * moves it to the middle. Each change tells the changing listeners; a user move is wrapped in
 * onScrollingStarted / onScrollingFinished.
 */
public class WheelView extends LinearLayout {
	private static final float DEFAULT_ROW_HEIGHT = 40;

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean scrolling;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		showItems();
	}

	/** A null adapter empties the wheel. The current item is kept, within the new count. */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, count() - 1));
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Clamped to the adapter's items; ignored without items. */
	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		// An out-of-range index is clamped to the first or last item; the kankan WheelView, when
		// not cyclic, ignores such an index and keeps the current item.
		index = Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void showItems() {
		removeAllViews();
		int count = count();
		for (int i = 0; i < visibleItems && count > 0; i++) {
			int index = currentItem - visibleItems / 2 + i;
			boolean exists = index >= 0 && index < count;
			// Rows outside the list keep their place, blank, so the current item stays centred.
			View row = adapter.getItem(exists ? index : 0, null, this);
			row.setVisibility(exists ? VISIBLE : INVISIBLE);
			row.setAlpha(index == currentItem ? 1f : 0.4f);
			addView(row);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0 || getChildCount() == 0) {
			return false;
		}
		int laidOut = getChildAt(0).getHeight();
		float rowHeight = laidOut > 0 ? laidOut : DEFAULT_ROW_HEIGHT;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((lastY - event.getY()) / rowHeight);
			if (steps != 0) {
				startScrolling();
				lastY -= steps * rowHeight;
				setCurrentItem(currentItem + steps);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!scrolling) {
				int offset = (int) ((event.getY() - getPaddingTop()) / rowHeight) - visibleItems / 2;
				if (offset != 0) {
					startScrolling();
					setCurrentItem(currentItem + offset);
				}
			}
			finishScrolling();
			break;
		case MotionEvent.ACTION_CANCEL:
			finishScrolling();
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
	}
}
