/*
 * Loads a dialog's content from one string and reads it back as one.
 */
package com.vellelia.yes.dev.prop2.editor1.textbutton;

public interface ITextInput {
	void setText(String text);
	
	String getText();
}
