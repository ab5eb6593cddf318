package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;

import java.util.Hashtable;

/**
 * The font of text, asked of the host through a {@link GDIFont}. One Font is made for each
 * face, style and size.
 */
public final class Font {
    public static final int FACE_SYSTEM = 0;
    public static final int FACE_MONOSPACE = 32;
    public static final int FACE_PROPORTIONAL = 64;
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINED = 4;
    public static final int SIZE_SMALL = 8;
    public static final int SIZE_MEDIUM = 0;
    public static final int SIZE_LARGE = 16;

    private static Hashtable fonts = new Hashtable();
    private static Font defaultFont;
    private GDIFont impl;

    private Font(GDIFont impl) {
        this.impl = impl;
    }

    /**
     * Gets the font of the given face, style and size.
     *
     * @param face one of FACE_SYSTEM, FACE_MONOSPACE, FACE_PROPORTIONAL
     * @param style STYLE_PLAIN or a combination of STYLE_BOLD, STYLE_ITALIC, STYLE_UNDERLINED
     * @param size one of SIZE_SMALL, SIZE_MEDIUM, SIZE_LARGE
     * @return the font
     */
    public static synchronized Font getFont(int face, int style, int size) {
        Integer key = Integer.valueOf((face << 16) | (style << 8) | size);
        Font font = (Font) fonts.get(key);
        if (font == null) {
            font = new Font(new GDIFont(face, style, size));
            fonts.put(key, font);
        }
        return font;
    }

    /**
     * @return the system's default font
     */
    public static synchronized Font getDefaultFont() {
        if (defaultFont == null) {
            defaultFont = new Font(GDIFont.getDefaultFont());
        }
        return defaultFont;
    }

    /** @return the face of the font */
    public int getFace() {
        return impl.getFace();
    }

    /** @return the style of the font */
    public int getStyle() {
        return impl.getStyle();
    }

    /** @return the size of the font */
    public int getSize() {
        return impl.getSize();
    }

    /** @return the height of a line of text in pixels */
    public int getHeight() {
        return impl.getHeight();
    }

    /** @return the distance from the top of the text to its baseline in pixels */
    public int getBaselinePosition() {
        return impl.getBaselinePosition();
    }

    /** @return the advance width of the character in pixels */
    public int charWidth(char ch) {
        return impl.charWidth(ch);
    }

    /** @return the advance width of the characters in pixels */
    public int charsWidth(char[] ch, int offset, int length) {
        return impl.charsWidth(ch, offset, length);
    }

    /** @return the advance width of the string in pixels */
    public int stringWidth(String str) {
        return impl.stringWidth(str);
    }

    /** @return the advance width of the part of the string in pixels */
    public int substringWidth(String str, int offset, int len) {
        return impl.substringWidth(str, offset, len);
    }

    GDIFont getImpl() {
        return impl;
    }
}
