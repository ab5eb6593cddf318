package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * A window that slides up to its target position when shown.
 *
 * @see Window
 */
public class PopUpWindow extends Window {
    /** Constant for shadows2 insets. */
    public static final int[] SHADOW2_INSETS = {6, 6, -8, -10};
    /** Constant for shadows1 insets. */
    public static final int[] SHADOW1_INSETS = {4, 4, -7, -9};
    /** Constant for outline insets. */
    public static final int[] OUTLINE_INSETS = {2, 2, -6, -8};
    /** Constant for first shadows color. */
    public static final int POPUP_FIRST_SHADOW = 0xff999999;
    /** Constant for second shadows color. */
    public static final int POPUP_SECOND_SHADOW = 0xff777777;
    /** Constant for outline color. */
    public static final int POPUP_OUTLINE = 0xff000000;
    /** Constant for foreground color. */
    public static final int FG_COLOR = 0xff000000;
    /** Constant for background color. */
    public static final int BG_COLOR = 0xffffffff;
    /** Constant for hilight color. */
    public static final int HILIGHT_COLOR = 0xff88bbff;
    /** Constant for hilight shadows color. */
    public static final int HILIGHT_SHADOW = 0xff555555;
    /** Minimum insets from top. */
    public static final int MIN_INSETS_TOP = 3;
    /** Minimum insets from left. */
    public static final int MIN_INSETS_LEFT = 3;
    /** Minimum insets from bottom. */
    public static final int MIN_INSETS_BOTTOM = 10;
    /** Minimum insets from right. */
    public static final int MIN_INSETS_RIGTH = 5;
    /** Target x-coordinate. */
    protected int to_x;
    /** Target y-coordinate. */
    protected int to_y;
    /**
    * true if the window has reached its target position, false otherwise
    */
    protected boolean isRaised;
    /** The raiser of the latest show; an earlier one stops. */
    private Thread raiser;

    /**
    * Moves the window up in steps until it reaches its target position.
    */
    private class PopRaiser implements Runnable {

    	public void run() {
	    	// Moves up 20 px every 100 ms until it reaches to_y, is hidden or is shown again. For
	    	// example, 190 to 100 goes 170, 150, 130, 110, 100.
	    	while((PopUpWindow.this.y > PopUpWindow.this.to_y) && PopUpWindow.this.visible
	    	      && (raiser == Thread.currentThread())) {
		    	int ny = PopUpWindow.this.y-20;
		    	// Clamps the last step so the window never passes to_y.
		    	ny = (ny < PopUpWindow.this.to_y)? PopUpWindow.this.to_y : ny;
		    	PopUpWindow.this.setBounds(PopUpWindow.this.to_x, ny,
						    PopUpWindow.this.width, PopUpWindow.this.height);

		    	try {
					Thread.sleep(100);
		    	}
		    	catch (Exception exp) {}
	    	}
	    	// Only the latest raiser of a shown window has brought it to its target.
	    	if (PopUpWindow.this.visible && (raiser == Thread.currentThread())) {
	    	    onPopUpRaised();
	    	}
    	} // end run
    } // end PopRiser

    /**
    * This method is empty.
    *
    * @param raiseSet ignored
    */
    public void setRaiseSet(int[] raiseSet) {
    } // end of setRaiseSet

    /**
    * Called when the window has reached its target position.
    */
    public void onPopUpRaised() {
	isRaised = true;
    }

/**
* Sets visibility.
*
* @param state decides visibility.
*/

    public void setVisible(boolean state){
	super.setVisible(state);
	// Showing and hiding put y at 190, where every slide starts.
	y = 190;
	if(state == false) {
	    isRaised = false;
	}
	else {
	    // Each show starts a new raiser thread.
	    raiser = new Thread(new PopRaiser());
	    raiser.start();
	}
    } // end of setVisible


/**
* While the window is hidden, stores the position as the target
* position and only applies the size.
*
* @param nx
* @param ny
* @param nw
* @param nh
*/
    public void setBounds(int nx, int ny, int nw, int nh) {
	// While hidden, x and y are left unchanged and the request becomes the slide target.
	if (isVisible()) {
	    super.setBounds(nx, ny, nw, nh);
	}
	else {
	    to_x = nx;
	    to_y = ny;
	    width = nw;
	    height = nh;
	}
    } // end of setBounds

/**
* PopUpWindow's paint method overrides Window's paint method.
*
*@param g Gives you graphics context.
*/
    public void paint(GDIGraphics g) {
        drawWindowBackground(g);
	paintWindow(g);
    }

/**
* Paints the window content. This implementation is empty.
*
* @param g .
*/
    public void paintWindow(GDIGraphics g) {}


    /**
    * Method paints background of Window by using Static Constants.
    * @param g .
    */

    public void drawWindowBackground(GDIGraphics g)
    {
    	// fill with BG color
		g.setColor(BG_COLOR);
		g.fillRect(x, y, width, height);
		// Draw very dark shadow
		g.setColor(POPUP_SECOND_SHADOW);
		// Insets are added to the bounds. For example, width 100 gives an outline rectangle 94
		// wide starting 2 px in.
		g.drawRect(x + SHADOW2_INSETS[0], y + SHADOW2_INSETS[1],
		   width + SHADOW2_INSETS[2], height + SHADOW2_INSETS[3]);
		// Draw dark shadow
		g.setColor(POPUP_FIRST_SHADOW);
		g.drawRect(x + SHADOW1_INSETS[0], y + SHADOW1_INSETS[1],
		   width + SHADOW1_INSETS[2], height + SHADOW1_INSETS[3]);
		// Draw Outline
		g.setColor(POPUP_OUTLINE);
		g.drawRect(x + OUTLINE_INSETS[0], y + OUTLINE_INSETS[1],
		   width + OUTLINE_INSETS[2], height + OUTLINE_INSETS[3]);
		// Draw white background
		g.setColor(BG_COLOR);
		// Fills one pixel inside the outline so the outline stays visible.
		g.fillRect(x + OUTLINE_INSETS[0] + 1, y + OUTLINE_INSETS[1] + 1,
		   width + OUTLINE_INSETS[2] - 1, height + OUTLINE_INSETS[3] - 1);
    } // end of drawWindowBackground



} // end of class PopUpWindow
