package archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes a zip file: files and folders go in under their own name, each file cut at a byte limit. */
public final class ZipBuilder {
    public final FileOutputStream fileStream;
    public final ZipOutputStream zipStream;

    public ZipBuilder(File file) throws IOException {
        fileStream = new FileOutputStream(file);
        zipStream = new ZipOutputStream(fileStream);
    }

    public void addFile(File file, long limit) throws IOException {
        add(file, file.getName(), limit);
    }

    private void add(File file, String name, long limit) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) add(child, name + "/" + child.getName(), limit);
            return;
        }
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(file.lastModified());
        zipStream.putNextEntry(entry);
        try (InputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int count; limit > 0 && (count = input.read(buffer, 0, (int) Math.min(buffer.length, limit))) != -1; limit -= count)
                zipStream.write(buffer, 0, count);
        }
        zipStream.closeEntry();
    }

    public void finish() throws IOException {
        zipStream.finish();
    }
}
