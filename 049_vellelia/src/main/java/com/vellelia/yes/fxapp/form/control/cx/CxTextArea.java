/*
 * Text area with an optional maximum length that is applied to typed edits and to pastes.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.view.behavior.TextHelper;

import javafx.scene.control.IndexRange;
import javafx.scene.control.TextArea;
import javafx.scene.input.Clipboard;

public class CxTextArea extends TextArea{
	/**
	 * A negative value such as the default -1 means no limit in filterInputText.
	 */
	private int maxLength = -1;
	
	public void replaceText(int start, int end, String text)	
	{	
		if(start > end) 
			throw new IllegalArgumentException();	
		if(text == null)	
			throw new NullPointerException();	
		if(start < 0 || end > getLength())	
			throw new IndexOutOfBoundsException();	

		filterInputText(start, end, text);
	}
	private String replace(int start, int end, String python,String text)
	{		
	    StringBuilder result = new StringBuilder(python);		
	    result.delete(start, end);		
	    result.insert(start,text);		
	    return result.toString();	
	}
	/**
	 * Edits that would pass the limit are dropped and the text stays the same. The caret keeps its
	 * distance from the end: for "abcd" with 1..3 replaced by "XYZ", pos is 1, the result "aXYZd"
	 * has length 5, and the caret lands at 4, just after "Z".
	 */
	private boolean filterInputText(int start, int end, String text)	
	{		
		int pos = getText().length() - end;		
		String newText = replace(start,end,getText(),text);		
		if (maxLength>=0 && newText.length()>maxLength)
			return false;		
		setText(newText);
		if (!textProperty().isBound()){			
			int caretPosition = getText().length() - pos;			
			selectRange(caretPosition, caretPosition);		
		}
		return true;
	}	
	
	/**
	 * The pasted result goes through TextHelper.ResetMaxlength with the limit, and then the caret
	 * is placed after the pasted text.
	 */
	public void paste()	
	{		
		Clipboard clipboard = Clipboard.getSystemClipboard();		
		if (clipboard.hasString()) {			
			String value = clipboard.getString();			
			IndexRange range= getSelection();			
			setText(filterInput(replace(range.getStart(),range.getEnd(), getText(), value).toString()));			
			positionCaret(range.getStart() + value.length());		
		}	
	}
	
	private String filterInput(String text){
		return TextHelper.ResetMaxlength(text, this.maxLength);
	}
	public void setMaxLength(int maxLength){
		this.maxLength = maxLength;
	}

}
