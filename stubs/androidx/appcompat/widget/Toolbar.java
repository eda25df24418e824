/*
 * Stand-in for appcompat's Toolbar: the framework Toolbar. The shrunk fields a (menu view), G (menu
 * host) and O (menu callback) are the ones that app/core/ValueHolder reads.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.MenuHostHelper;

import wrapper.ContentWrapper;

public class Toolbar extends android.widget.Toolbar {

	public ActionMenuView a;
	public final MenuHostHelper G = new MenuHostHelper();
	public ContentWrapper O;

	public Toolbar(Context context) {
		super(context);
	}

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
