package app.callback;

import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.sys.TestService;

import java.util.concurrent.Callable;

/**
 * Stops the local test and archives the log under the sanitized file name.
 * Returns the sanitized file name on success, null on failure.
 */
public final class SaveFileNameTask implements Callable<String> {

    public final String fileName;
    public final boolean keepJx;

    public SaveFileNameTask(String fileName, boolean keepJx) {
        this.fileName = fileName;
        this.keepJx = keepJx;
    }

    @Override
    public String call() {
        String name = fileName;
        boolean keep = keepJx;
        AdvancedActivity activity = AdvancedActivity.instance;

        // The test is stopped before archiving; any exception from either step returns null.
        try {
            ((LocalTestService) TestService.getInstance()).stopLocalTest();

            // Replaces each of \ / : * ? " < > | with an underscore, so "a/b:c" becomes "a_b_c".
            name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
            ((LocalTestService) TestService.getInstance()).archiveFile(name, keep);

            return name;

        } catch (Exception e) {
            return null;
        }
    }
}
