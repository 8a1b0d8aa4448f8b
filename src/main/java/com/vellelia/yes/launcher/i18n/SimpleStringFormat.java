/*
 * Substitutes 1-based numbered placeholders like {1} into a template by first splitting it into
 * literal pieces and Para markers, then joining them with the chosen arguments.
 */
package com.vellelia.yes.launcher.i18n;

import java.util.Iterator;
import java.util.LinkedList;

public class SimpleStringFormat {
	/**
	 * Marks one placeholder and holds the number written in its braces.
	 */
	static final class Para {
		private int index = -1;
		public Para() {
		}
		public void setIndex(int index) {
			this.index = index;
		}
		public int getIndex() {
			return index;
		}	
	}
	
	public static final String format(String format, Object[] args, int startPos) {
		String result = "";
		int length = format.length();
		LinkedList<Object> parts = new LinkedList<Object>();
		
		int l_i = 0;
		int s_b, s_e;
		
		char c;
		int i = 0;		
		// A '{' becomes a placeholder only when followed by digits and then '}'; otherwise nothing
		// is recorded and the text stays in the next literal piece, so "{x}" prints as written.
		while (i < length) {
			c = format.charAt(i);
			if(c == '{') {
				s_b = i;
				s_e = -1;
				i++;
				if(i < length) {
					c = format.charAt(i);
					
					if(Character.isDigit(c)) {
						while(Character.isDigit(c) && i < length) {
							i++;
							if(i < length) {
								c = format.charAt(i);
							}
						}
						
						if(i < length) {
							if(c == '}') {
								s_e = i;
							} 
							i++;
						}	
					} else {
						i++;
					}	
				}
				
				if(s_e != -1) {
					// Adds the text since the previous placeholder, skipping it when empty, as
					// between adjacent "{1}{2}".
					if(l_i < s_b) {
						parts.add(format.subSequence(l_i, s_b));
					}	
					
					Para p = new Para();
					String s = format.substring(s_b + 1, s_e);
					p.setIndex(Integer.parseInt(s));
					parts.add(p);
					
					l_i = s_e + 1;
				}
			} else {
				i++;
			}
		}
		
		if(l_i < i) {
			parts.add(format.substring(l_i));
		}	
		
		StringBuilder sb = new StringBuilder();
		Iterator<Object> it = parts.iterator();
		Object obj = null;
		while(it.hasNext()) {
			obj = it.next();
			if(obj instanceof Para) {
				Para p = (Para)obj;
				// The number is 1-based and shifted by startPos, so with startPos 2, {1} reads
				// args[2].
				sb.append(args[p.getIndex() - 1 + startPos]);
			} else {
				sb.append(obj);
			}		
		}
		result = sb.toString();
		return result;
	}
	
	public static final String format(String format, Object... args) {
		// Example: format("a{1}b{2}c", 1, "hi") splits into "a", {1}, "b", {2}, "c" and returns
		// "a1bhic".
		return format(format, args, 0);
	}
	
	public static final void main(String[] args) {
		String format = "a{1}b{2}c";
		System.out.println(format(format, Integer.valueOf(1), "hi"));
	}
}
