/*
 * Edits one cell of InDesignGridContent: losing focus, or an explicit pushValue call, sends this
 * field with its row and column to content.pushValue.
 */
package com.vellelia.yes.design.grid.content;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextField;

public class gcCellEditor extends TextField{
	private InDesignGridContent content = null;
	/**
	 * Set at construction; they tell content which cell the text belongs to.
	 */
	private int rowIndex = -1;
	private int columnIndex = -1;
	
	public gcCellEditor(InDesignGridContent content,int rowIndex,int columnIndex) {
		super();
		
		this.content = content;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		
		this.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					pushValue();
				}
			}
		});
	}

	public void pushValue(){
		this.content.pushValue(this.rowIndex, this.columnIndex,this);
	}
}
