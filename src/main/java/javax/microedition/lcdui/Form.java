package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;

import java.util.Vector;

/**
 * A Screen that holds a list of items: images, read only text, gauges, choice groups and
 * date fields. The items are laid out one below the other, each with its label above it;
 * the up and down keys move the focus from item to item and scroll the form.
 */
public class Form extends Screen {
    /** The default font of a StringItem. */
    static final Font DEFAULT_FONT = Font.getDefaultFont();
    /** The content width of an item that takes the whole row. */
    static final int CONTENT_WIDTH = 172;
    /** The least width of a labelled StringItem. */
    static final int MIN_LABELLED_WIDTH = 40;

    private static final Font LABEL_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /** When set, the form's repaints go to it. */
    Displayable paintDelegate;
    /** true: callPaint clears the background first. */
    boolean clear = true;
    /** x, y, width and height of the visible area inside the displayable's area. */
    int[] viewport = new int[4];

    private Vector items = new Vector();
    private Item focusedItem;
    private ItemStateListener itemStateListener;
    private boolean laidOut;
    private int contentHeight;
    private int scrollY;

    /**
     * Creates a new, empty Form.
     *
     * @param title the title of the form, or <tt>null</tt>
     */
    public Form(String title) {
        super(title);
    }

    /**
     * Creates a new Form with the given items.
     *
     * @param title the title of the form, or <tt>null</tt>
     * @param items the items, or <tt>null</tt>
     */
    public Form(String title, Item[] items) {
        this(title);
        for (int j = 0; items != null && j < items.length; j++) {
            append(items[j]);
        }
    }

    /**
     * Adds an item at the end of the form.
     *
     * @param item the item
     * @return the index of the item
     */
    public int append(Item item) {
        synchronized (Display.LCDUILock) {
            insert(items.size(), item);
            return items.size() - 1;
        }
    }

    /**
     * Adds a StringItem with the text at the end of the form.
     *
     * @param str the text
     * @return the index of the item
     */
    public int append(String str) {
        return append(new StringItem(null, str));
    }

    /**
     * Adds an ImageItem with the image at the end of the form.
     *
     * @param img the image
     * @return the index of the item
     */
    public int append(Image img) {
        return append(new ImageItem(null, img, ImageItem.LAYOUT_DEFAULT, null));
    }

    /**
     * Inserts an item before the item at itemNum.
     *
     * @param itemNum the index, from 0 to size()
     * @param item the item
     */
    public void insert(int itemNum, Item item) {
        synchronized (Display.LCDUILock) {
            item.owner = this;
            items.insertElementAt(item, itemNum);
            if (currentDisplay != null) {
                item.callShowNotify();
            }
            changed();
        }
    }

    /**
     * Deletes the item at itemNum.
     *
     * @param itemNum the index
     */
    public void delete(int itemNum) {
        synchronized (Display.LCDUILock) {
            remove(itemNum);
            changed();
        }
    }

    /**
     * Deletes all the items.
     */
    public void deleteAll() {
        synchronized (Display.LCDUILock) {
            while (items.size() > 0) {
                remove(0);
            }
            changed();
        }
    }

    /**
     * Puts an item in place of the item at itemNum.
     *
     * @param itemNum the index
     * @param item the new item
     */
    public void set(int itemNum, Item item) {
        if (item == null) {
            throw new NullPointerException();
        }
        synchronized (Display.LCDUILock) {
            delete(itemNum);
            insert(itemNum, item);
        }
    }

    /**
     * @param itemNum the index
     * @return the item at itemNum
     */
    public Item get(int itemNum) {
        return (Item) items.elementAt(itemNum);
    }

    /** @return the number of items */
    public int size() {
        return items.size();
    }

    /**
     * Sets the listener that learns of the changes the user makes to the items.
     *
     * @param iListener the listener, or <tt>null</tt>
     */
    public void setItemStateListener(ItemStateListener iListener) {
        synchronized (Display.LCDUILock) {
            itemStateListener = iListener;
        }
    }

    /** Tells the application's ItemStateListener that the user changed the item. */
    void itemStateChanged(Item item) {
        ItemStateListener sl;
        synchronized (Display.LCDUILock) {
            sl = itemStateListener;
        }
        if (sl != null) {
            try {
                synchronized (Display.calloutLock) {
                    sl.itemStateChanged(item);
                }
            } catch (Throwable t) {
                Display.handleThrowable(t);
            }
        }
    }

    void callItemStateChanged(Item item) {
        itemStateChanged(item);
    }

    Item getFocusedItem() {
        return focusedItem;
    }

    void launchInternalCommand(Command command) {
        if (focusedItem != null) {
            focusedItem.launchInternalCommand(command);
        }
    }

    /** Sets the viewport to the whole layout area. */
    void setupViewport() {
        viewport[0] = 0;
        viewport[1] = 0;
        viewport[2] = Device.getCurrLayoutWidth();
        viewport[3] = Device.getCurrLayoutHeight();
    }

    void callRepaint() {
        if (paintDelegate != null) {
            paintDelegate.callRepaint();
        } else {
            super.callRepaint();
        }
    }

    void callInvalidate(Item item) {
        changed();
    }

    void callShowNotify(Display display) {
        super.callShowNotify(display);
        layout();
        for (int j = 0; j < items.size(); j++) {
            ((Item) items.elementAt(j)).callShowNotify();
        }
        if (focusedItem == null) {
            moveFocus(-1, Canvas.DOWN);
        }
    }

    void callHideNotify(Display display) {
        super.callHideNotify(display);
        for (int j = 0; j < items.size(); j++) {
            ((Item) items.elementAt(j)).callHideNotify();
        }
    }

    /**
     * Up and down move the focus inside the focused item, else to the item above or below,
     * else scroll; left and right go to the focused item's traversal; other keys to the item.
     */
    void callKeyPressed(int keyCode) {
        layout();
        Item item = focusedItem;
        if (keyCode == -1 || keyCode == -2) {
            int dir = keyCode == -1 ? Canvas.UP : Canvas.DOWN;
            if (item != null && traverse(item, dir)) {
                return;
            }
            if (!moveFocus(items.indexOf(item), dir)) {
                scroll(scrollY + (dir == Canvas.UP ? -1 : 1) * viewport[3] / 2);
            }
        } else if (item != null && (keyCode == -3 || keyCode == -4)) {
            traverse(item, keyCode == -3 ? Canvas.LEFT : Canvas.RIGHT);
        } else if (item != null) {
            item.callKeyPressed(keyCode);
        }
    }

    void callKeyReleased(int keyCode) {
        if (focusedItem != null) {
            focusedItem.callKeyReleased(keyCode);
        }
    }

    /**
     * Paints the items in the viewport: label, focus frame and content of each.
     */
    void callPaint(Graphics g, Object paintState) {
        layout();
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        if (clear) {
            g.setColor(Device.BG_COLOR);
            g.fillRect(cx, cy, cw, ch);
        }
        for (int j = 0; j < items.size(); j++) {
            Item item = (Item) items.elementAt(j);
            int[] b = item.bounds;
            int x = viewport[0] + b[0];
            int y = viewport[1] + b[1] - scrollY;
            if (y + b[3] <= viewport[1] || y >= viewport[1] + viewport[3]) {
                continue;
            }
            g.setClip(cx, cy, cw, ch);
            g.clipRect(viewport[0], viewport[1], viewport[2], viewport[3]);
            g.translate(x, y);
            g.clipRect(0, 0, b[2], b[3]);
            if (item.labelHeight > 0) {
                g.setColor(Device.FG_COLOR);
                g.setFont(LABEL_FONT);
                g.drawString(item.label, 2, item.getLabelOffset(b[1]), Graphics.TOP | Graphics.LEFT);
            }
            if (item.hasFocus && item.wantsFocusRect()) {
                g.setColor(Device.BG_H_COLOR);
                g.drawRect(0, 0, b[2] - 1, b[3] - 1);
            }
            g.translate(0, item.labelHeight);
            g.clipRect(0, 0, b[2], b[3] - item.labelHeight);
            g.setColor(Device.FG_COLOR);
            g.setFont(DEFAULT_FONT);
            item.callPaint(g, b[2], b[3] - item.labelHeight);
            g.translate(-x, -y - item.labelHeight);
        }
        g.setClip(cx, cy, cw, ch);
    }

    /** Takes the item at itemNum out of the form. */
    private void remove(int itemNum) {
        Item item = (Item) items.elementAt(itemNum);
        items.removeElementAt(itemNum);
        item.owner = null;
        if (item == focusedItem) {
            item.callTraverseOut();
            focusedItem = null;
        }
        if (currentDisplay != null) {
            item.callHideNotify();
        }
    }

    /** Lays the items out again and repaints. */
    private void changed() {
        laidOut = false;
        callRepaint();
    }

    /** Stacks the items one per row, each label above its content, if not done. */
    private void layout() {
        if (laidOut) {
            return;
        }
        setupViewport();
        int y = 0;
        for (int j = 0; j < items.size(); j++) {
            Item item = (Item) items.elementAt(j);
            item.labelHeight = item.label == null || item.label.length() == 0 || item.hasInlineLabel()
                    ? 0 : item.getLabelOffset(y) + LABEL_FONT.getHeight();
            item.bounds[0] = 0;
            item.bounds[1] = y;
            item.bounds[2] = viewport[2];
            item.bounds[3] = item.labelHeight + item.callPreferredHeight(viewport[2]);
            y += item.bounds[3];
        }
        contentHeight = y;
        laidOut = true;
        scroll(scrollY);
    }

    /**
     * Moves the focus to the next item in the direction from the item at index from that
     * takes the focus and is not to be skipped.
     *
     * @return true if an item took the focus
     */
    private boolean moveFocus(int from, int dir) {
        int step = dir == Canvas.UP ? -1 : 1;
        for (int j = from + step; j >= 0 && j < items.size(); j += step) {
            Item next = (Item) items.elementAt(j);
            if (next.isFocusable() && !next.shouldSkipTraverse()) {
                if (focusedItem != null) {
                    focusedItem.callTraverseOut();
                }
                focusedItem = next;
                traverse(next, dir);
                return true;
            }
        }
        return false;
    }

    /**
     * Traverses inside the item and scrolls so that the part it names stays visible
     * (its first line shows the label too).
     */
    private boolean traverse(Item item, int dir) {
        int[] vis = { 0, 0, item.bounds[2], item.bounds[3] - item.labelHeight };
        boolean moved = item.callTraverse(dir, viewport[2], viewport[3], vis);
        int top = item.bounds[1] + (vis[1] > 0 ? item.labelHeight + vis[1] : 0);
        int bottom = item.bounds[1] + item.labelHeight + vis[1] + vis[3];
        scroll(Math.min(Math.max(scrollY, bottom - viewport[3]), top));
        return moved;
    }

    /** Scrolls to y, kept inside the content; the display repaints after the key. */
    private void scroll(int y) {
        scrollY = Math.max(0, Math.min(y, contentHeight - viewport[3]));
    }
}
