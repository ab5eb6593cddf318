package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;

import java.util.Timer;

/**
 * A Gauge with an optional label int it. The gauge can be in interactive mode(
 * while in interactive mode one can adjust the gauge value) or non interactive
 * mode( The gauge shows its value but cannot be adjusted by the user). The Gauge 
 * also supports an "indefinite state" where a Gauge value is indefinte once its 
 * min and max point are not known.
 */
public class Gauge extends Item {
   /**
    * To be used by applications when the gauge is being used as an indefinite
    * state mode. Value = -1
    */
   public static final int INDEFINITE = -1;

   /**
    * Can be passed to setValue of an indefinite Gauge. In the CONTINUOUS_IDLE
    * state, the value of the gauge is not changing. Value = 0.
    */
   public static final int CONTINUOUS_IDLE = 0;

   /**
    * Can be passed to setValue of an indefinite Gauge. In the INCREMENTAL_IDLE
    * state ,the value of the gauge remains constant; any change in value must
    * be initiated by calling setValue.Value = 1.
    */
   public static final int INCREMENTAL_IDLE = 1;

   /**
    * Can be passed to setValue of an indefinite Gauge. In the
    * CONTINUOUS_RUNNING state, the value of this gauge is continuously
    * changing automatically. no additional calls to setValue are needed.
    * Value = 2.
    */
   public static final int CONTINUOUS_RUNNING = 2;

   /**
    * Can be passed to setValue of an indefinite Gauge. In the
    * INCREMENTAL_UPDATING state, every call to setValue with this state
    * advances the indefinite display by one step. Value = 3
    */
   public static final int INCREMENTAL_UPDATING = 3;
   /**
    * The value of the x dimension specified by the application.The device may
    * ignore the application's request.
    */
   int requestedWidth = -1;
   /**
    * The application-provided value for the y dimension preferredHeight.
    */
   int requestedHeight = -1;

   /**
    * Current value of the Gauge.
    */
   private int value;

   /**
    * Maximum value of the Gauge.
    */
   private int maxValue = 0;

   /**
    * <code> true </code> for interactive mode; <code> false</code> for non
    * interactive mode.
    */
   private boolean interactive;

   /**
    * Flag to denote whether this Gauge is already traversed or not.
    */
   private boolean traversed;

   /**
    * Value of the interactive heigh of the Gauge.
    */
   private static final int INTERACTIVE_HEIGHT = 65;

   /**
    * Value of the non interactive height of the Gauge.
    */
   private static final int NON_INTERACTIVE_HEIGHT = 45;

   private static final int[] INTERACTIVE_BOUNDS = { 18, 36, 154, 13 };

   private static final int[] SPARE_BOUNDS = { 156, 15, 16, 16 };

   private static final int[] BACKGROUND_BOUNDS = { 16, 15, 140, 16 };

   private static final int[] LABEL_BOUNDS = { Gauge.INTERACTIVE_BOUNDS[2], 58, 74, 16 };

   private static final int[] FILL_BOUNDS = { 18, 29, 136, 12 };

   /**
    * Value of the indefinite steps.
    */
   private static final int INDEFINITE_STEPS = 10;

   /**
    * Initial state of the indefinite step.
    */
   private int indefiniteStep = 0;

   /**
    * The interactive image.
    */
   private Image interactiveImage;

   /**
    * The not interactive image.
    */
   private Image nonInteractiveImage;

   /**
    * The current font.
    */
   private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
   /**
    * The current preferred height.
    */
   private int preferredHeight;

   /**
    * Constructs a Gauge object. If the <I>maxValue</I> is not -1 (i.e gauge
    * is in definite mode) the value lies in the interval <B> [0..maxValue]
    * </B>; if the <I>maxValue</I> is -1 i.e indefinite state, the initial
    * value can be either of CONTINUOUS_IDLE(0), INCREMENTAL_IDLE (1),
    * CONTINUOUS_RUNNING (2), INCREMENTAL_UPDATING (3).
    * @param label
    *           @ the label string.
    * @param interactive
    *           @ true if interactive, false otherwise.
    * @param maxValue
    *           @ the maximum value.
    * @param initialValue
    *           @ the initial value ( 0 .. maxValue index) or one of ( one of
    *           CONTINUOUS_IDLE, INCREMENTAL_IDLE, CONTINUOUS_RUNNING,
    *           INCREMENTAL_UPDATING).
    * @throws IllegalArgumentException
    *            if the gauge is indefinite and the initialValue is not one of
    *            the indefinite states, or if the maxValue is not valid for the
    *            mode.
    */
   public Gauge(String label, boolean interactive, int maxValue, int initialValue) {
      super(label);

      if (maxValue == Gauge.INDEFINITE && (initialValue < Gauge.CONTINUOUS_IDLE || initialValue > Gauge.INCREMENTAL_UPDATING))
         throw new IllegalArgumentException();

      synchronized (Display.LCDUILock) {
         // defaults are specified in the instance variable
         this.interactive = interactive;
         if (this.interactive)
            interactiveImage = Image.createImage(Gauge.interactiveImageData, 0, Gauge.interactiveImageData.length);
         else if (!this.interactive)
            nonInteractiveImage = Image.createImage(Gauge.nonInteractiveImageData, 0, Gauge.nonInteractiveImageData.length);
         // if the maxValue == Gauge.INDEFINITE, non interactive mode takes the
         // possible values of :
         // Gauge.CONTINUOUS_IDLE
         // Gauge.INCREMENTAL_IDLE
         // Gauge.CONTINUOUS_RUNNING
         // Gauge.INCREMENTAL_UPDATING
         setMaxValueImpl(maxValue);
         setValue(initialValue);
         // set the initial value of the gauge.

      }
   }

   /*
    * (non-Javadoc)
    * @see javax.microedition.lcdui.Item#setLabel(java.lang.String)
    */
   public void setLabel(String label) {
      if (owner instanceof Alert)
         throw new IllegalStateException(Gauge.descramble(""));
      super.setLabel(label);
      preferredHeight = interactive ? INTERACTIVE_HEIGHT : NON_INTERACTIVE_HEIGHT;

   }

   /*
    * (non-Javadoc)
    * @see javax.microedition.lcdui.Item#setLayout(int)
    */
   public void setLayout(int layout) {
      if (owner instanceof Alert)
         throw new IllegalStateException(Gauge.descramble(""));
      super.setLayout(layout);
   }

   /*
    * (non-Javadoc)
    * @see javax.microedition.lcdui.Item#addCommand(javax.microedition.lcdui.Command)
    */
   public void addCommand(Command cmd) {
      if (owner instanceof Alert)
         throw new IllegalStateException(Gauge.descramble(""));
      super.addCommand(cmd);
   }

   /*
    * (non-Javadoc)
    * @see
    * javax.microedition.lcdui.Item#setItemCommandListener(javax.microedition
    * .lcdui.ItemCommandListener)
    */
   public void setItemCommandListener(ItemCommandListener listener) {
      if (owner instanceof Alert)
         throw new IllegalStateException(Gauge.descramble(""));
      super.setItemCommandListener(listener);
   }

   /*
    * (non-Javadoc)
    * @see javax.microedition.lcdui.Item#setPreferredSize(int, int)
    */
   public void setPreferredSize(int width, int height) {
      if (owner instanceof Alert)
         throw new IllegalStateException(Gauge.descramble(""));
      if ((width < -1) || (height < -1))
         throw new IllegalArgumentException();
      requestedWidth = width;
      requestedHeight = height;
   }

   /*
    * (non-Javadoc)
    * @see javax.microedition.lcdui.Item#setDefaultCommand(javax.microedition
    * .lcdui.Command)
    */
   public void setDefaultCommand(Command cmd) {
      if (owner instanceof Alert)
         throw new IllegalStateException(Gauge.descramble(""));
      super.setDefaultCommand(cmd);
   }

   /**
    * Sets the current value of this Gauge. Values outside the valid range are
    * clamped.
    * @param newValue
    *           @ the new value of this instance
    * @throws an
    *            IllegalArgumentException if the gauge is indefinite and the
    *            value is not one of CONTINUOUS_IDLE, INCREMENTAL_IDLE,
    *            CONTINUOUS_RUNNING or INCREMENTAL_UPDATING (for a non
    *            interactive gauge or a gauge owned by an Alert).
    */
   public void setValue(int newValue) {
      synchronized (Display.LCDUILock) {

         if (owner instanceof Alert) {
            if (maxValue == Gauge.INDEFINITE)
               if (newValue != Gauge.CONTINUOUS_IDLE && newValue != Gauge.INCREMENTAL_IDLE && newValue != Gauge.INCREMENTAL_UPDATING
                     && newValue != Gauge.CONTINUOUS_RUNNING)
                  throw new IllegalArgumentException();
            value = newValue;
            checkValue();
            ((Alert) owner).callSetGaugeValue(value);
            return;
         }

         if (interactive == false && maxValue == Gauge.INDEFINITE) {
            // if non interactive indefinite stat
            if (newValue != Gauge.CONTINUOUS_RUNNING)
               // current gauge values is something other than CONTINUOUS_RUNNING
               if (value == Gauge.CONTINUOUS_RUNNING)
                  // cancel the conituous updation if it was going on previously
                  cancelGaugeUpdateTask();
            switch (newValue) {
               case Gauge.CONTINUOUS_IDLE:
               case Gauge.INCREMENTAL_IDLE:
                  break;
               case Gauge.CONTINUOUS_RUNNING:
                  if (updateTask == null)
                     startGaugeUpdateTask();
                  break;
               case Gauge.INCREMENTAL_UPDATING:
                   // the UI of the gauge is updated by one step on each
                   // incremental update request
                  updateIndefiniteValue();
                  break;
               default:
                  throw new IllegalArgumentException();
            }
         }
         // else interactive or the maxValue is not indefinite
         value = newValue;
         checkValue();
         repaint();
      }
   }

   /**
    * Gets the current <code> value </code> of this <code> Gauge </code>
    * object
    * @return the <code> value </code> of this <code> Gauge </code> object
    */
   public int getValue() {
      return value;
   }

   /**
    * Sets the maximum value of this Gauge that can be set.
    * @param maxValue
    *           @ the value of the range max.
    */
   public void setMaxValue(int maxValue) {
      synchronized (Display.LCDUILock) {
         setMaxValueImpl(maxValue);
      }
   }

   /**
    * Gets the maximum <code> value </code> of this <code> Gauge </code>
    * object
    * @return the maximum <code> value </code> of this <code> Gauge </code>
    *         object
    */
   public int getMaxValue() {
      return maxValue;
   }

   /**
    * Check whether this Gauge is interactive or not.
    * @return <code>true</code> iff the gauge is in interactive mode,
    *         <code>false</code> otherwise.
    */
   public boolean isInteractive() {
      return interactive;
   }

   /** inherited and modified from Item */
   boolean equateNLA() {
      if (super.equateNLA())
         return true;
      return (layout & LAYOUT_2) != LAYOUT_2;
   }

   boolean equateNLB() {
      if (super.equateNLB())
         return true;
      return ((layout & LAYOUT_2) != LAYOUT_2);
   }

   int getLabelOffset(int yOffset) {

      return yOffset == 0 ? 0 : 1;
   }

   int callMinimumWidth() {
      return Form.CONTENT_WIDTH;
   }

   int callPreferredWidth(int width) {

      return Form.CONTENT_WIDTH;
   }

   int callMinimumHeight() {
      return getPreferredHeight();
   }

   int callPreferredHeight(int width) {
      return preferredHeight = interactive ? INTERACTIVE_HEIGHT : NON_INTERACTIVE_HEIGHT;
   }

   /** inherited and modified from Item */
   boolean callTraverse(int dir, int viewportWidth, int viewportHeight, int inContentArea[]) {
      super.callTraverse(dir, viewportWidth, viewportHeight, inContentArea);
      inContentArea[1] = 0;
      inContentArea[0] = 0;

      inContentArea[2] = Device.getDisplayWidth();
      inContentArea[3] = callPreferredHeight(-1);

      if (traversed == false) {
         traversed = true;
         return true;
      }

      /*
       * If the Gauge is in interactive mode, LEFT and RIGHT decrement and
       * increment its value respectively; UP and DOWN leave the gauge.
       */
      if (interactive) {
         switch (dir) {
            case Canvas.UP:
            case Canvas.DOWN:
               return false;
            case Canvas.LEFT:
            case Canvas.RIGHT:
               modifyValue(dir);
               return true;

         }
      }
      return false;

   }

   /** inherited and modified from Item */
   void callTraverseOut() {
      super.callTraverseOut();
      traversed = false;
   }

   /** inherited and modified from Item */
   void callPaint(Graphics g, int width, int height) {
      g.setFont(font);

      if (maxValue != Gauge.INDEFINITE && interactive) {
         // definite interactive gauge
         if (interactive)
            paintInteractive(g);
      } else {
         // non interactive or indefinite gauge
         paintNonInteractive(g);
      }
      if (hasFocus == false)
         g.setColor(Device.FG_COLOR);

   }

   /**
    * @param g
    */
   void paintInteractive(Graphics g) {
      g.setColor(0, 0, 0);

      int y = 0;
      // draw the gauge interactive label
      g.setColor(119, 119, 119);
      g.setColor(0, 0, 0);
      // draw gauge value
      String str = Integer.toString(getValue());
      g.drawString(str, 18, 18 + y, Graphics.BOTTOM | Graphics.LEFT);
      // draw the horizontal line
      g.drawLine(INTERACTIVE_BOUNDS[0], y + INTERACTIVE_BOUNDS[1], INTERACTIVE_BOUNDS[2], y + INTERACTIVE_BOUNDS[1]);

      int fillWidth = (100 * value / maxValue) * (INTERACTIVE_BOUNDS[2] - 27) / 100;

      if (interactiveImage != null) {
         g.drawImage(interactiveImage, INTERACTIVE_BOUNDS[0] + fillWidth, y + INTERACTIVE_BOUNDS[1], Graphics.VCENTER | Graphics.LEFT);
      }

   }

   /**
    * @param g
    */
   void paintNonInteractive(Graphics g) {

         
         try {
         	int tmpValue = (maxValue == Gauge.INDEFINITE) ? indefiniteStep : value;
         	int tmpMaxValue = (maxValue == Gauge.INDEFINITE) ? INDEFINITE_STEPS : maxValue;
         
         	// draw the background
         	g.setColor(136, 187, 238);
         	g.fillRect(Gauge.BACKGROUND_BOUNDS[0], Gauge.BACKGROUND_BOUNDS[1], Gauge.BACKGROUND_BOUNDS[2], Gauge.BACKGROUND_BOUNDS[3]);
         
         	// value of the number of pixels to be used to show the filling
         	int fillWidth = (100 * tmpValue / tmpMaxValue) * Gauge.FILL_BOUNDS[2] / 100;
         	int rawPercent = tmpValue * 100 / tmpMaxValue;
         	String percent = Integer.toString(rawPercent);
         
         	boolean isIndefinite = (maxValue == Gauge.INDEFINITE);
         	int percentWidth = (isIndefinite) ? 1 : font.stringWidth(percent) + 1 + 4;
         
         	g.setColor(0, 0, 0);
         
         	int clipStartX = Gauge.FILL_BOUNDS[0];
         	int clipStartY = g.getClipY();
         	int clipWidth = fillWidth;
         	int clipHeight = g.getClipHeight();
         
         	g.setClip(clipStartX, clipStartY, clipWidth, clipHeight);
         
         	int imageWidth = nonInteractiveImage.getWidth();
         	if (fillWidth > 0)
         		g.drawImage(nonInteractiveImage, FILL_BOUNDS[0] - (imageWidth - fillWidth), Gauge.FILL_BOUNDS[1], Graphics.BOTTOM | Graphics.LEFT);
         } catch (Exception e) {
         	e.printStackTrace();
         }
         

   }

   /**
    * Modifies the value of the Gauge according to the Direction of the event:
    * Canvas.LEFT decrements the value, any other direction increments it.
    * @param dir
    */
   void modifyValue(int dir) {
      Form f = null;
      synchronized (Display.LCDUILock) {
         int origValue = value;
         if (dir == Canvas.LEFT) {
            // check if the gauge value is modifiable, i.e if the value is at the
            // minimum
            if (getValue() != 0) {
               setValue(getValue() - 1);
               this.repaint(0, 0, Device.getCurrLayoutWidth(), Device.getDefaultLayoutHeight());
            }
         } else if (getValue() != maxValue) {
            setValue(getValue() + 1);
            this.repaint(0, 0, Device.getCurrLayoutWidth(), Device.getCurrLayoutHeight());
         }
         // force a verification that this value is valid
         checkValue();
         if (value != origValue)
            f = (Form) getOwner();
      }
      if (f != null)
         f.itemStateChanged(this);
   }

   /** inherited and modified from Item */
   void callShowNotify() {

      if (maxValue == Gauge.INDEFINITE && value == Gauge.CONTINUOUS_RUNNING && updateTask == null) {
         // else if ongoing updation for the gauge updation has not been started
         setValue(Gauge.CONTINUOUS_RUNNING);

      }
      shown = true;

   }

   /** inherited and modified from Item */
   void callHideNotify() {
      // if the continuous updation was going-on
      if (updateTask != null) {
         cancelGaugeUpdateTask();
      }
      shown = false;
   }

   /** inherited and modified from Item */
   boolean shouldVShrink() {
      return false;
   }

   /** inherited and modified from Item */
   boolean shouldVExpand() {
      return false;
   }

   /** inherited and modified from Item */
   boolean isFocusable() {
      /** Gauges are always focussable */
      return true;
   }

   /** inherited and modified from Item */
   boolean wantsFocusRect() {
      return this.isFocusable();

   }

   /**
    * Update the User Interface of the Gauge if its not already updated by the
    * ongoing updation task.
    */
   void updateIndefiniteValue() {
      if (indefiniteStep >= INDEFINITE_STEPS)
         indefiniteStep = 0;
      else
         indefiniteStep++;
      repaint();

   }

   /**
    * Brings the current value back into the range allowed by the current
    * state of the gauge.
    */
   private void checkValue() {

      if (maxValue == Gauge.INDEFINITE) {
         if (value < CONTINUOUS_IDLE || value > INCREMENTAL_UPDATING)
            value = CONTINUOUS_IDLE;
      } else {
         if (value < 0)
            value = 0;
         else if (value > maxValue)
            value = maxValue;
      }
   }

   /**
    * Sets the maximum value of this gauge and also sets its initial value.
    * @param maxValue
    */
   private void setMaxValueImpl(int maxValue) {
      if (maxValue <= 0 && (interactive || maxValue != Gauge.INDEFINITE))
         throw new IllegalArgumentException();

      int origMaxValue = this.maxValue;
      this.maxValue = maxValue;
      if (origMaxValue == Gauge.INDEFINITE) {
         if (maxValue > Gauge.INDEFINITE)
            // from indefinite to definite, default to 0
            value = 0;
      } else if (maxValue == Gauge.INDEFINITE)
         // from any value to indefinite state, default to Gauge.CONTINUOUS_IDLE
         // which has value of 0
         value = 0;
      checkValue();

      if (owner instanceof Alert) {
         ((Alert) owner).callSetGaugeValue(value);
         ((Alert) owner).callSetGaugeMaxValue(this.maxValue);

      } else {
         invalidate();
      }
   }

   /**
    * Starts the periodic update of a continuously running indefinite gauge.
    */
   private void startGaugeUpdateTask() {

      updateTask = new GaugeUpdateTask(this, this);
      updateTimer.schedule(updateTask, 0, 166L);

   }

   /**
    * Stops the periodic update task, if any.
    */
   private void cancelGaugeUpdateTask() {
      if (updateTask != null) {
         updateTask.cancel();
         updateTask = null;
      }

   }

   private static Timer updateTimer = new Timer();

   private GaugeUpdateTask updateTask;

   static final byte[] nonInteractiveImageData = {
      -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, -120, 0, 0, 0, 12, 1,
      0, 0, 0, 0, -111, -32, -56, 49, 0, 0, 0, 15, 73, 68, 65, 84, 120, -38, 99, -8, -113, 14, 24,
      -122, -123, 8, 0, -65, -61, -53, 53, -106, 104, -107, -120, 0, 0, 0, 0, 73, 69, 78, 68, -82,
      66, 96, -126 };

   static final byte[] interactiveImageData = {
      -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 9, 0, 0, 0, 13, 1, 0,
      0, 0, 0, 83, 123, 121, -85, 0, 0, 0, 14, 73, 68, 65, 84, 120, -38, 99, -8, -1, -97, -127, 8,
      4, 0, -7, 59, 25, -25, 28, -41, -68, 114, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 };

   private static String descramble(String s) {
      char chars[] = s.toCharArray();
      int length = chars.length;

      char key = '\0';
      for (int index = 0; index < length; index++) {
         char ch = chars[index];
         switch (index % 5) {
            case 0:
               key = '\177';
               break;

            case 1:
               key = '#';
               break;

            case 2:
               key = ';';
               break;

            case 3:
               key = '\\';
               break;

            default:
               key = 'J';
               break;
         }
         chars[index] = (char) (ch ^ key);
      }

      return new String(chars);
   }

 };
