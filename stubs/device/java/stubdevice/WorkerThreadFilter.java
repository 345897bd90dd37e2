// Stand-in for the device's android.widget.Filter: an empty Robolectric shadow that takes the place
// of Robolectric's own ShadowFilter, so the platform's Filter runs as on a device.
package stubdevice;

import android.widget.Filter;

import org.robolectric.annotation.Implements;

/**
 * Filtering runs on the filter's worker thread and publishes on the main thread, as on a device
 * (Robolectric's shadow filters on the caller's thread, where the place search's Tasks.await
 * refuses to wait). Registered for every run in robolectric.properties.
 */
@Implements(Filter.class)
public class WorkerThreadFilter {
}
