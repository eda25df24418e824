/*
 * Auto-scrolls a PopupListView while a touch stays near the view's edges. onTouch turns the touch
 * position into X and Y speeds through computeVelocity and computeEdge, and stores them in the
 * shared ScrollState. If it is not already scrolling and canScrollInDirection agrees, it starts
 * the scroll runnable. The first start after a touch down is delayed by the tap timeout. Up and
 * cancel call scrollStep. Nothing happens unless enabled is set.
 */
package view.widget;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import compat.PgkSource;

import java.util.WeakHashMap;

import popup.PopupListView;

public final class EdgeAutoScroller implements View.OnTouchListener {
	public static final int tapTimeout = ViewConfiguration.getTapTimeout();

	public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
	public final ScrollState state = new ScrollState();
	public final float[] edgeFraction  = new float[] { 0.2f,    0.2f };
	public final float[] maxDistance   = new float[] { Float.MAX_VALUE,  Float.MAX_VALUE  };
	public final float[] acceleration  = new float[] { 0.001f,  0.001f };
	/**
	 * Default speeds are replaced in the constructor by density-scaled ones.
	 */
	public final float[] minSpeed      = new float[] { 315.0f / 1000, 315.0f / 1000 };
	public final float[] maxSpeed      = new float[] { 1575.0f / 1000, 1575.0f / 1000 };

	public final int edgeMode = 1;
	public final int pressDelay;
	public final PopupListView list;
	public final PopupListView scrollList;

	public androidx.fragment.app.g_2 scrollRunnable;

	public boolean scrolling;
	public boolean active;
	public boolean enabled;
	public boolean touchDown;
	public boolean startPosted;

	public EdgeAutoScroller(PopupListView listview) {
		state.startTime = Long.MIN_VALUE;
		state.lastTime = -1;
		state.offset = 0;
		list = listview;
		float density = Resources.getSystem().getDisplayMetrics().density;
		// For density 2: (int)(1575·2+0.5)=3150 gives a maximum of 3.15, and (int)(315·2+0.5)=630
		// gives a minimum of 0.63.
		maxSpeed[0] = maxSpeed[1] = (int) (1575.0f * density + 0.5f) / 1000.0f;
		minSpeed[0] = minSpeed[1] = (int) (density * 315.0f + 0.5f) / 1000.0f;

		for (int set = 0; set < 2; set++) {
			maxDistance[set] = Float.MAX_VALUE;
		}

		for (int set = 0; set < 2; set++) {
			edgeFraction[set] = 0.2f;
		}

		for (int set = 0; set < 2; set++) {
			acceleration[set] = 0.001f;
		}

		pressDelay = tapTimeout;
		// duration caps the elapsed time that scrollStep stores.
		state.rampUp = 500;
		state.duration = 500;
		scrollList = listview;
	}

	/**
	 * Returns num3 above the range, num2 below it, and number otherwise; clamp(5, 0, 3) is 3.
	 */
	public static float clamp(float number, float num2, float num3) {
		if (number > num3) {
		} else if (number < num2) {
			return num2;
		} else {
			return number;
		}

		return num3;
	}

	// velocity grows as the touch point nears an edge of the view
	public final float computeVelocity(int setid, float number, float num2, float num3) {
		// The edge zone is edgeFraction of the view size, capped at maxDistance; a 1000-pixel
		// height gives 200-pixel zones.
		float num4 = edgeFraction[setid] * num2;
		float num5 = clamp(num4, 0.0f, maxDistance[setid]);

		float num6 = computeEdge(number, num5);
		float num7 = computeEdge(num2 - number, num5);
		// A negative difference means the leading edge is nearer and scrolling goes backwards. For
		// height 1000 and y=100, the leading value is 1−100/200=0.5 and the trailing value is 0,
		// so the difference is −0.5. The interpolator gives 0.25, so the result is −0.25.
		float num8 = num7 - num6;
		AccelerateInterpolator mode= interpolator;

		if (num8 < 0.0f) {
			num8 = -mode.getInterpolation(-num8);
			num8 = clamp(num8, -1.0f, 1.0f);
		} else if (num8 > 0.0f) {
			num8 = clamp(mode.getInterpolation(num8), -1.0f, 1.0f);
		} else {
			num8 = 0.0f;
		}

		if (num8 == 0.0f) {
			return 0.0f;
		} else {
			float num9 = acceleration[setid];
			float num10 = minSpeed[setid];
			float num11 = maxSpeed[setid];

			// The magnitude is the interpolated value times acceleration times list size, clamped
			// to [minSpeed, maxSpeed] with the sign kept. For example, 0.25·0.001·1000=0.25 is
			// raised to a minimum of 0.63.
			float num12 = num9 * num3;
			return num8 > 0.0f? clamp(num8 * num12, num10, num11): -clamp(-num8 * num12, num10, num11);
		}
	}

	/**
	 * Gives 1 at the edge, falling linearly to 0 at the zone boundary. A point past the edge
	 * (negative) gives 1 only while scrolling in mode 1, and 0 otherwise.
	 */
	public final float computeEdge(float number, float num2) {
		if (num2 != 0.0F) {
			int mode = edgeMode;
			if (mode != 0 && mode != 1) {
				if (mode == 2 && number < 0.0F) {
					return number / -num2;
				}
			} else if (number < num2) {
				if (number >= 0.0F) {
					return 1.0F - number / num2;
				}

				if (scrolling && mode == 1) {
					return 1.0F;
				}
			}
		}
		return 0.0F;
	}

	/**
	 * While active is set this only clears scrolling. Otherwise it stores the elapsed time,
	 * clamped to 0..duration, and the scroll delta up to now.
	 */
	public final void scrollStep() {
		if (active) {
			scrolling = false;
		} else {
			long currentTimeInMillis = AnimationUtils.currentAnimationTimeMillis();
			ScrollState mstate = state;
			int num;
			int d = (int) (currentTimeInMillis - mstate.startTime);
			if (d > mstate.duration) {
				num = mstate.duration;
			} else if (d >= 0) {
				num = d;
			} else {
				num = 0;
			}

			mstate.elapsed = num;
			mstate.scrollDelta = mstate.computeScrollDelta(currentTimeInMillis);
			mstate.lastTime = currentTimeInMillis;
		}
	}

	public final boolean canScrollInDirection() {
		ScrollState mstate = state;
		// Zero velocity gives 0/0=NaN, which casts to 0, so no scroll is possible.
		int yDir = (int) (mstate.velocityY / Math.abs(mstate.velocityY));
		Math.abs(mstate.velocityX);

		if (yDir != 0) {
			PopupListView mlist = scrollList;
			int itemsCount = mlist.getCount();
			if (itemsCount == 0) {
				return false;
			}

			int childCount = mlist.getChildCount();
			int firstVisiblePosition = mlist.getFirstVisiblePosition();

			// Downward needs items past the visible ones or a last child reaching below the list.
			// Upward needs a first visible position above 0 or a first child above the top.
			return yDir > 0?  // test view for first or last position
				firstVisiblePosition + childCount < itemsCount || mlist.getChildAt(childCount - 1).getBottom() > mlist.getHeight(): yDir < 0 && (firstVisiblePosition > 0 || mlist.getChildAt(0).getTop() < 0);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (enabled) {
			switch (event.getActionMasked()) {
				// Down deliberately falls through to move, so the first touch can already start
				// scrolling.
				case MotionEvent.ACTION_DOWN:
					touchDown = true;
					startPosted = false;

				case MotionEvent.ACTION_MOVE:
					{
						PopupListView mlist = list;
						float x = event.getX();
						float y = event.getY();
						float velocityX = computeVelocity(0, x, view.getWidth(), mlist.getWidth());
						float velocityY = computeVelocity(1, y, view.getHeight(), mlist.getHeight());

						ScrollState mstate = state;
						mstate.velocityX = velocityX;
						mstate.velocityY = velocityY;

						if (!scrolling && canScrollInDirection()) {
							if (scrollRunnable == null) {
								scrollRunnable = new androidx.fragment.app.g_2(5, this);
							}

							scrolling = true;
							active = true;

							// the first start after a touch down waits for the tap timeout
							if (startPosted || pressDelay <= 0) {
								scrollRunnable.run();

							} else {
								WeakHashMap viewMap = PgkSource.viewMap;
								mlist.postOnAnimationDelayed(scrollRunnable, pressDelay);
							}

							startPosted = true;
						}
					}
					// Returning false leaves the event to the list as well.
					return false;

				case MotionEvent.ACTION_UP: // 1
					scrollStep();
					return false;

				case MotionEvent.ACTION_CANCEL: // 3
					// stop scroll
					scrollStep();
					return false;

				default: return false;
			}
		}
		return false;
	}
}
