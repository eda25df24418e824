/* Stand-in for Picasso (com.squareup.picasso), which needs AndroidX parts that no registry here serves: the one loader of this process. */
package image;

public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader get() {
		return instance;
	}

	public ImageRequest load(String url) {
		return new ImageRequest(url);
	}
}
