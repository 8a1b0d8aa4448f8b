/*
 * Propagates a property change to related design data by choosing a helper command from the key of
 * the changed property's description. doCmd builds the matching command, runs it and keeps it so
 * undoCmd can reverse it. When the key matches no case, nothing runs and doCmd returns false,
 * which tells ModifyPropertyCmd to keep no reference. The constructor reads the root object from
 * the table once.
 */
package com.vellelia.yes.dev.prop2.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyControlColumnKeyCmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyControlKeyCmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyControlTableKeyCmd2;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyDictItemKeyCmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyFixCellTableKeyCmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyGridCellColumnKeyCmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyGridCellTypeCmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyGridTableKeyCmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyListViewColumnTypeCmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyListViewDataColumnKeyCmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyListViewTableKeyCmd;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyRadioButtonIsGroupHeadCmd;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropertyTable;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;

import java.util.ArrayList;

import javafx.collections.ObservableList;

/** 修改关联属性命令
 */
public class ModifyRefPropertyCmd implements ICmd {

	// 属性列表
	private IPropertyTable propertyTable = null;
	
	// 根元素
	private IPropertyObject rootObject = null;

	/**
	 * Only its key is used here, to select the helper command.
	 */
	private PropertyDescription description = null;
	
	/**
	 * One prior value per object, in the same order as objects, supplied by ModifyPropertyCmd.
	 */
	private ArrayList<Object> oldValues = null;

	private ObservableList<IPropertyObject> objects = null;

	private ArrayList<Property> properties = null;

	/**
	 * The new value. Key-renaming cases pass it as text, so a null value there throws
	 * NullPointerException.
	 */
	private Object value = null;
	
	// 关联命令
	private ICmd cmd = null;
	
	public ModifyRefPropertyCmd(IPropertyTable propertyTable, PropertyDescription description,
			ArrayList<Object> oldValues, ObservableList<IPropertyObject> objects,
			ArrayList<Property> properties, Object value) {
		this.propertyTable = propertyTable;
		this.rootObject = propertyTable.getRootObject();
		this.description = description;
		this.oldValues = oldValues;
		this.objects = objects;
		this.properties = properties;
		this.value = value;
	}

	@Override
	public boolean doCmd() {
		// A switch on a String throws NullPointerException if the key is null. Keys matching no
		// case leave cmd null.
		switch (this.description.getKey()) {
		case "ColumnKey":
			// Renames of columns, tables and controls get the new name as a string along with the
			// old values, so each helper can tell what it replaces.
			cmd = new ModifyControlColumnKeyCmd(this.propertyTable, this.value.toString(), this.oldValues, this.objects);
			break;
		case "TableKey":
			cmd = new ModifyControlTableKeyCmd2(this.propertyTable, this.value.toString(), this.objects, this.oldValues);
			break;
		case "Key":
			cmd = new ModifyControlKeyCmd(this.propertyTable, this.value.toString(), this.oldValues, this.objects);
			break;
		case "GridRowTableKey":
			cmd = new ModifyGridTableKeyCmd(this.propertyTable, this.objects, this.value.toString(), this.oldValues);
			break;
		case "GridCellTableKey":
			cmd = new ModifyFixCellTableKeyCmd(this.propertyTable, this.value.toString(), this.objects, this.oldValues);
			break;
		case "GridCellColumnKey":
			cmd = new ModifyGridCellColumnKeyCmd(this.propertyTable, this.value.toString(), this.oldValues, this.objects);
			break;
		case "ListViewTableKey":
			cmd = new ModifyListViewTableKeyCmd(this.propertyTable, this.value.toString(), this.objects, this.oldValues);
			break;
		case "ListColumnDataColumnKey":
			cmd = new ModifyListViewDataColumnKeyCmd(this.propertyTable, this.value.toString(), this.objects, this.oldValues);
			break;
		// Type changes need only the affected objects; the new value has already been written by
		// ModifyPropertyCmd.
		case "GridCellType":
			cmd = new ModifyGridCellTypeCmd(objects);
			break;
		case "ListColumnType":
			cmd = new ModifyListViewColumnTypeCmd(objects);
			break;
		case "DictItemKey":
			// The dictionary item change is the only case here that passes the value without
			// converting it to text.
			cmd = new ModifyDictItemKeyCmd(objects, this.value);
			break;
		case "IsGroupHead": {
			cmd = new ModifyRadioButtonIsGroupHeadCmd(objects, this.oldValues);
			break;
		}
		}
		
		// The helper's own doCmd result is ignored; true means only that a helper was chosen and
		// run.
		if (cmd != null) {
			cmd.doCmd();
			return true;
		}
		return false;
	}

	@Override
	public void undoCmd() {
		// Undo is skipped when doCmd chose no helper.
		if (this.cmd != null) {
			this.cmd.undoCmd();
		}
	}

}
