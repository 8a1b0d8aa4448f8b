/*
 * Rewrites an inline JavaFX style string so it holds at most one text-fill or background-color
 * declaration: it splits on semicolons, drops entries that start with the property prefix, appends
 * the new colour if one is given, and rejoins. Both methods share this logic and differ only in
 * the prefix.
 */
package com.vellelia.yes.fxapp.form.control.utils;

import java.util.ArrayList;
import java.util.List;

public class FxStyleUtils {
	private static String forecolor = "-fx-text-fill:";
	private static String backcolor = "-fx-background-color:";
	
	public static String getForeColor(String style,String color){
		if (style != null && !style.isEmpty()){
			String [] st = style.split(";");
			List<String> list = new ArrayList<String>();
			for(int i  = 0; i < st.length; i++){
				// This is a plain prefix match, so only entries that begin exactly with the prefix
				// text are removed.
				if(!st[i].startsWith(forecolor)){
					list.add(st[i]);
				}
			}
			if(color != null && !color.isEmpty()){
				list.add(forecolor+color);
			}
			// For example, "a:1;-fx-text-fill:red" with "blue" gives "a:1;-fx-text-fill:blue"; a
			// null or empty colour just strips the old entry.
			if(list.size() > 0)
				style = String.join(";", list);
			else
				style = "";
		}else{
			// A null or empty style with no colour is returned unchanged, so null stays null.
			if(color != null && !color.isEmpty())
				style = forecolor+color;
		}

		return style;
	}
	
	public static String getBackColor(String style,String color){
		if (style != null && !style.isEmpty()){
			String [] st = style.split(";");
			List<String> list = new ArrayList<String>();
			for(int i  = 0; i < st.length; i++){
				if(!st[i].startsWith(backcolor)){
					list.add(st[i]);
				}
			}
			if(color != null && !color.isEmpty()){
				list.add(backcolor+color);
			}
			if(list.size() > 0)
				style = String.join(";", list);
			else
				style = "";
		}else{
			if(color != null && !color.isEmpty())
				style = backcolor+color;
		}
		
		return style;
	}
}
