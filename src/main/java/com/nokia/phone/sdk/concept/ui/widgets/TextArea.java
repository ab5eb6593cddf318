package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * A text buffer with a caret, drawn as lines broken to its width. The caret
 * index runs from 0 to the length; insert and delete leave it where it is,
 * print moves it past the printed character.
 */
public class TextArea {

    /**
     * The maximum number of characters, -1 for no limit.
     */
    protected int maxSize = -1;

    /**
     * The number of characters in the text.
     */
    protected int numChars;

    /**
     * True when the caret has moved since it was last drawn: it is then
     * drawn at once instead of blinking.
     */
    protected boolean caretPositionChanged;

    private char[] buffer = new char[16];
    private int caret;
    private GDIFont font;

    /** Widths of the Latin-1 characters in the font, 0 until measured. */
    private int[] widths = new int[256];
    private int width = Device.getDisplayWidth();
    private int height = Device.getDefaultLayoutHeight();
    private boolean caretShown;
    private int caretX;
    private int caretY;

    /** The number of lines and the start and end of each, filled by breakLines. */
    private int lineCount;
    private int[] lineStart;
    private int[] lineEnd;

    /**
     * Replaces the text.
     * @param text The new text, null for an empty one.
     */
    public void set(String text) {
        if (text == null)
            text = "";
        set(text.toCharArray(), 0, text.length());
    }

    /**
     * Replaces the text with characters of an array and puts the caret at
     * its end.
     * @param data The source characters.
     * @param offset The first character to take.
     * @param length The number of characters to take.
     */
    public void set(char[] data, int offset, int length) {
        checkSrcRange(data, offset, length);
        buffer = new char[length + 16];
        System.arraycopy(data, offset, buffer, 0, length);
        numChars = length;
        caret = length;
        caretPositionChanged = true;
    }

    /**
     * Inserts a character.
     * @param c The character.
     * @param position Where to insert it.
     */
    public void insert(char c, int position) {
        insert(new char[] {c}, 0, 1, position);
    }

    /**
     * Inserts characters of an array. A position past the end appends.
     * @param c The source characters.
     * @param offset The first character to take.
     * @param count The number of characters to take.
     * @param position Where to insert them.
     * @return The number of characters inserted.
     * @throws IllegalArgumentException if the text would exceed the maximum size.
     */
    public int insert(char[] c, int offset, int count, int position) {
        checkSrcRange(c, offset, count);
        if (maxSize != -1 && numChars + count > maxSize)
            throw new IllegalArgumentException("Maximum size exceeded");
        if (caret > numChars)
            caret = numChars;
        if (position < 0)
            position = 0;
        if (position > numChars)
            position = numChars;
        if (numChars + count > buffer.length) {
            char[] b = new char[numChars + count + 16];
            System.arraycopy(buffer, 0, b, 0, numChars);
            buffer = b;
        }
        System.arraycopy(buffer, position, buffer, position + count, numChars - position);
        System.arraycopy(c, offset, buffer, position, count);
        numChars += count;
        return count;
    }

    /**
     * Deletes characters; the caret stays where it is.
     * @param position The first character to delete.
     * @param count The number of characters to delete.
     * @return The number of characters deleted.
     */
    public int delete(int position, int count) {
        if (position < 0 || position > numChars || count < 0)
            throw new StringIndexOutOfBoundsException(position);
        if (count > numChars - position)
            count = numChars - position;
        System.arraycopy(buffer, position + count, buffer, position, numChars - position - count);
        numChars -= count;
        return count;
    }

    /**
     * Inserts a character at the caret and moves the caret past it.
     * @param c The character.
     */
    public void print(char c) {
        if (caret > numChars)
            caret = numChars;
        insert(new char[] {c}, 0, 1, caret);
        caret++;
        caretPositionChanged = true;
    }

    /**
     * Replaces a character.
     * @param c The new character.
     * @param index The index of the character to replace.
     */
    public void setCharAt(char c, int index) {
        if (index < 0 || index >= numChars)
            throw new StringIndexOutOfBoundsException(index);
        buffer[index] = c;
    }

    /**
     * Deletes the character left of the caret and moves the caret left.
     */
    public void eraseLeft() {
        if (caret > 0) {
            delete(caret - 1, 1);
            caret--;
            caretPositionChanged = true;
        }
    }

    /**
     * @param index The index of a character.
     * @return The character at the index.
     */
    public char charAt(int index) {
        if (index < 0 || index >= numChars)
            throw new StringIndexOutOfBoundsException(index);
        return buffer[index];
    }

    /**
     * @return The number of characters.
     */
    public int length() {
        return numChars;
    }

    /**
     * Finds a character.
     * @param c The character to find.
     * @param from The index to start from.
     * @return The index of the first such character from there, or -1.
     */
    public int indexOf(char c, int from) {
        for (int i = Math.max(from, 0); i < numChars; i++) {
            if (buffer[i] == c)
                return i;
        }
        return -1;
    }

    /**
     * @return A copy of the characters.
     */
    public char[] toCharArray() {
        char[] c = new char[numChars];
        System.arraycopy(buffer, 0, c, 0, numChars);
        return c;
    }

    /**
     * @return The text.
     */
    public String toString() {
        return new String(buffer, 0, numChars);
    }

    /**
     * @return The caret index.
     */
    public int getCaretIndex() {
        return caret;
    }

    /**
     * Moves the caret, kept within the text.
     * @param index The new caret index.
     */
    public void setCaretIndex(int index) {
        caret = Math.max(0, Math.min(index, numChars));
        caretPositionChanged = true;
    }

    /**
     * Moves the caret to a column of a line, kept within the text.
     * @param row The line.
     * @param col The column in the line.
     */
    public void setCaretPosition(int row, int col) {
        int lines = breakLines();
        row = Math.max(0, Math.min(row, lines - 1));
        setCaretIndex(lineStart[row] + Math.min(Math.max(col, 0), lineEnd[row] - lineStart[row]));
    }

    /**
     * Moves the caret left or right.
     * @param n The number of characters to move right; negative moves left.
     */
    public void moveCaretHorizontal(int n) {
        setCaretIndex(caret + n);
    }

    /**
     * Moves the caret by an arrow key.
     * @param keyCode The raw key code: -3 left, -4 right, -1 up, -2 down.
     * @return True if the key is an arrow key, false otherwise.
     */
    public boolean moveCaret(int keyCode) {
        if (keyCode == -3 || keyCode == -4) {
            moveCaretHorizontal(keyCode == -3 ? -1 : 1);
            return true;
        }
        if (keyCode == -1 || keyCode == -2) {
            breakLines();
            int row = caretRow();
            int col = Math.min(caret, numChars) - lineStart[row];
            setCaretPosition(keyCode == -1 ? row - 1 : row + 1, col);
            return true;
        }
        return false;
    }

    /**
     * @return The maximum number of characters, -1 for no limit.
     */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Sets the maximum number of characters and cuts a longer text to it.
     * @param size The maximum size.
     */
    public void setMaxSize(int size) {
        maxSize = size;
        if (size >= 0 && numChars > size)
            numChars = size;
    }

    /**
     * Checks a range of an array.
     * @param data The array.
     * @param offset The first index of the range.
     * @param length The length of the range.
     * @throws ArrayIndexOutOfBoundsException if the range is not in the array.
     */
    public void checkSrcRange(char[] data, int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > data.length)
            throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * @return The font of the text; the default font unless one is set.
     */
    public GDIFont getFont() {
        if (font == null)
            font = GDIFont.getDefaultFont();
        return font;
    }

    /**
     * @param font The font of the text.
     */
    public void setFont(GDIFont font) {
        this.font = font;
        widths = new int[256];
    }

    /**
     * @return The width in pixels.
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return The height in pixels.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets the size the text is laid out in.
     * @param width The width in pixels.
     * @param height The height in pixels.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws the text with its top left corner at x, y: the lines that hold
     * the caret's line, then the caret.
     * @param g The graphics to draw upon, in screen coordinates.
     * @param x The x of the top left corner.
     * @param y The y of the top left corner.
     */
    public synchronized void paint(GDIGraphics g, int x, int y) {
        GDIFont f = getFont();
        int lh = f.getHeight();
        int lines = breakLines();
        int row = caretRow();
        int rows = Math.max(1, height / Math.max(1, lh));
        int first = Math.max(0, row - rows + 1);
        g.setFont(f);
        g.setColor(Device.FG_COLOR);
        for (int i = first; i < lines && i < first + rows; i++)
            drawTextLine0(g, i, buffer, lineStart[i], lineEnd[i] - lineStart[i], x, y + (i - first) * lh, 20);
        caretX = x + charsWidth(lineStart[row], Math.min(caret, numChars) - lineStart[row]);
        caretY = y + (row - first) * lh;
        caretShown = caretPositionChanged || !caretShown;
        drawCaret(g, caretShown ? 1 : 0);
    }

    /**
     * Draws the caret where paint has placed it, and marks it drawn.
     * @param g The graphics to draw upon.
     * @param caretMode 1 draws the caret, 0 leaves it out (the blink).
     */
    public void drawCaret(GDIGraphics g, int caretMode) {
        caretPositionChanged = false;
        if (caretMode != 0) {
            g.setColor(Device.FG_COLOR);
            g.drawLine(caretX, caretY, caretX, caretY + getFont().getHeight() - 1);
        }
    }

    /**
     * Draws one line of the text.
     * @param g The graphics to draw upon.
     * @param lineNum The line number.
     * @param chrs The characters of the text.
     * @param offset The index of the line's first character.
     * @param len The number of characters of the line.
     * @param xCoord The x of the anchor point.
     * @param yCoord The y of the anchor point.
     * @param anchor The anchor.
     */
    protected void drawTextLine0(GDIGraphics g, int lineNum, char[] chrs,
                                 int offset, int len, int xCoord, int yCoord, int anchor) {
        g.drawChars(chrs, offset, len, xCoord, yCoord, anchor);
    }

    /**
     * @param c A character.
     * @return Its width in pixels in the font of the text.
     */
    protected int charWidth(char c) {
        if (c >= 256)
            return getFont().charWidth(c);
        if (widths[c] == 0)
            widths[c] = getFont().charWidth(c);
        return widths[c];
    }

    /**
     * @param start The first character.
     * @param length The number of characters.
     * @return The width in pixels of the characters in the font of the text.
     */
    protected int charsWidth(int start, int length) {
        return getFont().charsWidth(buffer, start, length);
    }

    /**
     * Breaks the text into lines at the line breaks and where the width is
     * full, filling lineStart and lineEnd (a line's end leaves out its '\n').
     * @return The number of lines, at least 1.
     */
    private int breakLines() {
        lineStart = new int[numChars + 1];
        lineEnd = new int[numChars + 1];
        int n = 0;
        int start = 0;
        int w = 0;
        for (int i = 0; i < numChars; i++) {
            if (buffer[i] == '\n') {
                lineStart[n] = start;
                lineEnd[n++] = i;
                start = i + 1;
                w = 0;
                continue;
            }
            int cw = charWidth(buffer[i]);
            if (w + cw > width && i > start) {
                lineStart[n] = start;
                lineEnd[n++] = i;
                start = i;
                w = 0;
            }
            w += cw;
        }
        lineStart[n] = start;
        lineEnd[n++] = numChars;
        lineCount = n;
        return n;
    }

    /**
     * @return The line of the caret in the lines of the last breakLines.
     */
    private int caretRow() {
        int c = Math.min(caret, numChars);
        int row = 0;
        while (row + 1 < lineCount && lineStart[row + 1] <= c)
            row++;
        return row;
    }
}
