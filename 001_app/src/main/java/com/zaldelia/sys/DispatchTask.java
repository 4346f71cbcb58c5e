/*
 * Runs one of two background jobs chosen by kind. Kind 0 opens two files read-only and passes both
 * descriptors to an evaluate call reached through a TestService. It then writes the bytes of the
 * returned string into the write end of a descriptor array. Any other kind sends ACRA reports
 * through a SendingConductor and then tells the JobSenderService that the job is done.
 */
package com.zaldelia.sys;

import android.app.job.JobParameters;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.PersistableBundle;

import java.io.File;

import app.storage.AppLogger;

import org.acra.config.CoreConfiguration;
import org.acra.sender.JobSenderService;
import org.acra.sender.SendingConductor;

/**
 * Runnable whose four untyped fields are cast according to "kind". The caller must supply objects
 * of matching types, or run throws ClassCastException. The ACRA collector body (kind 1) once merged
 * in here is the ACRA library's own.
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
        // second must hold at least two descriptors because index 1 is written to. The
        // try-with-resources closes the stream even when evaluate throws.
        try (ParcelFileDescriptor.AutoCloseOutputStream pa = new ParcelFileDescriptor.AutoCloseOutputStream(file[1])) {
          ParcelFileDescriptor file1 = ParcelFileDescriptor.open(new File(filePath1), ParcelFileDescriptor.MODE_READ_ONLY);
          ParcelFileDescriptor file2 = ParcelFileDescriptor.open(new File(filePath2), ParcelFileDescriptor.MODE_READ_ONLY);
          pa.write(service.evaluateService.service.evaluate(file1, file2).getBytes());
          pa.close();
        } catch (Exception e) {
          // Failures are logged and not rethrown, including a missing file or an array that is too
          // short. The reading end then sees only what was written before the error.
          AppLogger.error("audio evaluate error", e);
        }
        break;
      }
      default: {
        JobSenderService service = (JobSenderService) target;
        CoreConfiguration config = (CoreConfiguration) second;
        PersistableBundle bundle = (PersistableBundle) third;
        JobParameters jobParameters = (JobParameters) fourth;
        // The persisted extras are copied into a plain Bundle, the type that sendReports takes.
        Bundle extras = new Bundle(bundle);
        SendingConductor sendingConductor = new SendingConductor(service, config);
        sendingConductor.sendReports(false, extras);
        // false asks JobScheduler not to reschedule. The call runs after sendReports returns, so
        // the job stays active while reports are sent.
        service.jobFinished(jobParameters, false);
      }
    }
  }
}
