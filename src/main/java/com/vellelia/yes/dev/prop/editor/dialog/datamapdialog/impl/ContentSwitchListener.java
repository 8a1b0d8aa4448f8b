/*
 * Swaps the center of the split dialog's main pane when the split type selection changes: index 0
 * shows nothing, 1 the group box, 2 the custom pane.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

/**
* 分组条件类型改变事件
*/
final class ContentSwitchListener implements ChangeListener<Number> {
	
	private impl_DataMapSplitSetDialog dialog;
	private GridPane pane;
	private VBox box;
	
	ContentSwitchListener(impl_DataMapSplitSetDialog dialog, VBox box, GridPane pane) {
		this.dialog = dialog;
		this.box = box;
		this.pane = pane;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		// Any other index, such as -1 when the selection is cleared, leaves the center as it was.
		switch (newValue.intValue()) {
			case 0:
				dialog.mainPane.setCenter(null);
				break;
			case 1:
				dialog.mainPane.setCenter(box);
				break;
			case 2:	
				dialog.mainPane.setCenter(pane);
				break;
		}
	}

}
