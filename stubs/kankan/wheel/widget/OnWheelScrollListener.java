// Stand-in for the kankan Android wheel library (kankan.wheel.widget), written from its callers.
package kankan.wheel.widget;

/** Told when the user starts and finishes moving a wheel. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
