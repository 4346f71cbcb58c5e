/*
 * Displays a floor-plan image that can be pinch-zoomed, panned and reset, and lets the user select
 * and delete route points or pinpoints by tapping them. Zoom is held in scaleMatrix, which becomes
 * the image matrix. Pan uses the view's own scroll offset and is mirrored into savedScrollX/Y. A
 * single tap is mapped back through the inverted image matrix, checked against the image bounds,
 * and then hit-tested against the fragment's points. onDraw maps every image point forward through
 * the same matrix to draw markers, route segments, the overlay and a fixed crosshair. The matrix
 * and scroll fields are saved to and restored from a Bundle.
 */
package com.zaldelia.Indoor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;

import com.zaldelia.QuickTest.R;

import java.util.ArrayList;

import app.indoor.IndoorImageInfo;
import app.indoor.IndoorTouchHandler;
import app.indoor.IndoorUtils;
import app.indoor.MapTouchListener;
import app.indoor.MarkerActionListener;
import app.indoor.MarkerOverlay;

import widget.ZoomImageView;

/**
 * An ImageView supporting Pan, Pinch Zoom, and Double Tap
 */
public class IndoorTestingView extends ZoomImageView {
	/**
	 * Drawn over the markers on every frame that has an image, with the image matrix.
	 */
	public MarkerOverlay overlay;
	/**
	 * When set and its bitmap is loaded, onDraw draws its points as numbered markers joined by
	 * gray lines.
	 */
	public IndoorImageInfo markers;
	public final Paint paint = new Paint();
	/**
	 * Reusable buffer for reading scaleMatrix; a restore replaces it with the array from the
	 * Bundle.
	 */
	public float[] matrixValues = new float[9];
	/**
	 * Zoom state. Pinch gestures post-multiply into it, and fitImageToView and resetView reset it;
	 * each change is pushed with setImageMatrix.
	 */
	public final Matrix scaleMatrix = new Matrix();
	public final Matrix inverseMatrix = new Matrix();

	/**
	 * Stays -1 until onSizeChanged runs, and fitImageToView does nothing while either size is not
	 * positive, so a bitmap set before layout is left unfitted.
	 */
	public int viewHeight = -1;
	public int viewWidth = -1;
	/**
	 * Copies of the scroll offset after each pan, kept so they can be saved in the instance state.
	 */
	public int savedScrollX = 0;
	public int savedScrollY = 0;


	/**
	 * A single tap on the floor map is handled through the monitor's screen.
	 */
	public interface TouchEventMonitor {

	}
	/**
	 * Taps are hit-tested only while this is non-null; it is cast to IndoorTouchHandler to reach
	 * its fragment.
	 */
	public TouchEventMonitor touchMonitor = null;

	/**
	 * This exists to scale the image
	 */
	public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		/**
		 * Scales around the pinch focus. The focus is shifted by the scroll offset because the
		 * image matrix works in scrolled content coordinates, not screen coordinates.
		 */
		@Override
		public final boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = detector.getScaleFactor();

			if (getDrawable() == null) {
				return true;
			}

			// postScale composes with the existing zoom, so successive pinches multiply: 2.0 then
			// 1.5 gives a total scale of 3.0.
			scaleMatrix.postScale(scaleFactor, scaleFactor,
					detector.getFocusX() + getScrollX(),
					detector.getFocusY() + getScrollY());

			setImageMatrix(scaleMatrix);
			return true;
		}

		/**
		 * Returning true is what lets the detector go on to deliver onScale events.
		 */
		@Override
		public final boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}
	}

	/**
	 * Pans with scrolling, resets on double tap, and turns confirmed single taps into marker
	 * selection.
	 */
	public final class GestureListener extends GestureDetector.SimpleOnGestureListener {


		/**
		 * This exists to scroll the image (pan).
		 */
		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (getDrawable() == null) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			// Distances are truncated to whole pixels, so fractional movement within a single
			// event is dropped.
			scrollBy((int) distanceX, (int) distanceY);
			savedScrollX = getScrollX();
			savedScrollY = getScrollY();
			return true;
		}

		/**
		 * This exists to reset (pan and zoom)
		 */
		@Override
		public final boolean onDoubleTap(MotionEvent e) {
			// Restores the fitted zoom and clears the pan; with no image it only forwards to the
			// superclass.
			if (getDrawable() != null) {
				fitImageToView();
				setScrollX(0);
				setScrollY(0);
				invalidate();
			}

			return super.onDoubleTap(e);
		}

		@Override
		public final boolean onSingleTapConfirmed(MotionEvent e) {
			// The tap is in view coordinates; the scroll offset is added before inverting because
			// markers are drawn at image-matrix positions on a scrolled canvas.
			float x = e.getX();
			float y = e.getY();

			if (touchMonitor != null) {
				boolean inImage;
				if (getDrawable() == null) {
					inImage = false;
				} else {
					// Convert the tap from view to image coordinates
					Matrix imageMatrix = getImageMatrix();
					float[] point = { x + getScrollX(), y + getScrollY() };
					Matrix invert = IndoorUtils.tempMatrix;
					invert.reset();
					imageMatrix.invert(invert);
					invert.mapPoints(point);
					inImage = isInsideImage(point[0], point[1]);
				}
				// Taps outside the image leave the selection and buttons untouched.
				if (inImage) {
					// handle
					IndoorNavigatorFragment fragment = ((IndoorTouchHandler) touchMonitor).fragment;
					// The hit radius comes from a text-size dimension in pixels, truncated to int.
					int touchRadius = (int) fragment.requireContext().getResources().getDimension(R.dimen.text_size_cornerlabel);
					// Mode 3 works on the route's points and mode 1 on pinpoints; the two blocks
					// differ only in the data list and the last MarkerActionListener argument, 0
					// or 1.
					if (fragment.mode == 3) {
						IndoorTestingView indoorView = fragment.imageView;
						View root = fragment.getView();
						View deleteGroup = root.findViewById(R.id.GroupActionDelete);
						Button deleteButton = (Button) root.findViewById(R.id.buttonDelete);
						View actionGroup = root.findViewById(R.id.GroupActionButton);
						Button previousButton = (Button) root.findViewById(R.id.buttonPrevious);
						Button addButton = (Button) root.findViewById(R.id.buttonAdd);
						Button nextButton = (Button) root.findViewById(R.id.buttonNext);
						// Hit testing receives view coordinates plus the view itself, so
						// hitTestMarker must apply the image mapping itself.
						int hitIndex = IndoorUtils.hitTestMarker((int) x, (int) y, indoorView, touchRadius, fragment.route.points);
						// A hit selects that point, shows only the delete button, and binds a
						// fresh listener carrying the hit index.
						if (hitIndex != -1) {
							fragment.route.selectedIndex = hitIndex;
							fragment.imageView.invalidate();
							deleteGroup.setVisibility(View.VISIBLE);
							deleteButton.setVisibility(View.VISIBLE);
							deleteButton.setText(R.string.indoor_btn_Delete);
							actionGroup.setVisibility(View.GONE);
							previousButton.setVisibility(View.GONE);
							nextButton.setVisibility(View.GONE);
							addButton.setVisibility(View.GONE);
							deleteButton.setOnClickListener(new MarkerActionListener(fragment, hitIndex, deleteGroup, deleteButton,
									actionGroup, previousButton, nextButton, addButton, 0));
						} else {
							// A miss stores -1, clearing the selection, and returns to the add
							// layout with previous and next hidden.
							fragment.route.selectedIndex = hitIndex;
							fragment.imageView.invalidate();
							if (fragment.route.selectedIndex == -1) {
								deleteGroup.setVisibility(View.GONE);
								deleteButton.setVisibility(View.GONE);
								actionGroup.setVisibility(View.VISIBLE);
								previousButton.setVisibility(View.INVISIBLE);
								nextButton.setVisibility(View.INVISIBLE);
								addButton.setVisibility(View.VISIBLE);
								nextButton.setText(R.string.indoor_btn_Add);
							}
						}
					}
					if (fragment.mode == 1) {
						IndoorTestingView indoorView = fragment.imageView;
						View root = fragment.getView();
						View deleteGroup = root.findViewById(R.id.GroupActionDelete);
						Button deleteButton = (Button) root.findViewById(R.id.buttonDelete);
						View actionGroup = root.findViewById(R.id.GroupActionButton);
						Button previousButton = (Button) root.findViewById(R.id.buttonPrevious);
						Button addButton = (Button) root.findViewById(R.id.buttonAdd);
						Button nextButton = (Button) root.findViewById(R.id.buttonNext);
						int hitIndex = IndoorUtils.hitTestMarker((int) x, (int) y, indoorView, touchRadius, fragment.pinpointStore.points);
						if (hitIndex != -1) {
							fragment.pinpointStore.selectedIndex = hitIndex;
							fragment.imageView.invalidate();
							deleteGroup.setVisibility(View.VISIBLE);
							deleteButton.setVisibility(View.VISIBLE);
							deleteButton.setText(R.string.indoor_btn_Delete);
							actionGroup.setVisibility(View.GONE);
							previousButton.setVisibility(View.GONE);
							nextButton.setVisibility(View.GONE);
							addButton.setVisibility(View.GONE);
							deleteButton.setOnClickListener(new MarkerActionListener(fragment, hitIndex, deleteGroup, deleteButton,
									actionGroup, previousButton, nextButton, addButton, 1));
						} else {
							fragment.pinpointStore.selectedIndex = hitIndex;
							fragment.imageView.invalidate();
							if (fragment.pinpointStore.selectedIndex == -1) {
								deleteGroup.setVisibility(View.GONE);
								deleteButton.setVisibility(View.GONE);
								actionGroup.setVisibility(View.VISIBLE);
								previousButton.setVisibility(View.INVISIBLE);
								nextButton.setVisibility(View.INVISIBLE);
								addButton.setVisibility(View.VISIBLE);
								nextButton.setText(R.string.indoor_btn_Add);
							}
						}
					}
				}
			}
			return super.onSingleTapConfirmed(e);
		}
	}

	public IndoorTestingView(Context context, AttributeSet attr) {
		super(context, attr);

		// Pinch zoom, pan and tap gestures.
		ScaleGestureDetector pinchDetector = new ScaleGestureDetector(context, new ScaleListener());
		GestureDetector tapDetector = new GestureDetector(context, new GestureListener() );
		// The detectors reach their listeners only through MapTouchListener, which is installed as
		// the view's touch listener.
		setOnTouchListener(new MapTouchListener(pinchDetector, tapDetector));
	}

	public void setTouchEventMonitor(TouchEventMonitor monitor) {
		this.touchMonitor = monitor;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// Each new bitmap starts fitted, discarding any earlier zoom.
		fitImageToView();
	}

	public final void fitImageToView() {
		// Re-set image to center

		Drawable drawable = getDrawable();
		// A zero intrinsic size would make the source rectangle empty, so fitting is skipped.
		if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
			return;

		int vw = this.viewWidth;
		int vh = this.viewHeight;

		if (vw <= 0 || vh <= 0)
			return;

		int bw = drawable.getIntrinsicWidth();
		int bh = drawable.getIntrinsicHeight();
		if (bw > vw && bh > vh && vw > 0 && vh > 0) {
			float scaleX = (vw * 1.0f) / bw;
			float scaleY = (vh * 1.0f) / bh;
			float sc = Math.min(scaleX, scaleY);
		}

		// Fit To view
		scaleMatrix.reset();
		// Scales uniformly to fit and centers the image. For example, a 2000x1000 image in a
		// 1000x1000 view gets scale 0.5 and is drawn 1000x500, offset 250 down.
		scaleMatrix.setRectToRect(new RectF(0, 0, bw, bh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		setImageMatrix(scaleMatrix);

	}

	/**
	 * Clears zoom and pan, including the saved scroll copies, leaving the image unscaled at the
	 * origin.
	 */
	public final void resetView() {
		scaleMatrix.reset();
		Matrix im = getImageMatrix();
		im.reset();
		setScrollX(0);
		savedScrollX = 0;
		setScrollY(0);
		savedScrollY = 0;
	}

	public final boolean isInsideImage(float x, float y) {
		if (getDrawable() == null) {
			return false;
		}
		int ih = getDrawable().getIntrinsicHeight();
		int iw = getDrawable().getIntrinsicWidth();
		// Bounds are inclusive, so a point exactly on the right or bottom edge counts as inside.
		if (x < 0 || y < 0 || x > iw || y > ih) {
			return false;
		}
		return true;
	}


	public final void ensureVisible(int x, int y) {
		Rect r = new Rect();
		boolean ok = getLocalVisibleRect(r);
		if (!ok) {
			return;
		}

		// Maps an image point to content coordinates; subtracting the scroll then gives its
		// position on screen.
		float[] point = IndoorUtils.mapPoint(x, y, getImageMatrix());

		x = getScrollX();
		y = getScrollY();
		float rx = point[0] - getScrollX();
		float ry = point[1] - getScrollY();
		// Scrolls only when the point is off-screen, bringing it to horizontal center and one
		// third down, the crosshair position. For example, with a 1000x1500 visible rectangle and
		// rx=1200, ry=300, it scrolls by (700, -200), leaving the point at (500, 500).
		if (rx < 0 || rx > r.width() || ry < 0 || ry > r.height()) {
			scrollBy(((int)rx) - r.width()/2, ((int)ry) - r.height()/3);
		}
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// These sizes drive fitImageToView; they are also saved and restored.
		this.viewWidth = w;
		this.viewHeight = h;
	}

	/**
	 * Horizontal scrolling is allowed whenever an image is set.
	 */
	@Override
	public final boolean canScrollHorizontally (int direction) {
		// The direction argument is ignored, so both directions report true.
		return getDrawable() != null;
	}

	/**
	 * Converts the crosshair location from view to image coordinates.
	 *
	 * @return crosshair x,y converted to image space.
	 */
	public final float[] getCrosshairInImage() {
		final Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		PointF crosshair = getCrosshairPoint();
		final float[] crosshairImage = new float[] { crosshair.x, crosshair.y };

		// Uses the inverseMatrix field rather than the temporary matrix the tap handler uses.
		final Matrix invert = this.inverseMatrix;
		invert.reset();
		Matrix view = getImageMatrix();
		view.invert(invert);
		// The crosshair is already in content coordinates, so the inverse image matrix alone
		// yields bitmap pixels.
		invert.mapPoints(crosshairImage);
		return crosshairImage;
	}

	public PointF getCrosshairPoint() {
		int relHeight = getHeight();
		int relWidth = getWidth();
		int x = getScrollX();
		int y = getScrollY();
		// Integer division runs before the float conversion: a 1080x1920 view scrolled by (100,
		// 50) gives (640, 690).
		float iy = relHeight / 3;
		float ix = relWidth / 2;
		PointF point = new PointF(ix + x, iy + y);
		return point;
	}

	public final float getScale() {
		scaleMatrix.getValues(matrixValues);
		// Only the X scale is read; fitting and pinching both scale X and Y equally.
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public final Parcelable onSaveInstanceState () {
		Bundle bundle = new Bundle();
		// The superclass state is nested under its own key so onRestoreInstanceState can unwrap
		// it.
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putInt("viewWidth", this.viewWidth);
		bundle.putInt("viewHeight", this.viewHeight);
		bundle.putInt("viewScrollX", this.savedScrollX);
		bundle.putInt("viewScrollY", this.savedScrollY);
		scaleMatrix.getValues(matrixValues);
		bundle.putFloatArray("matrix", matrixValues);
		return bundle;
	}

	@Override
	public final void onRestoreInstanceState (Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// The saved array replaces the buffer and is loaded into scaleMatrix. The restored
			// scroll values are written only to the saved fields.
			matrixValues = bundle.getFloatArray("matrix");
			scaleMatrix.setValues(matrixValues);
			viewHeight = bundle.getInt("viewHeight");
			viewWidth = bundle.getInt("viewWidth");
			savedScrollY = bundle.getInt("viewScrollY");
			savedScrollX = bundle.getInt("viewScrollX");
			state = bundle.getParcelable("instanceState");
		}
		// Receives the unwrapped superclass state when the argument was this view's Bundle.
		super.onRestoreInstanceState(state);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Without an image, nothing beyond the superclass drawing is done, including the overlay
		// and the crosshair.
		if (getDrawable() == null) {
			return;
		}

		final Paint paint = this.paint;
		paint.setAntiAlias(true);

		float[] cp = getCrosshairInImage();
		final Drawable d = getDrawable();
		if (cp != null && d != null) {
			float ix = cp[0];
			float iy = cp[1];
			paint.setTextSize(getContext().getResources().getDimension(R.dimen.indoor_marker_text_size));
			paint.setColor(0xFFFF00FF);
			String k = String.format("%.1f", ix);
			String k2 = String.format("%.1f", iy);
			int withDrawable = d.getIntrinsicWidth();
			int heightDrawable = d.getIntrinsicHeight();
			float[] location = IndoorUtils.mapPoint(2, 2, getImageMatrix());
			String text = String.format("Scale: %.2f", getScale());
			// The scroll offset is added so the scale label stays at a fixed screen position while
			// panning.
			canvas.drawText(text, getScrollX()+20, getScrollY()+70, paint);
		}

		// m maps every marker, segment and the overlay from image to content coordinates. overlay
		// is used without a null check once an image is set, so it must be assigned before such a
		// draw.
		Matrix m = getImageMatrix();
		if (this.markers != null) {
			Context context = getContext();
			ArrayList<Point> pinpoints = markers.points;
			// The route's points are drawn only once its floor plan is loaded.
			if (markers.bitmap != null) {
				final int pinpointCount = pinpoints.size();
				for (int i = 0; i < pinpointCount; i++) {
					paint.setColor(Color.RED);
					Point p = pinpoints.get(i);
					// Each marker is two translucent concentric circles: a dark blue outer one and
					// a yellow inner one.
					float[] point = IndoorUtils.mapPoint(p.x, p.y, m);
					float x = point[0];
					float y = point[1];

					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.argb(0x80, 0, 0, 0x80));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(x, y, context.getResources().getDimension(R.dimen.indoor_marker_outer_bound), paint);
					paint.setColor(Color.argb(0x80, 255, 255, 0));
					canvas.drawCircle(x, y, context.getResources().getDimension(R.dimen.indoor_marker_inner_bound), paint);

					paint.setColor(Color.BLACK);
					// Labels are 1-based. The shared textBounds rect is refilled for each label to
					// center the text on the marker.
					String text = "" + (i+1);
					paint.setTextSize(context.getResources().getDimension(R.dimen.indoor_marker_text_size));
					Rect bounds = markers.textBounds;
					paint.getTextBounds(text, 0, text.length(), bounds);
					canvas.drawText("" + (i+1), x - bounds.width()/2f, y + bounds.height()/2f, paint);

					if (markers.selectedIndex == i) {
						paint.setColor(Color.BLUE);
						float crossEndX = 30;
						float crossEndY = 30;
						canvas.drawLine(x - crossEndX, y - crossEndY, x + crossEndX, y + crossEndY, paint);
						canvas.drawLine(x - crossEndX, y + crossEndY, x + crossEndX, y - crossEndY, paint);
					}

					if (markers.selectedIndex == i) {
						paint.setColor(Color.RED);
						float crossEndX = 30;
						float crossEndY = 30;
						canvas.drawLine(x - crossEndX, y - crossEndY, x + crossEndX, y + crossEndY, paint);
						canvas.drawLine(x - crossEndX, y + crossEndY, x + crossEndX, y - crossEndY, paint);
					}
				}

				// Joins each point to the next; with fewer than two points, no segment is drawn.
				for (int i = 0, routeSize = pinpoints.size(); i < routeSize - 1; i++) {

					int segX1 = pinpoints.get(i).x;
					int segY1 = pinpoints.get(i).y;
					int segX2 = pinpoints.get(i + 1).x;
					int segY2 = pinpoints.get(i + 1).y;

					float[] seg1 = IndoorUtils.mapPoint(segX1, segY1, m);
					float[] seg2 = IndoorUtils.mapPoint(segX2, segY2, m);

					paint.setColor(Color.GRAY);
					canvas.drawLine( seg1[0], seg1[1],
						seg2[0], seg2[1],
						paint);
				}
			}
		}

		// Draw in image space
		overlay.draw(canvas, paint, getContext(), m);
		paint.setStyle(Paint.Style.FILL);

		// Draw cross hair as a cross
		int crosshairColor = 0xFFFF00FF;	// magenta
		paint.setColor(crosshairColor);
		float strokeWidth = getContext().getResources().getDimension(R.dimen.chart_line_width);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		// The crosshair spans twice the corner-label text size in total, half on each side of the
		// center.
		final float crossHairSizeExtent = getContext().getResources().getDimension(R.dimen.text_size_cornerlabel) * 2;
		{
			// Drawn last, so it stays on top of the markers and the overlay, at the same point
			// that getCrosshairInImage converts.
			PointF iCross = getCrosshairPoint();
			float extent = crossHairSizeExtent / 2;
			canvas.drawLine(iCross.x - extent, iCross.y, iCross.x + extent, iCross.y, paint);
			canvas.drawLine(iCross.x, iCross.y - extent, iCross.x, iCross.y + extent, paint);
		}

	}
}
