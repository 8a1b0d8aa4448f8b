package com.vellelia.yes.dev.prop.editor.util;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * Keeps the row number column of a TextPane in step with the paragraphs of its text area.
 */
final class TextChangeListener implements InvalidationListener{
	private TextPane textPane = null;
	private TextAreaEx textArea = null;
	
	TextChangeListener(TextAreaEx textArea,TextPane textPane){
		this.textArea = textArea;
		this.textPane = textPane;
	}
	
	@Override
	public final void invalidated(Observable observable) {
		int currentCount = textArea.getParagraphs().size();
		int trueCount = textPane.getCurrentCount();
		
		int cursorIndex = textArea.getCaretPosition();
		if(cursorIndex == textArea.getPrefColumnCount()){
			textPane.addRowIndex();
		}
		for(int i=trueCount;i<currentCount;i++){	//增加
			textPane.addRowIndex();
		}
		for(int i=currentCount;i<trueCount;i++){ //减少
			textPane.deleteRowIndex();
		}
		textArea.syntaxParse();
	}

}
