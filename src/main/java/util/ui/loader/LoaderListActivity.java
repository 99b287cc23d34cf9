/*
 * Gives a ListActivity the same ILoader behaviour. Images load through the shared ImageLoader with
 * default options built in the constructor, and lists can be given a listener that halts loading
 * during scrolls.
 */
package util.ui.loader;

import android.app.ListActivity;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class LoaderListActivity extends ListActivity implements ILoader {

	/**
	 * A single loader instance serves the whole process, so its caches are shared with every other
	 * component that uses it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions imageOptions;
	protected PauseOnScrollListener listener;
	protected boolean isMemoryCacheCleared = false;

	public LoaderListActivity() {
		// Images are cached in memory and on disk, EXIF orientation is taken into account, and no
		// placeholder drawables are configured.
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
	@Override
	public void loadImage(ImageView iv, String uri, ImageLoadingListener listener) {
		if (imageLoader != null) {
			imageLoader.displayImage(uri, iv, imageOptions, listener);
		}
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
		// Same as the three-argument loadImage, except that the caller's options replace
		// imageOptions.
		if (imageLoader != null) {
			imageLoader.displayImage(uri, iv, options, listener);
		}
	}

	/**
	 * ListView滚动暂停加载，提高滚动性能
	 * 
	 * @param listView
	 */
	public void applyScrollListener(ListView listView) {
		// This activity's own list view is not wired up automatically; a list gets pausing only
		// when it is passed here.
		if (listView != null) {
			listView.setOnScrollListener(listener);
		}
	}

	/**
	 * ExpandableListView滚动暂停加载，提高滚动性能
	 * 
	 * @param expandableListView
	 */
	public void applyScrollListener(ExpandableListView expandableListView) {
		if (expandableListView != null) {
			expandableListView.setOnScrollListener(listener);
		}
	}

	/**
	 * 清理内存缓存
	 */
	public void clearMemoryCache() {
		// Runs the clear only once per instance, because isMemoryCacheCleared is set first and
		// nothing here sets it back.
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
