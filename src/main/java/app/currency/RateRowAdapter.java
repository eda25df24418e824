/*
 * Builds the rows of the main rate table. Each RateElement becomes one row, and a trailing null
 * item becomes the add row. Each call inflates a fresh view and a fresh RowHolder, and the holder
 * is set as the tag of the row and its buttons. Every clickable view sends clicks to the
 * CurrencyTable activity, which can read the holder from the tag to learn the pair position.
 * Elements with a sell rate use the buy/sell layout; all others, and the add row, use the
 * single-rate layout.
 */
package app.currency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.currencytable.CurrencyHelper;
import app.currencytable.RateElement;

import com.lanrevo.android.currencytable.CurrencyTable;
import com.lanrevo.android.currencytable.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class RateRowAdapter extends ArrayAdapter {
	public final CurrencyTable table;

	public RateRowAdapter(CurrencyTable currencyTable, Context context, ArrayList arrayList) {
		super(context, R.layout.main_row, arrayList);
		table = currencyTable;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		final RateElement element = (RateElement) getItem(i);
		final CurrencyTable activity = table;
		int resId = element == null ? R.layout.main_row : ((element.rateSell == null) ? R.layout.main_row: R.layout.main_row_buysell);

		// Inflated against the parent without attaching, so the list adds the row itself.
		final View row = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(resId, viewGroup, false);

		final RowHolder row_holder = new RowHolder();
		// A row's position is its pair's index in the table's pairs, since a pair without a rate
		// gets no row; the add row's position is the number of pairs.
		row_holder.position = element == null ? activity.pairs.length : Arrays.asList(activity.pairs).indexOf(element.currency);

		row_holder.fromButton = (Button) row.findViewById(R.id.button_from);
		row_holder.fromButton.setContentDescription("update");
		// Both flag buttons share the "update" description, so the activity must tell them apart
		// by view.
		row_holder.fromButton.setOnClickListener(activity);

		row_holder.toButton = (Button) row.findViewById(R.id.button_to);
		row_holder.toButton.setContentDescription("update");
		row_holder.toButton.setOnClickListener(activity);

		row_holder.fromToText = (TextView) row.findViewById(R.id.text_from_to);
		row_holder.numberText = (TextView) row.findViewById(R.id.text_number);
		row_holder.sellText = (TextView) row.findViewById(R.id.text_sell);
		row.setTag(row_holder);
		row.setOnClickListener(activity);
		final Button plusminusButton = (Button) row.findViewById(R.id.button_plusminus);
		plusminusButton.setOnClickListener(activity);
		plusminusButton.setTag(row_holder);
		final Button multiplyButton = (Button) row.findViewById(R.id.button_multiply);
		// Tagging the flag buttons with the same holder lets a click on any part of the row
		// resolve to the same position.
		row_holder.fromButton.setTag(row_holder);
		row_holder.toButton.setTag(row_holder);

		// The add row keeps only the plus button. Other views turn INVISIBLE rather than GONE, so
		// the row keeps its height.
		if (element == null) {
			plusminusButton.setContentDescription("add");
			plusminusButton.setBackgroundResource(R.drawable.plus);
			row_holder.fromButton.setVisibility(View.INVISIBLE);
			row_holder.toButton.setVisibility(View.INVISIBLE);
			row_holder.fromToText.setVisibility(View.INVISIBLE);
			row_holder.numberText.setVisibility(View.INVISIBLE);
			// The sell view may be absent from the inflated layout, so every use checks for null.
			if (row_holder.sellText != null) {
				row_holder.sellText.setVisibility(View.INVISIBLE);
			}
			multiplyButton.setVisibility(View.INVISIBLE);
			return row;
		}

		row_holder.fromButton.setVisibility(View.VISIBLE);
		row_holder.toButton.setVisibility(View.VISIBLE);
		row_holder.fromToText.setVisibility(View.VISIBLE);
		row_holder.numberText.setVisibility(View.VISIBLE);
		if (row_holder.sellText != null) {
			row_holder.sellText.setVisibility(View.VISIBLE);
		}

		// The pair text is split on "/"; for "A/B" the buttons show flag_A and flag_B. Text
		// without a slash sets only the first flag.
		String[] currencies = element.currency.split("/");

		int flagResourceId = CurrencyHelper.getFlagResource("flag_" + currencies[0]);

		row_holder.fromButton.setBackgroundResource(flagResourceId);

		if (currencies.length > 1) {
			flagResourceId = CurrencyHelper.getFlagResource("flag_" + currencies[1]);
			row_holder.toButton.setBackgroundResource(flagResourceId);
		}

		row_holder.fromToText.setText(element.currency);
		// The shown rate comes from RateElement.divideRate, applied to the rate and nominal
		// strings.
		row_holder.numberText.setText(RateElement.divideRate(element.rate, element.nominal));

		if (row_holder.sellText != null) {
			TextView sellText = row_holder.sellText;
			String content = element.rateSell;
			if (content != null) {
				sellText.setText(RateElement.divideRate(content, element.nominal));

				// A sell value containing "%" is recolored, with a different color when it starts
				// with a minus sign. Plain sell values keep the layout's color.
				if (element.rateSell.contains("%")) {
					int color = -16733696;
					if (element.rateSell.startsWith("-")) {
						color = -65536;
					}

					row_holder.sellText.setTextColor(color);
				}
			}	
		}

		plusminusButton.setBackgroundResource(R.drawable.minus);
		plusminusButton.setContentDescription("delete");
		// The first pair has no delete button.
		plusminusButton.setVisibility(row_holder.position > 0 ? View.VISIBLE : View.INVISIBLE);
		// Only pair rows get a multiply click handler; the add row's multiply button stays hidden.
		multiplyButton.setOnClickListener(activity);
		multiplyButton.setTag(row_holder);
		multiplyButton.setContentDescription("multiply");
		multiplyButton.setVisibility(View.VISIBLE);

		return row;
	}
}
