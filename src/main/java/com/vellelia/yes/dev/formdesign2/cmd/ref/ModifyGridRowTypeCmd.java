/*
 * For each selected grid row, gives every cell a new MetaGridCell that holds only the old key and
 * caption. It then pushes those values, plus the new object's cell type, onto the design cell. The
 * old meta objects and the resulting property lists are kept per row, in arrays indexed by cell
 * position.
 */
package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.List;

public class ModifyGridRowTypeCmd implements ICmd {

	private List<IPropertyObject> propertyObjects = null;

	/**
	 * One array per row, in propertyObjects order; slot j holds cell j's meta object from before
	 * the change.
	 */
	private ArrayList<AbstractMetaObject[]>  metaObjects = null;
	
	/**
	 * Slot j holds cell j's property list, read after its new meta object is set.
	 */
	private ArrayList<PropertyList[]> propertyLists = null;

	public ModifyGridRowTypeCmd(List<IPropertyObject> propertyObjects) {
		this.propertyObjects = propertyObjects;
		this.metaObjects = new ArrayList<AbstractMetaObject[]>();
		this.propertyLists = new ArrayList<PropertyList[]>();
	}

	@Override
	public boolean doCmd() {
		for (int i = 0, count = this.propertyObjects.size(); i < count; i++) {
			DesignGridRow2 designGridRow = (DesignGridRow2) this.propertyObjects .get(i);
			MetaGridCell temp = null;
			//1. 备份原始的MetaObject和PropertyList
			AbstractMetaObject[] cells = new AbstractMetaObject[designGridRow.size()];
			PropertyList[] propertyLists = new PropertyList[designGridRow.size()];
			for(int j = 0, size = cells.length; j < size; j++){
				DesignGridCell2 designGridCell2 = designGridRow.get(j);
				temp = (MetaGridCell) designGridCell2.getMetaObject();
				cells[j] = temp;
				// 创建新的metaObject
				MetaGridCell newMetaObj = new MetaGridCell();
				newMetaObj.setKey(temp.getKey());
				newMetaObj.setCaption(temp.getCaption());
				
				designGridCell2.setKey(newMetaObj.getKey());
				designGridCell2.setCaption(newMetaObj.getCaption());
				// The new object's type is whatever a fresh MetaGridCell starts with, so every
				// cell in the row takes that same type.
				designGridCell2.setCellType(newMetaObj.getCellType());
				designGridCell2.setMetaObject(newMetaObj);
				propertyLists[j] = designGridCell2.getPropertyList();
			}
			this.metaObjects.add(cells);
			this.propertyLists.add(propertyLists);
		}

		return true;
	}

	@Override
	public void undoCmd() {
	}
}
