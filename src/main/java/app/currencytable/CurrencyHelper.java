/*
 * Shared static helpers for the currency table screens: a fixed map from flag keys to drawables, a
 * country-name cache filled lazily from the installed locales, an array index lookup, and
 * SharedPreferences access for the chosen rate source and its saved currency list.
 * ensureSourceActive keeps the comma-separated active_sources value containing the current source.
 * loadFromTos and saveFromTos share the key fromtos_ plus the source name and the same comma
 * joining, so a change to one must be mirrored in the other. loadBannerAd sizes a banner from the
 * screen height and starts its load into the activity's ad_view_container when that view exists.
 */
package app.currencytable;

import ads_mobile_sdk.al;
import ads_mobile_sdk.er2;
import ads_mobile_sdk.fc0;
import ads_mobile_sdk.ga0;
import ads_mobile_sdk.n7;
import ads_mobile_sdk.o7_2;
import ads_mobile_sdk.rb1;
import ads_mobile_sdk.ut0;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrevo.android.currencytable.R;
import com.google.android.gms.internal.measurement.f4_2;

import h7.e0_2;
import h7.h0_2;

import j7.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import app.currency.CurrencySources;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Declared abstract and holding only static members, so it is used through the class name and
 * never instantiated.
 */
public abstract class CurrencyHelper {
	public static FirebaseDatabase adConfig;

	public static final HashMap flagIcons  = new HashMap();// flag drawable by lower-case key
	static {
		// Keys are "flag_" followed by a lower-case code; getFlagResource lower-cases the whole
		// argument but adds no prefix, so callers must pass the prefixed form.
		flagIcons.put("flag_yf", R.drawable.flag_yf);
		flagIcons.put("flag_mc", R.drawable.flag_mc);
		flagIcons.put("flag_vs", R.drawable.flag_vs);
		flagIcons.put("flag_afn", R.drawable.flag_afn);
		flagIcons.put("flag_all", R.drawable.flag_all);
		flagIcons.put("flag_dzd", R.drawable.flag_dzd);
		flagIcons.put("flag_ars", R.drawable.flag_ars);
		flagIcons.put("flag_awg", R.drawable.flag_awg);
		flagIcons.put("flag_aud", R.drawable.flag_aud);
		flagIcons.put("flag_bsd", R.drawable.flag_bsd);
		flagIcons.put("flag_bhd", R.drawable.flag_bhd);
		flagIcons.put("flag_bdt", R.drawable.flag_bdt);
		flagIcons.put("flag_bbd", R.drawable.flag_bbd);
		flagIcons.put("flag_bzd", R.drawable.flag_bzd);
		flagIcons.put("flag_bmd", R.drawable.flag_bmd);
		flagIcons.put("flag_btn", R.drawable.flag_btn);
		flagIcons.put("flag_bob", R.drawable.flag_bob);
		flagIcons.put("flag_bwp", R.drawable.flag_bwp);
		flagIcons.put("flag_brl", R.drawable.flag_brl);
		flagIcons.put("flag_gbp", R.drawable.flag_gbp);
		flagIcons.put("flag_bnd", R.drawable.flag_bnd);
		flagIcons.put("flag_bif", R.drawable.flag_bif);
		flagIcons.put("flag_xof", R.drawable.flag_xof);
		flagIcons.put("flag_xaf", R.drawable.flag_xaf);
		flagIcons.put("flag_khr", R.drawable.flag_khr);
		flagIcons.put("flag_cad", R.drawable.flag_cad);
		flagIcons.put("flag_cve", R.drawable.flag_cve);
		flagIcons.put("flag_clp", R.drawable.flag_clp);
		flagIcons.put("flag_cnh", R.drawable.flag_cnh);
		flagIcons.put("flag_cny", R.drawable.flag_cny);
		flagIcons.put("flag_cop", R.drawable.flag_cop);
		flagIcons.put("flag_kmf", R.drawable.flag_kmf);
		flagIcons.put("flag_crc", R.drawable.flag_crc);
		flagIcons.put("flag_hrk", R.drawable.flag_hrk);
		flagIcons.put("flag_cup", R.drawable.flag_cup);
		flagIcons.put("flag_czk", R.drawable.flag_czk);
		flagIcons.put("flag_dkk", R.drawable.flag_dkk);
		flagIcons.put("flag_djf", R.drawable.flag_djf);
		flagIcons.put("flag_dop", R.drawable.flag_dop);
		flagIcons.put("flag_xcd", R.drawable.flag_xcd);
		flagIcons.put("flag_egp", R.drawable.flag_egp);
		flagIcons.put("flag_svc", R.drawable.flag_svc);
		flagIcons.put("flag_etb", R.drawable.flag_etb);
		flagIcons.put("flag_eur", R.drawable.flag_eur);
		flagIcons.put("flag_fkp", R.drawable.flag_fkp);
		flagIcons.put("flag_gmd", R.drawable.flag_gmd);
		flagIcons.put("flag_ghs", R.drawable.flag_ghs);
		flagIcons.put("flag_gip", R.drawable.flag_gip);
		flagIcons.put("flag_gtq", R.drawable.flag_gtq);
		flagIcons.put("flag_gnf", R.drawable.flag_gnf);
		flagIcons.put("flag_gyd", R.drawable.flag_gyd);
		flagIcons.put("flag_htg", R.drawable.flag_htg);
		flagIcons.put("flag_hnl", R.drawable.flag_hnl);
		flagIcons.put("flag_hkd", R.drawable.flag_hkd);
		flagIcons.put("flag_huf", R.drawable.flag_huf);
		flagIcons.put("flag_isk", R.drawable.flag_isk);
		flagIcons.put("flag_inr", R.drawable.flag_inr);
		flagIcons.put("flag_idr", R.drawable.flag_idr);
		flagIcons.put("flag_iqd", R.drawable.flag_iqd);
		flagIcons.put("flag_ils", R.drawable.flag_ils);
		flagIcons.put("flag_jmd", R.drawable.flag_jmd);
		flagIcons.put("flag_jpy", R.drawable.flag_jpy);
		flagIcons.put("flag_jod", R.drawable.flag_jod);
		flagIcons.put("flag_kzt", R.drawable.flag_kzt);
		flagIcons.put("flag_kes", R.drawable.flag_kes);
		flagIcons.put("flag_krw", R.drawable.flag_krw);
		flagIcons.put("flag_kwd", R.drawable.flag_kwd);
		flagIcons.put("flag_lak", R.drawable.flag_lak);
		flagIcons.put("flag_lbp", R.drawable.flag_lbp);
		flagIcons.put("flag_lsl", R.drawable.flag_lsl);
		flagIcons.put("flag_lrd", R.drawable.flag_lrd);
		flagIcons.put("flag_lyd", R.drawable.flag_lyd);
		flagIcons.put("flag_mop", R.drawable.flag_mop);
		flagIcons.put("flag_mkd", R.drawable.flag_mkd);
		flagIcons.put("flag_mga", R.drawable.flag_mga);
		flagIcons.put("flag_mwk", R.drawable.flag_mwk);
		flagIcons.put("flag_myr", R.drawable.flag_myr);
		flagIcons.put("flag_mvr", R.drawable.flag_mvr);
		flagIcons.put("flag_mru", R.drawable.flag_mru);
		flagIcons.put("flag_mur", R.drawable.flag_mur);
		flagIcons.put("flag_mxn", R.drawable.flag_mxn);
		flagIcons.put("flag_mdl", R.drawable.flag_mdl);
		flagIcons.put("flag_mnt", R.drawable.flag_mnt);
		flagIcons.put("flag_mad", R.drawable.flag_mad);
		flagIcons.put("flag_mzn", R.drawable.flag_mzn);
		flagIcons.put("flag_mmk", R.drawable.flag_mmk);
		flagIcons.put("flag_nad", R.drawable.flag_nad);
		flagIcons.put("flag_npr", R.drawable.flag_npr);
		flagIcons.put("flag_nzd", R.drawable.flag_nzd);
		flagIcons.put("flag_nio", R.drawable.flag_nio);
		flagIcons.put("flag_ngn", R.drawable.flag_ngn);
		flagIcons.put("flag_kpw", R.drawable.flag_kpw);
		flagIcons.put("flag_nok", R.drawable.flag_nok);
		flagIcons.put("flag_omr", R.drawable.flag_omr);
		flagIcons.put("flag_xpf", R.drawable.flag_xpf);
		flagIcons.put("flag_pkr", R.drawable.flag_pkr);
		flagIcons.put("flag_pab", R.drawable.flag_pab);
		flagIcons.put("flag_pgk", R.drawable.flag_pgk);
		flagIcons.put("flag_pyg", R.drawable.flag_pyg);
		flagIcons.put("flag_pen", R.drawable.flag_pen);
		flagIcons.put("flag_php", R.drawable.flag_php);
		flagIcons.put("flag_pln", R.drawable.flag_pln);
		flagIcons.put("flag_qar", R.drawable.flag_qar);
		flagIcons.put("flag_ron", R.drawable.flag_ron);
		flagIcons.put("flag_rub", R.drawable.flag_rub);
		flagIcons.put("flag_wst", R.drawable.flag_wst);
		flagIcons.put("flag_stn", R.drawable.flag_stn);
		flagIcons.put("flag_sar", R.drawable.flag_sar);
		flagIcons.put("flag_scr", R.drawable.flag_scr);
		flagIcons.put("flag_sll", R.drawable.flag_sll);
		flagIcons.put("flag_sgd", R.drawable.flag_sgd);
		flagIcons.put("flag_sbd", R.drawable.flag_sbd);
		flagIcons.put("flag_sos", R.drawable.flag_sos);
		flagIcons.put("flag_zar", R.drawable.flag_zar);
		flagIcons.put("flag_lkr", R.drawable.flag_lkr);
		flagIcons.put("flag_shp", R.drawable.flag_shp);
		flagIcons.put("flag_sdg", R.drawable.flag_sdg);
		flagIcons.put("flag_srd", R.drawable.flag_srd);
		flagIcons.put("flag_szl", R.drawable.flag_szl);
		flagIcons.put("flag_sek", R.drawable.flag_sek);
		flagIcons.put("flag_try", R.drawable.flag_try);
		flagIcons.put("flag_chf", R.drawable.flag_chf);
		flagIcons.put("flag_syp", R.drawable.flag_syp);
		flagIcons.put("flag_twd", R.drawable.flag_twd);
		flagIcons.put("flag_tzs", R.drawable.flag_tzs);
		flagIcons.put("flag_thb", R.drawable.flag_thb);
		flagIcons.put("flag_top", R.drawable.flag_top);
		flagIcons.put("flag_ttd", R.drawable.flag_ttd);
		flagIcons.put("flag_tnd", R.drawable.flag_tnd);
		flagIcons.put("flag_usd", R.drawable.flag_usd);
		flagIcons.put("flag_aed", R.drawable.flag_aed);
		flagIcons.put("flag_ugx", R.drawable.flag_ugx);
		flagIcons.put("flag_uah", R.drawable.flag_uah);
		flagIcons.put("flag_uyu", R.drawable.flag_uyu);
		flagIcons.put("flag_vuv", R.drawable.flag_vuv);
		flagIcons.put("flag_ved", R.drawable.flag_ved);
		flagIcons.put("flag_vnd", R.drawable.flag_vnd);
		flagIcons.put("flag_yer", R.drawable.flag_yer);
		flagIcons.put("flag_rsd", R.drawable.flag_rsd);
		flagIcons.put("flag_zmw", R.drawable.flag_zmw);
		flagIcons.put("flag_zwg", R.drawable.flag_zwg);
		flagIcons.put("flag_amd", R.drawable.flag_amd);
		flagIcons.put("flag_aoa", R.drawable.flag_aoa);
		flagIcons.put("flag_azn", R.drawable.flag_azn);
		flagIcons.put("flag_bam", R.drawable.flag_bam);
		flagIcons.put("flag_byn", R.drawable.flag_byn);
		flagIcons.put("flag_cdf", R.drawable.flag_cdf);
		flagIcons.put("flag_fjd", R.drawable.flag_fjd);
		flagIcons.put("flag_gel", R.drawable.flag_gel);
		flagIcons.put("flag_irr", R.drawable.flag_irr);
		flagIcons.put("flag_kgs", R.drawable.flag_kgs);
		flagIcons.put("flag_rwf", R.drawable.flag_rwf);
		flagIcons.put("flag_tjs", R.drawable.flag_tjs);
		flagIcons.put("flag_tmt", R.drawable.flag_tmt);
		flagIcons.put("flag_uzs", R.drawable.flag_uzs);
		flagIcons.put("flag_ern", R.drawable.flag_ern);
		flagIcons.put("flag_kyd", R.drawable.flag_kyd);
		flagIcons.put("flag_xdr", R.drawable.flag_xdr);
		flagIcons.put("flag_ssp", R.drawable.flag_ssp);
		flagIcons.put("flag_ang", R.drawable.flag_ang);
		flagIcons.put("flag_btc", R.drawable.flag_btc);
		flagIcons.put("flag_xau", R.drawable.flag_xau);
		flagIcons.put("flag_xag", R.drawable.flag_xag);
		flagIcons.put("flag_xpt", R.drawable.flag_xpt);
		flagIcons.put("flag_xpd", R.drawable.flag_xpd);
	}

	/**
	 * Country code to display name, empty until the first getCountryName call fills it.
	 */
	public static final HashMap countryNames = new HashMap();

	/**
	 * Does nothing when the layout has no ad_view_container; otherwise the new ad view is added to
	 * the container before its size and request are built, and the load is handed to the loader
	 * obtained from ut0.c.
	 */
	public static void loadBannerAd(Activity ac) {

		final ViewGroup containerBanner = (FrameLayout) ac.findViewById(R.id.ad_view_container);
		if (containerBanner != null){

			final v3.b_2 adViewBottom = new v3.b_2(ac, null, 0, 0);
			containerBanner.addView(adViewBottom);
			final v3.a_2 adSize = v3.a_2.e;

			Resources resources = ac.getApplicationContext().getResources();
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			int orientation = resources.getConfiguration().orientation;
			// The cap is 15 percent of the screen height in dp, never more than 90: a screen 800
			// dp tall gives 120, which is cut to 90.
			int MAX_HEIGHT = 90;
			int dheight = displayMetrics.heightPixels;//px
			int height = f4_2.t((float)dheight / (float)displayMetrics.density );// dp
			int SPLIT = 15;
			int maxAdHeightInDp = f4_2.s((double)SPLIT/(double)100 * (double)height);
			maxAdHeightInDp = Math.min(MAX_HEIGHT, maxAdHeightInDp);
			int BASE_HEIGHT = 50;
			int adWidth = 360;
			int BASE_WIDTH = 320;
			// 360 / 320 * 50 is 56.25 before f4_2.t turns it into the int lower height.
			int minAdHeightInDp = f4_2.t((float)adWidth / (float)BASE_WIDTH * (float)BASE_HEIGHT);
			// The smaller of the two heights is taken, then raised to at least 50: a screen 300 dp
			// tall gives a cap of 45, so the result is 50.
			int adHeight = Math.min(minAdHeightInDp, maxAdHeightInDp);
			adHeight = Math.max(adHeight, 50); // 50 is the minimal ad height

			// Set the ad size for the AdView.
			v3.a_2 customAdSize = new v3.a_2(adWidth, adHeight, 20, null);

			var adUnitId = ac.getString(R.string.admob);

			// The request lists the custom size as its only size, with empty sets and maps and a
			// new Bundle for the other arguments.
			List adSizes = a8.d_2.j(customAdSize);
			LinkedHashSet emptyLinkedSet = new LinkedHashSet();
			LinkedHashMap emptyLinkedMap = new LinkedHashMap();
			Bundle bundle = new Bundle();
			HashSet emptySet = new HashSet();
			HashSet otherEmptySet = new HashSet();
			LinkedHashMap otherEmptyMap = new LinkedHashMap();
			v3.e_2 bannerRequest = new v3.e_2(adUnitId, emptyLinkedSet, emptyLinkedMap, bundle, emptySet, otherEmptySet, otherEmptyMap, customAdSize, adSizes, false);

			o5.d_2 bannerCallback = new o5.d_2(18);

			// Any job the view already holds is wrapped in o7_2 and passed through h0_2.s before
			// the new load replaces it below.
			l_2 previousJob = adViewBottom.b;
			if (previousJob != null) {
				h0_2.s((e0_2) ((ga0) ut0.c.getValue()).s.get(), null, null, new o7_2(previousJob, null), 3);
			}
			n7 loadCallback = new n7(bannerCallback, adViewBottom);
			lazy.LazyValue componentLazy = ut0.c;
			// The loader and component both come from the same value held by ut0.c, read here
			// after it was already read above.
			rb1 loader = (rb1) ((ga0) componentLazy.getValue()).e2.get();
			ga0 component = ((ga0) componentLazy.getValue()).c;
			er2 format = er2.BANNER;
			Boolean secondFlag;
			Boolean firstFlag = secondFlag = Boolean.FALSE;
			fc0 adLoader = new fc0(component, bannerRequest, format, firstFlag, secondFlag, bannerRequest);
			loader.a((tasks.AsyncBlock) new al(adLoader, loadCallback, true, null));
			// Storing the new job on the view lets a later load on the same view find it as
			// previousJob.
			adViewBottom.b = (l_2) adLoader.j.get();
		}

	}

	/**
	 * On first use every available locale adds its country code with the name in the current
	 * default locale; locales sharing a country overwrite the same entry. An unknown code returns
	 * null.
	 */
	public static String getCountryName(String countryCode){
		if (countryNames.isEmpty()){
			for (Locale loc : Locale.getAvailableLocales()) {
				countryNames.put(loc.getCountry(), loc.getDisplayCountry(Locale.getDefault()));
			}
		}
		return (String) countryNames.get(countryCode);

	}

	/**
	 * For example "FLAG_USD" finds flag_usd; any key not in the map gives R.drawable.empty rather
	 * than null.
	 */
	public static int getFlagResource(String currency) {
		Integer result = (Integer) flagIcons.get(currency.toLowerCase());
		if (result == null) return R.drawable.empty;
		return result.intValue();
	}

	/**
	 * Returns the position of the first element equal to str, or 0 when none matches, so a missing
	 * value and a match at position 0 give the same result. A null element reached before a match
	 * throws NullPointerException.
	 */
	public static int indexOfString(String str, String[] arr) {
		int index = 0;
		for (; index < arr.length; index++) {
			if (arr[index].equals(str)) {
				break;
			}
		}
		if (index >= arr.length) return 0;
		return index;
	}


	/**
	 * Falls back to "yf" when no source is stored. refreshForLocale runs before defaultSourceKeys
	 * is read, so the default list reflects whatever that call leaves in it.
	 */
	public static String ensureSourceActive(SharedPreferences prefs, Resources res) {
		String source = prefs.getString("source", "yf");
		CurrencySources.refreshForLocale(res);
		String activeSources = prefs.getString("active_sources", CurrencySources.defaultSourceKeys);
		// The test is a substring check on the whole list. With active_sources "cbr" and source
		// "yf", "cbr,yf" is saved and returned; if the source is already present nothing is
		// written.
		if (!activeSources.contains(source)) {
			activeSources = activeSources + "," + source;
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("active_sources", activeSources);
			edit.apply();
		}
		return activeSources;

	}

	/**
	 * Returns an empty array when the source is unknown or the stored text is too short.
	 */
	public static String[] loadFromTos(SharedPreferences pref, String source) {
		String[] result = new String[0];
		CurrencyRates currencyRates = CurrencySources.getSource(source);
		if (currencyRates != null) {
			String defValue = currencyRates.defaultPair;
			// The source's default pair is used only when nothing is stored under fromtos_<source>.
			String from = pref.getString("fromtos_"+source, defValue).trim();
			// Text of six characters or fewer yields no pairs: "USD,EUR" (7) splits into two
			// codes, while "USDEUR" or an empty string gives an empty array. The pieces are not
			// trimmed individually.
			if (from.length() > 6) {
				result = from.split(",");
			}
		}
		return result;
	}

	/**
	 * Joins the codes with commas and no spaces, the form loadFromTos splits; an empty array
	 * stores an empty string, which loadFromTos reads back as no pairs.
	 */
	public static void saveFromTos(SharedPreferences pref, String source, String[] cur) {
		SharedPreferences.Editor edit = pref.edit();
		StringBuilder curs = new StringBuilder();
		boolean first = true;
		for (String c: cur) {
			if (!first) curs.append(",");
			curs.append(c);
			first = false;
		}
		edit.putString("fromtos_"+source, curs.toString());
		edit.apply();

	}

}
