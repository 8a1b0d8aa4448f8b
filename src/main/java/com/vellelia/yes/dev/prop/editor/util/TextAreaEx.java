/*
 * Text area for TextPane with a 16-point font, wrapped lines and room to grow in both directions.
 * Its constructor registers a TextChangeListener on the text, so each edit makes the owning
 * TextPane adjust its row number labels.
 */
package com.vellelia.yes.dev.prop.editor.util;

import javafx.scene.control.TextArea;
import javafx.scene.text.Font;

public class TextAreaEx extends TextArea{
	private String[] keyWords = {"if","while"};
	private TextPane pane = null;
	
	public TextAreaEx(TextPane textPane) {
		pane = textPane;
		this.setFont(new Font(16));
		this.setWrapText(true);
		this.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		this.textProperty().addListener(new TextChangeListener(this,textPane));
	}
	
	final void syntaxParse(){
		this.getCaretPosition();
		this.getParagraphs();
	}
	
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		Font defFont = this.getFont();
		defFont.getStyle();
		defFont.getName();
	}
}
