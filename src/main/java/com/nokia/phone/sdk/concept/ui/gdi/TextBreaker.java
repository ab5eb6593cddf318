package com.nokia.phone.sdk.concept.ui.gdi;

import java.util.Vector;

/**
 * Breaks a text into lines that fit a width in a font. Breakers are kept in a small pool:
 * take one with getBreaker() and give it back with release().
 */
public class TextBreaker {
	private static Vector pool = new Vector();
	private GDIFont font;
	private char[] text = new char[0];
	private int pos;
	private boolean wordWrapping;
	private boolean truncating;

	/**
	 * @return A breaker from the pool, or a new one
	 */
	public static synchronized TextBreaker getBreaker() {
		if (pool.isEmpty()) {
			return new TextBreaker();
		}
		TextBreaker b = (TextBreaker) pool.lastElement();
		pool.removeElementAt(pool.size() - 1);
		return b;
	}

	/**
	 * Gives this breaker back to the pool.
	 */
	public void release() {
		synchronized (TextBreaker.class) {
			pool.addElement(this);
		}
	}

	/**
	 * @param font The font the lines are measured in
	 */
	public void setFont(GDIFont font) {
		this.font = font;
	}

	/**
	 * Sets the text to break and starts from its beginning, with word wrapping on and
	 * truncating off.
	 *
	 * @param text The text
	 */
	public void setText(String text) {
		this.text = text.toCharArray();
		pos = 0;
		wordWrapping = true;
		truncating = false;
	}

	/**
	 * @param on true to break lines at spaces, false to break them at any character
	 */
	public void enableWordWrapping(boolean on) {
		wordWrapping = on;
	}

	/**
	 * @param on true to make the next line the last one, cut to fit with "..."
	 */
	public void enableTruncating(boolean on) {
		truncating = on;
	}

	/**
	 * @param width The width in pixels
	 * @return true if the next word fits into the width
	 */
	public boolean doesNextWordFitInto(int width) {
		int end = pos;
		while (end < text.length && text[end] != ' ') {
			end++;
		}
		return font.charsWidth(text, pos, end - pos) <= width;
	}

	/**
	 * @param width The width in pixels
	 * @return The next line, or null at the end of the text
	 */
	public String getNextLine(int width) {
		int start = pos;
		if (start >= text.length) {
			return null;
		}
		if (truncating) {
			pos = text.length;
			return truncate(text, start, font, width);
		}
		// at least one character, so that every line moves on
		int end = start + Math.max(1, fit(text, start, font, width));
		if (wordWrapping && end < text.length) {
			int space = end;
			while (space > start && text[space] != ' ') {
				space--;
			}
			if (space > start) {
				end = space;
			}
		}
		pos = end;
		while (pos < text.length && text[pos] == ' ') {
			pos++;
		}
		return new String(text, start, end - start);
	}

	/**
	 * @param text The text
	 * @param font The font
	 * @param width The width in pixels
	 * @return The text if it fits into the width, else its start cut to fit with "..."
	 */
	public static String getTruncatedString(char[] text, GDIFont font, int width) {
		return truncate(text, 0, font, width);
	}

	private static String truncate(char[] text, int start, GDIFont font, int width) {
		int len = text.length - start;
		if (font.charsWidth(text, start, len) <= width) {
			return new String(text, start, len);
		}
		return new String(text, start, fit(text, start, font, width - font.stringWidth("..."))) + "...";
	}

	/** The most characters from start on that fit into the width. */
	private static int fit(char[] text, int start, GDIFont font, int width) {
		int lo = 0;
		int hi = text.length - start;
		while (lo < hi) {
			int mid = (lo + hi + 1) / 2;
			if (font.charsWidth(text, start, mid) <= width) {
				lo = mid;
			} else {
				hi = mid - 1;
			}
		}
		return lo;
	}
}
