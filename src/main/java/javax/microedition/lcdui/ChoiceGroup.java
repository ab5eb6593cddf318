/*
 * Keeps a form item's list of choice elements, each a string, an optional image, a font and a
 * selected flag, and shows them as check boxes, radio buttons, a plain list or a one-line popup
 * field. Mutators run under Display.LCDUILock, edit the elements Vector and imageCount, clear
 * layoutDone and invalidate. doLayout later rebuilds the lines Vector of Line records that
 * callPaint and callTraverse read. focusedIndex indexes elements and getFocusedLine maps it to a
 * Line, while scrollOffset shifts lines inside viewportHeight. In popup mode the inner Popup
 * window moves focusedIndex with keys and commits through select, which notifies the owning Form.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.DisplayManager;
import com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import com.nokia.phone.sdk.concept.ui.UIConstants;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;
import com.nokia.phone.sdk.concept.ui.widgets.PopUpWindow;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;

import java.util.Vector;

public class ChoiceGroup extends Item implements Choice {
  /**
   * doLayout resets this to the small value and raises it to medium or large; the value then picks
   * the text x offset and width of every line.
   */
  int rowHeight = LINE_HEIGHT_SMALL;
  private static final int LINE_HEIGHT_SMALL = 6;
  private static final int LINE_HEIGHT_MEDIUM = 19;
  private static final int LINE_HEIGHT_LARGE = 50;
  private static final int DEFAULT_WIDTH = 122;
  private int choiceType;
  /**
   * ChoiceElement objects in display order; every public index refers to this Vector.
   */
  private Vector elements = new Vector();
  /**
   * One Line per element, rebuilt only by doLayout, so it is stale whenever layoutDone is false.
   */
  private Vector lines = new Vector();
  private int maxWidth = DEFAULT_WIDTH;
  private int fitPolicy;
  /**
   * Count of elements whose image is non-null; any nonzero value raises the row height and widens
   * contentWidth.
   */
  private int imageCount = 0;
  /**
   * -1 means no focused element; otherwise an index into elements.
   */
  int focusedIndex = -1;
  /**
   * False until the first callTraverse after entering the item, which only places focus and does
   * not move it.
   */
  private boolean traverseStarted;
  private boolean layoutDone = false;
  private int contentHeight;
  private int contentWidth;
  /**
   * When false, doLayout turns wrapping off, callPaint shifts content by (2, 1) and draws a
   * border, and the preferred height gains 6 pixels.
   */
  boolean fullWidth;
  private boolean traversing;
  private DisplayManager displayManager;
  private boolean focusChanged = false;
  /**
   * Pixels of content scrolled above the visible area; every painted line's y has it subtracted.
   */
  private int scrollOffset = 0;
  /**
   * Set by callPaint only when the focused line was drawn and reaches past the top or bottom edge.
   */
  private boolean topClipped;
  private boolean bottomClipped;
  /**
   * Set by checkNull when an image exceeds 18 pixels on either side; it lets doLayout use 50-pixel
   * rows.
   */
  boolean hasLargeImage = false;
  private static final Image checkboxUnchecked = Image.createIcon(decode(""));
  private static final Image checkboxChecked = Image.createIcon(decode(""));
  private static final Image radioUnchecked = Image.createIcon(decode(""));
  private static final Image radioChecked = Image.createIcon(decode(""));
  private String[] labels;
  private Popup popup = new Popup();
  /**
   * The two commands offered while the popup is open; launchInternalCommand treats the first as
   * commit and any other as cancel.
   */
  private Command[] commands = { new Command(decode(""), Command.SCREEN, 0), new Command(decode(""), Command.SCREEN, 0) };

  public ChoiceGroup(String label, int choiceType)
  {
    this(label, choiceType, new String[0], null);
  }

  public ChoiceGroup(String label, int choiceType, String[] stringElements, Image[] imageElements)
  {
    this(label, choiceType, stringElements, imageElements, false);
  }

  /**
   * IMPLICIT passes the type check only when popupStyle is true, so the two public constructors
   * accept only MULTIPLE, EXCLUSIVE or POPUP.
   */
  ChoiceGroup(String label, int choiceType, String[] stringElements, Image[] imageElements, boolean popupStyle)
  {
    super(label);
    // The display manager is used later to size the popup to the owner's bounds.
    if (this.displayManager == null) {
      this.displayManager = DisplayManagerBin.getDisplayManager();
    }
    if (choiceType != MULTIPLE)
      if (choiceType != EXCLUSIVE)
        if ((choiceType != IMPLICIT) || (!popupStyle))
          if (choiceType != POPUP)
            throw new IllegalArgumentException();
    int i;
    // Every string is checked before any element is appended, so a null leaves the group empty.
    for (i = 0; i < stringElements.length; i++) {
      if (stringElements[i] == null) {
        throw new NullPointerException();
      }
    }
    // A null image array is allowed; a non-null one must match the string count exactly.
    if ((imageElements != null) && (stringElements.length != imageElements.length)) {
      throw new IllegalArgumentException();
    }
    synchronized (Display.LCDUILock) {
      this.choiceType = choiceType;

      // append takes the same lock again, which Java monitors allow for the thread that already
      // holds it.
      for (i = 0; i < stringElements.length; i++)
        append(stringElements[i], imageElements != null ? imageElements[i] : null);
      // Clears focus so that the first traversal picks the starting element.
      this.focusedIndex = -1;
    }
  }

  public int size() {
    return this.elements.size();
  }

  public String getString(int elementNum) {
    synchronized (Display.LCDUILock) {
      checkIndex(elementNum);
      return ((ChoiceElement)this.elements.elementAt(elementNum)).getStringPart();
    }
  }

  public Image getImage(int elementNum) {
    synchronized (Display.LCDUILock) {
      checkIndex(elementNum);
      return ((ChoiceElement)this.elements.elementAt(elementNum)).getImagePart();
    }
  }

  public int append(String stringPart, Image imagePart) {
    int i = -1;
    synchronized (Display.LCDUILock) {
      checkNull(stringPart, imagePart);
      i = insertImpl(this.elements.size(), stringPart, imagePart);
    }
    return i;
  }

  public void insert(int elementNum, String stringPart, Image imagePart) {
    synchronized (Display.LCDUILock) {
      if ((elementNum < 0) || (elementNum > this.elements.size())) throw new IndexOutOfBoundsException();
      checkNull(stringPart, imagePart);
      insertImpl(elementNum, stringPart, imagePart);
    }
  }

  public void delete(int elementNum) {
    synchronized (Display.LCDUILock) {
      checkIndex(elementNum);
      try {
        // imageCount is lowered before removal so it keeps counting only elements that still have
        // images.
        if (((ChoiceElement)this.elements.elementAt(elementNum)).getImagePart() != null)
          this.imageCount -= 1;
        this.elements.removeElementAt(elementNum);
        // Focus moves down with the elements after the removed index but never below 0; for
        // example focus 3 and delete 1 gives 2, while focus 0 and delete 0 stays 0.
        if ((this.focusedIndex >= elementNum) && (this.focusedIndex > 0))
          this.focusedIndex -= 1; 
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        throw new IndexOutOfBoundsException(decode("") + e);
      }
      if (this.elements.size() == 0) {
        this.focusedIndex = -1;
      }
      if (this.layoutDone) {
        this.layoutDone = false;
        if (this.elements.size() > 0) {
          // Focus goes to the element that now holds the removed index, or to the new last element
          // when the last was removed: deleting index 2 of 3 focuses index 1.
          setFocusedElement((ChoiceElement)this.elements.elementAt(elementNum != this.elements.size() ? elementNum : elementNum - 1));
          this.focusChanged = true;
        }
      }
      invalidate();
    }
  }

  public void deleteAll() {
    synchronized (Display.LCDUILock) {
      while (this.elements.size() > 0)
        this.elements.removeElementAt(0);
      this.imageCount = 0;
      this.focusedIndex = -1;
      this.layoutDone = false;
      invalidate();
    }
  }

  public void set(int elementNum, String stringPart, Image imagePart) {
    synchronized (Display.LCDUILock) {
      checkIndex(elementNum);
      checkNull(stringPart, imagePart);
      setImpl(elementNum, stringPart, imagePart);
    }
  }

  public boolean isSelected(int elementNum) {
    synchronized (Display.LCDUILock) {
      boolean bool = false;
      checkIndex(elementNum);
      // For single-choice types the answer comes from getSelectedIndex, which may select element 0
      // as a side effect.
      if (this.choiceType != MULTIPLE) bool = getSelectedIndex() != elementNum ? false : true;
      else
        bool = ((ChoiceElement)this.elements.elementAt(elementNum)).isSelected();
      return bool;
    }
  }

  /**
   * This method takes no lock itself; the public callers that hold Display.LCDUILock are the ones
   * that call it.
   */
  public int getSelectedIndex()
  {
    if (this.choiceType == MULTIPLE)
      return -1;
    if (this.elements.size() == 0)
      return -1;
    // In IMPLICIT mode the focused element counts as the selection without reading any flag.
    if ((this.choiceType == IMPLICIT) && (this.focusedIndex != -1)) {
      return this.focusedIndex;
    }
    int i = 0;
    boolean setSelected = false;
    for (int k = 0; k < this.elements.size(); k++) {
      if (!((ChoiceElement)this.elements.elementAt(k)).isSelected()) continue;
      i = k;
      setSelected = true;
      break;
    }

    // When no flag is set, element 0 is selected and returned, so a non-empty single-choice group
    // always reports a selection once it is read.
    if (!setSelected) {
      setSelectedIndex(0, true);
      return 0; }
    return i;
  }

  public int getSelectedFlags(boolean[] selectedArray)
  {
    synchronized (Display.LCDUILock) {
      int numOfSelectedElements = 0;
      checkFlag(selectedArray);
      for (int i = 0; i < this.elements.size(); i++) {
        if (((ChoiceElement)this.elements.elementAt(i)).isSelected()) {
          selectedArray[i] = true;
          numOfSelectedElements++;
        } else {
          selectedArray[i] = false;
        }
      }
      // Entries past the element count are cleared. For example, 3 elements with element 1
      // selected and an array of length 5 give [F, T, F, F, F] and a return of 1.
      for (int i = this.elements.size(); i < selectedArray.length; i++) {
        selectedArray[i] = false;
      }
      // A single-choice group with nothing selected gets element 0 selected here, so the count
      // returned is 1 rather than 0.
      if ((this.choiceType != MULTIPLE) && (numOfSelectedElements == 0) && (this.elements.size() > 0)) {
        setSelectedIndex(0, true);
        selectedArray[0] = true;
        numOfSelectedElements++;
      }
      return numOfSelectedElements;
    }
  }

  public void setSelectedIndex(int elementNum, boolean selected) {
    synchronized (Display.LCDUILock) {
      setSelectedIndexImpl(elementNum, selected);
    }
  }

  public void setSelectedFlags(boolean[] selectedArray) {
    synchronized (Display.LCDUILock) {
      ChoiceElement oldElement = null;
      checkFlag(selectedArray);
      if (this.choiceType == MULTIPLE) {
        for (int i = 0; i < this.elements.size(); i++) {
          ((ChoiceElement)this.elements.elementAt(i)).select(selectedArray[i]);
        }
      }
      else {
        // Only the first true flag is kept and all later ones are cleared: [F, T, T] selects
        // element 1 alone.
        for (int i = 0; i < this.elements.size(); i++) {
          if (oldElement == null) {
            if (selectedArray[i]) {
              oldElement = (ChoiceElement)this.elements.elementAt(i);
              oldElement.select(true);
            } else {
              ((ChoiceElement)this.elements.elementAt(i)).select(false);
            }
          } else ((ChoiceElement)this.elements.elementAt(i)).select(false);
        }

        // An all-false array still selects element 0 in single-choice modes.
        if ((oldElement == null) && (this.elements.size() > 0)) {
          oldElement = (ChoiceElement)this.elements.elementAt(0);
          oldElement.select(true);
        }
      }
      // Once the item has an owner, focus in IMPLICIT mode follows the element just selected.
      if (getOwner() != null) {
        if (this.choiceType == IMPLICIT) {
          setFocusedElement(oldElement);
        }
      }
      repaint();
    }
  }

  public void setFitPolicy(int p) {
    // The range is checked before taking the lock, so a bad value throws without touching state.
    if ((p < TEXT_WRAP_DEFAULT) || (p > TEXT_WRAP_OFF)) throw new IllegalArgumentException();
    synchronized (Display.LCDUILock) {
      // Layout is redone only when the policy actually changes.
      if (this.fitPolicy != p) {
        this.fitPolicy = p;
        this.layoutDone = false;
        invalidate();
      }
    }
  }

  public int getFitPolicy() {
    return this.fitPolicy;
  }

  public void setFont(int elementNum, Font f) {
    synchronized (Display.LCDUILock) {
      checkIndex(elementNum);
      // A null font restores the default font rather than being stored.
      if (f == null) {
        ((ChoiceElement)this.elements.elementAt(elementNum)).setFont(Font.getDefaultFont());
      }
      else {
        ((ChoiceElement)this.elements.elementAt(elementNum)).setFont(f);
      }
      this.layoutDone = false;
      // Unlike the other mutators, this one lays out at once so that the new font metrics are in
      // the lines.
      doLayout();
      invalidate();
    }
  }

  public Font getFont(int elementNum) {
    synchronized (Display.LCDUILock) {
      checkIndex(elementNum);
      return ((ChoiceElement)this.elements.elementAt(elementNum)).getFont();
    }
  }

  public void setPreferredSize(int width, int height) {
    if ((width < -1) || (height < -1)) throw new IllegalArgumentException();
  }

  boolean equateNLA() {
    if (super.equateNLA()) {
      return true;
    }
    // Besides the inherited rule, the item starts a new line unless its layout includes LAYOUT_2;
    // equateNLB below applies the same test.
    return (this.layout & LAYOUT_2) != LAYOUT_2;
  }

  boolean equateNLB() {
    if (super.equateNLB()) {
      return true;
    }
    return (this.layout & LAYOUT_2) != LAYOUT_2;
  }

  boolean shouldVShrink() {
    return false;
  }

  boolean shouldVExpand() {
    return false;
  }

  int getLabelOffset(int index) {
    return 1;
  }

  int callMinimumWidth() {
    // Width is always the full form content width; the layout call here only makes sure the lines
    // are ready before height is asked.
    if (!this.layoutDone)
      doLayout();
    return Form.CONTENT_WIDTH;
  }

  int callPreferredWidth(int sugH) {
    if (!this.layoutDone)
      doLayout();
    return Form.CONTENT_WIDTH;
  }

  int callMinimumHeight() {
    return getPreferredHeight();
  }

  int callPreferredHeight(int sugW) {
    if (!this.layoutDone)
      doLayout();
    // The popup field has a fixed height of 23 pixels whatever its content.
    if (this.choiceType == POPUP) {
      return 23;
    }
    // For example, a contentHeight of 60 without fullWidth gives 66, the extra 6 pixels being room
    // for the border.
    return this.contentHeight + (this.fullWidth ? 0 : 6);
  }

  void callPaint(Graphics g, int w, int h)
  {
    if (this.choiceType == POPUP) {
      paintPopupStyle(g, w, h);
      return;
    }
    boolean top = false;
    boolean bottom = false;

    boolean foundFocused = false;
    // set once the focused line has actually been drawn
    boolean paintedFocused = false;

    // The clip bounds are converted into content coordinates so they can be compared with Line.y,
    // which is not scroll-adjusted.
    int tTop = g.getClipY() + this.scrollOffset;
    int tBottom = this.scrollOffset + g.getClipY() + g.getClipHeight();

    int tw = g.getClipWidth();

    int xTranslation = 0;
    int yTranslation = 0;
    if (!this.fullWidth) {
      xTranslation = 2;
      yTranslation = 1;
    }
    g.translate(xTranslation, yTranslation);

    for (int i = 0; i < this.lines.size(); i++) {
      Line currLine = (Line)this.lines.elementAt(i);
      // Lines that end above the clip are skipped, and the loop stops at the first line that
      // starts below it.
      if (currLine.y + currLine.height >= tTop) {
        if (currLine.y > tBottom) {
          break;
        }
        // Every stored Line has firstLine set, so focus is checked against each element's line.
        if (currLine.firstLine) {
          foundFocused = getFocusedLine() == currLine;
        }
        // A line that ends at or above content y 0 is not drawn, but if it is focused it marks the
        // top as clipped.
        if (currLine.y + currLine.height <= 0) {
          if (foundFocused) top = true;
          continue;
        }
        if (currLine.y >= tBottom) {
          if (foundFocused) bottom = true;
          break;
        }

        if ((foundFocused) && (this.hasFocus)) {
          int tempWidth = tw - 5;
          if (this.fullWidth) tempWidth = Device.getCurrLayoutWidth();
          g.setColor(UIConstants.HILIGHT_SHADOW);
          // The shadow rectangle is offset by 3 pixels and the highlight by 1, so a strip of
          // shadow shows at the lower right of the highlight.
          g.fillRect(3, currLine.y + 3 - this.scrollOffset, tempWidth - 4, currLine.height - 3);

          g.setColor(Device.BG_H_COLOR);
          g.fillRect(1, currLine.y + 1 - this.scrollOffset, tempWidth - 3, currLine.height - 2);
        }

        if (currLine.firstText != null) {
          if (foundFocused)
            g.setColor(Device.FG_H_COLOR);
          else {
            g.setColor(Device.FG_COLOR);
          }

          g.setFont(currLine.element.font);

          if (currLine.firstText != null) {
            TextLine textLine = currLine.firstText;
            // Text baselines are the TextLine y (15, or 18 and 36 for wrapped text) relative to
            // the line's top, plus 1 pixel.
            g.drawString(textLine.text, textLine.x, currLine.y + textLine.y + 1 - this.scrollOffset, Graphics.BASELINE | Graphics.LEFT);
          }

          if (currLine.secondText != null) {
            TextLine textLine = currLine.secondText;
            g.drawString(textLine.text, textLine.x, currLine.y + textLine.y + 1 - this.scrollOffset, Graphics.BASELINE | Graphics.LEFT);
          }

        }

        if (currLine.firstLine) {
          if (this.choiceType == MULTIPLE) {
            if (currLine.element.isSelected())
              g.drawImage(checkboxChecked, 3, currLine.y + 2 - this.scrollOffset, 0);
            else {
              g.drawImage(checkboxUnchecked, 3, currLine.y + 2 - this.scrollOffset, 0);
            }
          }
          else if (this.choiceType == EXCLUSIVE) {
            if (currLine.element.isSelected())
              g.drawImage(radioChecked, 3, currLine.y + 2 - this.scrollOffset, 0);
            else {
              g.drawImage(radioUnchecked, 3, currLine.y + 2 - this.scrollOffset, 0);
            }
          }
          if (currLine.image != null)
          {
            // The clip is saved because clipRect can only narrow it; the saved values are restored
            // after the image is drawn.
            int[] prevClip = new int[4];
            prevClip[0] = g.getClipX();
            prevClip[1] = g.getClipY();
            prevClip[2] = g.getClipWidth();
            prevClip[3] = g.getClipHeight();
            // Images move right by the choice box width when a check box or radio button sits
            // before them.
            int imXOffset = this.choiceType != IMPLICIT ? UIConstants.CHOICE_BOX_ZONE[2] : 0;
            // Images larger than 13 pixels get a 42 by 29 box only in full-width mode; in every
            // other case they are cut to 13 by 13.
            if ((currLine.image.getWidth() > 13) || (currLine.image.getHeight() > 13)) {
              if (this.fullWidth)
              {
                g.clipRect(imXOffset + 7, currLine.y + 2 - this.scrollOffset, 42, 29);
                g.drawImage(currLine.image, imXOffset + 7, currLine.y + 2 - this.scrollOffset, 0);
              }
              else {
                g.clipRect(imXOffset + 3, currLine.y + 4 - this.scrollOffset, 13, 13);
                g.drawImage(currLine.image, imXOffset + 3, currLine.y + 4 - this.scrollOffset, 0);
              }
            }
            else
            {
              g.clipRect(imXOffset + 3, currLine.y + 4 - this.scrollOffset, 13, 13);
              g.drawImage(currLine.image, imXOffset + 3, currLine.y + 4 - this.scrollOffset, 0);
            }

            g.setClip(prevClip[0], prevClip[1], prevClip[2], prevClip[3]);
          }

        }

        if (foundFocused) {
          paintedFocused = true;
          if (currLine.y < 0) top = true;
          if (currLine.y + currLine.height > tBottom) bottom = true;
        }
      }
    }
    this.topClipped = ((top) && (paintedFocused));
    this.bottomClipped = ((bottom) && (paintedFocused));

    // The translation is undone before the border, so the border spans the item's full clip width.
    g.translate(-xTranslation, -yTranslation);
    if (!this.fullWidth) {
      g.setColor(0);
      g.drawRect(1, 0, g.getClipWidth() - 3, callPreferredHeight(-1) - 2);
    }
  }

  private void paintPopupStyle(Graphics g, int w, int h)
  {
    int[] prevClip;
    String str;
    g.setColor(Device.BG_COLOR);
    g.fillRect(0, 0, w, h);
    g.setColor(3364300);

    // The field's bar spans x 41 to 173, so its center is at 41 + 132 / 2 = 107, where the text is
    // centered.
    g.fillRect(41, 2, 132, 16);
    g.setColor(Device.FG_COLOR);

    int selectedElement = getSelectedIndex();
    // Only an empty list returns -1 here, since getSelectedIndex otherwise selects element 0.
    if (selectedElement == -1) return;
    ChoiceElement element = ((ChoiceElement)this.elements.elementAt(selectedElement)); if (element.getImagePart() != null) {
      prevClip = new int[4];
      prevClip[0] = g.getClipX();
      prevClip[1] = g.getClipY();
      prevClip[2] = g.getClipWidth();
      prevClip[3] = g.getClipHeight();
      g.setClip(25, 4, 13, 13);
      g.drawImage(element.getImagePart(), 25, 4, 0);

      g.setClip(prevClip[0], prevClip[1], prevClip[2], prevClip[3]);
    }

    if ((str = element.getStringPart()) != null) {
      // Text is cut to the 132-pixel bar width using the popup's small font.
      str = TextBreaker.getTruncatedString(str.toCharArray(), this.popup.font.getImpl(), 132);
      g.setFont(this.popup.font);
      g.setColor(Device.BG_COLOR);
      g.drawString(str, 107, 15, Graphics.HCENTER | Graphics.BASELINE);
    }
  }

  boolean callTraverse(int dir, int viewW, int viewH, int[] visRect_inout)
  {
    super.callTraverse(dir, viewW, viewH, visRect_inout);
    if (this.elements.size() == 0) { return false;
    }
    // When the item scrolls inside its own viewport, the label height is added so visRect is in
    // item coordinates.
    int minit = this.viewportHeight != -1 ? this.labelHeight : 0;
    // Entries 1 and 3 of visRect_inout are the y and height that the form keeps visible.
    if (getFocusedLine() != null) {
      visRect_inout[1] = (getFocusedLine().y - this.scrollOffset + minit);
      visRect_inout[3] = (getFocusedLine().height);
    }
    Line focusedLine;
    if (!this.traverseStarted) {
      if (this.choiceType == POPUP) {
        visRect_inout[1] = 0;
        visRect_inout[3] = callPreferredHeight(-1);
      } else {
        if (this.elements.size() == 0) {
          this.focusedIndex = -1;
        } else if (this.focusedIndex == -1) {
          // Entering while moving DOWN focuses the first element, and any other direction focuses
          // the last: with 4 elements, entering with UP gives focus 3.
          this.focusedIndex = (dir == Canvas.DOWN ? 0 : this.elements.size() - 1);
        }
        if (getFocusedLine() != null) {
          visRect_inout[1] = (getFocusedLine().y - this.scrollOffset + minit);
          visRect_inout[3] = (getFocusedLine().height);
        }
      }

      // The first call reports true without moving, so the form keeps focus on this item.
      this.traverseStarted = true;
    }
    else if (this.viewportHeight == -1)
    {
      if (this.choiceType == POPUP) {
        return false;
      }
      if (dir == Canvas.UP) {
        // At either end false is returned so that the form moves focus to the neighbouring item.
        if (this.focusedIndex <= 0) { return false;
        }
        this.focusedIndex -= 1;
        focusedLine = getFocusedLine();
        visRect_inout[1] = (focusedLine.y + minit);
        visRect_inout[3] = (focusedLine.height);
      } else {
        if (dir != Canvas.DOWN) return false;
        if (this.focusedIndex >= this.elements.size() - 1) return false;
        this.focusedIndex += 1;
        focusedLine = getFocusedLine();
        visRect_inout[1] = (focusedLine.y + minit);
        visRect_inout[3] = (focusedLine.height);
      }
    }
    else
    {
      if (this.choiceType == POPUP) return false;
      if (dir == Canvas.UP) {
        if (this.focusedIndex <= 0) { return false;
        }
        this.focusedIndex -= 1;
        focusedLine = getFocusedLine();
        // Scrolling is minimal: moving up past the top aligns the line's top with the viewport
        // top.
        if (focusedLine.y < this.scrollOffset) {
          this.scrollOffset = focusedLine.y;
        }
        visRect_inout[1] = (focusedLine.y - this.scrollOffset + minit);
        visRect_inout[3] = (focusedLine.height);
      } else {
        if (dir != Canvas.DOWN) return false;
        if (this.focusedIndex >= this.elements.size() - 1) return false;
        this.focusedIndex += 1;
        focusedLine = getFocusedLine();
        // For example, a line at y 80 with height 20, an offset of 40 and a viewport of 50 ends at
        // 100, past 90, so the offset grows by 10 to 50 and visRect y becomes 30 plus the label
        // offset.
        if (focusedLine.y + focusedLine.height > this.scrollOffset + this.viewportHeight) {
          this.scrollOffset += focusedLine.y + focusedLine.height - (this.scrollOffset + this.viewportHeight);
        }
        visRect_inout[1] = (focusedLine.y - this.scrollOffset + minit);
        visRect_inout[3] = (focusedLine.height);
      }
    }

    if (this.choiceType == IMPLICIT) {
      getSelectedIndex();
    }

    repaint();

    return true;
  }

  void callTraverseOut() {
    super.callTraverseOut();
    // Resetting this makes the next entry place focus again instead of moving it.
    this.traverseStarted = false;
  }

  void callHideNotify() {
    // Closing on hide also unregisters the window from the WindowManager, so it stops taking keys.
    if ((this.choiceType == POPUP) && 
      (this.popup.isVisible())) {
      this.popup.setVisible(false);
    }

    super.callHideNotify();
  }

  void callKeyPressed(int keyCode) {
    // Only key code -5 is handled; all other keys are ignored here.
    if (keyCode != -5) return;
    if (this.elements.size() == 0) return;
    if ((this.choiceType == POPUP) && (this.hasFocus)) {
      if (this.popup.isVisible()) {
        this.popup.select();
        return;
      }
      // Opening the popup starts its focus on the current selection and fills the owner's bounds.
      this.focusedIndex = getSelectedIndex();
      int[] pane = this.displayManager.getBounds(getOwner(), false);
      this.popup.setBounds(pane[0], pane[1], pane[2], pane[3]);
      this.popup.setVisible(true);
      return;
    }
    int oldFocus = this.focusedIndex;
    boolean oldState = ((ChoiceElement)this.elements.elementAt(this.focusedIndex)).isSelected();
    // For single-choice types a false request is ignored, so pressing on the selected radio button
    // changes nothing and sends no notification.
    setSelectedIndex(oldFocus, !oldState);
    // The Form is told only when the focused element's flag really changed.
    if (((getOwner() instanceof Form)) && 
      (oldState != ((ChoiceElement)this.elements.elementAt(this.focusedIndex)).isSelected())) {
      ((Form)getOwner()).itemStateChanged(this);
    }
    repaint();
  }

  int getType() {
    return this.choiceType;
  }

  void setSelectedIndexImpl(int elementNum, boolean selected)
  {
    checkIndex(elementNum);
    // MULTIPLE toggles one flag; the other types clear every flag before setting the chosen one.
    if (this.choiceType == MULTIPLE) { ((ChoiceElement)this.elements.elementAt(elementNum)).select(selected);
    } else if (selected) {
      for (int i = 0; i < this.elements.size(); i++) {
        ((ChoiceElement)this.elements.elementAt(i)).select(false);
      }
      ((ChoiceElement)this.elements.elementAt(elementNum)).select(true);
      if ((this.fullWidth) && (getType() == IMPLICIT)) {
        setFocusedElement((ChoiceElement)this.elements.elementAt(elementNum));
      }
      // When shown and focused, focus follows the selection and the scroll offset moves just
      // enough to keep the line inside the viewport, as in callTraverse.
      if ((this.shown) && (this.hasFocus)) {
        setFocusedElement((ChoiceElement)this.elements.elementAt(elementNum));
        Line focusedLine = getFocusedLine();
        if (this.viewportHeight != -1) {
          if (focusedLine.y < this.scrollOffset) {
            this.scrollOffset = focusedLine.y;
          }
          else if (focusedLine.y + focusedLine.height > this.scrollOffset + this.viewportHeight) {
            this.scrollOffset += focusedLine.y + focusedLine.height - (this.scrollOffset + this.viewportHeight);
          }
        }

      }

    }

    repaint();
  }

  boolean shouldSkipTraverse()
  {
    // A non-empty label keeps the item traversable even with no elements; without one, it is
    // skipped only when empty.
    if ((this.label != null) && (!this.label.equals("")))
    {
      return false; }
    if (this.elements.size() == 0) {
      return true;
    }

    return false;
  }

  void setFocusedElement(ChoiceElement element) {
    int tempIndex = this.focusedIndex;
    this.focusedIndex = 0;
    // A linear search by identity; an element that is not found leaves the index on the last
    // element.
    while ((this.focusedIndex < this.elements.size() - 1) && 
      (element != this.elements.elementAt(this.focusedIndex))) {
      this.focusedIndex += 1;
    }

    // focusChanged records whether the search moved focus from its previous index.
    this.focusChanged = (this.focusedIndex != tempIndex);
  }

  /**
   * set replaces the whole element, while setImpl copies the old flag and font into the new one.
   */
  private class ChoiceElement {
    private Font font;
    private String stringPart;
    private Image imagePart;
    private boolean selected;

    ChoiceElement(String stringPart, Image imagePart) {
      this.stringPart = stringPart;
      this.imagePart = imagePart;
      this.selected = false;
      this.font = Font.getDefaultFont();
    }

    void setFont(Font font) {
      this.font = font;
    }

    Font getFont() {
      return this.font;
    }

    Image getImagePart() { return this.imagePart; }

    String getStringPart() {
      return this.stringPart;
    }
    boolean isSelected() { return this.selected; }

    void select(boolean b)
    {
      this.selected = b;
    }
  }

  /**
   * x is the left edge and y the baseline, both relative to the owning Line's top.
   */
  private class TextLine {
    String text;
    int x;
    int y;
  }

  /**
   * One record per element; secondText holds the wrapped second row, so a Line can be two rows
   * tall.
   */
  private class Line {
    TextLine firstText;
    TextLine secondText;
    ChoiceGroup.ChoiceElement element;
    boolean firstLine;
    int height;
    int width;
    int y;
    Image image;
  }

  Command[] getInternalCommands() {
    // Commands exist only while the popup is open; otherwise the item offers none.
    if (this.popup.isVisible()) {
      return this.commands;
    }
    return null;
  }

  void launchInternalCommand(Command command) {
    // The first command commits the focused element, and any other closes the popup without
    // changing the selection.
    if (command == this.commands[0]) {
      this.popup.select();
    } else {
      this.popup.setVisible(false);
    }
    repaint();
  }

  ChoiceGroup.Line getFocusedLine()
  {
    // Returns null when nothing is focused or when the focused element has no Line yet because
    // layout is stale.
    if (this.focusedIndex == -1) return null;
    ChoiceElement element = (ChoiceElement)this.elements.elementAt(this.focusedIndex);

    for (int i = 0; i < this.lines.size(); i++) {
      Line currLine = (Line)this.lines.elementAt(i);
      if (currLine.element == element) return currLine;
    }
    return null;
  }

  private void checkIndex(int elementNum) {
    if ((elementNum < 0) || (elementNum >= this.elements.size()))
      throw new IndexOutOfBoundsException();
  }

  private void checkNull(String stringPart, Image imagePart) {
    if (stringPart == null) {
      throw new NullPointerException();
    }

    // The large-image flag is only ever set here; doLayout clears it for groups that are not full
    // width.
    if ((imagePart != null) && ((imagePart.getWidth() > 18) || (imagePart.getHeight() > 18)))
      this.hasLargeImage = true;
  }

  private void checkFlag(boolean[] selectedArray)
  {
    if (selectedArray == null) {
      throw new NullPointerException();
    }

    // Arrays longer than the element count are allowed; shorter ones throw.
    if (selectedArray.length < this.elements.size())
      throw new IllegalArgumentException();
  }

  private void setImpl(int elementNum, String stringPart, Image imagePart)
  {
    // imageCount is raised for the new image and lowered for the old one: replacing an image
    // element with a text-only one nets -1.
    if (imagePart != null) {
      this.imageCount += 1;
    }
    ChoiceElement thisElement = new ChoiceElement(stringPart, imagePart);
    try
    {
      thisElement.select(((ChoiceElement)this.elements.elementAt(elementNum)).isSelected());
      if (((ChoiceElement)this.elements.elementAt(elementNum)).getImagePart() != null)
        this.imageCount -= 1;
      thisElement.setFont(((ChoiceElement)this.elements.elementAt(elementNum)).getFont());

      this.elements.setElementAt(thisElement, elementNum);
    } catch (ArrayIndexOutOfBoundsException e) {
      // The provisional increment is undone when the index turns out to be invalid.
      if (imagePart != null) {
        this.imageCount -= 1;
      }
      throw new IndexOutOfBoundsException(decode("") + e);
    }

    if (this.layoutDone) {
      this.layoutDone = false;
      setFocusedElement(thisElement);
    }
    invalidate();
  }

  private int insertImpl(int elementNum, String stringPart, Image imagePart) {
    if (imagePart != null) {
      this.imageCount += 1;
    }
    ChoiceElement thisElement = new ChoiceElement(stringPart, imagePart);
    try {
      this.elements.insertElementAt(thisElement, elementNum);
    } catch (ArrayIndexOutOfBoundsException e) {
      if ((imagePart != null) && (!imagePart.isMutable())) {
        this.imageCount -= 1;
      }
      throw new IndexOutOfBoundsException(decode("") + e);
    }

    // Focus shifts with the elements at or after the insertion point: focus 2 and insert at 1
    // gives 3, while -1 stays -1.
    if (this.focusedIndex >= elementNum) {
      this.focusedIndex += 1;
    }
    if (this.layoutDone) {
      this.layoutDone = false;
    }
    invalidate();
    return elementNum;
  }

  private void updatePopupElements(String[] sItems, Image[] iItems, int wrap, int noSel, int sTrun, int sDefault, int iDefault, int min, int max, boolean up1, boolean up2)
  {
    System.out.println(decode(""));
  }

  private int getPopupSelection()
  {
    System.out.println(decode(""));
    return 0;
  }

  private void doLayout()
  {
    if (this.layoutDone) {
      return;
    }
    boolean remLine = false;
    int tFitPolicy = this.fitPolicy;

    // Non-full-width groups never wrap and never use large-image rows.
    if (!this.fullWidth) {
      tFitPolicy = TEXT_WRAP_OFF;
      this.hasLargeImage = false;
    }

    this.contentHeight = 0;
    this.contentWidth = 0;
    this.rowHeight = LINE_HEIGHT_SMALL;

    // Every non-IMPLICIT type needs room for a check box or radio button, so it gets at least a
    // medium row.
    boolean hasLargeRow = this.choiceType != IMPLICIT;
    boolean hasImage = this.imageCount > 0;

    // Element height starts at the choice-box zone height, 2 less without fullWidth, and doubles
    // for large images or the popup type.
    int lineHeight = UIConstants.CHOICE_BOX_ZONE[3];
    if (!this.fullWidth) {
      lineHeight -= 2;
    }

    if ((this.hasLargeImage) || (this.choiceType == POPUP)) {
      lineHeight = UIConstants.CHOICE_BOX_ZONE[3] * 2;
    }

    if ((hasLargeRow) || (hasImage)) {
      if (this.rowHeight < LINE_HEIGHT_MEDIUM) {
        this.rowHeight = LINE_HEIGHT_MEDIUM;
      }
    }

    if ((this.hasLargeImage) && (hasImage)) {
      this.rowHeight = LINE_HEIGHT_LARGE;
    }

    int lineXOffset = 0;
    int lineWidth = 0;
    // Each row size pairs an offset and width that add up to 171: 13 and 158, 26 and 145, 57 and
    // 114.
    if (this.rowHeight == LINE_HEIGHT_SMALL) {
      lineXOffset = 13;
      lineWidth = 158;
    } else if (this.rowHeight == LINE_HEIGHT_MEDIUM) {
      lineXOffset = 26;
      lineWidth = 145;
    } else {
      lineXOffset = 57;
      lineWidth = 114;
    }

    // For example, an EXCLUSIVE group with small images has medium rows, so its text starts at 26
    // + 13 = 39 with width 145 - 13 = 132.
    if ((this.choiceType != IMPLICIT) && 
      (hasImage)) {
      if (this.hasLargeImage) {
        lineXOffset += 42;
        lineWidth -= 42;
      } else {
        lineXOffset += 13;
        lineWidth -= 13;
      }
    }

    this.lines.removeAllElements();

    TextBreaker b = TextBreaker.getBreaker();
    for (int i = 0; i < this.elements.size(); i++) {
      ChoiceElement elem = (ChoiceElement)this.elements.elementAt(i);
      // The shared breaker is fed each element's trimmed text and font in turn, and it is released
      // after the loop.
      b.setText(elem.getStringPart().trim());
      b.setFont(elem.font.getImpl());

      boolean firstLine = true;
      String txtLine = null;
      // With wrapping off, text is truncated to one row; when even the first word is too wide,
      // word wrapping is turned off so the text can break inside words.
      if (tFitPolicy == TEXT_WRAP_OFF) {
        b.enableTruncating(true);
      }
      else if (!b.doesNextWordFitInto(lineWidth)) {
        b.enableWordWrapping(false);
      }

      // The firstLine test makes the loop run once even for empty text, so every element gets a
      // Line.
      while (((txtLine = b.getNextLine(lineWidth)) != null) || (firstLine)) {
        if (firstLine) {
          Line newLine = new Line();
          newLine.firstLine = firstLine;

          firstLine = false;

          if (txtLine != null) {
            newLine.firstText = new TextLine();
            newLine.firstText.text = txtLine;
            newLine.firstText.x = lineXOffset;
            newLine.firstText.y = 15;
          }

          newLine.element = elem;
          newLine.image = elem.getImagePart();

          if (txtLine != null) {
            newLine.height = lineHeight;

            newLine.width = (txtLine != null ? elem.font.stringWidth(txtLine) : 0);
          }

          // Lines are stacked: each starts where the previous one ends.
          if (this.lines.size() > 0) {
            Line tempLine = (Line)this.lines.lastElement();
            newLine.y = (tempLine.y + tempLine.height);
          } else {
            newLine.y = 0;
          }
          this.contentHeight += lineHeight;

          if (newLine.width > this.contentWidth) {
            this.contentWidth = newLine.width;
          }

          this.lines.addElement(newLine);

          // When the next word cannot fit, truncation is turned on so the second row ends the
          // text.
          if (!b.doesNextWordFitInto(lineWidth)) b.enableTruncating(true);
        }
        else {
          Line tempLine = (Line)this.lines.lastElement();
          // A wrapped element moves its first baseline to 18 and puts an indented second row at
          // 36; the break below keeps it to two rows.
          tempLine.firstText.y = 18;

          if (txtLine != null) {
            tempLine.secondText = new TextLine();
            tempLine.secondText.text = txtLine;
            tempLine.secondText.x = (lineXOffset + 5);
            tempLine.secondText.y = 36;
          }

          tempLine.element = elem;

          lineHeight = UIConstants.CHOICE_BOX_ZONE[3] * 2;

          // the first two-line element switches all previous lines to double height
          if ((!remLine) && (i > 0)) {
            int offset = 0;
            this.contentHeight = 0;
            for (int j = 0; j < i; j++) {
              Line templine2 = (Line)this.lines.elementAt(j);
              templine2.y = offset;
              templine2.height = (UIConstants.CHOICE_BOX_ZONE[3] * 2);

              this.contentHeight += templine2.height;
              offset += templine2.height;
            }
            tempLine.y = offset;
            tempLine.height = lineHeight;
            this.contentHeight += lineHeight;
            remLine = true;
            break;
          }if (tempLine.height < lineHeight) this.contentHeight += UIConstants.CHOICE_BOX_ZONE[3];
          tempLine.height = lineHeight;
          break;
        }
      }

    }

    // Width grows by the choice-box zone for check boxes and radio buttons and by the image zone
    // when any element has an image.
    if ((this.choiceType == EXCLUSIVE) || (this.choiceType == MULTIPLE)) {
      this.contentWidth += UIConstants.CHOICE_BOX_ZONE[2];
    }

    if (this.imageCount > 0) this.contentWidth += UIConstants.CHOICE_IMG_ZONE[2];
    // Reading the selection here gives single-choice groups a default selection of element 0 once
    // laid out.
    getSelectedIndex();

    this.layoutDone = true;
    b.release();
  }

  /**
   * Each character is XORed with one of five fixed values picked by its index modulo 5, so the
   * length is kept and applying it twice gives back the input.
   */
  private static String decode(String s)
  {
    char[] cArray = s.toCharArray();
    int len = cArray.length;
    for (int i = 0; i < len; i++) {
      cArray[i] = (char)(cArray[i] ^ (i % 5 == 0 ? 'q' : i % 5 == 1 ? 'v' : i % 5 == 2 ? 'e' : i % 5 == 3 ? 22 : 127));
    }

    return new String(cArray);
  }

  private class Popup extends PopUpWindow
  {
    private Font font;

    public Popup()
    {
      // The small system font sets both the popup's row height and the text width used in the
      // popup-style field.
      this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    // While open, the popup is registered with the WindowManager, which gives it the keys first.
    public void setVisible(boolean b) {
      if (b) WindowManager.getInstance().registerWindow(this);
      else WindowManager.getInstance().unregisterWindow(this);
      super.setVisible(b);
    }

    public void select() {
      // The previous selection is read first so the Form is notified only when committing really
      // changes it.
      int oldSelected = ChoiceGroup.this.getSelectedIndex();
      if (ChoiceGroup.this.focusedIndex != -1) {
        ChoiceGroup.this.setSelectedIndex(ChoiceGroup.this.focusedIndex, true);
      }
      setVisible(false);
      if (((getOwner() instanceof Form)) && (oldSelected != ChoiceGroup.this.getSelectedIndex())) {
        ((Form)getOwner()).itemStateChanged(ChoiceGroup.this);
      }
    }

    // Up and down move the group's focused element; other keys stop here but fire, which goes
    // on to the group: it picks outside LCDUILock (held here), as it may tell the listener.
    public boolean handleKeyPress(int keyCode) {
      // Moves stop at the ends: an up press at index 0 leaves focus at 0.
      if ((keyCode == -1) && (ChoiceGroup.this.focusedIndex > 0)) ChoiceGroup.this.focusedIndex -= 1;
      if ((keyCode == -2) && (ChoiceGroup.this.focusedIndex < size() - 1)) ChoiceGroup.this.focusedIndex += 1;
      return keyCode != -5;
    }

    public void paintWindow(GDIGraphics g) {
      int rowX = this.x + MIN_INSETS_LEFT + 2;
      int rowWidth = this.width - MIN_INSETS_LEFT - MIN_INSETS_RIGTH - 4;
      // Each row is the font height plus 4 pixels, stacked from the top inset; the focused row
      // gets a shadow offset by 1 pixel under its highlight.
      int rowHeight = this.font.getHeight() + 4;
      g.setFont(this.font.getImpl());
      for (int i = 0; i < ChoiceGroup.this.elements.size(); i++) {
        int rowY = this.y + MIN_INSETS_TOP + 2 + i * rowHeight;
        if (i == ChoiceGroup.this.focusedIndex) {
          g.setColor(HILIGHT_SHADOW);
          g.fillRect(rowX + 1, rowY + 1, rowWidth, rowHeight);
          g.setColor(HILIGHT_COLOR);
          g.fillRect(rowX, rowY, rowWidth, rowHeight);
        }
        g.setColor(FG_COLOR);
        g.drawString(ChoiceGroup.this.getString(i), rowX + 3, rowY + 2, Graphics.TOP | Graphics.LEFT);
      }
    }
  }
}
