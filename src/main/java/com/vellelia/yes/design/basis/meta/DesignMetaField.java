/*
 * Wraps one form meta object and reads its key, caption and control type by checking its runtime
 * kind: grid cell, component or list view column. Each getter tests the three kinds in the same
 * order and calls that kind's own accessor. A null or unrecognised object falls through every
 * check and gets the defaults: an empty key and caption, and a type of -1.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class DesignMetaField {
	
	private AbstractMetaObject meta = null;
	
	public DesignMetaField(AbstractMetaObject meta){
		this.meta = meta;
	}
	
	public String getKey(){
		if(meta instanceof MetaGridCell){
			return ((MetaGridCell)meta).getKey();
		}else if(meta instanceof MetaComponent){
			return ((MetaComponent)meta).getKey();
		}else if(meta instanceof MetaListViewColumn){
			return ((MetaListViewColumn)meta).getKey();
		}
		return "";
	}
	
	public String getCaption(){
		if(meta instanceof MetaGridCell){
			return ((MetaGridCell)meta).getCaption();
		}else if(meta instanceof MetaComponent){
			return ((MetaComponent)meta).getCaption();
		}else if(meta instanceof MetaListViewColumn){
			return ((MetaListViewColumn)meta).getCaption();
		}
		return "";
	}
	
	/**
	 * Each kind keeps its type code in a differently named field: getCellType for grid cells,
	 * getControlType for components, getColumnType for list view columns.
	 */
	public int getControlType(){
		if(meta instanceof MetaGridCell){
			return ((MetaGridCell)meta).getCellType();
		}else if(meta instanceof MetaComponent){
			return ((MetaComponent)meta).getControlType();
		}else if(meta instanceof MetaListViewColumn){
			return ((MetaListViewColumn)meta).getColumnType();
		}
		return -1;
	}
	
}
