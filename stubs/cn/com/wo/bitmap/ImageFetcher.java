package cn.com.wo.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Replaces the outside image library's fetcher, which no registry serves: it holds the loading
 * images and the memory cache that the app sets up.
 */
public class ImageFetcher {
	public static boolean isDebug = false;
	private Bitmap loadingImage;
	private Bitmap loadingImageLarge;
	private ImageCache imageCache;

	public ImageFetcher(Context context, int imageSize) {
	}

	public void setLoadingImage(Bitmap loading, Bitmap loadingLarge) {
		loadingImage = loading;
		loadingImageLarge = loadingLarge;
	}

	public void addImageCache(ImageCache.ImageCacheParams params) {
		imageCache = new ImageCache(params);
	}

	public ImageCache getImageCache() {
		return imageCache;
	}
}
