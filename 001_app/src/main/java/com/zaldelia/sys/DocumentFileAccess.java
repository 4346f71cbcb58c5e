/*
 * Maps slash-separated relative paths onto a DocumentFile tree under root, using the Storage
 * Access Framework through the Context's ContentResolver. Each public operation builds a File from
 * the path only to split it into parent and name. It then walks the tree with one of three
 * resolvers: resolveDirectory needs every level to exist, resolve creates the last directory
 * level, and resolveExisting needs the final entry to exist. Listing and the recent-file log query
 * the provider's child-documents URI directly and fall back to DocumentFile.listFiles when that
 * query throws. Subclasses supply archive.
 */
package com.zaldelia.sys;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import app.storage.AppLogger;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * Path-based file operations on top of a DocumentFile document tree; paths are relative to root.
 */
public abstract class DocumentFileAccess {
	/**
	 * Top of the tree; a null parent or an empty name resolves to this document.
	 */
	public final DocumentFile root;
	public final Context context;
	public abstract void archive(String relative, boolean flush);

	// Logs the five most recently modified entries of the directory, newest first.
	public void dumpLast5File(DocumentFile dir) {
		try {
			// Kept sorted by modification time, newest first, and never longer than five after
			// each row.
			LinkedList<android.util.Pair<String, Long>> le = new LinkedList<>();
			// getDocumentId throws IllegalArgumentException for a URI that is not a document URI,
			// which sends control to the listFiles fallback below.
			Uri u = DocumentsContract.buildChildDocumentsUriUsingTree(dir.getUri(), DocumentsContract.getDocumentId(dir.getUri()));
			try (Cursor c = context.getContentResolver().query(
				u,
				new String[]{
					DocumentsContract.Document.COLUMN_DISPLAY_NAME,
					DocumentsContract.Document.COLUMN_LAST_MODIFIED,
				},
				null, null, null
			); ) {
				while (c.moveToNext()) {
					String name = c.getString(0);
					long time = c.getLong(1);
					boolean insert = false;

					ListIterator<android.util.Pair<String, Long>> it = le.listIterator();
					// Stops at the first kept entry older than the new row and steps back so add()
					// inserts before it; if every entry is at least as new, insert becomes true
					// and the iterator sits at the end.
					while (it.hasNext()) {
						if (time > it.next().second) {
							insert = false;
							it.previous();
							break;
						} else {
							insert = true;
						}
					}
					// Appending after older-or-equal entries happens only while fewer than five
					// are kept; with five kept, a row older than all of them is dropped.
					if (insert) {
						if (le.size() < 5)
							it.add(new android.util.Pair<String, Long>(name, time));
						continue;
					}
					// Also reached on an empty list, where insert stays false; inserting in the
					// middle can grow the list to six, so the oldest is trimmed.
					it.add(new android.util.Pair<String, Long>(name, time));
					if (le.size() > 5)
						le.removeLast();
				}
			}

			String[] xs = new String[le.size()];
			int i = 0;
			for (android.util.Pair<String, Long> p : le)
				xs[i++] = p.first;
			AppLogger.log("Save1d " + xs.length + " logs : " + TextUtils.join(",", xs));
		} catch (IllegalArgumentException e) {
			DocumentFile[] files = dir.listFiles();
			// Sorts every child newest first and keeps the first five names; the count logged here
			// is the total number of children.
			Arrays.sort(files, new SortKeyComparator(0));
			String[] xs = new String[Math.min(files.length, 5)];
			for(int i = 0; i < xs.length; ++i)
				xs[i] = files[i].getName();
			AppLogger.log("Save2d " + files.length + " logs : " + TextUtils.join(",", xs));
		}
	}

	public boolean exists(String name) {
		try {
			// A missing segment anywhere in the path surfaces as FileNotFoundException and maps to
			// false.
			return resolveExisting(new File(name)).exists();
		} catch (FileNotFoundException fnf) {
			return false;
		}
	}

	public long lastModified(String name) throws FileNotFoundException {
		return resolveExisting(new File(name)).lastModified() * 1000;
	}

	public String[] list(String dirname) throws FileNotFoundException {
		DocumentFile d = resolveDirectory(new File(dirname));
		if (!d.isDirectory())
			throw new FileNotFoundException();
		List<String> filenames = new ArrayList<>();
		// The provider query returns subdirectories as well; the listFiles fallback, taken on any
		// exception, keeps only plain files.
		try {
			Uri u = DocumentsContract.buildChildDocumentsUriUsingTree(d.getUri(), DocumentsContract.getDocumentId(d.getUri()));
			try (Cursor c = context.getContentResolver().query(
				u,
				new String[] { DocumentsContract.Document.COLUMN_DISPLAY_NAME },
				null, null, null
			); ) {
				while (c.moveToNext()) {
					String name = c.getString(0);
					filenames.add(name);
				}
			}
		} catch (Exception e) {
			for (DocumentFile n : d.listFiles()) {
				if (n.isFile()) {
					filenames.add(n.getName());
				}
			}
		}
		return filenames.toArray(new String[0]);
	}

	public ParcelFileDescriptor openFileDescriptor(String filename, String mode) throws FileNotFoundException {
		File f = new File(filename);
		File dir = f.getParentFile();
		// resolve walks existing directories and creates only the innermost one if missing, e.g.
		// "logs/a.log" creates "logs" under root when it is absent.
		DocumentFile d = dir == null ? root : resolve(dir);
		DocumentFile file = d.findFile(f.getName());
		if (file == null) {
			// Missing files are created with this fixed MIME type; a null result from createFile
			// becomes FileNotFoundException below.
			file = d.createFile("application/vnd.zaldelia-nsg.log", f.getName());
		}
		if (file == null) {
			throw new FileNotFoundException(f.toString());
		}
		return context.getContentResolver().openFileDescriptor(file.getUri(), mode);
	}

	public void remove(String name) throws FileNotFoundException {
		resolveExisting(new File(name)).delete();
	}

	public void renameTo(String name, String nextName) throws IOException, URISyntaxException {
		File f = new File(name);
		File t = new File(nextName);
		// Different parents need a move, not just a rename; the source directory must exist, while
		// resolve creates the destination's last level.
		if (!Objects.equals(f.getParentFile(), t.getParentFile())) {
			DocumentFile srcDir = resolveDirectory(f.getParentFile());
			DocumentFile dstDir = resolve(t.getParentFile());
			DocumentFile src = srcDir.findFile(f.getName());
			if (src != null && src.getName() != null) {
				if ("file".equals(root.getUri().getScheme())) {
					File srcFile = new File(new URI(src.getUri().toString()));
					File dstFile = new File(new URI(dstDir.getUri().toString()));
					if (!srcFile.renameTo(new File(dstFile, t.getName()))) {
						throw new IOException("rename " + f.getName() + " to " + t.getName());
					}
				} else if (Build.VERSION.SDK_INT >= 24) {
					// Provider trees rename in place first, skipped when the name is unchanged,
					// delete any destination entry of that name, then move; moveDocument needs API
					// 24.
					if (f.getName().equals(t.getName()) || src.renameTo(t.getName())) {
						DocumentFile dst = dstDir.findFile(t.getName());
						if (dst == null || dst.delete()) {
							DocumentsContract.moveDocument(
								context.getContentResolver(),
								src.getUri(), srcDir.getUri(), dstDir.getUri()
							);
						} else {
							throw new IOException("overwrite " + nextName);
						}
					} else {
						throw new IOException("rename " + f.getName() + " to " + t.getName());
					}
				} else {
					throw new IOException("API < 24");
				}
			} else {
				throw new FileNotFoundException(name);
			}
		} else if (!name.equals(nextName)) {
			DocumentFile src = resolveExisting(f);
			// Same directory: only the display name changes.
			if (!src.renameTo(t.getName())) {
				throw new IOException("rename " + f.getName() + " to " + t.getName());
			}
		}
	}

	public long size(String name) throws FileNotFoundException {
		return resolveExisting(new File(name)).length();
	}

	public DocumentFileAccess(DocumentFile root, Context context) {
		this.root = root;
		this.context = context;
	}

	// Resolves the path, creating the last directory if it is missing.
	public final DocumentFile resolve(File file) throws FileNotFoundException {
		if (file == null) {
			return root;
		}
		// Every level above the last must exist; e.g. "a/b/c" needs a/b and may create c. An empty
		// final name, as for "/", returns the parent.
		DocumentFile root = resolveDirectory(file.getParentFile());
		if (file.getName().isEmpty()) {
			return root;
		}
		DocumentFile result = root.findFile(file.getName());
		if (result == null) {
			result = root.createDirectory(file.getName());
		}
		if (result != null) {
			return result;
		}
		throw new FileNotFoundException(file.toString());
	}

	/**
	 * Recurses outermost first, so "a/b" becomes root.findFile("a").findFile("b"); it never
	 * creates, and a missing level throws naming the whole path.
	 */
	public final DocumentFile resolveDirectory(File dir) throws FileNotFoundException {
		if (dir == null) {
			return root;
		}
		DocumentFile root = resolveDirectory(dir.getParentFile());
		String name = dir.getName();
		if (name.isEmpty()) {
			return root;
		}
		DocumentFile result = root.findFile(name);
		if (result == null) {
			throw new FileNotFoundException(dir.toString());
		}
		return result;
	}

	public final DocumentFile resolveExisting(File file) throws FileNotFoundException {
		// The parent chain and the final entry must both exist; nothing is created.
		DocumentFile root = resolveDirectory(file.getParentFile());
		DocumentFile result = root.findFile(file.getName());
		if (result == null) {
			throw new FileNotFoundException(file.toString());
		}
		return result;
	}
}
