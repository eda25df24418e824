/*
 * Wraps a MenuBuilder, an anchor view and display settings, and lazily builds a single popup. A
 * cascading popup is used when the display's smaller real dimension reaches a dimension resource,
 * and a standard one otherwise. showAt builds the popup if needed, applies offsets and an
 * epicenter rectangle around the given position, then shows it. dismiss drops the popup. Because
 * settings are copied only at build time, changes to callback, gravity or forceShowIcon take
 * effect once dismiss forces a rebuild.
 */
package menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanrevo.android.currencytable.R;

/** Builds and shows a {@link MenuPopup} for a given {@link MenuBuilder}. */
public class MenuPopupController {

    public final Context context;
    public final MenuBuilder  menu;
    public View         anchorView;
    public MenuPopup    popup;
    public final int    popupStyle;
    /**
     * Relative gravity, resolved against the anchor's layout direction in showAt.
     */
    public int    gravity = Gravity.START;
    public final boolean cascading;
    /**
     * One listener instance is handed to every popup this controller builds.
     */
    public final PopupTouchListener touchListener = new PopupTouchListener(this);

    public MenuCallback  callback;
    public PopupWindow.OnDismissListener dismissListener;
    public boolean forceShowIcon;

    public MenuPopupController(Context context, MenuBuilder menu, View anchorView,
                               boolean cascading, int popupStyle, int defaultStyleRes) {
        this.context    = context;
        this.menu       = menu;
        this.anchorView = anchorView;
        this.cascading  = cascading;
        this.popupStyle = popupStyle;
    }

    public final MenuPopup getPopup() {
        if (popup == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            // For example, a 1080×1920 px display with the dimension at 1400 px gives 1080 < 1400,
            // so the standard popup is chosen. getRealSize counts the full display, including
            // system bars.
            boolean small = Math.min(size.x, size.y)
                    < context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);

            Context popupContext = context;
            MenuPopup p;
            if (!small) {
                // Use cascading menus for screens at or above the minimum width
                p = new CascadingMenuPopup(popupContext, menu, anchorView, popupStyle, cascading);
            } else {
                p = new StandardMenuPopup(popupContext, anchorView, popupStyle, cascading);
            }
            // Settings are copied here only once, so later field changes reach only a newly built
            // popup.
            p.setMenu(menu);
            p.setTouchListener(touchListener);
            p.setAnchorView(anchorView);
            p.setCallback(callback);
            p.setForceShowIcon(forceShowIcon);
            p.setGravity(gravity);
            popup = p;
        }
        return popup;
    }

    public final boolean isShowing() {
        ShowableMenu popup = this.popup;
        return popup != null && popup.isShowing();
    }

    /**
     * This closes a showing popup, drops the reference and notifies the listener. The next
     * getPopup() builds a new popup.
     */
    public void dismiss() {
        // Guarded because popup may already be null; the listener is notified either way.
        if (isShowing()) popup.dismiss();
        popup = null;
        if (dismissListener != null) dismissListener.onDismiss();
    }

    public final void showAt(int x, int y, boolean hasPosition, boolean overlapAnchor) {
        MenuPopup popup = getPopup();
        popup.setOverlapAnchor(overlapAnchor);
        if (hasPosition) {
            int horizontal = x;
            // In a right-to-left layout START resolves to RIGHT, and the offset is reduced by the
            // anchor width. For example, x = 300 with a 200 px anchor gives 100.
            if ((Gravity.getAbsoluteGravity(gravity, anchorView.getLayoutDirection())
                    & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                horizontal -= anchorView.getWidth();
            }
            popup.setHorizontalOffset(horizontal);
            popup.setVerticalOffset(y);

            // Epicenter rect ~48dp around the tap point
            final float density = context.getResources().getDisplayMetrics().density;
            // Half of 48 dp in pixels: density 3 gives slop 72 and a 144 px square centred on the
            // point.
            final int  slop     = (int)(48 * density / 2);
            final Rect epicenter = new Rect(horizontal - slop, y - slop, horizontal + slop, y + slop);
            popup.epicenterBounds = epicenter;
        }
        // Without a position, any offsets and epicenter set on a reused popup are left as they
        // were.
        popup.show();
    }
}
