package remote;

import android.os.Binder;

/**
 * The process-wide binder that the elevated system client hands out for obtainPathProvider.
 */
public class PathFactory extends Binder {
}
