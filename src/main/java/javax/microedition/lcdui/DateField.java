/*
 * Implements an LCDUI date and time entry item that keeps its value in a Calendar and mirrors it
 * into small numeric input fields for day, month, year, hour and minute. Setters change the
 * Calendar and then push it to the fields through updateFieldsFromCalendar. Digit keys go the
 * other way: the digit lands in the active field, and updateCalendarFromFields copies the fields
 * back and notifies the owning Form. The field arrays are built from patterns, and activeFields
 * with activeIndex track which array and which field has the cursor. The constructor, getDate,
 * setDate and setInputMode hold Display.LCDUILock while they touch this shared state.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.UIConstants;
import com.nokia.phone.sdk.concept.ui.widgets.DateInputField;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateField extends Item {

    public static final int DATE = 1;
    public static final int TIME = 2;
    public static final int DATE_TIME = 3;
    /**
     * Equals 24 * 60 * 60 * 1000. In TIME mode, a value more than this many milliseconds after the
     * epoch is not accepted as a pure time.
     */
    private static final long MILLIS_PER_DAY = 86400000L;
    /**
     * The Calendar is reset to this value whenever the item becomes unset, so the fields still
     * have something to show.
     */
    static final Date EPOCH = new Date(0L);

    /**
     * Holds DATE, TIME or DATE_TIME; it is package-visible and read by every layout, paint and key
     * path.
     */
    int inputMode;

    /**
     * The row that vertical traversal is on: 0 only, or 0 and 1 in DATE_TIME. It stays -1 until
     * the first traversal picks a starting row.
     */
    private int focusIndex = -1;
    /**
     * Set on the first callTraverse and cleared by callTraverseOut, so re-entry counts as a first
     * entry again.
     */
    private boolean focused = false;
    /**
     * While false, getDate returns null whatever the Calendar holds. Digit entry, setDate with a
     * valid value and saveDate set it.
     */
    private boolean dateSet = false;
    private Calendar calendar;
    private String text = null;
    private String format = null;
    private DateInputField[] dateFields = null;
    private DateInputField[] timeFields = null;
    /**
     * Points at dateFields or timeFields itself, not at a copy, so focus changes reach the same
     * objects that callPaint draws.
     */
    private DateInputField[] activeFields;
    private int activeIndex = 0;

    public DateField(String label, int inputMode) {
        this(label, inputMode, null);
    }

    public DateField(String label, int inputMode, TimeZone time) {
        super(label);
        
        synchronized (Display.LCDUILock) {
            // The mode is checked before any state is built, so an invalid mode leaves no
            // half-made item.
            if ((inputMode == DATE) || (inputMode == TIME) || (inputMode == DATE_TIME)) {
                // setInputMode creates the field arrays; calendar is still null here, so it skips
                // filling them.
                setInputMode(inputMode);
                if (time == null) {
                    time = TimeZone.getDefault();
                }
                calendar = Calendar.getInstance(time);
                // A new item starts at the epoch in the chosen zone with dateSet still false, so
                // getDate returns null until a value is set.
                calendar.setTime(EPOCH);
                updateFieldsFromCalendar();
            } else {
                throw new IllegalArgumentException(xorString(""));
            }
        }
    }

    public Date getDate() {
    	
    	synchronized (Display.LCDUILock) {
            Date date = null;
            if (dateSet) {
                // For example, a TIME item holding 90,000,000 ms exceeds 86,400,000, so it is
                // cleared and null is returned.
                if ((inputMode == TIME) && (calendar.getTime().getTime() > MILLIS_PER_DAY)) {
                	dateSet = false;
                    calendar.setTime(EPOCH);
                    return null;
                } else {
                    if (inputMode == DATE) {
                        // In DATE mode, hour and minute are zeroed only for the returned snapshot,
                        // and the original instant is then restored into the Calendar.
                        Date time = new Date(calendar.getTime().getTime());
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        date = new Date(calendar.getTime().getTime());
                        calendar.setTime(time);
                    }                  
                    else {
                        date = new Date(calendar.getTime().getTime());
                    }
                }
            }
            updateFieldsFromCalendar();
            return date;
        }
    }

    public void setDate(Date date) {
    	synchronized (Display.LCDUILock) {
            // Null, or a TIME value beyond the first day, clears the item. A TIME value of
            // 3,600,000 ms is within 86,400,000 and is kept.
            if ((date == null) || ((inputMode == TIME) && (date.getTime() > MILLIS_PER_DAY))) {              
                dateSet = false;
                calendar.setTime(EPOCH);
            } else {
                calendar.setTime(date);
                // Seconds and milliseconds are always dropped because the fields can only show
                // minutes.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (inputMode == DATE) {
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                }
                dateSet = true;
            }
            updateFieldsFromCalendar();
            // Invalidate rather than just repaint, so the owner can lay the item out again.
            invalidate();
        }
    }

    public int getInputMode() {
        return inputMode;
    }

    public void setInputMode(int inputMode) {
        // An invalid mode is rejected before the lock is taken, and the current mode stays in
        // force.
        if (!((inputMode == DATE) || (inputMode == TIME) || (inputMode == DATE_TIME))) {
            throw new IllegalArgumentException(xorString(""));
        }
        synchronized (Display.LCDUILock) {
            switch (inputMode) {
                // DATE_TIME falls through into TIME so that both arrays exist. Each array is
                // created once and reused across later mode switches.
                case DATE_TIME:
                    if (dateFields == null) {
                        dateFields = createDateInputFields();
                    }
                case TIME:
                    if (timeFields == null) {
                        timeFields = createTimeInputFields();
                    }
                    break;
                case DATE:
                    if (dateFields == null) {
                        dateFields = createDateInputFields();
                    }
                    break;
            }
            this.inputMode = inputMode;
            // New fields take the value; the constructor fills them once its calendar is made.
            if (calendar != null) {
                updateFieldsFromCalendar();
            }
            invalidate();
        }
    }

    /**
     * True when the superclass says so or when the LAYOUT_2 bit is clear in layout.
     */
    boolean equateNLA() {
        if (super.equateNLA()) {
            return true;
        } else {
            return ((layout & LAYOUT_2) != LAYOUT_2);
        }
    }

    /**
     * Uses the same LAYOUT_2 rule as equateNLA, on top of the superclass answer.
     */
    boolean equateNLB() {
        if (super.equateNLB()) {
            return true;
        } else {
            return ((layout & LAYOUT_2) != LAYOUT_2);
        }
    }

    int getLabelOffset(int width) {
    	return 1;
    }
    
    /**
     * Unlike setDate, this skips the null check, the TIME range check and the zeroing of seconds
     * and hours, and takes the date as given.
     */
    void saveDate(Date date) {
        dateSet = true;
        calendar.setTime(date);
        updateFieldsFromCalendar();
        invalidate();
    }

    /**
     * DATE_TIME also starts with the time array active, which matches callPaint drawing the time
     * first.
     */
    void callShowNotify() {
        super.callShowNotify();
        if (inputMode == DATE) {
            initialize(dateFields);
        }
        else {
            initialize(timeFields);
        }
    }

    /**
     * Measures each array by making it active through initialize, so it leaves activeFields on the
     * last array measured: the time array in both TIME and DATE_TIME.
     */
    int callMinimumWidth() {
        if (inputMode == DATE) {
            initialize(dateFields);
            return getInputWidth();
        } else if (inputMode == TIME) {
            initialize(timeFields);
            return getInputWidth();
        } else {
            int dateWidth = 0;
            initialize(dateFields);
            dateWidth = getInputWidth();
            initialize(timeFields);
            // The 2 is added as a gap between the time group and the date group.
            return getInputWidth() + dateWidth + 2;
        }
    }

    /**
     * Uses the same bold medium system font that callPaint sets, so measured widths match what is
     * drawn.
     */
    private int getInputWidth() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        int width = 0;
        for (int i = 0; i < activeFields.length; i++) {
            width += activeFields[i].getWidth(font.getImpl());
        }
        return width;
    }

    int callPreferredWidth(int height) {
        return callMinimumWidth();
    }

    int callMinimumHeight() {
        return callPreferredHeight(-1);
    }

    int callPreferredHeight(int width) { 
        // The height is one fixed UIConstants value, whatever the width.
        return UIConstants.ITEM_VALUE_ZONE[3];
    }

    /**
     * Each field's paint returns the width it drew. Stepping back 2 pixels after each field makes
     * neighbours overlap slightly, and only x is advanced along the row.
     */
    void callPaint(Graphics g, int w, int h) {
        int x = 0;
        int y = 0;
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        x += g.getTranslateX();
        if (inputMode == DATE) {
            for (int i = 0; i < dateFields.length; i++) {
                x += dateFields[i].paint(g.getImpl(), x, y + g.getY() + g.getTranslateY());
                x -= 2;
            }
        }
        else if (inputMode == TIME) {
            for (int i = 0; i < timeFields.length; i++) {
                x += timeFields[i].paint(g.getImpl(), x, y + g.getY() + g.getTranslateY());
                x -= 2;
            }
        }
        else if (inputMode == DATE_TIME) {
            for (int i = 0; i < timeFields.length; i++) {
                x += timeFields[i].paint(g.getImpl(), x, y + g.getY() + g.getTranslateY());
                x -= 2;
            }
            // One space separates the time group from the date group.
            x += g.getFont().charWidth(' ');
            for (int i = 0; i < dateFields.length; i++) {
                x += dateFields[i].paint(g.getImpl(), x, y + g.getY() + g.getTranslateY());
                x -= 2;
            }
        }
    }

    boolean callTraverse(int dir, int viewport_width, int viewport_height, int[] visRect_inout) { 
        boolean traversed = false;
        boolean error = false;

        super.callTraverse(dir, viewport_width, viewport_height, visRect_inout);

        int fields = 1;

        // The whole item is reported as the visible rectangle, so the form scrolls to show all of
        // it.
        visRect_inout[0] = 0;
        visRect_inout[1] = 0;
        visRect_inout[2] = bounds[2];
        visRect_inout[3] = bounds[3];
        
        // The current field gets focus on every traversal call, including the first entry.
        activeFields[activeIndex].setFocus(true);

		if (inputMode == DATE_TIME) {
			fields = 2;
		}

		if (!focused) {
            focused = true;
            // On first entry, UP lands on the last row and DOWN on row 0. Other directions leave
            // focusIndex at -1.
            if (focusIndex == -1) {               
                switch (dir) {
					case Canvas.UP:
						focusIndex = fields - 1;
						break;
                    case Canvas.DOWN:
                    	focusIndex = 0;
                    	break;
                }
            }
            traversed = true;
		} else {
            if (dir == Canvas.UP) {    
                // Returning false at the top or bottom row lets the form move focus to another
                // item. For example, a DATE item has one row, so UP or DOWN while focused always
                // leaves.
                if (focusIndex <= 0) return false;                                
                focusIndex--;                
                traversed = true;
            }
			else if (dir == Canvas.DOWN) {
                if (focusIndex >= fields - 1) return false;
                focusIndex++;
                traversed = true;
			}
			else if (dir == Canvas.LEFT) {
                // The field being left is checked first. Focus still moves if its digits fail, and
                // the failure only plays an error sound.
                error = !activeFields[activeIndex].checkDigits();
                activeFields[activeIndex].setFocus(false);
                // Leaving the first field wraps to the last field when LAYOUT_2 is clear,
                // switching to the other array in DATE_TIME. With LAYOUT_2 set, the cursor stays
                // put and false is returned.
                if ((activeIndex == 0) && ((layout & LAYOUT_2) != LAYOUT_2)) {
					if (inputMode == DATE_TIME) {
						if (activeFields == dateFields) {
                            activeFields = timeFields;
						}
                        else {
                            activeFields = dateFields;
                        }
                    }
                    activeIndex = activeFields.length - 1;
					traversed = true;
				}
                else if (activeIndex != 0) {
					activeIndex--;
					traversed = true;
                }
				if (traversed) {
                    activeFields[activeIndex].setFocus(true);
				} else {
                    activeFields[activeIndex].setFocus(false);
                }
			}
			else if (dir == Canvas.RIGHT) {
                error = !activeFields[activeIndex].checkDigits();
                activeFields[activeIndex].setFocus(false);
                // Mirror of the LEFT case: the last field wraps to index 0 of the other array, or
                // of the same array outside DATE_TIME.
                if ((activeIndex == activeFields.length-1) && ((this.layout & LAYOUT_2) != LAYOUT_2)) {
                    if (inputMode == DATE_TIME) {
                        if (this.activeFields == timeFields) {
                            this.activeFields = dateFields;
                        }
                        else {
                            this.activeFields = timeFields;
                        }
                    }
                    this.activeIndex = 0;
                    traversed = true;
                }
                else if (activeIndex != activeFields.length-1) {
                    activeIndex++;
                    traversed = true;
                }
                if (traversed) {
                    activeFields[activeIndex].setFocus(true);
                } else {
                    activeFields[activeIndex].setFocus(false);
                }
            }
            if (error) {
                AlertType.ERROR.playSound(getOwner().currentDisplay);
            }
		}       
        repaint();
        return traversed;
    }

	/**
	 * focusIndex is kept, so the next entry resumes on the same row, while focused is cleared to
	 * mark that entry as a first one.
	 */
	void callTraverseOut() { 
		super.callTraverseOut();
        activeFields[activeIndex].setFocus(false);
        focused = false;
    } 

    /**
     * Only the digit keys are handled; any other key code is ignored with no sound and no repaint.
     */
    void callKeyPressed(int keyCode) { 
	    int result = 0;
		boolean deny = false;
		switch (keyCode) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
            case '8':
            case '9':
                // A zero result keeps the cursor in this field. Any other result moves it to the
                // next field, wrapping across arrays in DATE_TIME. A result of -1 also plays the
                // error sound.
                result = activeFields[activeIndex].addDigit((char)keyCode);
                if (result == -1) {
                	deny = true;
                }
                if (result != 0) {
                	activeFields[activeIndex].setFocus(false);
                    if (activeIndex == activeFields.length - 1) {
                        if (inputMode == DATE_TIME) {
                            if (activeFields == timeFields) {
                                activeFields = dateFields;
                            }
                            else {
                                activeFields = timeFields;
                            }
                        }
                        activeIndex = 0;
                    }
                    else {
                        activeIndex++;
					}
                    activeFields[activeIndex].setFocus(true);
                }
				if (deny) {
					AlertType.ERROR.playSound(getOwner().currentDisplay);
                }   
                repaint();
                // The Calendar is synced after every digit, including rejected ones, and this
                // marks the item as set.
                updateCalendarFromFields();
				return;
		}
    } 

	/**
	 * Typed characters take the same path as key codes, so only digit characters have any effect.
	 */
	void callKeyTyped(char c) {
        callKeyPressed(c);
    }

    void updateCalendarFromFields() {
    	boolean valueChanged = false;
        if ((inputMode == DATE) || (inputMode == DATE_TIME)) {

            // Field types 3, 4 and 5 are the day, month and year fields built by
            // createDateInputFields.
            int day = getField(dateFields, 3).getValue();
            int month = getField(dateFields, 4).getValue();
            int year = getField(dateFields, 5).getValue();

            int currentDay = calendar.get(Calendar.DATE);
            int currentMonth = calendar.get(Calendar.MONTH)+1;
            int currentYear = calendar.get(Calendar.YEAR);

            calendar.set(Calendar.DATE, day);
            // Fields hold months 1 to 12 and Calendar counts from 0, so a month field of 3 is
            // stored as 2.
            calendar.set(Calendar.MONTH, month-1);
            calendar.set(Calendar.YEAR, year);
            
            if (!((day==currentDay) && (month==currentMonth) && (year==currentYear))) {
            	valueChanged = true;
            }
        }
        if ((inputMode == TIME) || (inputMode == DATE_TIME)) {

            int minute = getField(timeFields, 1).getValue();
            int hour = getField(timeFields, 2).getValue();

            int currentMinute = calendar.get(Calendar.MINUTE);
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.HOUR_OF_DAY, hour);

            if (!((minute==currentMinute) && (hour==currentHour))) {
                valueChanged = true;
            }
        }
        if (!dateSet) {
            dateSet = true;
        }
        // The Form is notified only when a value actually differs. The owner is cast to Form here.
        if (valueChanged) {
        	((Form)getOwner()).itemStateChanged(this);
        }
    }

    /**
     * Copies the Calendar into whichever arrays the mode uses. It is called after every external
     * change and relies on those arrays existing.
     */
    void updateFieldsFromCalendar() {

        if ((inputMode == DATE) || (inputMode == DATE_TIME)) {

            int day = calendar.get(Calendar.DATE);
            int month = calendar.get(Calendar.MONTH)+1;
            int year = calendar.get(Calendar.YEAR);

            getField(dateFields, 3).setValue(day);
            getField(dateFields, 4).setValue(month);
            getField(dateFields, 5).setValue(year);
        }
        if ((inputMode == TIME) || (inputMode == DATE_TIME)) {

            int minute = calendar.get(Calendar.MINUTE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            getField(timeFields, 1).setValue(minute);
            getField(timeFields, 2).setValue(hour);
        }

        repaint();
    }
	
	/**
	 * Every measurement and show call goes through here to switch which array receives key and
	 * traversal input.
	 */
	private void initialize(DateInputField[] fields) {
        this.activeFields = fields;
        // An index in the longer date array is kept within the time array.
        activeIndex = Math.min(activeIndex, fields.length - 1);
    }

    /**
     * Linear search by type; returns null when no field of that type exists.
     */
    static DateInputField getField(DateInputField[] fields, int type) {
    	DateInputField field = null;
    	for (int i=0; i < fields.length; i++) {
    		if (fields[i].getType() == type) {
    			field = fields[i];
    			break;
    		}    		
    	}
    	return field;
    }

    /**
     * Returns 0 when df is absent, which cannot be told apart from a match at the first position.
     */
    static int getFieldOffset(DateInputField[] fields, DateInputField df) {
    	int offset = 0;
        for (int i=0; i < fields.length; i++) {
            if (fields[i] == df) {
                offset = i;
                break;
            }
        }
        return offset;
    }
	
    /**
    * returns a date input field array laid out by the date pattern
    */
    private DateInputField[] createDateInputFields() {
    	// Letters are matched without regard to case, and a run such as "dd" makes only one field.
    	// For example, "dd/mm/yyyy" gives day with '/', month with '/', then year. Building stops
    	// after three fields.
    	String datePattern = xorString("");
    	DateInputField[] dfFields = new DateInputField[3];
    	int filled = 0;
    	int previousDateType = 0;
    	for (int i = 0; i < datePattern.length() && filled < dfFields.length; i++) {
			switch (datePattern.charAt(i)) {
                case 'd':
                case 'D':
                	if (previousDateType != 3) {
						// The day field accepts 1 to 31 and the month field 1 to 12, whatever the
						// month or year.
						dfFields[filled] = new DateInputField(3, 1, 31, false);
	                    previousDateType = 3;
						++filled;
                    }
                    break;
                case 'm':
                case 'M':
                	if (previousDateType != 4) {
                		dfFields[filled] = new DateInputField(4, 1, 12, false);
	                    previousDateType = 4;
						++filled;
                    }
                    break;
                case 'y':
                case 'Y':
                	if (previousDateType != 5) {
                        dfFields[filled] = new DateInputField(5, 0, 0, false);
	                    previousDateType = 5;
						++filled;
                    }
                    break;
				default:
                	// A separator attaches to the field before it. Separators before the first
                	// field are dropped.
                	if (filled != 0) {
						dfFields[filled-1].setSeparator(datePattern.charAt(i));
                    }
                    break;
            }
        }    
        return dfFields;
    }

    /**
    * returns a time input field array laid out by the time pattern
    */
    private DateInputField[] createTimeInputFields() {
    	// Works like the date builder with two fields. For example, "HH:mm" gives hour 0 to 23
    	// with ':' and then minute 0 to 59.
    	String timePattern = xorString("");
    	DateInputField[] dfFields = new DateInputField[2];
    	int filled = 0;
    	int previousDateType = 0;
    	for (int i = 0; i < timePattern.length() && filled < dfFields.length; i++) {
    		switch (timePattern.charAt(i)) {
                case 'h':
                case 'H':
                	if (previousDateType != 2) {
                        dfFields[filled] = new DateInputField(2, 0, 23, false);
	                    previousDateType = 2;
						++filled;
                    }
                    break;
                case 'm':
                case 'M':
                	if (previousDateType != 1) {
                        dfFields[filled] = new DateInputField(1, 0, 59, false);
	                    previousDateType = 1;
						++filled;
                    }
                    break;
				default:
                    if (filled != 0) {
						dfFields[filled-1].setSeparator(timePattern.charAt(i));
                    }
                    break;
            }
        }
        return dfFields;
    }
    
    /**
    * decodes an XOR-obfuscated string
    * @param str encoded string
    * @return decoded string
    */
    private static String xorString(String str) {

    	// Works on a char copy of the input and XORs each character in turn with one of five keys
    	// chosen by its position modulo 5. The result is returned as a new String.
    	char[] data = str.toCharArray();
    	int size = data.length;
    	int i = 0;
    	int n;

    	if (size == 1) {
    		n = 0;
    	} else {
    		n = 1;
    	}

    	do {
    		if (n != 0) {
    			if (i >= size) {
    				return new String(data);
    			}
    			n = 0;
    			continue;
    		}
        	char[] xorCodes = data;
        	int index = i;
        	do {
        		char c = xorCodes[index];
        		int key;
        		// The key repeats every five characters, so positions 0 and 5 use the same key.
        		switch (i % 5) {
        		case 0:
        			key = 39;
        			break;
        		case 1:
        			key = 81;
        			break;
        		case 2:
        			key = 85;
        			break;
        		case 3:
        			key = 41;
                    break;
                default:
                	key = 51;
					break;
				}
				xorCodes[index] = (char)(c ^ key);
                i++;
				if (size != 0) {
                    n = 1;
					break;
                }
                xorCodes = data;
                index = size;
            } while (true);
        } while (true);
    }

}
