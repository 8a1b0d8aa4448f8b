/*
 * Swaps the meta object of each selected list-view column for a fresh MetaListViewColumn, and undo
 * re-attaches the saved originals. The fresh column copies only the key, caption, column type and
 * a non-empty data column key. Objects that are not a DesignListViewColumn are skipped by both
 * methods.
 */
package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

import java.util.ArrayList;
import java.util.List;

public class ModifyListViewColumnTypeCmd implements ICmd {

	private ArrayList<AbstractMetaObject> oldMetaColumns = null;

	private List<IPropertyObject> propertyObjects = null;

	public ModifyListViewColumnTypeCmd(List<IPropertyObject> propertyObjects) {
		this.propertyObjects = propertyObjects;
		this.oldMetaColumns = new ArrayList<AbstractMetaObject>();
	}
	
	@Override
	public boolean doCmd() {
		for (int i = 0, size = this.propertyObjects.size(); i < size; i++) {
			IPropertyObject object = this.propertyObjects.get(i);
			if(object instanceof DesignListViewColumn){
				DesignListViewColumn dlvc = (DesignListViewColumn) object;
				MetaListViewColumn oldMetaColumn = (MetaListViewColumn) dlvc.getMetaObject();
				// Holds entries only for list-view columns, in encounter order; undoCmd reads it
				// by the propertyObjects index i, so positions match when every selected object is
				// a list-view column.
				this.oldMetaColumns.add(oldMetaColumn);
				
				MetaListViewColumn newMetaColumn = new MetaListViewColumn();
				newMetaColumn.setKey(oldMetaColumn.getKey());
				newMetaColumn.setCaption(oldMetaColumn.getCaption());
				newMetaColumn.setColumnType(oldMetaColumn.getColumnType());
				String dataColumnKey = oldMetaColumn.getDataColumnKey();
				// An empty data column key is not copied, leaving the new column's own default.
				if(!dataColumnKey.isEmpty()){
					newMetaColumn.setDataColumnKey(dataColumnKey);
				}
				dlvc.setMetaObject(newMetaColumn);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		for (int i = 0, size = this.propertyObjects.size(); i < size; i++) {
			IPropertyObject object = this.propertyObjects.get(i);
			if(object instanceof DesignListViewColumn){
				DesignListViewColumn dlvc = (DesignListViewColumn) object;
				dlvc.setMetaObject(this.oldMetaColumns.get(i));
			}
		}
	}

}
