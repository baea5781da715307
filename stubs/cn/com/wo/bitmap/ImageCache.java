package cn.com.wo.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Replaces the outside image library's cache, which no registry serves: bitmaps kept in memory
 * up to a share of the VM's memory.
 */
public class ImageCache {
	private final LruCache<String, Bitmap> memoryCache;
	private int imageWidth;
	private int imageHeight;

	public ImageCache(ImageCacheParams params) {
		int kilobytes = Math.max(1,
				Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024));
		memoryCache = new LruCache<String, Bitmap>(kilobytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/** The size that images are decoded to. */
	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	public static class ImageCacheParams {
		float memCacheSizePercent = 0.1f;

		public ImageCacheParams(Context context, String uniqueName) {
		}

		public void setMemCacheSizePercent(float percent) {
			memCacheSizePercent = percent;
		}
	}
}
