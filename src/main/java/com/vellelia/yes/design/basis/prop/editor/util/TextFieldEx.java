/*
 * A text field that filters every edit. Typed and pasted text first passes an optional character
 * filter, then is cut to fit an optional maximum length. Both limits are set through setters and
 * apply from the next edit.
 */
package com.vellelia.yes.design.basis.prop.editor.util;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;

public class TextFieldEx extends TextField {
	private boolean checkInvalid = false;
	/**
	 * -1 means no length limit.
	 */
	private int maxLength = -1;
	
	public TextFieldEx() {
		this(false);
	}
	
	public TextFieldEx(boolean checkInvalid) {
		this.checkInvalid = checkInvalid;
		setMaxWidth(java.lang.Double.MAX_VALUE);
	}
	
	public void setMaxLength(int maxLength) {	
		this.maxLength = maxLength;
	}
	
	@Override
	public void replaceText(int start, int end, String text) {
		text = filterInput(start,end,text);
		super.replaceText(start, end, text);
	}
	
	private String ensureLength(String str) {	
		if (maxLength != -1 && str != null && this.getText().length() + str.length() > maxLength) {
			// The whole current text is counted. With maxLength 5 and "abc" present, inserting
			// "defg" keeps "de"; once the field is full, inserted text becomes empty.
			str = str.substring(0, Math.max(0, maxLength - this.getText().length()));
		}
		return str;
	}
	
	private String filterInput(int start, int end, String s) {		
		s = this.checkInvalid(start,end, s);
		s = this.ensureLength(s);
		return s;
	}
	
	public void paste() {
		Clipboard clipboard = Clipboard.getSystemClipboard();
		if (clipboard.hasString()) {
			String text = clipboard.getString();			
			// Pasted text is filtered as if inserted at position 0, and an empty result is not
			// pasted.
			text = this.filterInput(0,0, text);
			if (text != null && text.length() > 0 ) {
				replaceSelection(text);
			}
		}
	}
	
	//过滤输入内容：只保留字母、数字和下划线，开头不允许输入数字或下划线
	private String checkInvalid(int start, int end, String str){
	    if (!checkInvalid) {
	        return str;
	    }
	  
	    if (str == null) {
	    	return null;
	    }
	  
	    if (start == 0) {
	    	// The whole inserted string is matched, so this drops a single digit or underscore
	    	// typed at the start. Longer text goes on to the character filter, which turns "a-b_1"
	    	// into "ab_1".
	    	if (str.matches("[0-9]") || str.equals("_")) {
	    		return "";
	    	}
	    }
	     
	    StringBuilder sb = new StringBuilder();	   	    
	    for (int i = 0; i < str.length(); i++) {
	    	char c = str.charAt(i);
	    	if (String.valueOf(c).matches("[a-z0-9A-Z]")||c=='_') {
	    		sb.append(c);
	    	}
	    }	    
	    return sb.toString();	
	}
	
	public void setValueEx(String value) {
		if (value == null) {
			value = "";
		}
		this.setText(value);
	}
	
	public void setEditorValue(Object value) {		
		this.setText(TypeConvertor.toString(value));	
	}
	
	public Object getEditorValue() {
		return this.getText();
	}
	
	
	
	public void setCheckInvalid(boolean checkInvalid) {
		this.checkInvalid = checkInvalid;
	}

}
