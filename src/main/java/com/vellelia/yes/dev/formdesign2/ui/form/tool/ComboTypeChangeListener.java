/*
 * Reacts to a new choice in the dialog's type combo by filling the key and caption fields and
 * showing the matching binding pane. For a new component it derives a key from the site's existing
 * keys and the type value. Otherwise the fields are locked and filled from the item's text.
 * Binding panes are only touched for panel components or component types -1 and 247.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.def.ControlType;

import java.util.Arrays;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ComboTypeChangeListener implements ChangeListener<BaseComboItem<String>>{
	private NewComponentDialog2 dialog;
	
	ComboTypeChangeListener(NewComponentDialog2 dialog){
		this.dialog = dialog;
	}
	@Override
	public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue,
			BaseComboItem<String> newValue) {
		if(newValue != null) {
			if(this.dialog.isNew) {
				String key = UniqueKeyUtil.getKey(this.dialog.component.getSite().getKeys(),newValue.getValue().toString());
				this.dialog.keyText.setText(key);
				this.dialog.captionText.setText(key);
			} else {
				this.dialog.keyText.setEditable(false);
				this.dialog.captionText.setEditable(false);
				// The item text is split at "-", so "Grid-Grid1" gives caption "Grid" and key
				// "Grid1".
				this.dialog.keyText.setText(newValue.getText().split("-")[1]);
				this.dialog.captionText.setText(newValue.getText().split("-")[0]);
			}
			int componentType = this.dialog.component.getComponentType();
			if (this.dialog.component.isPanel() || componentType == -1
					|| componentType == 247) {
				int iType = ControlType.parse(newValue.getValue());
				boolean isListReConfig = Arrays.asList(NewComponentFactory.IsListControl).contains(iType);
				// Both panes are hidden first so that at most one is visible after the checks
				// below: the table pane for list controls, or the sub-detail pane for the
				// "SubDetail" value.
				this.dialog.gridBindingTablePane.setVisible(false);
				this.dialog.subDetaiBindingGridPane.setVisible(false);
				if (isListReConfig) {
					this.dialog.gridBindingTablePane.setVisible(true);
				}else {
					if(newValue.getValue().equals("SubDetail")) {
						this.dialog.subDetaiBindingGridPane.setVisible(true);
					}
				}
			}
		}

	}
}
