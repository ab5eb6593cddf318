package com.nokia.phone.sdk.concept.ui;

/**
 * Checks a text against the constraints of a text box.
 */
public class TextPolicy {

    /**
     * Tells whether a text fits the constraints. ANY, EMAILADDR and URL take
     * any characters; NUMERIC an optional leading '-' then digits; DECIMAL
     * the same with at most one '.'; PHONENUMBER digits, '*', '#', '+', 'p'
     * and 'w'. An empty text fits every constraint.
     * @param chars The text.
     * @param constraints The constraints; only the low 16 bits count.
     * @return True if the text fits.
     */
    public static boolean isValidString(char[] chars, int constraints) {
        int type = constraints & 0xffff;
        boolean point = false;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (type == 2 || type == 5) {
                if (c == '-' && i == 0)
                    continue;
                if (c == '.' && type == 5 && !point) {
                    point = true;
                    continue;
                }
                if (c < '0' || c > '9')
                    return false;
            }
            else if (type == 3 && "0123456789*#+pw".indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }
}
