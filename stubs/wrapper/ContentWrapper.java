/* Stand-in for a shrunk library class that wraps a ContentInfo and is also the Toolbar's menu callback (unidentified). */
package wrapper;

import android.view.ContentInfo;

import menu.MenuBuilder;

import provider.ProfileStore;

public class ContentWrapper {

	public ContentWrapper(ContentInfo info) {
	}

	public ContentWrapper(int type, ProfileStore store) {
	}

	public void onMenuPrepared(MenuBuilder menu) {
	}
}
