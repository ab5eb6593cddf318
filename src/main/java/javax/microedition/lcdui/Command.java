package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.CommandAccess;

/**
 * The semantic information of an action: a label, a type and a priority. The
 * implementation decides how a Command is shown; the application is told of it
 * through a {@link CommandListener} or an {@link ItemCommandListener}.
 */
public class Command {

    /** An application defined command that pertains to the current screen. */
    public static final int SCREEN = 1;

    /** A navigation command that returns the user to the logically previous screen. */
    public static final int BACK = 2;

    /** A command that is a standard negative answer to a dialog. */
    public static final int CANCEL = 3;

    /** A command that is a standard positive answer to a dialog. */
    public static final int OK = 4;

    /** A command that asks for on-line help. */
    public static final int HELP = 5;

    /** A command that stops some currently running process. */
    public static final int STOP = 6;

    /** A command used for exiting from the application. */
    public static final int EXIT = 7;

    /** A command that pertains to the focused item of the screen. */
    public static final int ITEM = 8;

    private static int nextID = 1;

    private static final CommandAccess access = new Access();

    private String label;
    private String longLabel;
    private int type;
    private int priority;
    private int id;

    /**
     * Creates a new command object with the given short label, type, and priority.
     *
     * @param label the command's short label
     * @param commandType the command's type
     * @param priority the command's priority value
     */
    public Command(String label, int commandType, int priority) {
        this(label, null, commandType, priority);
    }

    /**
     * Creates a new command object with the given labels, type, and priority.
     *
     * @param shortLabel the command's short label
     * @param longLabel the command's long label, or <code>null</code> if none
     * @param commandType the command's type
     * @param priority the command's priority value
     */
    public Command(String shortLabel, String longLabel, int commandType, int priority) {
        this.label = shortLabel;
        this.longLabel = longLabel;
        this.type = commandType;
        this.priority = priority;
        synchronized (access) {
            id = nextID++;
        }
    }

    /**
     * Gets the short label of the command.
     *
     * @return the <code>Command's</code> short label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets the long label of the command.
     *
     * @return the <code>Command's</code> long label, or <code>null</code> if none
     */
    public String getLongLabel() {
        return longLabel;
    }

    /**
     * Gets the type of the command.
     *
     * @return type of the <code>Command</code>
     */
    public int getCommandType() {
        return type;
    }

    /**
     * Gets the priority of the command.
     *
     * @return priority of the <code>Command</code>
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Returns the access to the commands' private data, which the start hands to
     * the command set.
     *
     * @return the <code>CommandAccess</code> of all commands
     */
    public static CommandAccess getCommandAccess() {
        return access;
    }

    private static class Access implements CommandAccess {
        public void setID(Command cmd, int id) {
            cmd.id = id;
        }

        public String getLabel(Command cmd) {
            return cmd.label;
        }

        public String getLongLabbel(Command cmd) {
            return cmd.longLabel;
        }

        public int getType(Command cmd) {
            return cmd.type;
        }

        public int getPriority(Command cmd) {
            return cmd.priority;
        }

        public int getID(Command cmd) {
            return cmd.id;
        }

        public boolean isForcedRight(Command cmd) {
            return false;
        }
    }
}
