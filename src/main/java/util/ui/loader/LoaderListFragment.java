package util.ui.loader;

import android.support.v4.app.ListFragment;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * List fragment class which is able to load an image by a given image URL. <br />
 * Methods for work with ImageLoader are here.
 */
public class LoaderListFragment extends ListFragment implements ILoader {

	/**
	 * This is set before the constructor body runs, so the listener below receives this loader.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions imageOptions;
	protected PauseOnScrollListener listener;
	protected boolean isMemoryCacheCleared = false;

	/**
	 * Default options: no placeholder images while loading, for an empty URI or on failure, and
	 * caching in both memory and on disk.
	 */
	public LoaderListFragment() {
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(null).showImageForEmptyUri(null).showImageOnFail(null)

		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(200, false, false, false)).build(); // 200ms
		// Loading pauses during scrolling and during flinging.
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
			// Uses the instance's default options; the overload below takes per-call options
			// instead.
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
		if (listView != null) {
			// The list's current scroll listener is replaced, and this listener is shared by every
			// list passed in.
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
		if (imageLoader != null && !isMemoryCacheCleared) {
			// The flag is set first and never reset here, so the memory cache is cleared only once
			// per fragment.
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
