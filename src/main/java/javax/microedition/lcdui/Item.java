package javax.microedition.lcdui;

/**
 * A superclass for components that can be added to a {@link Form}. An Item has a label,
 * a layout, and commands of its own.
 */
public abstract class Item {
    /** Appearance mode: the item looks as usual. */
    public static final int PLAIN = 0;
    /** Appearance mode: the item looks like a hyperlink. */
    public static final int HYPERLINK = 1;
    /** Appearance mode: the item looks like a button. */
    public static final int BUTTON = 2;
    /** Layout directive: the default layout. */
    public static final int LAYOUT_DEFAULT = 0;
    /** Layout directive: left-aligned. */
    public static final int LAYOUT_LEFT = 1;
    /** Layout directive: right-aligned. */
    public static final int LAYOUT_RIGHT = 2;
    /** Layout directive: horizontally centered. */
    public static final int LAYOUT_CENTER = 3;
    /** Layout directive: top-aligned. */
    public static final int LAYOUT_TOP = 0x10;
    /** Layout directive: bottom-aligned. */
    public static final int LAYOUT_BOTTOM = 0x20;
    /** Layout directive: vertically centered. */
    public static final int LAYOUT_VCENTER = 0x30;
    /** Layout directive: a new line before this item. */
    public static final int LAYOUT_NEWLINE_BEFORE = 0x100;
    /** Layout directive: a new line after this item. */
    public static final int LAYOUT_NEWLINE_AFTER = 0x200;
    /** Layout directive: the width may shrink to the minimum width. */
    public static final int LAYOUT_SHRINK = 0x400;
    /** Layout directive: the width may expand to fill the row. */
    public static final int LAYOUT_EXPAND = 0x800;
    /** Layout directive: the height may shrink to the minimum height. */
    public static final int LAYOUT_VSHRINK = 0x1000;
    /** Layout directive: the height may expand to fill the row. */
    public static final int LAYOUT_VEXPAND = 0x2000;
    /** Layout directive: the MIDP 2.0 layout rules apply. */
    public static final int LAYOUT_2 = 0x4000;

    /** The label. */
    String label;
    /** The layout directives. */
    int layout;
    /** The number of commands in itemCommands. */
    int numCommands;
    /** The listener of the item's commands. */
    ItemCommandListener commandListener;
    /** The default command. */
    Command defaultCommand;
    /** The height of the label the Form paints above the content, 0 without one. */
    int labelHeight;
    /** The item's own viewport height, -1 if it has none. */
    int viewportHeight = -1;
    /** true while the item has the focus. */
    boolean hasFocus;
    /** true while the item is shown. */
    boolean shown;
    /** The lines of a label the item paints itself. */
    String[] labelLines;
    /** The Screen that holds the item, or null. */
    Screen owner;
    /** x, y, width and height of the item in its Form. */
    int[] bounds = new int[4];
    /** The item's commands; numCommands of them are used. */
    Command[] itemCommands = new Command[4];
    /** The locked preferred width and height, -1 when not locked. */
    private int lockedWidth = -1, lockedHeight = -1;

    Item(String label) {
        this.label = label;
    }

    /** @return the Screen that holds the item, or null */
    Screen getOwner() {
        return owner;
    }

    /** Has the owner lay out the item again. */
    void invalidate() {
        if (owner != null) {
            owner.callInvalidate(this);
        }
    }

    /** Has the owner paint the item again. */
    void repaint() {
        if (owner != null) {
            owner.callRepaint();
        }
    }

    /** Has the owner paint the given part of the item again. */
    void repaint(int x, int y, int w, int h) {
        repaint();
    }

    /**
     * Sets the label of the item.
     *
     * @param label the label, or <tt>null</tt> for no label
     */
    public void setLabel(String label) {
        synchronized (Display.LCDUILock) {
            this.label = label;
            invalidate();
        }
    }

    /** @return the label of the item, or <tt>null</tt> */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the layout directives of the item.
     *
     * @param layout a combination of the LAYOUT_ values
     */
    public void setLayout(int layout) {
        synchronized (Display.LCDUILock) {
            setLayoutImpl(layout);
            invalidate();
        }
    }

    /** @return the layout directives of the item */
    public int getLayout() {
        return layout;
    }

    void setLayoutImpl(int layout) {
        this.layout = layout;
    }

    int callGetLayout() {
        return layout;
    }

    /**
     * Adds a command to the item.
     *
     * @param cmd the command
     */
    public void addCommand(Command cmd) {
        if (cmd == null) {
            throw new NullPointerException();
        }
        synchronized (Display.LCDUILock) {
            addCommandImpl(cmd);
        }
    }

    void addCommandImpl(Command cmd) {
        for (int j = 0; j < numCommands; j++) {
            if (itemCommands[j] == cmd) {
                return;
            }
        }
        if (numCommands == itemCommands.length) {
            Command[] grown = new Command[numCommands * 2];
            System.arraycopy(itemCommands, 0, grown, 0, numCommands);
            itemCommands = grown;
        }
        itemCommands[numCommands++] = cmd;
        // the display sends the commands in force again after the paint
        repaint();
    }

    /**
     * Removes a command from the item.
     *
     * @param cmd the command
     */
    public void removeCommand(Command cmd) {
        synchronized (Display.LCDUILock) {
            removeCommandImpl(cmd);
        }
    }

    void removeCommandImpl(Command cmd) {
        for (int j = 0; j < numCommands; j++) {
            if (itemCommands[j] == cmd) {
                System.arraycopy(itemCommands, j + 1, itemCommands, j, numCommands - j - 1);
                itemCommands[--numCommands] = null;
                if (defaultCommand == cmd) {
                    defaultCommand = null;
                }
                repaint();
                return;
            }
        }
    }

    /** @return the number of the item's commands */
    int getCommandCount() {
        return numCommands;
    }

    /**
     * Sets the listener of the item's commands.
     *
     * @param l the listener, or <tt>null</tt>
     */
    public void setItemCommandListener(ItemCommandListener l) {
        synchronized (Display.LCDUILock) {
            commandListener = l;
        }
    }

    /**
     * Sets the default command of the item and adds it to the item's commands.
     *
     * @param cmd the command, or <tt>null</tt> for none
     */
    public void setDefaultCommand(Command cmd) {
        synchronized (Display.LCDUILock) {
            defaultCommand = cmd;
            if (cmd != null) {
                addCommandImpl(cmd);
            }
        }
    }

    /**
     * Locks the preferred size of the item; -1 unlocks a dimension.
     *
     * @param width the preferred width, or -1
     * @param height the preferred height, or -1
     * @throws IllegalArgumentException if a value is less than -1
     */
    public void setPreferredSize(int width, int height) {
        if (width < -1 || height < -1) {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock) {
            lockedWidth = width;
            lockedHeight = height;
            invalidate();
        }
    }

    /** @return the preferred height of the item, its label included */
    public int getPreferredHeight() {
        return lockedHeight != -1 ? lockedHeight : labelHeight + callPreferredHeight(lockedWidth);
    }

    boolean equateNLA() {
        return (layout & LAYOUT_NEWLINE_AFTER) == LAYOUT_NEWLINE_AFTER;
    }

    boolean equateNLB() {
        return (layout & LAYOUT_NEWLINE_BEFORE) == LAYOUT_NEWLINE_BEFORE;
    }

    boolean isFloating() {
        return false;
    }

    boolean isFocusable() {
        return true;
    }

    /** @return true if the Form draws a focus frame around the item */
    boolean wantsFocusRect() {
        return false;
    }

    boolean shouldSkipTraverse() {
        return false;
    }

    boolean shouldVShrink() {
        return (layout & LAYOUT_VSHRINK) == LAYOUT_VSHRINK;
    }

    boolean shouldVExpand() {
        return (layout & LAYOUT_VEXPAND) == LAYOUT_VEXPAND;
    }

    /** @return true if the item paints its label itself */
    boolean hasInlineLabel() {
        return false;
    }

    /** @return the gap above the label of an item at y in the form */
    int getLabelOffset(int y) {
        return 0;
    }

    void callShowNotify() {
        shown = true;
    }

    void callHideNotify() {
        shown = false;
    }

    /**
     * Moves the focus inside the item.
     *
     * @param dir Canvas.UP, DOWN, LEFT or RIGHT
     * @param viewW the width of the form's viewport
     * @param viewH the height of the form's viewport
     * @param visRect the part of the content to keep visible: x, y, width, height
     * @return true if the focus moved inside the item
     */
    boolean callTraverse(int dir, int viewW, int viewH, int[] visRect) {
        hasFocus = true;
        return false;
    }

    void callTraverseOut() {
        hasFocus = false;
    }

    void callKeyPressed(int keyCode) {
    }

    void callKeyReleased(int keyCode) {
    }

    void callKeyTyped(char c) {
    }

    Command[] getInternalCommands() {
        return null;
    }

    void launchInternalCommand(Command command) {
    }

    abstract int callMinimumWidth();

    abstract int callMinimumHeight();

    abstract int callPreferredWidth(int height);

    abstract int callPreferredHeight(int width);

    /**
     * Paints the content, the origin at its top left corner.
     */
    abstract void callPaint(Graphics g, int w, int h);
}
