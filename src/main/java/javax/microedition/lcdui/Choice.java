package javax.microedition.lcdui;

/**
 * Choice defines an API for user interface components implementing selection
 * from a predefined number of choices. {@link List} and {@link ChoiceGroup}
 * implement it.
 */
public interface Choice {

    /** Exactly one element is selected at a time. */
    int EXCLUSIVE = 1;

    /** Any number of elements may be selected. */
    int MULTIPLE = 2;

    /** The currently focused element is selected when a command is initiated. */
    int IMPLICIT = 3;

    /** Exactly one element is selected; it is shown as a popup. */
    int POPUP = 4;

    /** The implementation uses its default fit policy. */
    int TEXT_WRAP_DEFAULT = 0;

    /** Long elements are wrapped to multiple lines. */
    int TEXT_WRAP_ON = 1;

    /** Long elements are limited to a single line. */
    int TEXT_WRAP_OFF = 2;

    /**
     * Gets the number of elements present.
     *
     * @return the number of elements
     */
    int size();

    /**
     * Gets the <code>String</code> part of the element referenced by <code>elementNum</code>.
     *
     * @param elementNum the index of the element to be queried
     * @return the string part of the element
     */
    String getString(int elementNum);

    /**
     * Gets the <code>Image</code> part of the element referenced by <code>elementNum</code>.
     *
     * @param elementNum the index of the element to be queried
     * @return the image part of the element, or <code>null</code> if there is no image
     */
    Image getImage(int elementNum);

    /**
     * Appends an element to the <code>Choice</code>.
     *
     * @param stringPart the string part of the element to be added
     * @param imagePart the image part of the element to be added, or <code>null</code>
     * @return the assigned index of the element
     */
    int append(String stringPart, Image imagePart);

    /**
     * Inserts an element into the <code>Choice</code> just prior to the element
     * specified.
     *
     * @param elementNum the index of the element where insertion is to occur
     * @param stringPart the string part of the element to be inserted
     * @param imagePart the image part of the element to be inserted, or <code>null</code>
     */
    void insert(int elementNum, String stringPart, Image imagePart);

    /**
     * Deletes the element referenced by <code>elementNum</code>.
     *
     * @param elementNum the index of the element to be deleted
     */
    void delete(int elementNum);

    /**
     * Deletes all elements from this <code>Choice</code>.
     */
    void deleteAll();

    /**
     * Sets the <code>String</code> and <code>Image</code> parts of the element
     * referenced by <code>elementNum</code>.
     *
     * @param elementNum the index of the element to be set
     * @param stringPart the string part of the new element
     * @param imagePart the image part of the element, or <code>null</code>
     */
    void set(int elementNum, String stringPart, Image imagePart);

    /**
     * Gets a boolean value indicating whether this element is selected.
     *
     * @param elementNum the index of the element to be queried
     * @return selection state of the element
     */
    boolean isSelected(int elementNum);

    /**
     * Returns the index number of an element in the <code>Choice</code> that is selected.
     *
     * @return index of selected element, or <code>-1</code> if none
     */
    int getSelectedIndex();

    /**
     * Queries the state of a <code>Choice</code> and returns the state of all
     * elements in the boolean array <code>selectedArray_return</code>.
     *
     * @param selectedArray_return array to contain the results
     * @return the number of selected elements in the <code>Choice</code>
     */
    int getSelectedFlags(boolean[] selectedArray_return);

    /**
     * For <code>MULTIPLE</code>, this simply sets an individual element's
     * selected state; for the other types it selects the element.
     *
     * @param elementNum the index of the element, starting from zero
     * @param selected the state of the element
     */
    void setSelectedIndex(int elementNum, boolean selected);

    /**
     * Attempts to set the selected state of every element in the <code>Choice</code>.
     *
     * @param selectedArray an array in which the method collect the selection status
     */
    void setSelectedFlags(boolean[] selectedArray);

    /**
     * Sets the application's preferred policy for fitting <code>Choice</code>
     * element contents to the available screen space.
     *
     * @param fitPolicy preferred content fit policy for choice elements
     */
    void setFitPolicy(int fitPolicy);

    /**
     * Gets the application's preferred policy for fitting <code>Choice</code>
     * element contents to the available screen space.
     *
     * @return one of <code>TEXT_WRAP_DEFAULT</code>, <code>TEXT_WRAP_ON</code>, or <code>TEXT_WRAP_OFF</code>
     */
    int getFitPolicy();

    /**
     * Sets the application's preferred font for rendering the specified element.
     *
     * @param elementNum the index of the element, starting from zero
     * @param font the preferred font to use to render the element
     */
    void setFont(int elementNum, Font font);

    /**
     * Gets the application's preferred font for rendering the specified element.
     *
     * @param elementNum the index of the element, starting from zero
     * @return the preferred font to use to render the element
     */
    Font getFont(int elementNum);
}
