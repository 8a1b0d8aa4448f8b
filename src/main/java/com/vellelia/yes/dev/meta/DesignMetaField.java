/*
 * Wraps a form metadata object (grid cell, component or list view column) and reads its key,
 * caption and control type through one interface, so callers need not test the concrete type
 * themselves.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class DesignMetaField {
	private AbstractMetaObject meta = null;
	
	public DesignMetaField(AbstractMetaObject meta) {
		this.meta = meta;
	}
	
	/**
	 * Type tests run in order and the first match wins; any other type, and a null meta, yields ""
	 * here.
	 */
	public String getKey() {
		if (meta instanceof MetaGridCell) {
			return ((MetaGridCell)meta).getKey();
		}
		else if (meta instanceof MetaComponent) {
			return ((MetaComponent)meta).getKey();
		}
		else if (meta instanceof MetaListViewColumn) {
			return ((MetaListViewColumn)meta).getKey();
		}
		return "";
	}

	public String getCaption() {
		if (meta instanceof MetaGridCell) {
			return ((MetaGridCell)meta).getCaption();
		}
		else if (meta instanceof MetaComponent) {
			return ((MetaComponent)meta).getCaption();
		}
		else if (meta instanceof MetaListViewColumn) {
			return ((MetaListViewColumn)meta).getCaption();
		}
		return "";
	}
	
	/**
	 * Each type reports its kind through a different getter; -1 marks an unsupported or null meta.
	 */
	public int getControlType() {
		if (meta instanceof MetaGridCell) {
			return ((MetaGridCell)meta).getCellType();
		}
		else if (meta instanceof MetaComponent) {
			return ((MetaComponent)meta).getControlType();
		}
		else if (meta instanceof MetaListViewColumn) {
			return ((MetaListViewColumn)meta).getColumnType();
		}
		return -1;
	}			
}
