/*
 * Declares something whose text can be written with setText and read with getText.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

public interface ITextInput {
	void setText(String text);
	String getText();
}
