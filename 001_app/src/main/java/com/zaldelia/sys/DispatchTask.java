package com.zaldelia.sys;

import android.os.ParcelFileDescriptor;

import java.io.File;

import app.storage.AppLogger;

/**
 * Runnable whose four untyped fields are cast according to "kind". The caller must supply objects
 * of matching types, or run throws ClassCastException. Kind 0 is the only kind: the ACRA collector
 * and job-sender bodies once merged in here are the ACRA library's own.
 */
public final class DispatchTask implements Runnable {
  public final Object fourth;
  public final Object target;
  public final int kind;
  public final Object second;
  public final Object third;

  public DispatchTask(Object target, Object second, Object third, Object fourth, int kind) {
    this.kind = kind;
    this.target = target;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        TestService service = (TestService) target;
        ParcelFileDescriptor[] file = (ParcelFileDescriptor[]) second;
        String filePath1 = (String) third;
        String filePath2 = (String) fourth;
        // Writes the evaluation result into the write end (index 1) of the pipe pair. The
        // try-with-resources closes it even when evaluation fails.
        try (ParcelFileDescriptor.AutoCloseOutputStream pa = new ParcelFileDescriptor.AutoCloseOutputStream(file[1])) {
          // These descriptors are not closed in this method.
          ParcelFileDescriptor file1 = ParcelFileDescriptor.open(new File(filePath1), ParcelFileDescriptor.MODE_READ_ONLY);
          ParcelFileDescriptor file2 = ParcelFileDescriptor.open(new File(filePath2), ParcelFileDescriptor.MODE_READ_ONLY);
          // getBytes uses the platform default charset.
          pa.write(service.evaluateService.service.evaluate(file1, file2).getBytes());
          pa.close();
        } catch (Exception e) {
          AppLogger.error("audio evaluate error", e);
        }
        break;
      }
    }
  }
}
