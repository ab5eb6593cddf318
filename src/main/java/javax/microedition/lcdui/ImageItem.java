/*
 * Shows one image with an optional label wrapped beneath it, sizing itself from the image, the
 * label font and four margins. Constructors and setters store the image and then let updateMargins
 * derive the margins from the layout bits. The layout code asks the callMinimum and callPreferred
 * methods for sizes, and callPreferredHeight also fills labelLines, which callPaint draws, so
 * painting shows the lines from the most recent preferred-height call. Adding the first command
 * turns a PLAIN item into a HYPERLINK or BUTTON and makes it focusable, and removing the last
 * command turns it back to PLAIN. A BUTTON or HYPERLINK mode adds LAYOUT_2 to the reported layout.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.UIConstants;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;

import java.util.Vector;

public class ImageItem extends Item {
    static final int MARGIN_TOP_DEFAULT = 2;    
    static final int MARGIN_BOTTOM_DEFAULT = 3;
    static final int MARGIN_LEFT_DEFAULT = 4;
    static final int MARGIN_RIGHT_DEFAULT = 4;
    
    public static final int LAYOUT_DEFAULT = 0;
    public static final int LAYOUT_LEFT = 1;
    public static final int LAYOUT_RIGHT = 2;
    public static final int LAYOUT_CENTER = 3;
    public static final int LAYOUT_NEWLINE_BEFORE = 256;
    public static final int LAYOUT_NEWLINE_AFTER = 512;
    
    /**
     * Drawn and measured everywhere; for a mutable source it is a copy taken by setImageImpl.
     */
    private Image displayImage;
    /**
     * Holds the caller's mutable image so getImage can hand it back; null when the image given was
     * immutable or null.
     */
    private Image sourceImage;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private String altText;
    private int appearanceMode;
    private int previousAppearanceMode;
    private boolean flag;
    
    /**
     * These starting values match the last branch of updateMargins: top 2, left 3, bottom 2, right
     * 4.
     */
    int marginTop = MARGIN_TOP_DEFAULT;
    int marginBottom = MARGIN_BOTTOM_DEFAULT - 1;
    int marginLeft = MARGIN_LEFT_DEFAULT - 1;
    int marginRight = MARGIN_RIGHT_DEFAULT;

    
    public ImageItem(String label, Image image, int layout, String altText) {
        super(label);
        synchronized(Display.LCDUILock) {
            setImageImpl(image);
            setLayoutImpl(layout);
            this.altText = altText;
            updateMargins();
        }
        
    }
    /**
     * The mode is checked only after the four-argument constructor has run, so a bad mode throws
     * IllegalArgumentException from an item that is already set up.
     */
    public ImageItem(String label, Image image, int layout, String altText, int appearanceMode) {
        this(label, image, layout, altText);
        
        synchronized(Display.LCDUILock) {
            switch( appearanceMode ) {
                case PLAIN:
                case HYPERLINK:
                case BUTTON:
                    this.appearanceMode = appearanceMode;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        
            updateMargins();
        }
    }

    
    public Image getImage() {
        synchronized(Display.LCDUILock) {
            // Returns the caller's own mutable image rather than the internal copy.
            return sourceImage == null ? displayImage : sourceImage;
        }
    }
    public void setImage(Image image)   {
        synchronized(Display.LCDUILock) {
            setImageImpl(image);
            invalidate();
        }
    }

    
    public String getAltText() {
        return altText;
    }
    
    public void setAltText(String altText) {
        this.altText = altText;
        
    }

    public int getLayout() {
        return super.getLayout();        
    }
    
    public void setLayout( int layout ) {
        // Margins depend on the layout bits, so they are recomputed after every layout change.
        super.setLayout(layout);
        updateMargins();
    }
    
    public int getAppearanceMode() {
        return appearanceMode;
    }


    int callMinimumWidth() {
        // Even with no image the width is at least BEST_CHOICE_IMG_SIZE[0], and the label is
        // ignored; e.g. a 60 px image wider than that constant, with default margins, gives 60 + 3
        // + 4 = 67.
        int minWidth = UIConstants.BEST_CHOICE_IMG_SIZE[0];

        if (displayImage != null) {
            if (displayImage.getWidth() > minWidth) {
                minWidth = displayImage.getWidth();
            }
        }

        minWidth = minWidth + marginLeft + marginRight;
        return minWidth;
    }
    
    int callPreferredWidth(int availableWidth) {
        int textSize = 0;
        int imageSize = 0;
        
        // The label is measured as one unwrapped line, and a label of only spaces counts as none.
        if (label != null && label.trim().length() > 0) {
            textSize = font.stringWidth(label);
        }
        
        if (displayImage != null) {
            imageSize = displayImage.getWidth();
        }
        
        imageSize = textSize > imageSize ? textSize : imageSize;
        imageSize += marginLeft + marginRight;
        
        
        return imageSize;        
    }
    
    int callMinimumHeight() {
        int minHeight = UIConstants.BEST_CHOICE_IMG_SIZE[1];

        if (displayImage != null) {
            if (displayImage.getHeight() > minHeight) {
                minHeight = displayImage.getHeight();
            }
        }

        // Unlike the preferred height, the label is not trimmed here, so a label of spaces still
        // adds one font line.
        if (label != null && label.length() > 0) {
            minHeight += font.getHeight();
        }
        return minHeight + marginTop + marginBottom;
    }
    
    int callPreferredHeight(int availableWidth) {
        int labelHeight = 0;
        int imageHeight = 0;
        
        if (label != null && label.trim().length() > 0) {
            TextBreaker breaker = TextBreaker.getBreaker();
            breaker.setFont(font.getImpl());
            breaker.setText(label);

            // Lines are wrapped against the whole display width, two pixels narrower when
            // focusable, and availableWidth is not consulted.
            int fitWidth = Device.getDisplayWidth();
            if (isFocusable()) {
                fitWidth -= 2;
            }
            
            Vector vLines = new Vector();
            
            while(true) {
                // Word wrapping is switched on only when the next word will not fit on the current
                // line.
                if (breaker.doesNextWordFitInto(fitWidth)) {
                    breaker.enableWordWrapping(false);
                } else {
                    // word does not fit, wrap to next line
                    breaker.enableWordWrapping(true);
                }

                String line = breaker.getNextLine(fitWidth);
                
                // A null line means the label is used up; the breaker is released before leaving
                // the loop.
                if (line == null) {
                   breaker.release();
                   break;
                } else {
                    vLines.addElement(line);
                }
            }
            
            // Saved for callPaint, which draws these lines below the image.
            labelLines = new String[vLines.size()];
            vLines.copyInto(labelLines);
            
            // E.g. three lines in a 12 px font give 36 px.
            labelHeight = labelLines.length * font.getHeight();

            
        }
        
        if (displayImage != null) {
            imageHeight = displayImage.getHeight();
        }

        imageHeight += marginBottom + marginTop + labelHeight;

        return  imageHeight;
    }

    void callPaint(Graphics g, int w, int h) {
        int imageHeight = 0;
        
        if (displayImage != null) {
            // Both coordinates name the image centre, matching the HCENTER | VCENTER anchor.
            int x = marginLeft + (w - marginLeft - marginRight)/2;
            // Centres the image in the height left after the label block; e.g. h = 80, margins 2
            // and 2, two 12 px lines: 2 + (80 - 4 - 24) / 2 = 28.
            int y = marginTop + +(h - marginTop - marginBottom - (labelLines != null ? labelLines.length * font.getHeight() : 0))/2;
            g.drawImage(displayImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
            imageHeight = displayImage.getHeight();
        }
        
        if (labelLines != null) {
            for (int i = 0; i < labelLines.length; i++) {
                // Each line is centred within the content width, and the lines stack down from
                // marginTop plus the image height.
                int lineWidth = (w - marginLeft - marginRight - font.stringWidth(labelLines[i]))/2;
                g.setColor(0x000000);
                g.setFont(font);
                g.drawString(labelLines[i], marginLeft + lineWidth, marginTop + imageHeight + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    
    void callKeyPressed(int keyCode) {
        // select key
        if (keyCode == -5) {
            if (getCommandCount() != 0 && this.commandListener != null) {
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
        
            
            // With a command, PLAIN becomes HYPERLINK, or BUTTON if the item was a BUTTON before
            // its last command was removed.
            if (numCommands >= 1 && appearanceMode == PLAIN) {
                appearanceMode =  previousAppearanceMode == BUTTON ? BUTTON : HYPERLINK;
                invalidate();
            }
        }
    }
    
    
    void removeCommandImpl(Command command) {
        synchronized(Display.LCDUILock) {
            super.removeCommandImpl(command);

            // Losing the last command keeps the mode in previousAppearanceMode so a later
            // addCommandImpl can restore it.
            if (numCommands < 1 && appearanceMode != PLAIN) {
                previousAppearanceMode = appearanceMode;
                appearanceMode = PLAIN;
                invalidate();
            }
        }
    }
    
    boolean shouldSkipTraverse() {        
        // Traversal is skipped only when there is no image and the label is null or empty.
        if ((label == null || label.length() == 0) && (displayImage == null)) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean equateNLB() {
        return false;
    }
    
    boolean isFloating() {
        // Masking with LAYOUT_CENTER (3) isolates the horizontal bits; a LEFT or RIGHT item floats
        // unless the reported layout carries LAYOUT_2.
        if (((callGetLayout() & Item.LAYOUT_2) != Item.LAYOUT_2) &&
                ((layout&LAYOUT_CENTER) == Item.LAYOUT_LEFT || (layout&LAYOUT_CENTER) == Item.LAYOUT_RIGHT)) {
            return true;
        } else {
            return super.isFloating();
        }
    }
    
    boolean isFocusable() {
        // Only items with at least one command take focus.
        if (numCommands > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    boolean wantsFocusRect() {
        return isFocusable();
    }

    boolean hasInlineLabel() {
        return true;
    }

    int getActualAppereanceMode() {
        // With no commands the item is PLAIN whatever was requested; a PLAIN item with commands
        // reports HYPERLINK.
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

    int callGetLayout() {
        int layout = super.callGetLayout();

        if( getActualAppereanceMode() == Item.BUTTON ||
            getActualAppereanceMode() == Item.HYPERLINK ) {
            // This makes isFloating, which reads callGetLayout, fall through to the superclass.
            layout |= Item.LAYOUT_2;
        }

        return layout;
    }

    private void setImageImpl(Image image) {
        // A mutable image is copied with Image.createImage, so later drawing into the caller's
        // image does not change what is shown until setImage is called again.
        if (image != null && image.isMutable()) {
            sourceImage = image;
            displayImage = Image.createImage(image);
        } else {
            sourceImage = null;
            displayImage = image;
        }
    }

    private void setAltTextImpl(String altText) {
        this.altText = altText;
    }

    
    private void updateMargins() {
        // Reads the stored layout field; the floating branch sets only left and right, leaving top
        // and bottom as they were.
        if ((layout & Item.LAYOUT_2) != Item.LAYOUT_2) {
            if (isFloating()) {
                marginLeft = MARGIN_LEFT_DEFAULT;
                marginRight = MARGIN_RIGHT_DEFAULT;
            } else if ( (layout & LAYOUT_CENTER) == LAYOUT_CENTER ) {
                marginTop = MARGIN_TOP_DEFAULT;
                marginLeft = 0;
                marginBottom = MARGIN_BOTTOM_DEFAULT - 1;
                marginRight = 0;            
            } else {
                marginTop = MARGIN_TOP_DEFAULT;
                marginLeft = MARGIN_LEFT_DEFAULT - 1;
                marginBottom = MARGIN_BOTTOM_DEFAULT - 1;
                marginRight = MARGIN_RIGHT_DEFAULT;
            }
        } else {
            // LAYOUT_2 items have no margins
            marginTop = 0;
            marginBottom = 0;
            marginLeft = 0;
            marginRight = 0;
        }
    }
}
