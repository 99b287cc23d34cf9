/*
 * Plugs into Universal Image Loader so image views can load an installed app's icon from a URI.
 * The library passes schemes it does not handle itself to getStreamFromOtherSource; this override
 * draws the icon into a bitmap, encodes it as PNG and returns those bytes, which the library then
 * decodes and caches like any other image.
 */
package util.ui.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves "package://<package name>" as that package's launcher icon; other schemes load as the
 * library does.
 */
public class PackageIconDownloader extends BaseImageDownloader {
	static final String PACKAGE = "package://";

	public PackageIconDownloader(Context context) {
		super(context);
	}

	/**
	 * Initialises the shared loader once, with this downloader.
	 */
	public static void init(Context context) {
		// The loader is a process-wide singleton, so a later call keeps the first configuration
		// instead of failing.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
					.imageDownloader(new PackageIconDownloader(context)).build());
		}
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
		if (!imageUri.startsWith(PACKAGE)) {
			return super.getStreamFromOtherSource(imageUri, extra);
		}
		Drawable icon;
		try {
			icon = context.getPackageManager().getApplicationIcon(imageUri.substring(PACKAGE.length()));
		} catch (PackageManager.NameNotFoundException e) {
			// Wrapped as an IOException so the library treats a missing package like a failed
			// download.
			throw new IOException(e);
		}
		// Drawables without an intrinsic size report -1; taking the max with 1 keeps the bitmap at
		// least 1×1, since createBitmap rejects zero or negative sizes.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
				Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG keeps the alpha channel; the quality of 100 has no effect on this lossless format.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
