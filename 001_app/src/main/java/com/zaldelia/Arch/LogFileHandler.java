package com.zaldelia.Arch;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import androidx.annotation.Keep;

import compat.DocumentMover;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Maps absolute file paths under a root directory onto document nodes below a document root. Each
 * path-taking public method first converts the path with strip, then walks the nodes with pickDir
 * (read-only) or makeDir (creating), and reads or writes content through the context's
 * ContentResolver.
 */
@Keep
public class LogFileHandler {
    private final s0.a_2 documentDefaultDirectory;
    /**
     * Root path that strip compares against; a path not below it makes strip throw
     * IllegalArgumentException.
     */
    private final File directory;

    public final Context context;

    public LogFileHandler(s0.a_2 directory, String real_path, Context ctx) {
        documentDefaultDirectory = directory;
        this.directory = new File(real_path);
        context = ctx;
    }

    // Walks the path below the document root, creating missing directories on the way.
    private s0.a_2 makeDir(List<String> path) throws FileNotFoundException {
        // Starts at the document root, so an empty path returns the root itself.
        s0.a_2 current = documentDefaultDirectory;
        for (String item : path) {
            if (current == null)
                throw new FileNotFoundException();
            s0.a_2 child = current.c(item);
            // When c yields null, a directory is created under parent; if creation throws or
            // returns null, child stays null, so the next component throws, or null is returned
            // when it was the last one.
            if (child == null) {
                // The cast requires an s0.c_2 node: its a supplies the ContentResolver and its b
                // the parent Uri passed to createDocument.
                s0.c_2 parent = (s0.c_2) current;
                Uri uri = null;
                try {
                    uri = DocumentsContract.createDocument(parent.a.getContentResolver(), parent.b,
                            "vnd.android.document/directory", item);
                } catch (Exception e) {}
                if (uri != null)
                    child = new s0.c_2(parent.a, uri);
            }
            current = child;
        }
        return current;
    }

    private s0.a_2 pickFile(String real_path) throws FileNotFoundException {
        // The last component is the file name and the rest, possibly empty, are looked up without
        // creating anything. For example, root /r and path /r/a/b.txt give [a, b.txt]: dir is the
        // node for a and name is b.txt. A path equal to the root gives an empty list, and
        // removeLast then throws.
        LinkedList<String> path = strip(real_path);
        String name = path.removeLast();
        s0.a_2 dir = pickDir(path);
        s0.a_2 node = dir.c(name);
        if (node == null)
            throw new FileNotFoundException(real_path);
        return node;
    }

    public boolean exists(String real_path) {
        try {
            s0.a_2 node = pickFile(real_path);
            // Any exception, such as a path outside the root or a missing component, turns into
            // false.
            return node.b();
        } catch (Exception e) {}
        return false;
    }

    public long lastModified(String real_path) {
        try {
            s0.c_2 node = (s0.c_2) pickFile(real_path);
            // The queried value is multiplied by 1000 before returning; any exception, including a
            // failed cast, yields 0.
            return s0.b_2.b(node.a,
                    node.b, DocumentsContract.Document.COLUMN_LAST_MODIFIED, 0) * 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public String[] list(String real_path) throws FileNotFoundException {
        s0.a_2 dir = pickDir(strip(real_path));
        // The path is reported missing unless e() holds; names are taken from d() of each child in
        // the order f() returns them.
        if (!dir.e())
            throw new FileNotFoundException();
        s0.a_2[] children = dir.f();
        String[] names = new String[children.length];
        int i = 0;
        for (s0.a_2 child : children) {
            names[i++] = child.d();
        }
        return names;
    }

    public ParcelFileDescriptor openFileDescriptor(String real_path, String mode) throws FileNotFoundException {
        // Unlike pickFile, missing parent directories are created through makeDir, and an absent
        // file is created with a generic binary MIME type before it is opened with mode.
        LinkedList<String> path = strip(real_path);
        String name = path.removeLast();
        s0.a_2 file = makeDir(path);
        s0.a_2 node = file.c(name);
        if (node == null) {
            node = file.a("application/octet-stream", name);
            if (node == null)
                throw new FileNotFoundException(real_path);
        }
        return context.getContentResolver().openFileDescriptor(((s0.c_2) node).b, mode);
    }

    public InputStream openInput(String real_path) throws FileNotFoundException {
        // Only existing files can be read; nothing is created here.
        s0.a_2 node = pickFile(real_path);
        return context.getContentResolver().openInputStream(((s0.c_2) node).b);
    }

    public OutputStream openOutput(String real_path) throws FileNotFoundException {
        // Same lookup and creation as openFileDescriptor, but an output stream is returned.
        LinkedList<String> path = strip(real_path);
        String name = path.removeLast();
        s0.a_2 file = makeDir(path);
        s0.a_2 node = file.c(name);
        if (node == null) {
            node = file.a("application/octet-stream", name);
            if (node == null)
                throw new FileNotFoundException(real_path);
        }
        return context.getContentResolver().openOutputStream(((s0.c_2) node).b);
    }

    public void archive(String real_path, boolean keep_folder) {

    }

    public ParcelFileDescriptor openRelativeFileDescriptor(String real_path, String mode) throws FileNotFoundException {
        // real_path is passed whole to the document root without strip, so it is not split into
        // components; a missing entry is created directly under the root.
        s0.a_2 file = documentDefaultDirectory.c(real_path);
        if (file == null) {
            file = documentDefaultDirectory.a("application/octet-stream", real_path);
            if (file == null)
                throw new FileNotFoundException(real_path);
        }
        return context.getContentResolver().openFileDescriptor(((s0.c_2) file).b, mode);
    }

    public InputStream openRelativeInput(String real_path) throws FileNotFoundException {
        // Same direct lookup under the root, but a missing entry is an error instead of being
        // created.
        s0.a_2 file = documentDefaultDirectory.c(real_path);
        if (file == null)
            throw new FileNotFoundException(real_path);
        return context.getContentResolver().openInputStream(((s0.c_2) file).b);
    }

    /**
     * Read-only lookup: a missing component makes current null, which is reported as
     * FileNotFoundException.
     */
    public s0.a_2 pickDir(LinkedList<String> path) throws FileNotFoundException {
        s0.a_2 current = documentDefaultDirectory;
        for (String item : path) {
            if (current == null)
                throw new FileNotFoundException();
            current = current.c(item);
        }
        if (current == null)
            throw new FileNotFoundException();
        return current;
    }

    public void remove(String real_path) {
        // All exceptions are swallowed, so removing a missing file or a path outside the root does
        // nothing.
        try {
            s0.c_2 node = (s0.c_2) pickFile(real_path);
            DocumentsContract.deleteDocument(node.a.getContentResolver(), node.b);
        } catch (Exception e) {}
    }

    public void renameTo(String src, String dst) throws FileNotFoundException {
        // Both paths must lie below the root, or strip throws IllegalArgumentException.
        LinkedList<String> src_path = strip(src);
        LinkedList<String> dst_path = strip(dst);
        String src_name = src_path.removeLast();
        String dst_name = dst_path.removeLast();
        // Different parents: the source directory must exist, while the destination chain is
        // created, then the node is moved and renamed if needed.
        if (!src_path.equals(dst_path)) {
            s0.a_2 src_dir = pickDir(src_path);
            s0.a_2 dst_dir = makeDir(dst_path);
            s0.a_2 node = src_dir.c(src_name);
            if (node == null)
                throw new FileNotFoundException(src);
            // The move is only made on API level 24 and newer; older levels skip this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DocumentMover.moveDocument(context.getContentResolver(),
                        ((s0.c_2) node).b, ((s0.c_2) src_dir).b, ((s0.c_2) dst_dir).b);
            }
            if (!src_name.equals(dst_name)) {
                // After the move, the node is looked up again under the destination, still by its
                // source name.
                node = dst_dir.c(src_name);
                if (node == null)
                    throw new FileNotFoundException(dst);
                s0.c_2 document = (s0.c_2) node;
                try {
                    Uri uri = DocumentsContract.renameDocument(document.a.getContentResolver(), document.b, dst_name);
                    // A non-null Uri from renameDocument replaces b on this local node object;
                    // rename failures are ignored.
                    if (uri != null)
                        document.b = uri;
                } catch (Exception e) {}
            }
        } else if (!src_name.equals(dst_name)) {
            s0.a_2 dir = pickDir(src_path);
            s0.a_2 node = dir.c(src_name);
            if (node == null)
                throw new FileNotFoundException(src);
            s0.c_2 document = (s0.c_2) node;
            try {
                Uri uri = DocumentsContract.renameDocument(document.a.getContentResolver(), document.b, dst_name);
                if (uri != null)
                    document.b = uri;
            } catch (Exception e) {}
        }
    }

    public long size(String real_path) {
        try {
            // Any failure yields 0, so a missing file and an empty one return the same value.
            s0.c_2 node = (s0.c_2) pickFile(real_path);
            return s0.b_2.b(node.a,
                    node.b, DocumentsContract.Document.COLUMN_SIZE, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    // Splits a real path into its components below the root directory.
    public LinkedList<String> strip(String path) {
        // Climbs parent by parent and pushes each name onto the front, so the list ends up in
        // root-to-leaf order; for example root /r and /r/a/b give [a, b], and /r itself gives an
        // empty list.
        File path2 = new File(path);
        LinkedList<String> dir = new LinkedList<>();
        do {
            if (path2.equals(directory))
                return dir;
            dir.push(path2.getName());
            path2 = path2.getParentFile();
        } while (path2 != null);
        // Reached once getParentFile returns null without meeting directory, which means the path
        // does not lie below it.
        throw new IllegalArgumentException(path);
    }
}
