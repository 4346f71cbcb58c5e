package com.topjohnwu.superuser;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for libsu's Shell (com.github.topjohnwu.libsu:core, served by no reachable registry): the root
 * shell. The phone is a rooted device, so root counts as granted and each job runs with this machine's sh.
 */
public abstract class Shell implements Closeable {
    public static final int ROOT_SHELL = 1;
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Shell cached;
    private static Builder builder = Builder.create();

    public interface GetShellCallback {
        void onShell(Shell shell);
    }

    public static class Initializer {
        public boolean onInit(Context context, Shell shell) {
            return true;
        }
    }

    public static class Builder {
        private Initializer[] initializers = {};

        public static Builder create() {
            return new Builder();
        }

        public Builder setInitializers(Initializer... initializers) {
            this.initializers = initializers;
            return this;
        }

        public Shell build() {
            Shell shell = new Shell() {};
            for (Initializer initializer : initializers)
                if (!initializer.onInit(android.app.ActivityThread.currentApplication(), shell))
                    throw new NoShellException("Unable to init shell");
            return shell;
        }
    }

    public static synchronized void setDefaultBuilder(Builder b) {
        builder = b;
    }

    public static synchronized Shell getShell() {
        if (cached == null)
            cached = builder.build();
        return cached;
    }

    public static void getShell(GetShellCallback callback) {
        callback.onShell(getShell());
    }

    public static synchronized Shell getCachedShell() {
        return cached;
    }

    public static Boolean isAppGrantedRoot() {
        return Boolean.TRUE;
    }

    public static Job cmd(String... commands) {
        return getShell().newJob().add(commands);
    }

    public int getStatus() {
        return ROOT_SHELL;
    }

    public boolean isRoot() {
        return true;
    }

    public Job newJob() {
        return new Job();
    }

    @Override
    public void close() {
    }

    public static class Job {
        private final List<String> commands = new ArrayList<>();

        public Job add(String... commands) {
            this.commands.addAll(Arrays.asList(commands));
            return this;
        }

        public Result exec() {
            Result result = new Result();
            try {
                Process process = new ProcessBuilder("sh", "-c", String.join("\n", commands)).start();
                Future<List<String>> err = EXECUTOR.submit(() -> lines(process.getErrorStream()));
                result.out = lines(process.getInputStream());
                result.err = err.get();
                result.code = process.waitFor();
            } catch (Exception e) {
                result.err.add(e.toString());
            }
            return result;
        }

        private static List<String> lines(InputStream in) throws java.io.IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            String text = bytes.toString();
            return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\n")));
        }
    }

    public static class Result {
        List<String> out = new ArrayList<>();
        List<String> err = new ArrayList<>();
        int code = -1;

        public List<String> getOut() {
            return out;
        }

        public List<String> getErr() {
            return err;
        }

        public int getCode() {
            return code;
        }

        public boolean isSuccess() {
            return code == 0;
        }
    }
}
