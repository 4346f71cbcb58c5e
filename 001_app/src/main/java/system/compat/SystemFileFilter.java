package system.compat;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Directory scan filter. Mode 0 accepts only CPU entries; any other mode accepts everything
 * except the MultiDex lock file. Returns true to include, false to ignore.
 */
public final class SystemFileFilter implements FileFilter {

    private static final String PATTERN_CPU_CORE = "cpu[0-9]+";
    private static final String EXCLUDE_MULTIDEX_LOCK = "MultiDex.lock";

    public final int mode;

    /**
     * Mode 0 selects CPU-entry scanning; every other value selects the lock-file exclusion.
     */
    public SystemFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean accept(File pathname) {
        // In mode 0 a name like "cpu12" is accepted, while "cpu", "cpufreq" and "cpu1a" fall
        // through to false.
        if (mode == 0) {
            // Check if filename is "cpu", followed by one or more digits
            if (Pattern.matches(PATTERN_CPU_CORE, pathname.getName())) {
                return true;
            }
        } else {
            // Exact, case-sensitive name match; only the lock file itself is rejected.
            return !pathname.getName().equals(EXCLUDE_MULTIDEX_LOCK);
        }
        return false;
    }
}
