/*
 * Reacts to a change of source type in TablePropertyPane by relabelling its source-type field and
 * loading the matching text from the pane's metaTable into the text area. Type 0 only hides grid
 * row 8, and types 1 to 3 show it. A null value or any other value leaves the pane unchanged.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SourceTypeChangeListener implements ChangeListener<Number> {

	private TablePropertyPane pane;
	private EnGridPane grid;
	
	SourceTypeChangeListener(TablePropertyPane pane, EnGridPane grid) {
		this.pane = pane;
		this.grid = grid;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		if (newValue != null) {
			switch (newValue.intValue()) {
			// Type 0 hides the row without touching the label or the text area, so their earlier
			// contents remain.
			case 0:
				grid.setRowVisible(8, false);
				break;
			case 1:
				pane.sourceTypeLabel.setText(StringTable.getString("DataObject", "SQLStatement"));
				// Without a metaTable, or without a statement in the case of type 1, the text area
				// is cleared instead.
				if (pane.metaTable != null) {
					if (pane.metaTable.getStatement() != null) {
						pane.sourceTypeTextArea.setText(pane.metaTable.getStatement().getContent());
					} else {
						pane.sourceTypeTextArea.setText("");
					}
				} else {
					pane.sourceTypeTextArea.setText("");
				}
				
				grid.setRowVisible(8, true);
				break;
			case 2:
				pane.sourceTypeLabel.setText(StringTable.getString("DataObject", "Formula"));
				if (pane.metaTable != null) {
					pane.sourceTypeTextArea.setText(pane.metaTable.getFormula());
				} else {
					pane.sourceTypeTextArea.setText("");
				}
				
				grid.setRowVisible(8, true);
				break;
			case 3:
				pane.sourceTypeLabel.setText(StringTable.getString("DataObject", "ImplClass"));
				if (pane.metaTable != null) {
					pane.sourceTypeTextArea.setText(pane.metaTable.getImpl());
				} else {
					pane.sourceTypeTextArea.setText("");
				}
				
				grid.setRowVisible(8, true);
				break;
			}
		}		
	}
}
