package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.PhoneDial;
import com.nokia.phone.sdk.concept.ui.TextClient;
import com.nokia.phone.sdk.concept.ui.TextHandler;
import com.nokia.phone.sdk.concept.ui.TextPolicy;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * An editable text area. Key events are forwarded to a TextHandler,
 * which handles the input modes, and the content is kept valid against
 * the current constraints through TextPolicy.
 */
public class EditBoxImpl extends TextArea {

    /**
     * The application specific part of EditBox.
     */
    protected EditBoxAdapter adapter;

    /**
     * The text client for this EditBox instance.
     */
    protected TextClientImpl textClient;

    /**
     * The text handler for this EditBox instance.
     */
    protected TextHandler textHandler;

    /**
     * False, if the UNEDITABLE bit is set in the constraints.
     */
    protected boolean editable;

    /**
     * False for phone number fields, true otherwise.
     */
    protected boolean multiline;

    /**
     * The sawKeyPress is true, if a key press event hasn't been
     * processed yet. A key press event can at most affect one character
     * prior the coming of key release event.
     */
    protected boolean sawKeyPress;

    /**
     * The caret painter creates a blinking effect.
     */
    protected CaretPainter caretPainter;

    /**
     * The initial Input Mode, that should be cycled at the start of the EditBox.
     */
    protected String initialInputMode;

    /**
     * Constructs an instance of an EditBox.
     * @param adapter The application specific part of this EditBox.
     * @param text The initial contents of the EditBox. Can be null
     * @param maxSize The maximum size of the EditBox. Must be > 0.
     * @param constraints The type of EditBox to construe.
     * @throws IllegalArgumentException is thrown in case the length of
     * initial text is greater than maximum size.
     */
    public EditBoxImpl(EditBoxAdapter adapter, String text, int maxSize,
					   int constraints) {
	super();
	// Throws IllegalArgumentException for maxSize <= 0 before any other field is set.
	setMaxSize(maxSize);
	this.adapter = adapter;
	textHandler = new TextHandler();
	textClient = new TextClientImpl();
	// Client and handler refer to each other, and both links must exist before setConstraints,
	// which passes the constraints through the client on to the handler.
	textClient.setTextHandler(textHandler);
	textHandler.setTextClient(textClient);
	// Constraints are set before the text, so set() checks the initial text against them and not
	// against the client's default of 0.
	setConstraints(constraints);
	set(text);
	// The painter's thread starts with startCaret and ends after stopCaret.
	caretPainter = new CaretPainter();
    }


    /**
     * Place the caret where it has been pointer at.
     * @param x x-coordinate in pixels
     * @param y y-coordinate in pixels
     * @param lineHeight tells how many pixels a single line takes
     */
    public void setPointedCaret(int x, int y, int lineHeight) {
	// Points above or below the box are ignored. x is not range-checked.
	if(y < 0 || y > getHeight())
	    return;
	GDIFont f = getFont();
	int rowLength = getWidth();
	int len = length();
	int pos = 0;
	int col = 0;
	// Target row from the pixel height. For example, y = 35 with lineHeight 12 gives row 2.
	// lineHeight must not be 0.
	int row = y / lineHeight;
	int currentRow = 0;
	try {
	    for(int i = 0; i < len; i++) {
		char c = charAt(i);
		pos += f.charWidth(c);
		// Stops at the first character on the target row whose right edge reaches x.
		if(pos >= x && currentRow == row)
		    break;
		// Rows are counted by width only. Once the accumulated width reaches getWidth(), the next
		// character starts a new row at column 0.
		if(pos >= rowLength) {
		    currentRow ++;
		    pos = 0;
		    col = 0;
		}
		col ++;
	    }
	}
	catch(IndexOutOfBoundsException iob) {
	    col = len;
	}
	// A point to the right of the measured width puts the caret at col = len.
	if(x > pos)
	    col = len;
	setCaretPosition(row, col);
    } // end of setPointedCaret


    /**
	 * Draws the caret. Nothing is drawn while the caret painter is
	 * stopped or a key press is pending.
	 * @param g The graphics context to draw upon.
	 * @param caretMode The caret drawing mode.
	 */
    public synchronized void drawCaret(GDIGraphics g, int caretMode) {
		if(caretPainter.isRunning() == false)
		    return;
		// While a key press is pending, the provisional character stands in for the caret, so only
		// the change flag is cleared.
		if(sawKeyPress)
	    	caretPositionChanged = false;
		  else
	    	super.drawCaret(g, caretMode);
    } // end of drawCaret


    /**
     * Gets current Input Mode.
     * @return The current Input Mode.
     */
    public int getInputMode() {
		return textHandler.getInputMode();
    } // end of getInputMode


    /**
     * Sets the current Input Mode.
     * @param mode The input mode to choose.
     */
    public void setInputMode(int mode) {
		textHandler.setInputMode(mode);
    } // end of setInputMode


    /**
     * Set the initial Input Mode.
     * @param characterSubset Such a set of characters that must all be supported
     * by the initial Input Mode. E.g. "abc" would allow cycling through Latin
     * based alfabets which contains at least these characters 'a', 'b' and 'c'.
     */
    public void setInitialInputMode(String characterSubset) {
		initialInputMode = characterSubset;
    } // end of setInitialInputMode


    /**
	 * Called when a key code has been entered, e.g. by the text handler.
	 * @param keyCode The entered key code.
	 */
    public void callKeyEntered(int keyCode) {
		// Code 128 is turned into 10 and marked as a pending press, so the block below first
		// removes the character at the caret.
		if(keyCode == 128) {
		    sawKeyPress = true;
		    keyCode = 10;
		}
		// remove the temporary character left by a pending key press
		if(sawKeyPress && length() > 0) {
		    delete(getCaretIndex(), 1);
		    sawKeyPress = false;
		}
		switch(keyCode) {
    	// -4 toggles a leading '-' only for constraint type 2. Other types return unchanged, and
    	// an empty box is left alone.
    	case -4:
            // this is changing between '-' and '+' as the first character.
            try {
                if((textClient.getConstraints() & 0xffff) != 2)
                    return;
                if(length() > 0) {
                    if(charAt(0) == '-') {
                        delete(0, 1);
                        // Moves the caret by one so it stays on the same character after the
                        // shift.
                        moveCaretHorizontal(-1);
                    }
                    else {
                        insert('-', 0);
                        moveCaretHorizontal(1);
                    }
                    adapter.notifyContentChanged();
                }
            }
            catch(IllegalArgumentException e) {
		    	// Rejections from the policy checks in insert and delete end as a warning sound
		    	// and not as an exception.
		    	AlertType.WARNING.playSound(adapter.getDisplay());
            } // end of try-catch
            break;
        case -2:
        // backspace
            try {
        	if(getCaretIndex() > 0) {
		    	// A caret past the end is clamped before erasing.
		    	if(getCaretIndex() > length())
			    	setCaretIndex(length());
		    	eraseLeft();
                adapter.notifyContentChanged();
            }
		}
		catch (Exception e) {
		    // An erase that fails, as one the policy rejects, keeps the text, with a warning sound.
		    AlertType.WARNING.playSound(adapter.getDisplay());
		} // end of try-catch
		break;
        case -3:
		// -3 clears all text and notifies even when the box was already empty.
		if(length() > 0)
	    	delete(0, length());
		adapter.notifyContentChanged();
		break;
		default:
		char ck;
	    	try {
		    	if((textClient.getConstraints() & 0xffff) == 2) {
			    	ck = (char)keyCode;
			    	print(ck);
			    	adapter.notifyContentChanged();
		    	}
		    	else if((textClient.getConstraints() & 0xffff) == 5) {
                    ck = (char)keyCode;
		    		if(ck == '.') {
					// A '.' typed into "" gives "0.", and into "-" gives "-0.". The caret ends up
					// after the point.
					if(length() == 0) {
			    		insert('0', 0);
                        insert('.', 1);
			    		setCaretIndex(2);
                        adapter.notifyContentChanged();
                    }
			    	else if(length() == 1
                            && charAt(0) == '-') {
			    		insert('0', 1);
                        insert('.', 2);
			    		setCaretIndex(3);
                        adapter.notifyContentChanged();
                    }
			    	// Also reached after the two branches above. They already inserted a '.', so
			    	// '.' is printed only while the text has no point, and at most one point
			    	// exists.
			    	if(indexOf('.', 0) < 0) {
                        print(ck);
                        adapter.notifyContentChanged();
                    }
				}
		    	else if(ck == '-') {
					// '-' toggles the sign. An empty box gets '-', a leading '-' is removed, and
					// otherwise one is prepended.
					if(length() == 0) {
                        print(ck);
                        adapter.notifyContentChanged();
                    }
			    	else if(charAt(0) == '-') {
                        delete(0, 1);
						moveCaretHorizontal(-1); // correction for caret handling
                        adapter.notifyContentChanged();
                    }
			    	else {
                        insert('-', 0);
						moveCaretHorizontal(1); // correction for caret handling
                        adapter.notifyContentChanged();
                    }
                }
			    else if (Character.isDigit(ck)) {
                	print(ck);
                	adapter.notifyContentChanged();
		    	}
                // any other characters are ignored
	    	}
			else if((textClient.getConstraints() & 0xffff) == 3) {
			  ck = (char)keyCode;
		    	// Type 3 accepts digits, '+', '*' and '#'. 'p' and 'w' are accepted in either case
		    	// and stored in lower case. All else is dropped.
		    	if(Character.isDigit(ck) || ck == '+' || ck == '*' || ck == '#') {
			    	print(ck);
            		adapter.notifyContentChanged();
		    	}
			    else if((ck == 'p')
			       || (ck == 'P')){
				print('p');
                		adapter.notifyContentChanged();
			      }
			    else if ((ck == 'w')
				     || (ck == 'W')){
			      print('w');
              		        adapter.notifyContentChanged();
			    }
		    }
	    else
	      {
		// All remaining types print the code without filtering.
		print((char)keyCode);
		adapter.notifyContentChanged();
	      }
	    	}
	    	catch(IllegalArgumentException e) {
		    	AlertType.WARNING.playSound(adapter.getDisplay());
	    	} // end of try-catch
	    	break;
		}
    } // end of callKeyEntered


    /**
     * Draws the actual text on the screen. Characters are masked with
     * a '*' letter when the sensitive constraint bit is set.
     * @param g The graphics context to draw upon
     * @param lineNum The line number being drawn
     * @param chrs The actual characters of the line
     * @param offset The start position of characters being on the line
     * @param len The number of characters to be drawn beginning from
     * offset.
     * @param xCoord The horisontal text position in pixels where the
     * text is anchored
     * @param yCoord The vertical position in pixels where the
     * text is anchored
     * @param anchor The anchor point for the text location, one of
     * TOP, BOTTOM, LEFT, RIGHT, BASELINE, HCENTER and VCENTER.
     */
    protected void drawTextLine0(GDIGraphics g, int lineNum, char[] chrs,
    						     int offset, int len, int xCoord, int yCoord,
    						     int anchor) {
    	// Only the 0x10000 bit turns on masking.
    	if ((textClient.getConstraints() & 0x10000) == 0) {
    		super.drawTextLine0(g, lineNum, chrs, offset, len, xCoord, yCoord, anchor);
    		return;
    	}
    	StringBuffer sb = new StringBuffer(len);
   	// Without a pending press every character shows as '*'. With one, only the character at the
   	// caret index is shown in clear, so the provisional letter is visible.
   	if (!sawKeyPress) {
    		for(int i = 0; i < len; i++) {
    			sb.append("*");
    		}
    	}
    	else { 
	    int cPos = getCaretIndex();
	    for(int i = 0; i < len; i++) {
		// offset + i maps the line position back to a content index.
		if (cPos == offset + i)
		  sb.append(charAt(cPos));
		else
		  sb.append('*');
	    } 
	}   		 
   	g.drawString(sb.toString(), xCoord, yCoord, anchor);
    } // end of drawTextLine0


    /**
     * Called when a key is pressed.
     * @param keyCode The code of the pressed button.
     */
    public void callKeyPressed(int keyCode) {
    	// System key 2 dials only in type 3 boxes, and it is consumed in every box.
    	if ( adapter.getSystemKey(keyCode) == 2 ) {
    	    // dial the content of a phone number field
    	    if ( (textClient.getConstraints() & 0xffff) == 3 ) {
        		PhoneDial.call(this.toString());
    	    }
    	    return;
    	}
    	if ( adapter.getSystemKey(keyCode) == 3 ) {
    	    return;
    	}
	    if ( ! editable ) {
			Alert alert = new Alert(null, "Text is not editable", null, AlertType.INFO);
			// -2 is Alert.FOREVER, so the alert stays until dismissed.
			alert.setTimeout(-2);
    		AlertType.WARNING.playSound(adapter.getDisplay());
            adapter.setCurrent(alert, adapter.getDisplay());
            return;
        }
		int key;
        // TextHandler manages the problem with different input modes & caret movement: it sees
        // the caret movement keys first and commits a pending character before the caret moves.
		if((key = textHandler.keyPressed(keyCode)) != -1) {
    		boolean temp = false;
			if ( length() == getMaxSize() ) temp = true;
			// In a full box a new press is refused with a sound. A pending character can still be
			// replaced because it already occupies its slot.
			if ( ! sawKeyPress ) {
    			if ( temp ) {
    		        AlertType.WARNING.playSound(adapter.getDisplay());
                    return;
                }
				// The first press inserts a provisional character and marks it pending. Later
				// presses overwrite it at the same index until callKeyEntered removes it.
				insert((char) key, getCaretIndex());
				sawKeyPress = true;
			}
			else {
				setCharAt((char)key, getCaretIndex());
			}
		} // end of if
        else if (moveCaret(keyCode)) {
            adapter.callRepaint();
        } // end of if
    } // end of callKeyPressed

    /**
     * Called when a key is released.
     * @param keyCode The code of the released button.
     */
    public void callKeyReleased(int keyCode) {
		// Uneditable boxes drop releases silently, unlike presses and typed keys, which show an
		// alert.
		if(!editable)
	    	return;
		textHandler.keyReleased(keyCode);
    } // end of callKeyReleased

    /**
     * Called when a key is repeated.
     * @param keyCode The code of the repeated button.
     */
    public void callKeyRepeated(int keyCode) {
		if(!editable)
	    	return;
		textHandler.keyRepeated(keyCode);
    } // end of callKeyRepeated

    /**
     * Handles a key press and release as one event.
     * @param c The character that this key corresponds to.
     */
    public void callKeyTyped(char c) {
		if(!editable) {
			Alert alert = new Alert(null, "Text is not editable", null, AlertType.INFO);
			alert.setTimeout(-2);
    		AlertType.WARNING.playSound(adapter.getDisplay());
            adapter.setCurrent(alert, adapter.getDisplay());
	    	return;
        } // end of if
		textHandler.keyTyped(c);
    } // end of callKeyTyped



    /**
     * Set the maximum size. This method is overridden so the content
     * policy will not be violated when this method is called.
     * @param size The new size of the EditBox. Must be > 0.
     * @throws IllegalArgumentException is thrown, if size <= 0 or
     * in case text doesn't fill required policy.
     */
   public void setMaxSize(int size) {
	if(size <= 0)
	    throw new IllegalArgumentException("Maximum size zero or less");
	String oldString = this.toString();
	// Only shrinking below the current length is checked. For example, 5 characters with size 3
	// checks that the first 3 pass TextPolicy.
	if(size < oldString.length()) {
	    char[] tmp = oldString.substring(0, size).toCharArray();
	    if((TextPolicy.isValidString(tmp,
						 textClient.getConstraints())) == false )
		throw new IllegalArgumentException(
		    "setMaximumSize : Truncated text violates current policy");
	}
	super.setMaxSize(size);
    } // end of setMaxSize(size)


    /**
	 * Delete text. This method is overridden so the content
	 * policy will not be violated when this method is called.
	 * @param position Starting position for delete.
	 * @param count The amount to be deleted.
	 * @throws <B>IllegalArgumentException</B>in case content violates the
	 * current information policy after deletion
	 */
    public int delete(int position, int count) {
	// Snapshot for rollback if the remaining text fails the policy.
	String oldString = this.toString();

	int nbr = super.delete(position, count);
	// An empty result is always accepted, so deleting everything cannot fail the policy.
	if(length() > 0) {

	    char[] tmp = this.toCharArray();
	    if(TextPolicy.isValidString(tmp,
					   textClient.getConstraints()) == false) {
		// The old text is restored before throwing, so the content is never left in an invalid
		// state.
		super.set(oldString);
		throw new IllegalArgumentException(
		  "setmaxsize : Truncated text violates current constraints");
	    }
	}
	return nbr;
    } // end of delete


    /**
     * Prints a single character at the current cursor position.
     * @param c The character to be printed.
     * @throws <B>IllegalArgumentException</B> in case text doesn't
     * fill its information policy.
    */
    public synchronized void print(char c) {
		// The limit is enforced here only when the adapter has no indicators and maxSize is not
		// -1. An over-limit character is dropped with an alert and no exception.
		if(adapter.hasIndicators() == false
		   && getMaxSize() != -1
		   && (numChars + 1) > getMaxSize()) {
			Alert alert = new Alert(null, "Maximum number of characters reached", null, AlertType.INFO);
            adapter.setCurrent(alert, adapter.getDisplay());
			return;
        }
		super.print(c);

    } // end of print


    /**
     * Insert method is overridden so the content policy will not be
     * violated when this method is called.
     * @param c the data to be inserted
     * @param offset the start position in c of the data being inserted
     * @param count the number of characters to be copied from c
     * @param position the position in the text where insertion begins
     * @return the number of characters inserted
     * @throws <B>IllegalArgumentException</B> in case resulting
     * text doesn't fill the required information policy.
     */
    public synchronized int insert(char[] c, int offset, int count,
				      int position) {
	// Same rollback pattern as delete: restore, then throw.
	String oldString = this.toString();
	int val = super.insert(c, offset, count, position);
	if(length() > 0) {
	    char[] tmp = this.toCharArray();
	    if(TextPolicy.isValidString(tmp,
				    textClient.getConstraints()) == false) {
		super.set(oldString);
		throw new IllegalArgumentException(
		    "insert : Content violates current constraints after insert");
	    }
	}
	return val;
    } // end of insert


    /**
     * Replaces the entire contents of the EditBox with the characters
     * from an array. Overridden set method tests if the contents fill
     * the Information policy.
     * @param data The source data.
     * @param offset The first character in the EditBox to be replaced.
     * @param length The number of character to be replaced. Can be 0,
     * in which case an empty EditBox is created.
     * @throws <B>IllegalArgumentException</B> in case data doesn't fill
     * the information policy.
     */
    public void set(char[] data, int offset, int length) {
	// Null data empties the box and skips the size and policy checks.
	if(data == null) {
	    super.set(new char[0], 0, 0);
	    return;
	}
	checkSrcRange(data, offset, length);
		// The size is checked before any content changes.
		if((maxSize != -1) && (length > maxSize))
			throw new IllegalArgumentException("Maximum size exceeded");
	String oldString = this.toString(); // oldString in case set fails
	super.set(data, offset, length);
	if(length() > 0) {
	    char[] tmp = this.toCharArray();
	    if(TextPolicy.isValidString(tmp,
				textClient.getConstraints()) == false) {
		super.set(oldString);
		throw new IllegalArgumentException();
	    }
	}
	super.set(data, offset, length);
    } // end of set



    /**
     * Gets the constraint value of the TextField
     * @return the constraint value
     */
    public int getConstraints() {
		return textClient.getConstraints();
    } // end getConstraint


    /**
     * Sets the constraint value of the EditBox.
     * @param constraints the constraint value.
     * @throws <B>IllegalArgumentException</B>in case
     * the constraints are invalid.
     */
    public void setConstraints(int constraints) {
	// Only the low 16 bits are range-checked (0 to 5). Higher bits are flags, such as 0x10000 for
	// masking and 0x20000 for uneditable.
	if((constraints & 0xffff) < 0
	   || (constraints & 0xffff) > 5) {

	    throw new IllegalArgumentException();
	}
	// When the client accepts the new constraints, text that fails the new policy is cleared. This
	// delete cannot throw because the result is empty.
	if(textClient.setConstraints(constraints) == true) {
		char[] bfr = toCharArray();
		if(TextPolicy.isValidString(bfr, constraints) == false)
			delete( 0, length() );
    }
    editable = ((constraints & 0x20000) == 0x20000)? false : true;
	multiline = ((constraints & 0xffff) == 3)? false : true;
	textHandler.setConstraints(constraints);
	textClient.setConstraints(constraints);
    } // end setConstraints


    /**
     * Called when EditBox structure is being shown. This
     * implementation sets the initial input mode and starts the caret.
     */
    public void callShowNotify() {
	// initialInputMode may still be null and is passed on as it is.
	textClient.setInputMode(initialInputMode);
	startCaret();
    } // end of callShowNotify


    /**
     * Called when EditBox structure is being hidden.
     */
    public void callHideNotify() {
    	stopCaret();
    } // end of callHideNotify


    /**
     * Sets the caret blinking time.
     * @param millis Tells the sleep time between blinks.
     */
    public void setCaretBlinkingInterval(long millis) {
	caretPainter.setSleepMillis(millis);
    } // end of setCaretBlinkingInterval


    /**
     * Stops this EditBox's caret from blinking.
     */
    public void stopCaret() {
	caretPainter.stop();
    } // end of stopCaret


    /**
     * Starts this EditBox's caret.
     */
    public void startCaret() {
			caretPainter.start();
    } // end of startCaret


    /**
     * Returns a width or modified width in character-sense.
     * @param c The char of interest.
     * @return int The character's width in pixels.
     */
    protected int charWidth(char c) {
		// Masked boxes measure every character as '*', so layout matches the drawn text.
		if((textClient.getConstraints() & 0x10000) != 0)
			return super.charWidth('*');
		return super.charWidth(c);
    } // end of charWidth


    /**
     * Returns widths of line of characters.
     * @param start The first character in the EditBox to be used.
     * @param length The actual number of characters.
     * @return int The length of characters in pixels.
     */
    protected int charsWidth(int start, int length) {
		if((textClient.getConstraints() & 0x10000) != 0) {
			// For example, 4 characters with a '*' width of 6 give 24 pixels.
			int one = super.charWidth('*');
			return ( length * one );
    	}
		return super.charsWidth(start, length);
    } // end of charsWidth


    /**
     * This inner class implements the blinking caret. A single thread
     * repaints the adapter periodically while the painter is running
     * and ends when it is stopped.
     */
    class CaretPainter implements Runnable {

	/**
	 * The sleep time between blinks in milliseconds.
	 */
	private long sleepMillis;

	private boolean running;

	private Thread t;

	/**
	 * Construct the painter; its thread starts with start().
	 */
	CaretPainter() {
	    this.sleepMillis = 500;
	    running = false;
	}

	public void setSleepMillis(long millis) {
	    this.sleepMillis = millis;
	}

	public synchronized boolean isRunning() {
	    return running;
	}
	/**
	 * Notify this painter to start painting.
	 */
	public void start() {
	    synchronized(this) {
	    	this.running = true;
	    	// A stopped painter's thread has ended, so a new one is started.
	    	if(t == null) {
	    	    t = new Thread(this);
	    	    t.start();
	    	}
	    }
	}

	/**
	 * Notify the painter to stop doing it.
	 */
	public void stop() {
	    synchronized(this) {
	    	this.running = false;
	    }
	}

	public void run() {
	    while(true) {
		synchronized(this) {
		    // A stopped painter's thread ends; start() starts a new one.
		    if(!running) {
			t = null;
			return;
		    }
		} // end of synh

		// Repaints outside the lock, so start, stop and isRunning do not wait for a repaint.
		adapter.callRepaint();

		try {
		    // A stop takes effect after the current sleep, when the loop checks running again.
		    Thread.sleep(sleepMillis);
		}
		catch(Exception ex) {
		}
	    } // end of while
	}
    } // end of inner class CaretPainter


    /**
     * The inner class TextClientImpl implements the TextClient interface. It is
     * used to simplify the maintenance of TextHandler class for switching between
     * the different input modes.
     *
     * @see TextHandler
     */
    private class TextClientImpl implements TextClient {
	/**
	 * Stores the handler reference this box uses.
	 */
	private TextHandler handler = null;
	/**
	 * Stores the constraints for the box.
	 */
	private int constraints = 0;
	/**
	 * Input mode field.
	 */
	private String inputMode = null;
	/**
	 * Allowed modes for this textbox (optional).
	 */
	private String[] allowedModes = null;

	// ------------- Interface section ----------------------------------

	/**
     * Gets the current Input Mode. This is from the current
     * text client's point of view.
     * @return The current Input Mode or null if none has been set.
     */
	public String getInputMode() {
	    return inputMode;
	}

	/**
	 * Gets the set of Input Modes supported by current textClient.
	 * @return The array of allowed input modes or null if none
	 * have been set.
	 */
	public String[] getAllowedModes() {
	    return allowedModes;
	}

	/**
	 * Get the information policy, constraints that are currently set
	 * for the box.
	 * @return int The constraints.
	 */
	public int getConstraints() {
	    return constraints;
	}

	/**
	 * Stores the constraints and passes them on to the text handler.
	 * @param constraints The new constraints to be set.
	 * @return boolean The handler's result, or true if there is no
	 * handler.
	 */
	public boolean setConstraints(int constraints) {
	    // Stored before the handler is asked, so the value is kept even if the handler returns
	    // false.
	    this.constraints = constraints;
	    if(handler != null)
		return handler.setConstraints(constraints);
	    return true;
	}

	/**
	 * Sets the textHandler for this client.
	 * @param handler The reference to the handler itself.
	 * @see TextHandler#setTextClient(TextClient)
	 */
	public void setTextHandler(TextHandler handler) {
	    this.handler = handler;
	}

	/**
	 * Sets current input mode for this client.
	 * @param inputMode The input mode.
	 */
	public void setInputMode(String inputMode) {
	    this.inputMode = inputMode;
	}

	/**
	 * Sets the InputModes that this client accepts. The given array
	 * is copied.
	 * @param allowedModes The allowed input modes.
	 */
	public void setAllowedModes(String[] allowedModes) {
	    // The copy keeps later changes to the caller's array out. A null argument throws
	    // NullPointerException.
	    this.allowedModes = new String[allowedModes.length];
	    System.arraycopy(allowedModes, 0, this.allowedModes, 0, allowedModes.length);
	}

	/**
	 * The textHandler may send KeyCodes when possible.
	 * @param keyCode The key code that was entered.
	 */
	public void keyEntered(int keyCode) {
	    callKeyEntered(keyCode);
	}

	/**
	 * Shows the given input mode through the adapter.
	 */
	public void showInputMode(int mode) {
	    adapter.showInputMode(mode);
	}

	/**
	 * Supply machine capabilities to the textHandler.
	 */
	public Display getDisplay() {
			return adapter.getDisplay();
	}

	/**
	 * Sets the current displayable through the adapter.
	 * @param displayable The displayable to show.
	 * @param display The display to use.
	 */
	public void setCurrent(Displayable displayable, Display display) {
			adapter.setCurrent(displayable, display);
	}

	/**
	 * Tells whether the caret is at the start of a new word.
	 * @return boolean True if the box is empty or the caret follows
	 * a space. False otherwise.
	 */
	public boolean isNewWord() {
	    if(EditBoxImpl.this.length() == 0)
		return true;
	    // A caret at index 0 in a non-empty box is not a new word.
	    if((EditBoxImpl.this.getCaretIndex() > 0)
	       && EditBoxImpl.this.charAt(EditBoxImpl.this.getCaretIndex() - 1) == ' ')
		return true;
	    return false;
	}

	/**
	 * Tells whether the caret is at the start of a new sentence.
	 * @return boolean True if the box is empty or only spaces separate
	 * the caret from a preceding '.' or the start of the text.
	 */
	public boolean isNewSentence() {
	    if(EditBoxImpl.this.length() == 0)
		return true;
	    if((EditBoxImpl.this.getCaretIndex() > 0)
	       && EditBoxImpl.this.charAt(EditBoxImpl.this.getCaretIndex() - 1) != ' ')
		return false;
	    // Scans back over spaces. For example, "Hi. " with the caret at the end gives true, and
	    // "Hi " gives false.
	    for(int i = EditBoxImpl.this.getCaretIndex() - 1; i >= 0; i--) {
		if(EditBoxImpl.this.charAt(i) == '.')
		    return true;
		if(EditBoxImpl.this.charAt(i) != ' ')
		    return false;
	    }
	    // Only spaces back to the start of the text count as a new sentence.
	    return true;
	}

	/**
	 * Tells whether the EditBox is empty.
	 * @return boolean True if the EditBox is empty. False otherwise.
	 */
	public boolean isNewInputEntry() {
	    return EditBoxImpl.this.length() == 0;
	}
    } // end of inner class TextClientImpl
} // end of class EditBoxImpl
