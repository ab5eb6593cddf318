package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * One number of a date or time (minute 1, hour 2, day 3, month 4, year 5),
 * typed digit by digit and drawn with the separator that follows it.
 */
public class DateInputField {

    private int type;
    private int min;
    private int max;
    private int value;
    private boolean focus;
    private char separator;

    /** The digits typed since the field got the focus. */
    private int entered;

    /**
     * Constructs a field.
     * @param type The type of the number: 1 minute, 2 hour, 3 day, 4 month, 5 year.
     * @param min The least value.
     * @param max The greatest value; min and max both 0 mean no range.
     * @param focus True if the field starts focused.
     */
    public DateInputField(int type, int min, int max, boolean focus) {
        this.type = type;
        this.min = min;
        this.max = max;
        this.focus = focus;
    }

    /**
     * @return The type of the number.
     */
    public int getType() {
        return type;
    }

    /**
     * @return The value.
     */
    public int getValue() {
        return value;
    }

    /**
     * @param value The new value.
     */
    public void setValue(int value) {
        this.value = value;
        entered = 0;
    }

    /**
     * Types a digit: the first digit starts a new value.
     * @param c The digit.
     * @return 0 if the field takes more digits, 1 if it is complete, -1 if
     * the value was out of range and has been corrected.
     */
    public int addDigit(char c) {
        value = (entered == 0 ? 0 : value * 10) + c - '0';
        entered++;
        if (entered < digits() && (max == 0 || value * 10 <= max))
            return 0;
        return checkDigits() ? 1 : -1;
    }

    /**
     * Ends the typing and checks the value against the range.
     * @return True if it is in range; false if it has been corrected.
     */
    public boolean checkDigits() {
        entered = 0;
        if (min == 0 && max == 0)
            return true;
        if (value < min || value > max) {
            value = value < min ? min : max;
            return false;
        }
        return true;
    }

    /**
     * @param focus True if the field has the focus.
     */
    public void setFocus(boolean focus) {
        this.focus = focus;
        entered = 0;
    }

    /**
     * @param separator The character drawn after the number.
     */
    public void setSeparator(char separator) {
        this.separator = separator;
    }

    /**
     * Draws the number, highlighted when focused, and the separator in the
     * graphics' font.
     * @param g The graphics to draw upon.
     * @param x The left of the field.
     * @param y The top of the field.
     * @return The width of the field.
     */
    public int paint(GDIGraphics g, int x, int y) {
        GDIFont f = g.getFont();
        String s = text();
        int w = f.stringWidth(s) + 4;
        if (focus) {
            g.setColor(Device.BG_H_COLOR);
            g.fillRect(x, y, w, f.getHeight());
        }
        g.setColor(focus ? Device.FG_H_COLOR : Device.FG_COLOR);
        g.drawString(s, x + 2, y, 20);
        if (separator != 0) {
            g.setColor(Device.FG_COLOR);
            g.drawChar(separator, x + w, y, 20);
            w += f.charWidth(separator);
        }
        return w;
    }

    /**
     * @param f The font.
     * @return The width of the field in the font.
     */
    public int getWidth(GDIFont f) {
        return f.stringWidth(text()) + 4 + (separator != 0 ? f.charWidth(separator) : 0);
    }

    private int digits() {
        return type == 5 ? 4 : 2;
    }

    /** The value with leading zeros. */
    private String text() {
        String s = "000" + value;
        return s.substring(s.length() - digits());
    }
}
