package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.TextClient;
import com.nokia.phone.sdk.concept.ui.TextHandler;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

import javax.microedition.lcdui.Command;

public class SymbolTable
{
	// data
	private static char[] symbolsForAnyConsts = {'.', ',', '?', '!', ':', ';', '\'', '"', '-',
		'+', '*', '/', '=', '(', ')', '<', '>', '@', '#', '%', '&', '$', '_', '~', '^', '|',
		'\\', '[', ']', '{', '}', '`', (char)0x80};
	private static char[] symbolsForNumberConsts = {'-'};
	private static char[] symbolsForAlphaNumberConsts = {'*', '#', '+', 'p', 'w'};

	// internal
	char[] symbolTableChars;
	TextClient txtClient;
	TextHandler txtHandler;
	int inputMode;
	int	selectedOffset;

	// gui
	SymbolWindow symWND;

	class SymbolWindow extends Window {

		private static final int WINDOW_INSETS_TOP= 8;
		private static final int WINDOW_INSETS_BOTTOM= 10;

		private static final int WINDOW_INSETS_LEFT= 10;
		private static final int WINDOW_INSETS_RIGHT= 8;

		private static final int WINDOW_WIDTH= 176;
		private static final int WINDOW_X= 0;

		private static final int CELL_WIDTH= 17;
		private static final int CELL_HEIGHT= 17;
		private static final int MAX_COLS= 9;

		private GDIFont fnt= new GDIFont(0, 1, 0);

		SymbolWindow() {
			x = WINDOW_X;
			y = 40;
			width = WINDOW_WIDTH;
			height = 140;
		}

		public void paint(GDIGraphics g) {
			// clear window bg
			g.setColor(0xfffafaff);
			g.fillRect(0,0,176,208);
			// draw the window bg
			drawWindowBG(g);
			// paint the title
			paintHeading(g);
			if(symbolTableChars == null) return;
			// paint the symbol grids
			paintGrids(g);
		}

		public void setVisible(boolean state) {
			if(state) {
				// force client update on visibility
				updateBounds();
				// update the command set
				CommandSet.setLeftCommand(new Command("Select", Command.SCREEN, 1));
				CommandSet.setRightCommand(new Command("Cancel", Command.SCREEN, 1));
				CommandSet.repaintSoftKeys();
			}

			// let parent do it also ...
			super.setVisible(state);

			if(state == false) {
				// remove registered commands
				CommandSet.setLeftCommand(null);
				CommandSet.setRightCommand(null);
				CommandSet.repaintSoftKeys();
				// and set client current to dummy state
				txtClient.setCurrent(null, null);
			}

		}

		public void updateBounds() {
			// get the width and the height of table
			int nw = WINDOW_WIDTH;
			// base height: insets + title area
			int nh = 36;
			// adjust the height with required rows
			int rc = symbolTableChars.length / MAX_COLS + 1;
			// add the (rows * cell_height) to normal
			nh += rc*CELL_HEIGHT;
			// adjust the height with DTMS height
			nh += 6;
			// calculate x
			int nx = WINDOW_X;
			// calculate y
			int ny = 188 - nh;
			// update the bounds
			setBounds(nx,ny,nw,nh);
		}

		public boolean handleCommandEvent(int commandIndex) {
			if(commandIndex == -6) { // simulate commit action
				handleKeyPress(-5); // commit
				return true;
			}
			else if(commandIndex == -7) { // simulate return action
				// remove window (ourself)
				WindowManager.getInstance().unregisterWindow(this);
				setVisible(false);
				txtHandler.endComposition(true);
				txtHandler.switchToNextInputMode(true);
				return true;
			}
			return false;
		}

		public boolean handleKeyPress(int keyCode) {
			// define offset for w
			int xOffset = x + WINDOW_INSETS_LEFT;
			int yOffset = y + WINDOW_INSETS_TOP + 21;
			int rx = 0;
			int ry = 0;
			int rw = 51;
			int rh = 51;

			// process keys
			switch(keyCode) {
			case -4: // right
				selectedOffset++;
				if( selectedOffset >= symbolTableChars.length)
					selectedOffset = 0;
				repaint(null);
				break;
			case -3: // left
				selectedOffset--;
				if( selectedOffset < 0)
					selectedOffset = symbolTableChars.length -1;
				repaint(null);
				break;
			case -2: // down
				if(symbolTableChars.length / MAX_COLS > 1) {
					// resolve last row removed
					int rcount = symbolTableChars.length / MAX_COLS + 1;
					int crow = selectedOffset / MAX_COLS;
					
					// if there are more then one row and we are last one next is first
					if(selectedOffset > MAX_COLS && crow == rcount-1)  {
						// get the last row length
						int rlen = symbolTableChars.length - crow*MAX_COLS;
						// calculate the cursor offset
						selectedOffset = (rlen - (symbolTableChars.length-selectedOffset));
					}
					else {
						selectedOffset += MAX_COLS;
						// if past the end, clamp to the last symbol
						if( selectedOffset >= symbolTableChars.length)
							selectedOffset = symbolTableChars.length-1;
					}
					// repaint
					repaint(null);
				}
				break;
			case -1: // up
				if(symbolTableChars.length / MAX_COLS > 1) {
					// if we are on the top row the next is the last row
					if(selectedOffset < MAX_COLS) {
						// get the last row length
						int mod = symbolTableChars.length % MAX_COLS;
						if(selectedOffset >= mod) {
							selectedOffset = symbolTableChars.length-1;
						}
						else {
							selectedOffset = symbolTableChars.length - mod + selectedOffset;
						}
					}
					else {
						selectedOffset -= MAX_COLS;
					}
					// repaint
					repaint(null);
				}
				break;
			case -5: // fire
				// remove window (ourself)
				WindowManager.getInstance().unregisterWindow(this);
				// end existing composition
				txtHandler.endComposition(true);
				char ch = symbolTableChars[selectedOffset];
				// 0x80 stands for a line break
				if(ch == 0x80)
					ch = 0x0A;
				txtHandler.keyTyped(ch);
				// switch to next mode
				txtHandler.switchToNextInputMode(true);
				setVisible(false);
				break;
			default:
				return false;
			}
			return true;
		}

		public boolean handleKeyRepeated(int keyCode) {
			return handleKeyPress(keyCode);
		}

		void paintHeading(GDIGraphics g) {
			// text color paint title text
			g.setColor(0xff000000);
			// set font style
			g.setFont(fnt);
			// paint the string (anchor top | left)
			g.drawString("Select symbol:", x + WINDOW_INSETS_LEFT, y + WINDOW_INSETS_TOP, 0x10 | 4);
			// draw line under the title
			g.drawLine(x + 1, y + WINDOW_INSETS_TOP + 18, x + width - WINDOW_INSETS_RIGHT + 3, y + WINDOW_INSETS_TOP + 18);
		}

	
		void paintGrids(GDIGraphics g) {
			// define offset for w
			int xOffset = x + WINDOW_INSETS_LEFT;
			int yOffset = y + WINDOW_INSETS_TOP + 21; // space for dtms line
			
			g.setFont(fnt);
			for(int i = 0; i < symbolTableChars.length; i++) {
				// get the symbol
				char c = symbolTableChars[i];
				// draw the rect (hilited if offset == selected)
				if(i == selectedOffset) {
					g.setColor(0xff8080ff);
					g.fillRect(xOffset+1, yOffset+1, CELL_WIDTH-2,CELL_HEIGHT-2);
				}
				else {
					g.setColor(0xffaaaaaa);
					g.drawRect(xOffset, yOffset, CELL_WIDTH,CELL_HEIGHT);
				}

				// draw the symbol (anchor top | left)
				g.setColor(0xff000000);
				g.drawChar(c, xOffset+3, yOffset+3, 0x10 | 4);

				if(i == selectedOffset) {
					g.setColor(0xff000000);
					g.drawRect(xOffset, yOffset, CELL_WIDTH-1,CELL_HEIGHT-1);
				}

				// set the offset 
				if(i != 0 && i%MAX_COLS == (MAX_COLS-1)) {
					yOffset += CELL_HEIGHT;
					xOffset = x + WINDOW_INSETS_LEFT;
				}
				else {
					xOffset += CELL_WIDTH;
				}
			}
		}

		private void drawWindowBG(GDIGraphics g) {
			// black shadow
			g.setColor(0x50000000);
			g.drawRect(x + 1,
				y + 4,
				width - 2,
				height - 5);
			g.setColor(0xa0000000);
			g.drawRect(x + 1,
				y + 3,
				width - 3,
				height - 5);
			// black frame
			g.setColor(0xff000000);
			g.drawRect(x + 1,
				y + 2,
				width - 4,
				height - 5);
			// white background
			g.setColor(0xffffffff);
			g.fillRect(x + 2,
				y + 3,
				width - 5,
				height - 6);
		}
	}

	public SymbolTable(TextClient txCli, TextHandler handler) {
		txtClient = txCli;
		txtHandler = handler;
        // preinit symWND
		symWND = new SymbolWindow();
	}

	public void invokeSYM(int maskedConstraints) {
		selectedOffset = 0;
		// pick the symbol table by the masked constraints
		if(maskedConstraints == 5 || maskedConstraints == 2) 
			symbolTableChars = symbolsForNumberConsts;
		else if(maskedConstraints == 3)
			symbolTableChars = symbolsForAlphaNumberConsts;
		else
			symbolTableChars = symbolsForAnyConsts;
		// register and make visible
		WindowManager.getInstance().registerWindow(symWND);
		symWND.setVisible(true);
		symWND.repaint(null);
	}
}
