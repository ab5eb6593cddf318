package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;

import java.util.Vector;

/**
 * A display-only string in a {@link Form}.
 * Class StringItem is an {@link Item} that can contain a 
 * string for display in the Form.
 * The Item's content cannot be edited by the user. It
 * includes a label to visually identify its contents.
 *
 */
public class StringItem extends Item {
    private String text;
    private Font font;
    private int appearanceMode;
    private int previousAppearanceMode;
    private boolean skipTraverse;
    /**
     * 
     * Creates a new <tt>StringItem</tt>, specifying its contents and its
     * label.  It will have a PLAIN appearance.
     *
     * @param label the <tt>Item</tt> label, or <tt>null</tt> if this
     * <tt>Item</tt> has no label
     * @param text the contents, or <tt>null</tt> if this <tt>Item</tt> has no
     * contents
     * @see #StringItem(String,String,int)
     */
    public StringItem(String label, String text) {
        this(label, text, PLAIN);
    }

    /**
     * Creates a new <tt>StringItem</tt>, specifying its label, its contents,
     * and its appearance. One of the following values may be used:
     * <table border=1>
     *   <tr><td>PLAIN</td><td>Item-defined</td></tr>
     *   <tr><td>HYPERLINK</td><td>Item-defined</td></tr>
     *   <tr><td>BUTTON</td><td>Item-defined</td></tr>
     * </table>
     *
     * @param label the <tt>Item</tt> label, or <tt>null</tt> if this <tt>Item</tt> has no label
     * @param text the contents, or <tt>null</tt> if this <tt>Item</tt> has no contents
     * @param appearanceMode PLAIN, BUTTON, or HYPERLINK
     * @throws IllegalArgumentException if appearanceMode is not recognized
     */
    public StringItem(String label, String text, int appearanceMode) {
        super(label);
        
        synchronized (Display.LCDUILock) {
            switch (appearanceMode) {
                case PLAIN:
                case HYPERLINK:
                case BUTTON:
                    this.appearanceMode = appearanceMode;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            
            this.text = text;
            this.font = Form.DEFAULT_FONT;
            checkTraverse();
        }
        
    }

    /**
     * Gets the contents of this <tt>StringItem</tt>.
     *
     * @return the contents
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the contents of this <tt>StringItem</tt>.
     *
     * @param text  the new contents, <tt>null</tt> for no contents
     */
    public void setText( String text ) {
        synchronized (Display.LCDUILock) {
            this.text = text;
            checkTraverse();
            invalidate();
        } 
    }

    /**
     * Retrieves the appearanceMode of this <tt>StringItem</tt>.
     *
     * @return PLAIN, BUTTON, or HYPERLINK
     * @see #StringItem(String,String,int)
     */
    public int getAppearanceMode() {
        return appearanceMode;
    }
    
    /**
     * Sets the font for the <tt>StringItem</tt>.
     *
     * @param font the new font, <tt>null</tt> for the default font
     */
    public void setFont( Font font ) {
        this.font = font == null ? Form.DEFAULT_FONT : font;
    }
    
    /**
     * Returns the font of this item.
     * @return the font
     */
    public Font getFont() {
        return font;
    }
    
    /**
     * Sets the preferred size of this <tt>StringItem</tt>.
     * The restrictions listed in {@link Item#setPreferredSize(int,int)}
     * apply here.
     * 
     * @param width the requested width in pixels
     * @param height the requested height in pixels
     */
    public void setPreferredSize(int width, int height) {
        super.setPreferredSize(width, height);
    }
    

    int callMinimumWidth() {
        int textWidth = font.stringWidth(xorChars(""));
        
        if (label != null && label.length() > 0 && textWidth < Form.MIN_LABELLED_WIDTH) {
            return Form.MIN_LABELLED_WIDTH;
        } else {
            return textWidth;
        }
    }
    
    int callPreferredWidth(final int width) {
        int textWidth = text == null ? 0 : font.stringWidth(text) + 4;
        return Math.max(callMinimumWidth(), Math.min(textWidth, Form.CONTENT_WIDTH));
    }
    
    int callMinimumHeight() {
        return font.getHeight()+ labelHeight;
    }
    
    int callPreferredHeight(int width) {
        return breakText(width < 0 ? Form.CONTENT_WIDTH : width).size() * font.getHeight() + 2;
    }
    
    boolean wantsFocusRect() {
        return false;
    }

    boolean shouldSkipTraverse() {
        return skipTraverse;
    }
    
    boolean isFocusable() {
        int am = getActualAppereanceMode();
        
        if (am == Item.HYPERLINK || am == Item.BUTTON) {
            return true;
        } else {
            return false;
        }    
    }
    
    int callGetLayout() {
        int layout = super.callGetLayout();

        if( getActualAppereanceMode() == Item.BUTTON ||
            getActualAppereanceMode() == Item.HYPERLINK ) {
            layout |= Item.LAYOUT_2;
        }

        return layout;
    }

    void callPaint(Graphics g, final int w, final int h) {
        Vector lines = breakText(w);
        int mode = getActualAppereanceMode();
        int[] widths = new int[lines.size()];
        int boxWidth = 4;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = font.stringWidth((String) lines.elementAt(i));
            boxWidth = Math.max(boxWidth, widths[i] + 4);
        }
        // focused: highlight colours; a button has a frame, a hyperlink is underlined
        if (this.hasFocus) {
            g.setColor(Device.BG_H_COLOR);
            g.fillRect(0, 0, boxWidth, h);
        }
        g.setColor(this.hasFocus ? Device.FG_H_COLOR : Device.FG_COLOR);
        if (mode == BUTTON) {
            g.drawRect(0, 0, boxWidth - 1, h - 1);
        }
        g.setFont(font);
        for (int i = 0; i < widths.length; i++) {
            int y = 1 + i * font.getHeight();
            g.drawString((String) lines.elementAt(i), 2, y, Graphics.TOP | Graphics.LEFT);
            if (mode == HYPERLINK) {
                g.drawLine(2, y + font.getHeight() - 1, 1 + widths[i], y + font.getHeight() - 1);
            }
        }
    }

    /** The text broken into lines that fit the width, less the margins. */
    private Vector breakText(int width) {
        Vector lines = new Vector();
        if (text != null) {
            TextBreaker breaker = TextBreaker.getBreaker();
            breaker.setFont(font.getImpl());
            breaker.setText(text);
            String line;
            while ((line = breaker.getNextLine(width - 4)) != null) {
                lines.addElement(line);
            }
            breaker.release();
        }
        return lines;
    }
                
    int getActualAppereanceMode() {
        if ( numCommands == 0 ) {
            return PLAIN;
        } else if (appearanceMode == PLAIN) {
            return Item.HYPERLINK;
        } else if (appearanceMode == Item.HYPERLINK ) {
            return Item.HYPERLINK;
        } else if (appearanceMode == Item.BUTTON ) {
            return Item.BUTTON;
        } else {
            return PLAIN;
        }
    }

    void callKeyPressed(int keyCode) {
        // select key
        if (keyCode == -5) {
            if (getCommandCount() > 0 && this.commandListener != null) {
                ItemCommandListener il = null;
                Command cmd = null;

                synchronized (Display.LCDUILock) {
                    il = this.commandListener;
                    cmd = this.defaultCommand;
                }

                if (il != null) {
                    try {
                        synchronized (Display.calloutLock) {
                            if (cmd != null) {
                                il.commandAction(cmd, this);
                            }
                        }
                    } catch (Throwable throwable) {
                        Display.handleThrowable(throwable);
                    }
                }
            }            
        }
    }


    void addCommandImpl(Command command) {
        synchronized(Display.LCDUILock) {
            super.addCommandImpl(command);
            
            if (numCommands >= 1 && appearanceMode == PLAIN) {
                appearanceMode =  previousAppearanceMode == BUTTON ? BUTTON : HYPERLINK;
            }
            
            checkTraverse();
            invalidate();
        }
    }

    void removeCommandImpl(Command command) {
        synchronized(Display.LCDUILock) {
            super.removeCommandImpl(command);
            
            if (numCommands < 1 && appearanceMode != PLAIN) {
                previousAppearanceMode = appearanceMode;
                appearanceMode = PLAIN;
            }
            
            checkTraverse();
            invalidate();
        }
    }
    
    
    private void checkTraverse() {
        if (label == null) {
            skipTraverse = true;
            if (text != null && !text.trim().equals("")) skipTraverse = false;
        } else if (text == null) {
            skipTraverse = true;
            if (!label.trim().equals("")) skipTraverse = false;
        } else if (text == null && label == null) {
            skipTraverse = true;
        } else if (text == null && label.trim().equals("")) {
            skipTraverse = true;
        } else if (text.trim().equals("") && label.trim().equals("")) {
            skipTraverse = true;
        } else if (label == null && text.trim().equals("")) {
            skipTraverse = true;
        } else {
            skipTraverse = false;
        }
    }

    // XORs each character with a repeating five-value key; a blank string stays blank
    private static String xorChars(String s) {
        char[] charArray = s.toCharArray();
        int size = charArray.length;
        int i = 0;

        while (i < size) {
            char xorConstant;

            switch (i % 5) {
            case 0:
                xorConstant = (char)28;
                break;
            case 1:
                xorConstant = (char)57;
                break;
            case 2:
                xorConstant = (char)8;
                break;
            case 3:
                xorConstant = (char)116;
                break;
            default:
                xorConstant = '@';
                break;
            }

            charArray[i] = (char) (charArray[i] ^ xorConstant);
            i++;
        }

        return new String(charArray);
    }
}
