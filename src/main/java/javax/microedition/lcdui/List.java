package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.jam.JAMMIDlet;
import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.UIConstants;
import com.nokia.phone.sdk.concept.ui.widgets.Scrollbar;

/**
 * A selection list. Class List is a <tt>Screen</tt> containing a number of elements, each element being 
 * a <tt>String</tt> with an optional <tt>Image</tt>. The list has one of three types:
 * <table border>
 * <tr><td nowrap>EXCLUSIVE</td><td>Allows a single element to be selected</td></tr>
 * <tr><td nowrap>MULTIPLE</td><td>Allows multiple elements to be selected</td></tr>
 * <tr><td nowrap>IMPLICIT</td><td>Allows a single element to be selected and performs an action</td></tr>
 * </table>
 *
 * List is a subclass of the class Screen, and can appear as the current screen on the display.
 */
public class List extends Screen implements Choice {
    
    /* 
     * Special Select command for IMPLICIT list type
     */
    public static final Command SELECT_COMMAND = new Command("", Command.SCREEN, 0);
    
    private Form            form;
    private ChoiceGroup     choiceGroup;
    private Command         selectCommand = SELECT_COMMAND;
    
    private Scrollbar       scrollbar       = new Scrollbar(true, false);
    
    private static int      padding         = 8;

    
    ////////////////////////////////////////////////////////////////////
    // Public Interface
    ////////////////////////////////////////////////////////////////////

    /**
     * Creates a new, empty <tt>List</tt>, specifying its title and the type of the <tt>List</tt>; which may 
     * be <tt>EXCLUSIVE</tt> , <tt>MULTIPLE</tt> or <tt>IMPLICIT</tt>.
     * 
     * @param title  the title of the screen 
     * @param listType {@link Choice#EXCLUSIVE}, {@link Choice#MULTIPLE} or {@link Choice#IMPLICIT}
     */
    public List(String title, int listType) {
        this(title, listType, new String[0], new Image[0]);
    }

    /**
     * Creates a new <tt>List</tt> with the specified title and type, populated with elements taken from an 
     * array of Strings and an array of Images.
     * 
     * @param title the title of the screen
     * @param listType {@link Choice#EXCLUSIVE}, {@link Choice#MULTIPLE} or {@link Choice#IMPLICIT}
     * @param elementStrings an array containing the initial list elements
     * @param elementImages a corresponding array of images, which may be <tt>null</tt>
     * @throws IllegalArgumentException if <tt>listType</tt> is not one of the three types
     */
    public List(String title, int listType, String[] elementStrings, Image[] elementImages) {
        super(title);

        if (listType != Choice.IMPLICIT && listType != Choice.EXCLUSIVE
                && listType != Choice.MULTIPLE) {
            throw new IllegalArgumentException();
        }

        synchronized (Display.LCDUILock) {
            choiceGroup = new ChoiceGroup(null, listType, elementStrings, elementImages, true);

            choiceGroup.fullWidth = true;

            form = new ListForm(this, title);
            form.paintDelegate = this;
            form.append(choiceGroup);
            form.clear = false;
        }
    }
    
    /**
     * Sets the ticker for the screen. If <tt>ticker</tt> is <tt>null</tt>, 
     * any existing ticker is removed.
     *
     * @param ticker the ticker object used for this screen
     */
    public void setTicker(Ticker ticker) {
        super.setTicker(ticker);
        form.setTicker(ticker);
    }
    
    /**
     * Sets the title of the screen. If <tt>null</tt> is given, 
     * removes the title. 
     *
     * @param title the new title
     */
    public void setTitle(String title) {
        super.setTitle(title);
        form.setTitle(title);
    }
    
    /**
     * Returns the number of elements in the <tt>List</tt>. 
     * 
     * @return the number of elements 
     */
    public int size() {
        return choiceGroup.size();
    }
    
    /**
     * Returns the string part of the element at the given <tt>elementNum</tt>.
     * 
     * @return A string representing the element.
     * @param  elementNum the element number
     * @throws IndexOutOfBoundsException if <tt>elementNum</tt> is invalid
     */
    public String getString(int elementNum) {
        return choiceGroup.getString(elementNum);
    }
    
    /**
     * Returns the <tt>Image</tt> part of the element referenced by 
     * <tt>elementNum</tt>.
     *
     * @return the Image representing the element.
     * @param  elementNum the element number
     * @throws IndexOutOfBoundsException if <tt>elementNum</tt> is invalid
     */
    public Image getImage(int elementNum) {
        return choiceGroup.getImage(elementNum);
    }
    
    /** 
     * Adds a new element to the <tt>List</tt> 
     * with the specified <tt>stringPart</tt> and 
     * <tt>imagePart</tt>.
     *
     * @param stringPart the string part of the new element
     * @param imagePart the image part of the new element, or
     * <tt>null</tt> if there is no image part
     * @return the assigned index which is the number of the appended element
     * @throws NullPointerException if <tt>stringPart</tt> is <tt>null</tt>
     */
    
    public int append(String stringPart, Image imagePart) {
        return choiceGroup.append(stringPart, imagePart);
    }
    
    /**
     * Inserts an element into the <tt>List</tt>
     * just prior to the element specified by <tt>elementNum</tt>.
     * The new element's <tt>String</tt> part is set to
     * <tt>stringPart</tt>, its <tt>Image</tt> part set
     * to <tt>imagePart</tt>, and its selected state set
     * to <tt>false</tt>.  All
     * elements of the 
     * <tt>List</tt> with an index >= <tt>elementNum</tt> are shifted upward so that their 
     * new index values are incremented by one.  Calling with an
     * <tt>elementNum</tt> value equal to <tt>size()</tt>
     * has the same effect as
     * <tt>append(stringPart, imagePart)</tt>.
     *
     * @param elementNum the element number before which the new  element is to be inserted
     * @param stringPart the string part of the element to be inserted
     * @param imagePart the image part of the element to be inserted, or
     * <tt>null</tt> if there is no image part
     * @throws IndexOutOfBoundsException if <tt>elementNum</tt> is invalid
     * @throws NullPointerException if <tt>stringPart</tt> is <tt>null</tt>
     */
    public void insert(int elementNum, String stringPart, Image imagePart) {
        choiceGroup.insert(elementNum, stringPart, imagePart);
    }
    
    /**
     * Deletes the element referenced by <tt>elementNum</tt>.
     * Reduces the size of the <tt>List</tt> by one. 
     *
     * @param elementNum the number of the element to be deleted
     * @throws IndexOutOfBoundsException if <tt>elementNum</tt> is invalid
     */
    public void delete(int elementNum) {
        choiceGroup.delete(elementNum);
    }
    
    /**
     * Deletes all elements from the <tt>List</tt>. 
     */
    public void deleteAll() {
        choiceGroup.deleteAll();
    }
    
    /**
     * Sets an element's string and image parts.  
     *
     * @param elementNum the number of the element to set
     * @param stringPart the new string
     * @param imagePart the new image, which may be <tt>null</tt>
     * @throws IndexOutOfBoundsException if <tt>elementNum</tt> is invalid
     * @throws NullPointerException if <tt>stringPart</tt> is <tt>null</tt> 
     */
    public void set(int elementNum, String stringPart, Image imagePart) {
        choiceGroup.set(elementNum, stringPart, imagePart);
    }
    
    /**
     * Gets the selection state of an element in this list.
     * 
     * @param elementNum the number of the element 
     * @return a boolean value indicating whether the element is selected
     * @throws IndexOutOfBoundsException if <tt>elementNum</tt> is invalid
     */
    public boolean isSelected(int elementNum) {
        return choiceGroup.isSelected(elementNum);
    }
    
    /**
     * Returns the index number of an element in the <tt>List</tt>
     * that is considered to be "selected".
     * If no elements are currently selected, returns <tt>-1</tt>.
     * 
     * @return the index of the selected element, or -1 if none is selected 
     */
    public int getSelectedIndex() {
        return choiceGroup.getSelectedIndex();
    }
    
    /**
     * Stores in <tt>selectedArray</tt> the selected states of the
     * elements in the <tt>List</tt>.
     * Array elements corresponding to selected elements in the
     * <tt>List</tt> are set to <tt>true</tt>, and those that are
     * not selected are set to <tt>false</tt>.
     * The application can use the result of the {@link #size} method
     * to determine the length of the required <tt>selectedArray</tt> array
     *
     * @param selectedArray array which to receive the <tt>boolean</tt> values indicating the selected state of each element
     * @return the number of selected elements in the <tt>List</tt>
     * @throws NullPointerException if <tt>selectedArray</tt> is null
     */
    public int getSelectedFlags(boolean[] selectedArray) {
        return choiceGroup.getSelectedFlags(selectedArray);
    }
    
    /** 
     * Sets the element referenced by <tt>elementNum</tt> to the selected state if <tt>selected</tt>
     * is <tt>true</tt>; sets it to the non-selected state if <tt>selected</tt> is <tt>false</tt>.
     * 
     * @param elementNum the number of the element to be set
     * @param selected the new state of the element
     * @throws IndexOutOfBoundsException if <tt>elementNum</tt> is invalid
     */
    public void setSelectedIndex(int elementNum, boolean selected) {
        choiceGroup.setSelectedIndex(elementNum, selected);
    }
    
    /**
     * Sets the selection state for every element in the <tt>List</tt>.
     * 
     * @param selectedArray array with an entry for every element
     * that is to be set.
     * @throws NullPointerException if <tt>selectedArray</tt> is <tt>null</tt>
     */
    public void setSelectedFlags(boolean[] selectedArray) {
        choiceGroup.setSelectedFlags(selectedArray);
    }
    
    /**
     * Removes the <tt>Command</tt> from this <tt>List</tt>. If it is the
     * current select command, the select command is cleared as well.
     *
     * @param command the <tt>Command</tt> to be removed
     */
    public void removeCommand(Command command) {
        synchronized(Display.LCDUILock) {
            super.removeCommandImpl(command);
        
            if (command == selectCommand) {
                selectCommand = null;
            }
        }
    }
    

    /** 
     * Sets the <em>select</em> command to be used for <tt>List</tt>
     * selection.  If <tt>command</tt> is <tt>null</tt>, selection is
     * allowed but there will be no implicitly associated
     * command attached to the <tt>List</tt>. This call has no effect
     * if the <tt>List</tt> is not of type <tt>IMPLICIT</tt>. 
     *
     * <p>Specifying {@link #SELECT_COMMAND} selects the system-generated
     * default select command. Any other command is also added to the
     * commands of this <tt>List</tt>.
     *
     * @param command the select command to be used, or <tt>null</tt> if
     *                there is to be no implicitly-associated command
     *                for this <tt>List</tt>
     */
    public void setSelectCommand(Command command) {
        if (choiceGroup.getType() != List.IMPLICIT) {
            return;
        }
        
        if (command == SELECT_COMMAND) {
            selectCommand = command;
            return;
        }
        
        if (command == null) {
            selectCommand = null;
            return;
        }

        synchronized(Display.LCDUILock) {
            addCommandImpl(command);
            selectCommand = command;
        }
    }
    /**
     * Specify the fit policy for the text contents of this
     * <code>Choice</code>. The policy is expressed using one of the defined
     * fit policy values - <code>TEXT_WRAP_DEFAULT</code>, <code>TEXT_WRAP_ON</code> or
     * <code>TEXT_WRAP_OFF</code>.
     * @param fitPolicy the fit policy value.
     */
    public void setFitPolicy(int fitPolicy) {
        choiceGroup.setFitPolicy(fitPolicy);
    }
    
    /**
     * Request the fit policy for the text contents of this
     * <code>Choice</code>.
     * @return the fit policy for the choice.
     */
    public int getFitPolicy() {
        return choiceGroup.getFitPolicy();
    }
    
    /**
     * Sets the font for a particular element of this <tt>Choice</tt> .
     *
     * @param elementNum number of the element for which to set the font
     * @param font the font to be used in rendering the element
     * @throws IndexOutOfBoundsException if <tt>elementNum</tt> is invalid
     */
    public void setFont(int elementNum, Font font) {
        choiceGroup.setFont(elementNum, font);
    }
    
    /**
     * Gets the font for a particular element of this <tt>Choice</tt> .
     *
     * @param elementNum the number of the element from which to get the font
     * @throws IndexOutOfBoundsException if <tt>elementNum</tt> is invalid
     * @return the font used for rendering an element
     */

    public Font getFont(int elementNum) {
        return choiceGroup.getFont(elementNum);
    }
    
    
    void callShowNotify(Display display) {
        super.callShowNotify(display);
        form.callShowNotify(display);
    }

    void callHideNotify(Display display) {
        super.callHideNotify(display);
        form.callHideNotify(display);
        scrollbar.hideIndex();
        scrollbar.clear();
    }
        
    void callKeyPressed(int currentKeyCode) {
        // navigation keys and the select key are handled by the form
        if (currentKeyCode == -2 || 
            currentKeyCode == -1 ||
            currentKeyCode == -5) {
            
            form.callKeyPressed(currentKeyCode);
        }
        
        if (currentKeyCode == -5) {
            if (choiceGroup.size() == 0) { 
                return;
            }
            CommandListener cl = null;

            synchronized (Display.LCDUILock) {
                cl = this.listener;
            }

            if (cl != null && selectCommand != null
                    && choiceGroup.getType() == IMPLICIT) {
                try {
                    synchronized (Display.calloutLock) {
                        cl.commandAction(selectCommand, this);
                    }
                } catch (Throwable throwable) {
                    Display.handleThrowable(throwable);
                }
            }
        }
    }

    void callKeyRepeated(int keyCode) {
        callKeyPressed(keyCode);
    }

    void callPaint(Graphics g, Object paintState) {
        int x = choiceGroup.rowHeight;
        g.reset();
        g.setColor(Device.BG_COLOR);
        g.fillRect(0, 0, g.getWidth(), g.getHeight());
        
        if (choiceGroup.size() > 0) {

            g.setColor(Device.FG_COLOR);
            g.drawLine(x, 0, x, 134);
            form.callPaint(g, paintState);

            // the scrollbar follows the focused element: a MULTIPLE list's selected index is always -1
            if (choiceGroup.getFocusedLine() != null && choiceGroup.size() > 1) {
                scrollbar.paint(g.getImpl(), 1, choiceGroup.size(), choiceGroup.focusedIndex, choiceGroup.size());
            }

            g.setColor(Device.FG_COLOR);
            // reset clip so we can draw separator
            g.setClip(0, 0, g.getWidth(), g.getHeight());
            
            g.drawLine(x, 134, x, 139);
            g.drawLine(x, 139, x + 167, 139);
        } else {
            String emptyText = xorChars("");

            g.setColor(Device.FG_COLOR);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
            
            g.drawString(emptyText, Device.getDisplayWidth() / 2, 44, Graphics.HCENTER | Graphics.BASELINE);

            scrollbar.clear();
        }
    }
        
    void callInvalidate(Item item) {
       form.callInvalidate(item);
    }

    void callItemStateChanged(Item item) {
        form.callItemStateChanged(item);
    }

    void launchInternalCommand(Command command) {
        if (choiceGroup.getType() == IMPLICIT) {
            if (listener != null && selectCommand != null) {
                listener.commandAction(selectCommand, this);
            }
        } else {
            choiceGroup.launchInternalCommand(command);
        }
    }

    Command[] getInternalCommands() {
        return choiceGroup.getInternalCommands();
    }
    
    boolean useSystemExitCommand() {
        if (this instanceof JAMMIDlet.MIDletList) {
            return false;
        }
        
        return super.useSystemExitCommand();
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
                xorConstant = 'J';
                break;
            case 1:
                xorConstant = '|';
                break;
            case 2:
                xorConstant = 'a';
                break;
            case 3:
                xorConstant = '[';
                break;
            default:
                xorConstant = '3';
                break;
            }

            charArray[i] = (char) (charArray[i] ^ xorConstant);
            i++;
        }

        return new String(charArray);
    }

    /**
     * The Form that lays out the list's ChoiceGroup, with a viewport of its own.
     */
    private static class ListForm extends Form {
        
        private final List owner;
        
        public ListForm(List owner, String title) {
            super(title);
            this.owner = owner;
        }
        
        void setupViewport() {
            super.setupViewport();
            viewport[1] = 8;
            viewport[3] = fullScreenMode ? Device.getDisplayHeight() : 6*UIConstants.CHOICE_BOX_ZONE[3];
            
        }
    }
}
