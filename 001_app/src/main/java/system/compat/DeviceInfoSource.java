package system.compat;

/**
 * Source of device information: Android ID, subscriber ID and whether the app
 * is running in the background.
 */
public interface DeviceInfoSource {
     /**
      * Implementations supply the device identifiers and the background-state flag used by
      * callers.
      */
     String getAndroidId();
     String getSubscriberId();
     boolean isBackgroundRunning();
}
