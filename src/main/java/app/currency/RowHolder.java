/*
 * References to a rate row's views plus its pair position, stored as the tag of the row and its
 * buttons.
 */
package app.currency;

import android.widget.Button;
import android.widget.TextView;

public final class RowHolder {
	public Button fromButton;
	public Button toButton;
	public TextView fromToText;
	public TextView numberText;
	public TextView sellText;
	public int position;
}
