/*
 * Maps a pair of integer codes to a JavaFX Pos: hALign 0, 1, 2 choose left, center, right and
 * vAlign 0, 1, 2 choose top, center, bottom, so (2, 0) gives TOP_RIGHT. Any other value in either
 * argument yields null.
 */
package com.vellelia.yes.fxapp.form.tool;

import javafx.geometry.Pos;

public class AlignmentUtil {
	
	public static final Pos getAlignment(int hALign, int vAlign){
		switch(hALign){
		case 0:{
			switch(vAlign){
			case 0:{
				return Pos.TOP_LEFT;
			}
			case 1:{
				return Pos.CENTER_LEFT;
			}
			case 2:{
				return Pos.BOTTOM_LEFT;
			}
			}
			return null;
		}
		case 1:{
			switch(vAlign){
			case 0:{
				return Pos.TOP_CENTER;
			}
			case 1:{
				return Pos.CENTER;
			}
			case 2:{
				return Pos.BOTTOM_CENTER;
			}
			}
			return null;
		}
		case 2:{
			switch(vAlign){
			case 0:{
				return Pos.TOP_RIGHT;
			}
			case 1:{
				return Pos.CENTER_RIGHT;
			}
			case 2:{
				return Pos.BOTTOM_RIGHT;
			}
			}
			return null;
		}
		}
		
		return null;
	}
	
}
