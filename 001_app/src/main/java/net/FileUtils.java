/*
 * Static helpers for Android storage and streams. They build a document-tree picker intent, read a
 * content URI's display name, keep a symlink in the app's files directory pointing at a packaged
 * native library, and drain a stream into a String. HttpClient's response reader uses
 * readStreamToString for bodies.
 */
package net;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.system.ErrnoException;
import android.system.Os;

import com.zaldelia.nsg.LauncherActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

import androidx.documentfile.provider.DocumentFile;

public final class FileUtils {

    public static Intent createOpenTreeIntent(DocumentFile initialDir) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // EXTRA_INITIAL_URI exists only from API 26 (O), so on older devices the picker opens at
        // its default location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                initialDir != null) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialDir.getUri());
        }
        return intent;
    }

    public static String getDisplayName(Context context, Uri uri) {
        // try-with-resources closes the cursor on every path; a null cursor, an empty result or a
        // missing DISPLAY_NAME column all lead to null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        return cursor.getString(nameIndex);
                    }
                }
            }
            return null;
        }
    }

    public static String linkNativeLibrary(LauncherActivity activity, String linkName, String libraryName) throws ErrnoException, IOException {
        final File linkFile = new File(activity.getFilesDir(), linkName);
        final File libFile = new File(activity.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(libraryName));

        // The link is rebuilt when it is absent or when it resolves to a file other than the
        // current library path.
        if (!linkFile.exists() || !linkFile.getCanonicalFile().equals(libFile.getAbsoluteFile())) {
            try {
                // The old name is removed first because Os.symlink throws ErrnoException if the
                // name already exists; errors from rm are swallowed.
                Process p = Runtime.getRuntime().exec("rm " + linkFile.getPath());
                p.waitFor();
            } catch (Exception e) {
                //ignored
            }
            Os.symlink(libFile.toString(), linkFile.toString());
        }
        return linkFile.toString();
    }

    public static String readStreamToString(InputStream stream) throws IOException {
        StringWriter writer = new StringWriter();
        Reader reader = new InputStreamReader(stream);
        char[] buffer = new char[8192];
        int nSize;
        // read returns -1 at end of stream, which ends the loop; decoding uses the platform
        // default charset.
        while ((nSize = reader.read(buffer)) >= 0)
            writer.write(buffer, 0, nSize);
        // Closes the caller's stream, so it cannot be reused afterwards.
        stream.close();
        return writer.toString();
    }
}
