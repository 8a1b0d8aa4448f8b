/*
 * Reacts to selection changes in the filter tree by storing the editor panel's contents and then
 * switching the panel and the Delete, Up and Down buttons. A leaf selection loads that filter into
 * the panel and enables everything. Any other selection disables them.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.DictFilterTreeItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;

final class DicItemSelectionListener implements ChangeListener<TreeItem<DictFilterTreeItem>> {
	private impl_DicItemFilterDialog dialog;

	DicItemSelectionListener(impl_DicItemFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends TreeItem<DictFilterTreeItem>> observable, TreeItem<DictFilterTreeItem> oldValue, TreeItem<DictFilterTreeItem> newValue) {
		TreeItem<DictFilterTreeItem> item = newValue;
		this.dialog.rightBox.requestFocus();
		// Save runs before any new data is loaded, and also when the new selection is null, in
		// which case the panel and buttons keep their previous enabled state.
		this.dialog.rightBox.save();
		if (item != null) {
			DictFilterTreeItem filterItem;
			// The leaf's meta object must be a MetaFilter, or the cast below throws
			// ClassCastException.
			if ((filterItem = item.getValue()).isLeaf()) {
				this.dialog.rightBox.setDisable(false);
				// A leaf is expected to have a parent; the parent's display text is passed as the
				// name to loadData.
				String parentName = item.getParent().getValue().toString();
				this.dialog.rightBox.loadData(this.dialog.isDynamic, parentName, (MetaFilter) filterItem.getMetaObject(), this.dialog.gridKey);
				this.dialog.delBtn.setDisable(false);
				this.dialog.upBtn.setDisable(false);
				this.dialog.downBtn.setDisable(false);
			} else {
				this.dialog.rightBox.setDisable(true);
				this.dialog.delBtn.setDisable(true);
				this.dialog.upBtn.setDisable(true);
				this.dialog.downBtn.setDisable(true);
			}
		}

	}

}
