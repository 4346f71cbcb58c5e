package com.topjohnwu.superuser;

/** Stand-in for libsu's NoShellException (com.github.topjohnwu.libsu:core): no shell could be had. */
public class NoShellException extends RuntimeException {
    public NoShellException(String message) {
        super(message);
    }
}
