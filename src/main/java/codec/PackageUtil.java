package codec;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Package lookups for callers that need to catch NameNotFoundException.
 */
public class PackageUtil {

    private PackageUtil() {
    }

    /**
     * Returns pm.getPackageInfo(packageName, flags); a package that is not installed throws
     * NameNotFoundException.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }
}
