package lanbetra.batterybooster.full;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
