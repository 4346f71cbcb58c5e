package shell;

import com.topjohnwu.superuser.Shell;

/** A root shell session: commands are added to it, then each runs in it when run. */
public final class ShellSession {
    public final Shell shell;

    public ShellSession(Shell shell) {
        this.shell = shell;
    }

    public void add(ShellCommand command) {
        command.session = this;
    }
}
