/*
 * Forwards a combo box's action to its FilterInfoPane. On each ActionEvent the handler reads the
 * box's id and current editor value and passes both to the pane's fireAttributeChanged; the event
 * itself is not read.
 */
package com.vellelia.yes.dev.permissionfilter;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

@SuppressWarnings("rawtypes")
final class FilterComboEditorActionHandler implements EventHandler<ActionEvent> {
	private FilterInfoPane pane = null;
	private ComboBoxEx<?> comboBox = null;

	public FilterComboEditorActionHandler(FilterInfoPane pane, ComboBoxEx comboBox) {
		this.pane = pane;
		this.comboBox = comboBox;
	}

	@Override
	public final void handle(ActionEvent event) {
		pane.fireAttributeChanged(comboBox.getId(), comboBox.getEditorValue());
	}
}
