package javax.microedition.lcdui;

/**
 * The common superclass of all high-level user interface classes.
 */
public abstract class Screen extends Displayable {

    Screen(String title) {
        this.title = title;
    }
}
