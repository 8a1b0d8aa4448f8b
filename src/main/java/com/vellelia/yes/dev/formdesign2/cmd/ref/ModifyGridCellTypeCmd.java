/*
 * Replaces the meta object behind each selected grid cell with a fresh MetaGridCell built from the
 * cell's current key, caption and cell type, carrying over only a non-empty column key. Undo puts
 * the original objects back. doCmd stores each old meta object in order, so undoCmd pairs
 * oldMetaCells index i with propertyObjects index i.
 */
package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.List;

public class ModifyGridCellTypeCmd implements ICmd {
	
	private ArrayList<AbstractMetaObject> oldMetaCells = null;

	private List<IPropertyObject> propertyObjects = null;

	public ModifyGridCellTypeCmd(List<IPropertyObject> propertyObjects) {
		this.propertyObjects = propertyObjects;
		this.oldMetaCells = new ArrayList<AbstractMetaObject>();
	}
	
	@Override
	public boolean doCmd() {
		for (int i = 0, size = this.propertyObjects.size(); i < size; i++) {
			PropDesignGridCell2 pdgc2 = (PropDesignGridCell2) this.propertyObjects.get(i);
			MetaGridCell oldMetaCell = (MetaGridCell) pdgc2.getMetaObject();
			// Appended on each doCmd call and never cleared.
			this.oldMetaCells.add(oldMetaCell);
			
			MetaGridCell newMetaCell = new MetaGridCell();
			newMetaCell.setKey(pdgc2.getKey());
			newMetaCell.setCaption(pdgc2.getCell().getCaption());
			newMetaCell.setCellType(pdgc2.getCell().getCellType());
			String columnKey = oldMetaCell.getColumnKey();
			// Only the column key is carried into the new cell's data binding; other settings of
			// the old cell are not copied.
			if(!columnKey.isEmpty()){
				newMetaCell.ensureDataBinding().setColumnKey(columnKey);
			}
			pdgc2.setMetaObject(newMetaCell);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		for (int i = 0, size = this.propertyObjects.size(); i < size; i++) {
			PropDesignGridCell2 pdgc2 = (PropDesignGridCell2) this.propertyObjects.get(i);
			MetaGridCell oldMetaCell = (MetaGridCell) this.oldMetaCells.get(i);
			// The cell's current key, caption and type are written onto the restored object before
			// it is reattached.
			oldMetaCell.setKey(pdgc2.getKey());
			oldMetaCell.setCaption(pdgc2.getCell().getCaption());
			oldMetaCell.setCellType(pdgc2.getCell().getCellType());
			pdgc2.setMetaObject(oldMetaCell);
		}
	}

}
