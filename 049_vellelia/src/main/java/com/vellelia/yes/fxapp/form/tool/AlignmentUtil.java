/*
 * Maps horizontal and vertical alignment codes, each 0 to 2 (left/top, center, right/bottom), onto
 * a JavaFX Pos.
 */
package com.vellelia.yes.fxapp.form.tool;

import javafx.geometry.Pos;

public class AlignmentUtil {
	public static final Pos getAlignment(int halign, int valign){
		switch(halign){
			case 0:
				switch(valign){
					case 0:
						return Pos.TOP_LEFT;
					case 1:
						return Pos.CENTER_LEFT;
					case 2:
						return Pos.BOTTOM_LEFT;
				}
				break;
			case 1:
				switch(valign){
					case 0:
						return Pos.TOP_CENTER;
					case 1:
						return Pos.CENTER;
					case 2:
						return Pos.BOTTOM_CENTER;
				}
				break;
			case 2:
				switch(valign){
					case 0:
						return Pos.TOP_RIGHT;
					case 1:
						return Pos.CENTER_RIGHT;
					case 2:
						return Pos.BOTTOM_RIGHT;
				}
				break;
		}
		// Any code outside 0 to 2 on either axis ends up here, so for example getAlignment(1, 3)
		// returns null.
		return null;
	}
	
}
