package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * Draws in the area of the screen that a Displayable owns, over a {@link GDIGraphics}.
 * Coordinates are relative to the area's corner plus the translation; the clip never leaves
 * the area.
 */
public class Graphics {
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private GDIGraphics impl;
    private int x, y, width, height;
    private int tx, ty;
    private int cx, cy, cw, ch;
    private int color;
    private Font font;

    Graphics(GDIGraphics impl, int x, int y, int width, int height) {
        this.impl = impl;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        reset();
    }

    /**
     * Sets the translation to 0, the clip to the whole area, the colour to black and the font
     * to the default font.
     */
    public void reset() {
        tx = 0;
        ty = 0;
        setClip(0, 0, width, height);
        setColor(0);
        setFont(Font.getDefaultFont());
    }

    /** @param rgb the colour as 0xRRGGBB */
    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
        impl.setColor(0xFF000000 | color);
    }

    /** Sets the colour from its red, green and blue parts (0-255). */
    public void setColor(int red, int green, int blue) {
        setColor((red << 16) | (green << 8) | blue);
    }

    /** @return the colour as 0xRRGGBB */
    public int getColor() {
        return color;
    }

    /** @param font the font of the text */
    public void setFont(Font font) {
        this.font = font;
        impl.setFont(font.getImpl());
    }

    /** @return the font of the text */
    public Font getFont() {
        return font;
    }

    /** @return the width of the area */
    public int getWidth() {
        return width;
    }

    /** @return the height of the area */
    public int getHeight() {
        return height;
    }

    /** @return the y of the area on the screen */
    int getY() {
        return y;
    }

    /** Moves the origin by x and y. */
    public void translate(int x, int y) {
        tx += x;
        ty += y;
    }

    /** @return the x of the origin */
    public int getTranslateX() {
        return tx;
    }

    /** @return the y of the origin */
    public int getTranslateY() {
        return ty;
    }

    /** Sets the clip to the rectangle, within the area. */
    public void setClip(int x, int y, int width, int height) {
        cx = 0;
        cy = 0;
        cw = this.width;
        ch = this.height;
        clipRect(x, y, width, height);
    }

    /** Sets the clip to its intersection with the rectangle. */
    public void clipRect(int x, int y, int width, int height) {
        x += tx;
        y += ty;
        int x2 = Math.min(cx + cw, x + width);
        int y2 = Math.min(cy + ch, y + height);
        cx = Math.max(cx, x);
        cy = Math.max(cy, y);
        cw = Math.max(0, x2 - cx);
        ch = Math.max(0, y2 - cy);
        impl.setClip(this.x + cx, this.y + cy, cw, ch);
    }

    /** @return the x of the clip */
    public int getClipX() {
        return cx - tx;
    }

    /** @return the y of the clip */
    public int getClipY() {
        return cy - ty;
    }

    /** @return the width of the clip */
    public int getClipWidth() {
        return cw;
    }

    /** @return the height of the clip */
    public int getClipHeight() {
        return ch;
    }

    /** Fills a rectangle. */
    public void fillRect(int x, int y, int width, int height) {
        impl.fillRect(this.x + tx + x, this.y + ty + y, width, height);
    }

    /** Draws the outline of a rectangle. */
    public void drawRect(int x, int y, int width, int height) {
        impl.drawRect(this.x + tx + x, this.y + ty + y, width, height);
    }

    /** Draws a line. */
    public void drawLine(int x1, int y1, int x2, int y2) {
        impl.drawLine(this.x + tx + x1, this.y + ty + y1, this.x + tx + x2, this.y + ty + y2);
    }

    /** Draws a string at the anchor point. */
    public void drawString(String str, int x, int y, int anchor) {
        impl.drawString(str, this.x + tx + x, this.y + ty + y, anchor);
    }

    /** Draws a character at the anchor point. */
    public void drawChar(char character, int x, int y, int anchor) {
        impl.drawChar(character, this.x + tx + x, this.y + ty + y, anchor);
    }

    /** Draws an image at the anchor point. */
    public void drawImage(Image img, int x, int y, int anchor) {
        impl.drawImage(img.getImpl(), this.x + tx + x, this.y + ty + y, anchor);
    }

    GDIGraphics getImpl() {
        return impl;
    }
}
