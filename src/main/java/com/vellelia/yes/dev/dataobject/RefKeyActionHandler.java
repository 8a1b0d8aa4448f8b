/*
 * Reacts to a new reference object key choice by storing the key in both data sources and
 * rebuilding the reference table list for that key. It then reloads the aspect's data and records
 * an empty command.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RefKeyActionHandler implements EventHandler<ActionEvent> {
	private DataObjectAspect aspect;

	RefKeyActionHandler(DataObjectAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Ignored during loading and while DataObjectTypeActionHandler is changing the type.
		if (this.aspect.refDataObjectChanging || this.aspect.loading) {
			return;
		}

		BaseComboItem item = (BaseComboItem) this.aspect.refObjectKeyCmb.getValue();
		// A cleared combo box changes nothing.
		if (item == null) {
			return;
		}
		String refKey = (String) item.getValue();
		this.aspect.metaDataSource.setRefObjectKey(refKey);
		this.aspect.cacheDataSource.setRefKey(refKey);
		// The table combo box is refilled from the newly chosen reference object.
		this.aspect.refTableKeyCmb.setItems(DataObjectDesignerUtil.getRefObjectTableList(refKey, 0));

		// Both data objects are set to null before loadData is called with the two data sources.
		this.aspect.metaDataObject = null;
		this.aspect.cacheDataObject = null;
		this.aspect.loadData(this.aspect.metaDataSource, this.aspect.cacheDataSource);
		this.aspect.updateDoProcessDesignAspect(false);
		this.aspect.doCmd(new EmptyCmd());
	}
}
