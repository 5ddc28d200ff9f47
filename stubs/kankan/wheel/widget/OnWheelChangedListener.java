// Stand-in for the kankan Android wheel library (kankan.wheel.widget), written from its callers.
package kankan.wheel.widget;

/** Told when a wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
