/*
 * Inline text field tied to one fixed row and column. Whenever it loses focus it hands itself to
 * the content's pushValue together with that position.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextField;

/**
 * InDesignGridContent的内嵌式编辑器.
 * 
 * 实质是一个javafx.scene.control.TextField，失去焦点时推送编辑值。
 * 
 * 
 */
public class gcCellEditor extends TextField {
	private InDesignGridContent content = null;
	private int rowIndex = -1;
	private int columnIndex = -1;

	public gcCellEditor(InDesignGridContent content, int rowIndex, int columnIndex) {
		this.content = content;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		// The listener runs on every focus change, but only the change to unfocused pushes the
		// value, including when focus moves to another control.
		this.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean old, Boolean newValue) {
				if (!newValue) {
					pushValue();
				}
			}
		});
	}

	/**
	 * 将编辑器的值推送给InDesignGridContent实例.
	 */
	public void pushValue() {
		this.content.pushValue(this.rowIndex, this.columnIndex, this);
	}
}
