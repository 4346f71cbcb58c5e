package shell;

/** One shell command line; run() runs it in the session it was added to and waits for it. */
public final class ShellCommand implements Runnable {
    public final String command;
    ShellSession session;

    public ShellCommand(String command) {
        this.command = command;
    }

    @Override
    public void run() {
        session.shell.newJob().add(command).exec();
    }
}
