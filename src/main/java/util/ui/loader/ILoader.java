package util.ui.loader;

import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shared by the loader base classes so that activities and fragments load images and pause on
 * scroll the same way.
 */
public interface ILoader {
	/**
	 * 加载显示图片
	 * 
	 * @param iv
	 * @param uri
	 * @param listener
	 */
	public void loadImage(ImageView iv, String uri, ImageLoadingListener listener);

	/**
	 * ListView滚动暂停加载，提高滚动性能
	 * 
	 * @param listView
	 */
	public void applyScrollListener(ListView listView);

	/**
	 * ExpandableListView滚动暂停加载，提高滚动性能
	 * 
	 * @param expandableListView
	 */
	public void applyScrollListener(ExpandableListView expandableListView);

	/**
	 * 清理内存缓存
	 */
	public void clearMemoryCache();

	/**
	 * 清理磁盘缓存
	 */
	public void clearDiskCache();

}
