/*
 * Text field that filters edits by case type, forbidden characters and maximum length, using
 * TextHelper. Typed and other edits end in the three-argument replaceText, which checks one edit
 * at a time and drops it whole if it fails. Paste instead rebuilds the full text and runs it
 * through all four TextHelper rules, trim included.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.view.behavior.TextHelper;

import javafx.scene.control.IndexRange;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;

public class CxTextEditor extends TextField {
	/**
	 * A negative value means no length limit in filterInputText.
	 */
	private int maxLength = -1;
	private String invalidChars = "";
	private int caseType = 0;
    private boolean trim = false;
	
    public void setCaseType(Integer caseType) {
    	this.caseType = caseType;
    }
    
    public int getCaseType() {
    	return this.caseType;
    }
    
    public void setInvalidChars(String invalidChars) {
    	this.invalidChars = invalidChars;
    }
    
    public String getInvalidChars() {
    	return this.invalidChars;
    }
    
    public void setMaxLength(int maxLength) {
    	this.maxLength = maxLength;
    }
    
    public boolean trim() {
        return this.trim;
    }
    
    public void setTrim(boolean trim) {
        this.trim = trim;
    }
    
    public int getMaxLength() {
    	return this.maxLength;
    }
    
    @Override
    public void appendText(String text) {
        super.appendText(text);
    }

    @Override 
    public void insertText(int index, String text) {
        super.insertText(index, text);
    }

    @Override
    public void deleteText(IndexRange range) {
        super.deleteText(range);
    }

    @Override
    public void deleteText(int start, int end) {
        super.deleteText(start, end);
    }

    @Override
    public void replaceText(IndexRange range, String text) {
        super.replaceText(range, text);
    }

    /**
     * The other edit methods delegate to the superclass, which forwards them here, so every edit
     * goes through filterInputText; a refused edit leaves the text unchanged.
     */
    public void replaceText(int start, int end, String text) {
        if (start > end) {
            throw new IllegalArgumentException();
        }

        if (text == null) {
            throw new NullPointerException();
        }

        if (start < 0 || end > getLength()) {
            throw new IndexOutOfBoundsException();
        }

        filterInputText(start, end, text);
    }

	@Override
	public void paste() {
		Clipboard clipboard = Clipboard.getSystemClipboard();
		if (clipboard.hasString()) {
			String ps = clipboard.getString();
			IndexRange ir = this.getSelection();
			// The selection is replaced by the clipboard text before filtering, so the rules apply
			// to the combined text and not just to the pasted part.
			StringBuilder sb = replace(ir.getStart(),ir.getEnd(),this.getText(),ps);
			this.setText(filterInput(sb.toString()));
			this.positionCaret(ir.getStart() + ps.length());
		}
	}
	
    private String filterInput(String text) {
    	text = TextHelper.ResetTrimChar(text, trim);
    	text = TextHelper.ResetTextCase(text, caseType);
    	text = TextHelper.ResetLawlessChar(text, invalidChars);
    	text = TextHelper.ResetMaxlength(text, maxLength);
    	return text;
    }
    
    private StringBuilder replace(int start,int end,String text,String ps) {
		StringBuilder sb = new StringBuilder(text);
		sb.delete(start, end);
		sb.insert(start, ps);
		return sb;
    }
	
    /**
     * Returns true only when the edit is applied. Case conversion runs first, then indexOf tests
     * whether the whole converted insertion occurs inside invalidChars, so a single forbidden
     * character is refused. An empty insertion, as in a delete, always passes.
     */
    private boolean filterInputText(int start, int end, String text) {
    	boolean result = false;

    	String valid = getText();
        int oldLen = valid.length();
        int remainingTailLen = oldLen - end;
        
        String repChar = TextHelper.ResetTextCase(text, caseType);
        if (invalidChars.isEmpty() || repChar == null || repChar.isEmpty() || invalidChars.indexOf(repChar) == -1) {
        	String afterReplaceText = replace(start,end,getText(),repChar).toString();
        	// With maxLength 3 and text "abc", typing one more letter gives length 4 and is
        	// ignored.
        	if (maxLength < 0 || afterReplaceText.length() <= maxLength) {
        		result = true;
        		setText(afterReplaceText);
                // Only move the caret when the text is not bound
                if (!this.textProperty().isBound()) {
                    // The caret goes just before the untouched tail: replacing range 1..2 of
                    // "abcd" with "X" leaves a tail of 2, so the caret lands at 4 - 2 = 2, right
                    // after X.
                    int newCur = this.getText().length() - remainingTailLen;
                    this.selectRange(newCur, newCur);
                }
			}
		}
		return result;
    }
}
