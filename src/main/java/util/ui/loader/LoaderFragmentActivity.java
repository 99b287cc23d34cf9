/*
 * Adds ILoader image loading to a support FragmentActivity by forwarding to the process-wide
 * ImageLoader singleton. Its constructor fixes default display options with memory and disk
 * caching, plus a listener that pauses loading while lists scroll or fling.
 */
package util.ui.loader;

import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class LoaderFragmentActivity extends FragmentActivity implements ILoader {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions imageOptions;
	protected PauseOnScrollListener listener;
	/**
	 * Set on the first clearMemoryCache call and never cleared in this class, which limits memory
	 * clearing to once per activity instance.
	 */
	protected boolean isMemoryCacheCleared = false;

	public LoaderFragmentActivity() {
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(null).showImageForEmptyUri(null).showImageOnFail(null)

		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(200, false, false, false)).build(); // 200ms
		// The two true arguments turn on pausing for touch scroll and for fling.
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
		// Skipped silently when imageLoader is null; the same check guards every method that
		// touches the loader.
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
		if (imageLoader != null)
			imageLoader.displayImage(uri, iv, options, listener);
	}

	/**
	 * ListView滚动暂停加载，提高滚动性能
	 * 
	 * @param listView
	 */
	public void applyScrollListener(ListView listView) {
		// A null list is ignored; otherwise its previous scroll listener is replaced by the shared
		// pause listener.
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
		if (imageLoader != null && !isMemoryCacheCleared) {
			isMemoryCacheCleared = true;
			imageLoader.clearMemoryCache();
		}
	}

	/**
	 * 清理磁盘缓存
	 */
	public void clearDiskCache() {
		// There is no once-only flag here, so each call clears the disk cache again.
		if (imageLoader != null) {
			imageLoader.clearDiskCache();
		}
	}

}
