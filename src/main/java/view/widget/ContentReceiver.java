/*
 * Pastes received clip data into a TextView's editable text. Payloads with source 2 are returned
 * unchanged. For all others, each clip item is turned into plain text when flag bit 1 is set, and
 * into styled text otherwise. The first non-null item replaces the current selection. Later items
 * go at the selection end, each after a newline. The method then returns null.
 */
package view.widget;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import compat.ContentPayload;
import compat.PayloadDetails;

public final class ContentReceiver {
	public static ContentPayload onReceive(View editor, ContentPayload payload) {
		if (Log.isLoggable("ReceiveContent", 3)) {
			Log.d("ReceiveContent", "onReceive: " + payload);
		}
		Editable editable = null;

		PayloadDetails currentPayload = payload.details;
		if (currentPayload.getSource() == 2) {
			return payload;
		} else {
			ClipData clip = currentPayload.getClip();
			int flags = currentPayload.getFlags();
			// The editor must be a TextView whose text is Editable, or these casts fail.
			TextView textView = (TextView)editor;
			editable = (Editable)textView.getText();
			Context context = textView.getContext();
			boolean handled = false;

			for(int i = 0; i < clip.getItemCount(); ++i) {
				CharSequence itemText;
				ClipData.Item item = clip.getItemAt(i);
				// flag 1: insert as plain text
				if ((flags & 1) != 0) {
					itemText = item.coerceToText(context);
					// Plain-text mode drops styling by turning Spanned text into a String.
					itemText = itemText instanceof Spanned ? itemText.toString() : itemText;
				} else {
					itemText = item.coerceToStyledText(context);
				}

				if (itemText != null) {
					if (!handled) {
						int startSelection = Selection.getSelectionStart(editable);
						int endSelection = Selection.getSelectionEnd(editable);
						// Missing or reversed selections are normalised: ends of 5 and 2 give the
						// range 2 to 5, and negative values become 0.
						int selectionStart = Math.max(0, Math.min(startSelection, endSelection));
						int selectionEnd = Math.max(0, Math.max(startSelection, endSelection));
						// Collapsing the caret to the end first leaves it after the replaced text
						// once replace runs.
						Selection.setSelection(editable, selectionEnd);
						editable.replace(selectionStart, selectionEnd, itemText);
						handled = true;
					} else {
						// Each later item goes at the current selection end, which follows the
						// previously inserted text.
						editable.insert(Selection.getSelectionEnd(editable), "\n");
						editable.insert(Selection.getSelectionEnd(editable), itemText);
					}
				}
			}

			return null;

		}
	}
}
