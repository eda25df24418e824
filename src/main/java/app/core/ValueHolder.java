/*
 * Acts as one adapter for many unrelated callbacks: the int type set at construction names the
 * role, and value holds the object that role works on, such as a change map, a content builder, an
 * HTTP client, a toolbar or an atomic state reference. Methods that use value cast it to the class
 * their role expects, so calling one on a holder built for another role throws ClassCastException.
 * Of the instance methods, only apply and createInstance read type to choose a branch.
 */
package app.core;

import ads_mobile_sdk.md1;

import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.s_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.work.impl.WorkDatabase;

import ads.LoadError;
import ads.ScoreListener;

import api.ApiException;

import appset.AppSetIdClient;

import atomic.AtomicRef;

import base.Assertions;
import base.Node;

import buffers.ZarSource;

import change.Change;
import change.Entry;
import change.Key;

import chars.CharacterTable;
import chars.LocalState;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.lanrevo.android.currencytable.CurrencyTable;

import app.currencytable.CurrencyRates;

import common.ContentInfoHelper;
import common.Preconditions;

import compare.Equality;

import content.ContentBuilder;
import content.ContentResult;

import http.ClientBuilder;
import http.DiskCache;
import http.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import markers.States;

import menu.ActionMenuItem;
import menu.MenuBuilder;
import menu.MenuCallback;
import menu.MenuItemListener;

import menubar.MenuBridge;
import menubar.MenuPresenter;

import observer.ObserverCallback;

import profile.ProfileListener;

import provider.ApplicationProvider;
import provider.Callback;
import provider.InstallCallback;
import provider.InstallerFactory;
import provider.ProfileStore;
import provider.Provider;

import snapshot.ChangeSet;
import snapshot.ChildKey;
import snapshot.Snapshot;

import state.Timed;
import state.TmtSource;
import state.TwdSource;
import state.XofSource;
import state.YerSource;

import status.StatusListener;

import sync.Combiner;
import sync.Path;
import sync.Result;
import sync.ResultCollector;
import sync.Sink;

import tasks.Task;
import tasks.TaskSource;

import wrapper.ContentWrapper;

public class ValueHolder
implements Node,
ValueEventListener,
ObserverCallback,
ContentBuilder,
ProfileListener,
ScoreListener,
Provider,
InstallCallback,
StatusListener,
MenuCallback,
MenuPresenter,
MenuItemListener {
    public final int type;
    public final Object value;

    public static volatile ValueHolder instance;

    /** What a Listener is handed: values[0] is the value read from the content database. */
    public String[] values;

    /**
     * Told the value of a source's node in the content database, with success false when it
     * could not be read.
     */
    public interface Listener extends ValueEventListener {
        void onValuesReady(ValueHolder valueholder, boolean success);

        @Override
        default void onDataChange(DataSnapshot snapshot) {
            // Each read yields a new holder whose value is null; only values carries the string,
            // which is null when the node holds no data.
            ValueHolder holder = new ValueHolder(15, null);
            holder.values = new String[]{snapshot.getValue(String.class)};
            onValuesReady(holder, true);
        }

        @Override
        default void onCancelled(DatabaseError error) {
            onValuesReady(new ValueHolder(15, null), false);
        }
    }

    /** Type 15 hands its rate source the value of the source's node in the content database. */
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        ((CurrencyRates)this.value).setJson(snapshot.getValue(String.class));
    }

    /**
     * A cancelled read leaves the rate source untouched; setJson is called only on data changes.
     */
    @Override
    public void onCancelled(DatabaseError error) {
    }

    public ValueHolder(WorkDatabase workDatabase) {
        this.type = 7;
        // getClass forces a NullPointerException for a null database before it is stored.
        workDatabase.getClass();
        this.value = workDatabase;
    }

    /**
     * Picks the container from n: 11 gets the HashMap that applyChange merges into, 17 an
     * AtomicRef starting at YerSource.INSTANCE for getValue and updateValue, and any other n a
     * HashSet.
     */
    public ValueHolder(int n) {
        this.type = n;
        switch (n) {
            default: {
                this.value = new HashSet();
                return;
            }
            case 11: {
                this.value = new HashMap();
                return;
            }
            case 17: 
        }
        this.value = new AtomicRef(YerSource.INSTANCE);
    }

    /**
     * Type 5 wraps a ContentInfo builder over the clip and n; build and the three setters below
     * cast value back to that builder.
     */
    public ValueHolder(ClipData clipData, int n) {
        this.type = 5;
        this.value = ContentInfoHelper.builder(clipData, n);
    }

    public ValueHolder(boolean bl) {
        this.type = 27;
        this.value = new AtomicBoolean(bl);
    }

    public ValueHolder(int n, Object object) {
        this.type = n;
        this.value = object;
    }

    /**
     * Type 8 builds an HTTP client whose disk cache lives in a dedicated directory under the app's
     * cache dir.
     */
    public ValueHolder(Context context) {
        this.type = 8;
        StringBuilder buffer = ZarSource.buffer;
        File file = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        // The directory is created first so StatFs below measures the filesystem that will hold
        // the cache.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Disk cache takes 2% of the filesystem, clamped to 5-50 MB
        long size = 5242880L;
        // If StatFs rejects the path, size keeps its 5 MB default and the clamp leaves it there.
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50L;
        } catch (IllegalArgumentException ignored) {
        }
        // A 16 GiB filesystem gives about 328 MB, cut to 50 MB; a 200 MB one gives 4 MB, raised to
        // 5 MB.
        long maxSize = Math.max(Math.min(size, 52428800L), 5242880L);
        ClientBuilder builder = new ClientBuilder();
        builder.cache = new DiskCache(file, maxSize);
        this.value = new HttpClient(builder);
    }

    /**
     * Merges each child change into the type-11 HashMap keyed by ChildKey, so the map holds at
     * most one net change per child.
     */
    public void applyChange(Change change) {
        HashMap map = (HashMap)this.value;
        int n = change.type;
        Snapshot snapshot = change.snapshot;
        ChildKey childKey = change.key;
        Assertions.check("Only child changes supported for tracking", n == 2 || n == 4 || n == 1);
        // true ^ equals negates the test, so the root key itself is rejected.
        Assertions.checkTrue(true ^ childKey.equals(ChildKey.ROOT));
        // The first change for a key is stored as is; a later one is folded into the stored change
        // or cancels it.
        if (map.containsKey(childKey)) {
            Change previous = (Change)map.get(childKey);
            int n2 = previous.type;
            Snapshot snapshot2 = previous.oldSnapshot;
            if (n == 2 && n2 == 1) {
                // Type 2 after type 1 becomes a type 4 with the new snapshot, keeping the earlier
                // change's snapshot as its fourth argument.
                map.put(childKey, new Change(4, snapshot, childKey, previous.snapshot));
            } else if (n == 1 && n2 == 2) {
                // Type 1 after type 2 cancels out, so the key leaves the map.
                map.remove(childKey);
            } else if (n == 1 && n2 == 4) {
                map.put(childKey, new Change(1, snapshot2, childKey, null));
            } else if (n == 4 && n2 == 2) {
                map.put(childKey, new Change(2, snapshot, childKey, null));
            } else if (n == 4 && n2 == 4) {
                // Repeated type 4 keeps the newest snapshot and the oldest oldSnapshot, so the net
                // change spans both.
                map.put(childKey, new Change(4, snapshot, childKey, snapshot2));
            } else {
                // Any other pair, for example two type 2 changes in a row, throws and leaves the
                // map as it was.
                throw new IllegalStateException("Illegal combination of changes: " + change + " occurred after " + previous);
            }
        } else {
            map.put(childKey, change);
        }
    }

    /**
     * Type 2 merges the ChangeSet at path under the stored base Path via the given Combiner; other
     * types feed a Result's keys into the collector's sink and return null.
     */
    @Override
    public Object apply(Path path, Object first, Object second) {
        switch (this.type) {
            default: {
                Result result = (Result)first;
                ResultCollector collector = (ResultCollector)this.value;
                Sink sink = collector.sink;
                // A non-empty path with a value forwards only that entry; an empty path or a
                // valueless result forwards each of its entries, the sink getting the normalized
                // key while release gets the raw one.
                if (!path.isEmpty() && result.hasValue()) {
                    Key key = result.getEntry().key;
                    Key normalized = ResultCollector.normalize(key);
                    collector.release(key);
                    sink.accept(normalized);
                } else {
                    ArrayList list = result.entries();
                    int n = list.size();
                    for (int i = 0; i < n; ++i) {
                        Key key = ((Entry)list.get(i)).key;
                        Key normalized = ResultCollector.normalize(key);
                        collector.release(key);
                        sink.accept(normalized);
                    }
                }
                break;
            }
            case 2: {
                ChangeSet changeSet = (ChangeSet)first;
                return ((Combiner)second).combine(((Path)this.value).child(path), changeSet);
            }
        }
        return null;
    }

    @Override
    public ContentResult build() {
        return new ContentResult(new ContentWrapper(((ContentInfo.Builder)this.value).build()));
    }

    @Override
    public void onAdFailedToLoad(LoadError error) {
        // getClass null-checks the error; clearing adDialog means a failed load leaves no earlier
        // ad in place.
        error.getClass();
        ((CurrencyTable)this.value).adDialog = null;

    }

    @Override
    public void onAdLoaded(Object object) {
        // The loaded object is stored as the table's adDialog, replacing any previous one.
        md1 ad = (md1)object;
        ((CurrencyTable)this.value).adDialog = ad;

    }

    @Override
    public void onMenuPrepared(MenuBuilder menu) {
        Toolbar toolbar = (Toolbar)this.value;
        MenuBridge presenter = toolbar.a.t;
        // With no presenter or no overflow showing, s() is called on the a of each element in
        // toolbar.G.c; the copy-on-write list iterates a snapshot, so changes during the loop do
        // not throw.
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (androidx.fragment.app.y_2 provider : (CopyOnWriteArrayList<androidx.fragment.app.y_2>) toolbar.G.c) {
                provider.a.s();
            }
        }
        ContentWrapper wrapper = toolbar.O;
        if (wrapper != null) {
            wrapper.onMenuPrepared(menu);
        }
    }

    @Override
    public boolean dispatchMenuOpen(MenuBuilder menu) {
        MenuBridge b = (MenuBridge) this.value;
        // Opening the menu already held in b.current is not forwarded; otherwise the result comes
        // from the callback, or false without one.
        if (menu != b.current) {
            ((ActionMenuItem)menu).item.getClass();
            MenuCallback callback = b.callback;
            if (callback != null) {
                return callback.dispatchMenuOpen(menu);
            }
        }
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu, boolean m) {
        // An ActionMenuItem closes its whole menu tree from the root before the callback hears of
        // the change.
        if (menu instanceof ActionMenuItem) {
            ((ActionMenuItem)menu).menuData.getRootMenu().close(false);
        }

        MenuCallback callback = ((MenuBridge) this.value).callback;
        if (callback != null) {
            callback.onMenuModeChange(menu, m);
        }
    }

    /**
     * Always reports the selection as not handled.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }

    /**
     * This and the next two setters write straight into the type-5 builder used by build.
     */
    @Override
    public void setFlags(int n) {
        ContentInfoHelper.setFlags((ContentInfo.Builder)this.value, n);
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder)this.value, uri);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder)this.value, bundle);
    }

    @Override
    public void onScroll(int n, float f) {
    }

    @Override
    public void onDisplayChanged(int n) {
    }

    @Override
    public void onCountChanged(int n) {
    }

    @Override
    public Object createInstance() {
        // Type 22 wraps the Application made by the inner Provider, 20 reads it from a nested
        // holder, 19 wraps the profile store's provider; other types return value itself.
        switch (this.type) {
            case 22: {
                return new ApplicationProvider((Application)((Provider)this.value).createInstance());
            }
            case 20: {
                return new InstallerFactory((Application)((ValueHolder)this.value).value);
            }
            case 19: {
                return new ContentWrapper(26, (ProfileStore)((ProfileStore)this.value).provider);
            }
        }
        return this.value;
    }

    @Override
    public void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public FileChannel openChannel() throws FileNotFoundException {
        // value must be a File; the channel keeps the stream open, and closing the channel closes
        // the file.
        return new FileInputStream((File)this.value).getChannel();
    }

    @Override
    public void onInstallResult(int resultCode, Object what) {
        // Codes outside the list leave the message empty.
        String resultMessage = "";
        switch (resultCode) {
            case 8:
                resultMessage = "RESULT_PARSE_EXCEPTION";
                break;
            case 7:
                resultMessage = "RESULT_IO_EXCEPTION";
                break;
            case 6:
                resultMessage = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 5:
                resultMessage = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 4:
                resultMessage = "RESULT_NOT_WRITABLE";
                break;
            case 3:
                resultMessage = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 2:
                resultMessage = "RESULT_ALREADY_INSTALLED";
                break;
            case 1:
                resultMessage = "RESULT_INSTALL_SUCCESS";
                break;
            case 10:
                resultMessage = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultMessage = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Failure codes 6, 7 and 8 are logged as errors together with their cause
        if (resultCode != 7 && resultCode != 8) {
            // what is cast to Throwable only for codes 6, 7 and 8, so for those it must be a
            // Throwable or null.
            if (resultCode != 6) {
                Log.d("ProfileInstaller", resultMessage);
            } else {
                Log.e("ProfileInstaller", resultMessage, (Throwable)what);
            }
        } else {
            Log.e("ProfileInstaller", resultMessage, (Throwable)what);
        }
        ((ProfileInstallReceiver)this.value).setResultCode(resultCode);
    }

    /**
     * value must be an AtomicReference; the new callback replaces the old one atomically, and null
     * clears it.
     */
    @Override
    public void setCallback(Callback callback) {
        ((AtomicReference)this.value).set(callback);
    }

    public XofSource getValue() {
        return (XofSource)((AtomicRef) value).getValue();
    }

    public static ValueHolder forCharacter(String current) {
        // Null, empty or multi-character text maps to UNINITIALIZED; only a single char is looked
        // up, so "a" uses lookup('a') but "ab" does not.
        LocalState localState = (TextUtils.isEmpty(current) || current.length() > 1) ? LocalState.UNINITIALIZED : CharacterTable.lookup(current.charAt(0));
        return new ValueHolder(28, localState);
    }

    public void hideKeyboard() {
        InputMethodManager manager;
        View movementMethod = (View) this.value;
        // A null view does nothing; otherwise the soft keyboard for the view's window is hidden
        // with no flags.
        if (movementMethod != null) {
            manager = (InputMethodManager) movementMethod.getContext()
                                .getSystemService("input_method");
            manager.hideSoftInputFromWindow(movementMethod.getWindowToken(), 0);
        }
    }

    public Task handleTaskResult(Task task) {
        AppSetIdClient client = (AppSetIdClient) this.value;
        // Successful and canceled tasks pass through unchanged; the cast assumes every failed task
        // is a TaskSource.
        if (task.isSuccessful()) {
            return task;
        }
        if (((TaskSource)task).canceled) {
            return task;
        }

        Exception exception = task.getException();
        // Failures that are not an ApiException, and status codes not handled below, return the
        // task unchanged.
        if (!(exception instanceof ApiException)) {
            return task;
        } else {
            int statusCode = ((ApiException)exception).status.statusCode;
            // Status 43000 becomes a new failed task carrying an internal-error message instead of
            // the original exception.
            if (statusCode == 43000) {
                exception = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                TaskSource taskSource = new TaskSource();
                taskSource.setException(exception);
                return taskSource;
            } else if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003 || statusCode == 17) {
                // These codes retry by returning a fresh task from the client's inner client.
                return client.client.get();
            }
            if (statusCode != 15) {
                return task;
            }
            exception = new Exception("The operation to get app set ID timed out. Please try again later.");
            TaskSource taskSource = new TaskSource();
            taskSource.setException(exception);
            return taskSource;
        }
    }

    /**
     * Moves the type-17 reference to newState by compare-and-set, retrying when another thread
     * changed it between the read and the swap.
     */
    public void updateValue(XofSource newState) {
        newState.getClass();
        AtomicRef atomicRef = (AtomicRef) this.value;
        Object snapshot;
        Object next;
        // Retry until the compare-and-set succeeds
        do {
            snapshot = atomicRef.getValue();
            XofSource current = (XofSource) snapshot;
            next = current;
            // TwdSource or YerSource.INSTANCE is always replaced; Timed only by a strictly higher
            // version, so 3 over 5 keeps 5 but 6 wins; TmtSource stays.
            if ((next instanceof TwdSource) || Equality.areEqual(next, YerSource.INSTANCE)) {
                next = newState;
            } else if (next instanceof Timed) {
                if (newState.version > current.version) {
                    next = newState;
                }
            } else if (!(next instanceof TmtSource)) {
                Preconditions.unreachable();
                return;
            }
            s_2 marker = States.NULL_MARKER;
            // Null expected or new values are swapped for States.NULL_MARKER before the swap.
            if (snapshot == null) {
                snapshot = marker;
            }
            if (next == null) {
                next = marker;
            }
        } while (!atomicRef.compareAndSet(snapshot, next));
    }
}
