/*
 * Activity that shows rate rows for the chosen rate source and keeps that source's list of
 * currency pairs in SharedPreferences. onCreate resolves the Firebase database handle, queues a
 * consent info update, restores the saved source key (default "yf") with its pairs, builds the
 * flag buttons, fills the list and starts a RatesLoadTask before requesting ads. Source buttons,
 * the update-time text, row deletion and returns from the pair editor all end in the same refresh:
 * hide the update time, show progress, call showRates(pairs), then execute a new RatesLoadTask.
 * The fields pairs and currentSource hold the shared state these steps read and must describe the
 * same source.
 */
package com.lanrevo.android.currencytable;

import graph.Checks;
import graph.GraphProvider;
import graph.PairedProvider;

import ads_mobile_sdk.er2;
import ads_mobile_sdk.ga0;
import ads_mobile_sdk.hd1;
import ads_mobile_sdk.lc0;
import ads_mobile_sdk.md1;
import ads_mobile_sdk.rb1;
import ads_mobile_sdk.sl2;
import ads_mobile_sdk.ut0;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.x_2;

import app.core.ValueHolder;
import app.currency.CloseClickListener;
import app.currency.ConsentFormLoader;
import app.currency.CurrencySources;
import app.currency.RateRowAdapter;
import app.currency.RatesLoadTask;
import app.currency.RowHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

import callbacks.IndexedCallback;

import common.AdsComponent;
import common.Errors;

import compat.BaseActivity;

import consent.CachedProvider;
import consent.ConsentComponent;
import consent.ConsentError;
import consent.ConsentFormData;
import consent.ConsentFormManager;
import consentform.TmtSource;
import consent.ConsentSettings;
import consent.ConsentUpdateTask;
import consent.FormLoader;
import consent.MainThread;

import com.google.firebase.database.FirebaseDatabase;
import database.DatabaseComponent;
import database.DatabaseFailure;

import failures.Failures;

import handlers.IndexedHandler;

import inject.DelegateHolder;

import lazy.LazyValue;

import listeners.IndexedListener;

import platform.PlatformApp;

import requests.AdRequestData;

import tasks.AsyncBlock;

import app.content.ContentLoader;

import urls.ParsedAddress;
import urls.UrlParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

public class CurrencyTable extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, and assigned only in onCreate, so onClick, onActivityResult and updateSourceButtons
	 * depend on onCreate having run first.
	 */
	public static SharedPreferences preferences;
	public TmtSource adFormManager;

	public TextView updateTimeView;
	public ProgressBar progressBar;
	/**
	 * Pair strings for currentSource in the "FROM/TO" form that PairConfiguration writes, for
	 * example "EUR/USD"; the array starts empty and is replaced, never resized in place.
	 */
	public String[] pairs = {};
	/**
	 * Exactly seven slots; updateSourceButtons hard-codes 7 as the length of this array.
	 */
	public static final int[] buttonIds = {R.id.button_0, R.id.button_1, R.id.button_2,
		R.id.button_3, R.id.button_4, R.id.button_5, R.id.button_6};
	/**
	 * showRates returns early while this is null, and onActivityResult skips its reload in that
	 * case.
	 */
	public CurrencyRates currentSource;
	public MenuItem sourcesItem;
	public MenuItem linksItem;
	public MenuItem aboutItem;

	/**
	 * Request codes for startActivityForResult; the Calculator is started with 2, which
	 * onActivityResult does not handle.
	 */
	private static final int ACTION_PAIR = 1;
	private static final int ACTION_SOURCE = 3;

	public md1 adDialog;

	/**
	 * After PairConfiguration returns RESULT_OK, pairs is reloaded from preferences because the
	 * editor saved its change there rather than passing it back. After SourceConfiguration returns
	 * RESULT_OK, the flag buttons are rebuilt because the active source list may have changed.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTION_PAIR && resultCode == RESULT_OK) {
			if (currentSource != null) {
				pairs = CurrencyHelper.loadFromTos(CurrencyTable.preferences, currentSource.sourceKey);
				updateTimeView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				showRates(pairs);
				new RatesLoadTask(CurrencyTable.this).execute(pairs);
			}
		}
		if (requestCode == ACTION_SOURCE && resultCode == RESULT_OK) {
			if (adDialog != null) {
				adDialog.show(CurrencyTable.this);
			}
			updateSourceButtons();
		}
	}

	/**
	 * The checks run in a fixed order: the update-time view by id, then source buttons (content
	 * description "source" with a String tag), then row views whose tag is a RowHolder. Source
	 * buttons must be handled before the RowHolder cast, since their String tag would make that
	 * cast throw.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.update_time) {
			updateTimeView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			showRates(pairs);
			new RatesLoadTask(CurrencyTable.this).execute(pairs);
			return;
		}
		String type = (String) v.getContentDescription();
		Object contentTag = v.getTag();
		if ("source".equals(type) && contentTag instanceof String) {
			String newCurrencyCode = (String) contentTag;
			// The key is saved before pairs are reloaded, so the next onCreate restores this
			// source.
			currentSource = CurrencySources.getSource(newCurrencyCode);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("source", newCurrencyCode);
			editor.apply();
			// The update-time view only becomes clickable when the new source is "yf".
			updateUpdateButton();
			pairs = CurrencyHelper.loadFromTos(CurrencyTable.preferences, newCurrencyCode);
			updateTimeView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			showRates(pairs);
			new RatesLoadTask(CurrencyTable.this).execute(pairs);
			return;
		}
		RowHolder holder = (RowHolder) v.getTag();
		if (holder == null || type == null) {
			return;
		}
		if (type.equals("delete")) {
			// remove the row from the table
			String[] currentPairs = pairs;
			// Copies every entry except the one at pos. For example, pairs [A, B, C] with pos 1
			// gives maxIdx 2: i=0 reads index 0 (A), i=1 reads index 2 (C), giving [A, C].
			int pos = holder.position;
			FirebaseDatabase database = CurrencyHelper.adConfig;
			int maxIdx = currentPairs.length - 1;
			String[] newPairs = new String[maxIdx];
			for (int i = 0; i < maxIdx; i++) {
				int srcIdx = (i < pos) ? i : i + 1;
				newPairs[i] = currentPairs[srcIdx];
			}
			pairs = newPairs;

			// Saving here lets PairConfiguration and later launches read the shortened list.
			if (currentSource != null) {
				CurrencyHelper.saveFromTos(CurrencyTable.preferences,
						currentSource.sourceKey, newPairs);
			}
			updateTimeView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			showRates(pairs);
			new RatesLoadTask(CurrencyTable.this).execute(pairs);
		} else if (type.equals("add") || type.equals("update")) {
			// Mode 3 sources open PairConfigurationTogether; all others open PairConfiguration.
			// Either way the editor gets the source key and the row index, and a row equal to
			// pairs.length makes PairConfiguration append rather than replace.
			Intent intent = new Intent(CurrencyTable.this,
					(currentSource.mode == 3 ? PairConfigurationTogether.class : PairConfiguration.class));
			Bundle bundle = new Bundle();
			bundle.putString("source", currentSource.sourceKey);
			bundle.putInt("row", holder.position);
			intent.putExtras(bundle);
			startActivityForResult(intent, ACTION_PAIR);
		} else if (type.equals("multiply")) {
			// The rate passed on is numberText unless sellText holds a usable value. A sell value
			// of "1.0842" replaces it, while "", "0", "+0.01" or "-0.01" keep numberText.
			String value = holder.numberText.getText().toString();
			if (holder.sellText != null) {
				String sellValue = holder.sellText.getText().toString();
				if (!sellValue.isEmpty() && !"0".equals(sellValue)
						&& !sellValue.startsWith("+") && !sellValue.startsWith("-")) {
					value = sellValue;
				}
			}
			Intent intent = new Intent(CurrencyTable.this, Calculator.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromto", holder.fromToText.getText().toString());
			bundle.putString("rate", value);
			bundle.putString("source", currentSource.sourceKey);
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The steps run in order: Firebase database handle, consent update, preferences, source
		// buttons, update-time view, progress bar, first load, ads, action bar.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_currencytable);

		Toolbar toolbar = findViewById(R.id.my_toolbar);
		if (toolbar != null) {
			setToolbar(toolbar);
		}

		// Initialization has to come before getInstance, which returns the instance set up here.
		PlatformApp.initialize(this);

		PlatformApp app = PlatformApp.getInstance();
		app.checkNotDeleted();
		String databaseUrl = app.options.databaseUrl;
		if (databaseUrl == null) {
			// derive the default database address from the project id
			app.checkNotDeleted();
			if (app.options.projectId == null) {
				throw new DatabaseFailure("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
			}
			StringBuilder builder = new StringBuilder("https://");
			app.checkNotDeleted();
			databaseUrl = ContentLoader.concat(builder, app.options.projectId, "-default-rtdb.firebaseio.com");
		}
		FirebaseDatabase database;
		// Lookup runs under the FirebaseDatabase class lock. The URL must be non-empty and point to the
		// root; any path makes it fail.
		synchronized (FirebaseDatabase.class) {
			if (TextUtils.isEmpty(databaseUrl)) {
				throw new DatabaseFailure("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
			}
			app.checkNotDeleted();
			// Fails through checkNotNull when the app has no database component registered.
			DatabaseComponent component = (DatabaseComponent) app.components.get(DatabaseComponent.class);
			Checks.checkNotNull(component, "Firebase Database component is not present.");
			ParsedAddress parsedUrl = UrlParser.parse(databaseUrl);
			if (!parsedUrl.path.isEmpty()) {
				throw new DatabaseFailure("Specified Database URL '" + databaseUrl
						+ "' is invalid. It should point to the root of a Firebase Database but it includes a path: "
						+ parsedUrl.path.toString());
			}
			database = component.get(parsedUrl.target);
		}
		// Kept in a static on CurrencyHelper, where onClick and PairConfiguration read it into
		// locals.
		CurrencyHelper.adConfig = database;

		IndexedListener consentParameters = new IndexedListener(14);
		// The consent info is kept in adFormManager and marked initialized under its own lock
		// before the update task is queued. The task runs on the consent component's executor, not
		// on the calling thread.
		TmtSource consentInfo = (TmtSource) ((CachedProvider) ConsentComponent.from(this).infoProvider).get();
		adFormManager = consentInfo;
		ConsentFormLoader consentLoader = new ConsentFormLoader(this);
		IndexedHandler consentRequestListener = new IndexedHandler(17);
		synchronized (consentInfo.lock) {
			consentInfo.initialized = true;
		}
		ConsentComponent consentComponent = consentInfo.component;
		ConsentUpdateTask updateTask = new ConsentUpdateTask(consentComponent, this, consentParameters,
				consentLoader, consentRequestListener, 0);
		((Executor) consentComponent.executor.get()).execute(updateTask);

		// Registered with this activity as lifecycle owner, so the callback applies only while the
		// activity is alive.
		x_2 onBackPressedCallback = new x_2(this);
		this.getBackDispatcher().addCallback(this, onBackPressedCallback);

		// Must be set before updateSourceButtons and loadFromTos read it. HttpFetcher's shared
		// instance is also given this activity as its context.
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		HttpFetcher.instance.context = this;

		// With no saved key, the "yf" source is used.
		String key = preferences.getString("source", "yf");
		currentSource = CurrencySources.getSource(key);

		updateSourceButtons();

		pairs = CurrencyHelper.loadFromTos(CurrencyTable.preferences, key);
		// The view has to be looked up before updateUpdateButton and showRates, which both
		// dereference updateTimeView.
		updateTimeView = findViewById(R.id.update_time);
		updateTimeView.setVisibility(View.GONE);
		updateUpdateButton();
		progressBar = findViewById(R.id.progressBar);
		progressBar.setMax(10);
		// In indeterminate mode the max of 10 has no visible effect.
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
		showRates(pairs);
		new RatesLoadTask(CurrencyTable.this).execute(pairs);

		{
			// Builds an ad request for the ad unit id in the admob string resource, with empty
			// collections for every other field. closeCallback wraps this activity and is handed
			// to the ads block.
			String adUnitId = getString(R.string.admob);
			ValueHolder closeCallback = new ValueHolder(14, this);
			AdRequestData adRequestJava = new AdRequestData(adUnitId,
					new LinkedHashSet<>(),
					new LinkedHashMap<>(),
					new Bundle(),
					new HashSet<>(),
					new HashSet<>(),
					new LinkedHashMap<>()
			);
			LazyValue adsComponent = ut0.c;
			rb1 adData = (rb1) ((ga0) (AdsComponent) adsComponent.getValue()).e2.get();
			ga0 adGraph = ((ga0) (AdsComponent) adsComponent.getValue()).c;
			sl2 adContent = (sl2) new lc0(adGraph,
					adRequestJava,
					adRequestJava,
					er2.INTERSTITIAL, Boolean.FALSE, Boolean.FALSE).i.get();
			adData.a((AsyncBlock) new hd1(adContent, closeCallback, null));
		}

		// Both the framework and support action bars are checked; home then goes through
		// confirmExit in onOptionsItemSelected.
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		CurrencyHelper.loadBannerAd(CurrencyTable.this);
	}

	/**
	 * The three items are cached for onPrepareOptionsMenu, which dereferences them without null
	 * checks.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		sourcesItem = menu.findItem(R.id.menu_sources);
		linksItem = menu.findItem(R.id.menu_links);
		aboutItem = menu.findItem(R.id.menu_about);
		return true;
	}

	/**
	 * Home asks for confirmation instead of finishing. Sources uses ACTION_SOURCE so that its
	 * result rebuilds the buttons, and the other items fall through to super after starting their
	 * activity.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			confirmExit();
			return true;
		} else if (itemId == R.id.menu_sources) {
			Intent srcIntent = new Intent(CurrencyTable.this, SourceConfiguration.class);
			startActivityForResult(srcIntent, ACTION_SOURCE);
		} else if (itemId == R.id.menu_links) {
			startActivity(new Intent(CurrencyTable.this, Links.class));
		} else if (itemId == R.id.menu_about) {
			startActivity(new Intent(CurrencyTable.this, About.class));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		sourcesItem.setVisible(true);
		linksItem.setVisible(true);
		aboutItem.setVisible(true);
		return true;
	}

	/**
	 * "No" only dismisses the dialog; "Yes" runs CloseClickListener with this activity.
	 */
	public final void confirmExit() {
		new AlertDialog.Builder(CurrencyTable.this).setMessage(R.string.confirm)
				.setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes,
						new CloseClickListener(CurrencyTable.this)).show();
	}

	/**
	 * Loads the consent form, and only on the main thread; on any other thread it goes to
	 * Errors.fail. With no available form it builds a ConsentError with code 3 and returns without
	 * loading. Otherwise it wires providers from the form manager's component into a loader graph,
	 * stores that graph in a fresh holder and calls load with consentLoader and the index-17
	 * listener.
	 */
	public final void buildForm() {
		ConsentFormLoader consentLoader = new ConsentFormLoader(this);
		IndexedListener loadCallback = new IndexedListener(17);
		ConsentFormManager formManager = (ConsentFormManager) ((CachedProvider) ConsentComponent.from(this).formManagerProvider).get();
		Handler mainHandler = MainThread.handler;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ConsentFormData form = (ConsentFormData) formManager.availableForm.get();
			if (form == null) {
				new ConsentError("No available form can be built.", 3).toFormError();
				return;
			}
			// wire up the providers needed to load the form
			DelegateHolder graphHolder = (DelegateHolder) formManager.graphProvider.get();
			ConsentComponent component = (ConsentComponent) graphHolder.delegate;
			IndexedCallback appModule = (IndexedCallback) component.appModule;
			CachedProvider appProvider = CachedProvider.of(new IndexedCallback(22, appModule));
			IndexedCallback formCallback = new IndexedCallback(23, form);
			DelegateHolder loaderHolder = new DelegateHolder('\0', 29);
			IndexedCallback module = (IndexedCallback) component.appModule;
			CachedProvider loaderProvider = (CachedProvider) component.loaderProvider;
			ConsentSettings settings = (ConsentSettings) component.settings;
			CachedProvider executorProvider = (CachedProvider) component.executor;
			GraphProvider formGraph = new GraphProvider(module, appProvider, loaderProvider, settings, loaderHolder,
					executorProvider, 2);
			PairedProvider pairedProvider = new PairedProvider(23, appProvider, formGraph);
			CachedProvider requestProvider = (CachedProvider) component.requestProvider;
			CachedProvider loaderGraph = CachedProvider.of(new GraphProvider(module, requestProvider, appProvider,
					executorProvider, formCallback, pairedProvider, 1));
			// The delegate is assigned only while it is empty; a holder that already has one goes
			// to Failures.alreadyInitialized instead.
			if ((CachedProvider) loaderHolder.delegate == null) {
				loaderHolder.delegate = loaderGraph;
				((FormLoader) loaderHolder.provide()).load(consentLoader, loadCallback);
				return;
			}
			Failures.alreadyInitialized();
			return;
		}
		Errors.fail("Method must be call on main thread.");
	}

	/**
	 * Does nothing without a current source. The header joins the source name, a buy/sell label
	 * when inverted, and rateDate with ", ", for example "Name, BuySell, key".
	 */
	public final void showRates(String[] results) {
		if (currentSource == null) {
			return;
		}

		// Each pair becomes a RateElement with two empty strings, so the list starts without
		// values.
		ListView listView = findViewById(android.R.id.list);
		ArrayList<RateElement> list = new ArrayList<>();

		String text = getString(currentSource.fullNameRes);
		String d = ", ";
		if (currentSource.inverted) {
			text = ContentLoader.builderOf(text, d).append(getString(R.string.buy_sell)).toString();
		}
		updateTimeView.setText(
				ContentLoader.builderOf(text, d).append(currentSource.rateDate).toString());

		for (String result : results) {
			list.add(new RateElement(result, "", ""));
		}
		// A trailing null is added, so the adapter always gets pairs.length + 1 items, and an
		// empty pairs array still gives one entry.
		list.add(null);

		RateRowAdapter adapter = new RateRowAdapter(this, this, list);
		listView.setAdapter(adapter);
	}

	/**
	 * Centers the active sources in the seven slots. With 3 codes, offset is (7-3)/2 = 2 and
	 * maxCount is 5, so buttons 2 to 4 show and 0, 1, 5 and 6 go invisible. With 9 codes the
	 * offset is negative and becomes 0, and maxCount is clamped to 7, so only the first seven
	 * codes show.
	 */
	public final void updateSourceButtons() {
		String allSources = CurrencyHelper.ensureSourceActive(preferences, getResources());
		String[] currencyCodes = allSources.split(",");

		int offset = (7 - currencyCodes.length) / 2;
		if (offset < 0) {
			offset = 0;
		}
		int maxCount = offset + currencyCodes.length;
		if (maxCount > 7) {
			maxCount = 7;
		}

		for (int idx = 0; idx < 7; idx++) {
			Button btn = findViewById(buttonIds[idx]);
			if (idx < offset || idx >= maxCount) {
				btn.setVisibility(View.INVISIBLE);
				continue;
			}

			String code = currencyCodes[idx - offset];
			CurrencyRates rates = CurrencySources.getSource(code);
			// A code that CurrencySources does not know leaves that button exactly as it was.
			if (rates == null) {
				continue;
			}

			btn.setBackgroundResource(rates.flagRes);
			btn.setContentDescription("source");
			btn.setTag(code);
			btn.setOnClickListener(this);
			btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the "yf" source gets the refresh drawable and the click listener, so the update-time
	 * branch of onClick can only run for that source.
	 */
	public final void updateUpdateButton() {
		if (currentSource != null && "yf".equals(currentSource.sourceKey)) {
			updateTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.update, 0);
			updateTimeView.setOnClickListener(this);
		} else {
			updateTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			updateTimeView.setOnClickListener(null);
		}
	}
}
