/*
 * Text area for a line-numbered editor: on every text change it compares its paragraph count with
 * the owning TextPane's label count, calls addRowIndex or deleteRowIndex to close the gap, then
 * runs syntaxParse. The pane comes in through the constructor and must be non-null before the
 * first text change.
 */
package com.vellelia.yes.dev.prop2.editor1.util;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.ObservableList;
import javafx.scene.control.TextArea;
import javafx.scene.text.Font;

public class TextAreaEx extends TextArea {
	private String[] keyWords = {"if","while"};
	
	private TextPane pane = null;

	public TextAreaEx(TextPane pane) {
		this.pane = pane;
		this.setFont(new Font(16));
		this.setWrapText(true);
		this.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		this.textProperty().addListener(new InvalidationListener() {
			public void invalidated(Observable observable) {
				// Paragraph count is compared with the pane's label count, and labels are added or
				// removed by the difference so that a paste of several lines keeps them in step.
				int currentPara = TextAreaEx.this.getParagraphs().size();
				int leftNumCount = pane.getCurrentCount();
				int caretPos = TextAreaEx.this.getCaretPosition();
				int columnCount = TextAreaEx.this.getPrefColumnCount();
				if(caretPos==columnCount) {
					pane.addRowIndex();
				}
				// At most one of these two loops runs: with 2 labels and 5 paragraphs it adds 3,
				// and with 5 labels and 2 paragraphs it deletes 3.
				for(int i = leftNumCount; i < currentPara; i++) {
					pane.addRowIndex();
				}
				for(int i = currentPara; i < leftNumCount; i++) {
					pane.deleteRowIndex();
				}
				
				syntaxParse();
			}
		});
	}
	
	private void syntaxParse() {
		int carno = getCaretPosition();
		ObservableList<CharSequence> lines = getParagraphs();
		
	}
	
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		Font font = this.getFont();
		String style = font.getStyle();
		String size = font.getName();
		
		
		
		
	}
	
}
