/*
 * Stand-in for Picasso's RequestCreator: fetches the image over java.net off the main thread and
 * sets it on the view there; a failed load leaves the view as it was. The stand-in keeps no cache
 * and never fades, so noFade and data.skipCache change nothing.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageRequest {

	/** Picasso's Request.Builder. */
	public static class Data {
		public boolean skipCache;
	}

	public final Data data = new Data();
	public boolean noFade;
	private final String url;

	ImageRequest(String url) {
		this.url = url;
	}

	public void into(ImageView view) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			Bitmap bitmap = fetch();
			if (bitmap != null) {
				main.post(() -> view.setImageBitmap(bitmap));
			}
		}).start();
	}

	private Bitmap fetch() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (IOException | RuntimeException e) {
			Log.w("ImageLoader", "Loading " + url + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
