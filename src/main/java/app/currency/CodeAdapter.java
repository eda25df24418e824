package app.currency;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.currencytable.CurrencyHelper;

import com.lanrevo.android.currencytable.R;

/**
 * The pair editor's spinner items: each starts with its code ("USD - US Dollar" when the currency
 * has a name), with the flag of its first three letters beside it.
 */
public final class CodeAdapter extends ArrayAdapter<String> {

	public CodeAdapter(Activity activity, Context context, String[] codes) {
		super(context, R.layout.code_item, R.id.text_code);
		// currencyNames is filled by refreshForLocale.
		CurrencySources.refreshForLocale(activity.getResources());
		for (String code : codes) {
			String name = CurrencySources.currencyNames.get(code);
			add(name == null ? code : code + " -" + name);
		}
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		return showFlag(i, super.getView(i, view, viewGroup));
	}

	@Override
	public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
		return showFlag(i, super.getDropDownView(i, view, viewGroup));
	}

	private View showFlag(int i, View row) {
		((ImageView) row.findViewById(R.id.image_flag)).setImageResource(
				CurrencyHelper.getFlagResource("flag_" + getItem(i).substring(0, 3)));
		return row;
	}
}
