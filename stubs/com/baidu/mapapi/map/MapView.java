// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which renders a map: a plain view with
// no tiles. It draws each item of its overlays as a point around the controller's centre (a flat
// projection at the controller's zoom) and hands a tap near a point to its overlay's onTap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private static final float POINT_RADIUS = 10;

	private final List<ItemizedOverlay<?>> overlays = new ArrayList<ItemizedOverlay<?>>();
	private final MapController controller = new MapController(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFE53935);
	}

	public MapController getController() {
		return controller;
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return overlays;
	}

	/** Redraws after overlays or their items change. */
	public void refresh() {
		invalidate();
	}

	private PointF toScreen(GeoPoint point) {
		// 256 pixels span the world at zoom 0, doubling with each level.
		double pixelsPerDegree = 256 * Math.pow(2, controller.zoom) / 360 / 1e6;
		return new PointF(
				(float) (getWidth() / 2 + (point.getLongitudeE6() - controller.center.getLongitudeE6()) * pixelsPerDegree),
				(float) (getHeight() / 2 - (point.getLatitudeE6() - controller.center.getLatitudeE6()) * pixelsPerDegree));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (ItemizedOverlay<?> overlay : overlays) {
			for (int i = 0; i < overlay.size(); i++) {
				PointF p = toScreen(overlay.getItem(i).getPoint());
				canvas.drawCircle(p.x, p.y, POINT_RADIUS, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			// The topmost (last added) overlay gets the first chance at a tap.
			for (int o = overlays.size() - 1; o >= 0; o--) {
				ItemizedOverlay<?> overlay = overlays.get(o);
				for (int i = overlay.size() - 1; i >= 0; i--) {
					PointF p = toScreen(overlay.getItem(i).getPoint());
					if (Math.hypot(p.x - event.getX(), p.y - event.getY()) <= 2 * POINT_RADIUS
							&& overlay.onTap(i)) {
						return true;
					}
				}
			}
		}
		return true;
	}
}
