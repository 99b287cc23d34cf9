/*
 * Supplies a support-library Fragment with ILoader image loading backed by the singleton
 * ImageLoader. Display options and the scroll listener are created once per fragment in its
 * constructor, then reused by loadImage and applyScrollListener.
 */
package util.ui.loader;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Fragment class which is able to load an image by a given image URL. <br />
 * Methods for work with ImageLoader are here.
 */
public class LoaderFragment extends Fragment implements ILoader {

	/**
	 * Evaluates to "LoaderFragment"; because it is static, subclasses see this same value rather
	 * than their own name.
	 */
	public static final String TAG = LoaderFragment.class.getSimpleName();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions imageOptions;
	/**
	 * Pauses loading during both scrolling and flinging, and is shared by every list passed to
	 * applyScrollListener.
	 */
	protected PauseOnScrollListener listener;
	protected boolean isMemoryCacheCleared = false;

	public LoaderFragment() {
		// No placeholder drawables are set for the loading, empty-URI or failure states; loaded
		// images go to the memory and disk caches, and EXIF orientation is honoured.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(null).showImageForEmptyUri(null).showImageOnFail(null)

		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(200, false, false, false)).build(); // 200ms
		listener = new PauseOnScrollListener(imageLoader, true, true);
	}

	/**
	 * 加载显示图片
	 * 
	 * @param iv
	 * @param uri
	 * @param listener
	 */
	public void loadImage(ImageView iv, String uri, ImageLoadingListener listener) {
		if (imageLoader != null)
			imageLoader.displayImage(uri, iv, imageOptions, listener);
	}

	/**
	 * 加载显示图片
	 * 
	 * @param iv
	 * @param uri
	 * @param options
	 * @param listener
	 */
	public void loadImage(ImageView iv, String uri, DisplayImageOptions options, ImageLoadingListener listener) {
		// Uses the caller's options in place of imageOptions for this one request.
		if (imageLoader != null)
			imageLoader.displayImage(uri, iv, options, listener);
	}

	/**
	 * ListView滚动暂停加载，提高滚动性能
	 * 
	 * @param listView
	 */
	public void applyScrollListener(ListView listView) {
		if (listView != null)
			listView.setOnScrollListener(listener);
	}

	/**
	 * ExpandableListView滚动暂停加载，提高滚动性能
	 * 
	 * @param expandableListView
	 */
	public void applyScrollListener(ExpandableListView expandableListView) {
		if (expandableListView != null)
			expandableListView.setOnScrollListener(listener);
	}

	/**
	 * 清理内存缓存
	 */
	public void clearMemoryCache() {
		// The flag is never reset here, so only the first call on this fragment reaches
		// ImageLoader.clearMemoryCache.
		if (imageLoader != null && !isMemoryCacheCleared) {
			isMemoryCacheCleared = true;
			imageLoader.clearMemoryCache();
		}
	}

	/**
	 * 清理磁盘缓存
	 */
	public void clearDiskCache() {
		if (imageLoader != null) {
			imageLoader.clearDiskCache();
		}
	}

}
