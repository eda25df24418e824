/*
 * Expandable-list adapter for the Links screen. Group count and items come from the activity's
 * groups array, and children come from each CurrencyGroup's list. The base class still binds row
 * texts from the childData maps passed in. Each child row is tagged with its entry's site URL,
 * sends clicks to the Links activity, and shows the entry's flag as its button background.
 */
package app.currency;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import app.currencytable.CurrencyRates;

import com.lanrevo.android.currencytable.Links;
import com.lanrevo.android.currencytable.R;

import java.util.ArrayList;

public final class LinksAdapter extends SimpleExpandableListAdapter {
	public final Links links;

	/**
	 * The first Links argument becomes the links field; the second is passed only to the base
	 * class as its context.
	 */
	public LinksAdapter(Links context, Links links, ArrayList groupData, String[] groupFrom, int[] groupTo, ArrayList childData, String[] childFrom, int[] childTo) {
		super(links, groupData, R.layout.links_group_item, groupFrom, groupTo, childData, R.layout.links_child_item, childFrom, childTo);
		this.links = context;
	}

	@Override
	public final Object getChild(int i, int i2) {
		return ((CurrencyGroup) getGroup(i)).children.get(i2);
	}

	@Override
	public final long getChildId(int i, int i2) {
		// A child's id is its flag drawable id, so two entries with the same flag share an id.
		return ((CurrencyRates) getChild(i, i2)).flagRes;
	}

	@Override
	public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
		View childView = super.getChildView(i, i2, z, view, viewGroup);
		CurrencyRates currencyRates = (CurrencyRates) getChild(i, i2);
		// The tag carries the home page for the click handler.
		childView.setTag(currencyRates.siteUrl);
		childView.setOnClickListener(links);
		TextView textView_name = (TextView) childView.findViewById(R.id.text_name);
		TextView textView_orig = (TextView) childView.findViewById(R.id.text_orig);
		// The original-name line is hidden when its text equals the displayed name, so a name
		// isn't shown twice.
		textView_orig.setVisibility(textView_orig.getText().equals(textView_name.getText())? View.GONE: View.VISIBLE);
		((Button) childView.findViewById(R.id.button)).setBackgroundResource(currencyRates.flagRes);

		return childView;
	}

	@Override
	public final int getChildrenCount(int i) {
		return ((CurrencyGroup) getGroup(i)).children.size();
	}

	@Override
	public final Object getGroup(int i) {
		return this.links.groups[i];
	}

	@Override
	public final int getGroupCount() {
		return this.links.groups.length;
	}

	@Override
	public final long getGroupId(int i) {
		// Group ids are simply group positions.
		return (long) i;
	}
}
