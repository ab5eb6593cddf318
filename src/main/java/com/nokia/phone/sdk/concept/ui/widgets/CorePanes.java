/*
 * Pane with fixed bounds: a null target gets the full-area array, and any other target gets the
 * main-area array. It claims only Displayable targets and allows status and command updates for
 * every target.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.Pane;

import javax.microedition.lcdui.Displayable;

public class CorePanes extends Pane {
  /**
   * The same array instances are returned on every call, so a caller that modifies one changes
   * later results.
   */
  private int[] main_pane = new int[]{0, 44, 176, 144};
  private int[] full_pane = new int[]{0, 0, 176, 208};

  public int[] getDefaultBounds() {
    return main_pane;
  }

  public int[] getBounds(Object target) {
      
    if (target == null)
      return full_pane;
    
    return main_pane;
  }

  public boolean allowsStatusUpdate(Object target) {
    return true;
  }

  public boolean allowsCommandUpdate(Object target) {
    return true;
  }

  public boolean hasHandlerForObject(Object target) {
      if (target instanceof Displayable) return true;
      return false;
  }

}
