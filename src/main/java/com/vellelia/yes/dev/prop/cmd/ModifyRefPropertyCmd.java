/*
 * Applies an edit to a reference-type property by picking a specialized inner command from the
 * property description's key and running it, so that undo can later go to that same command. The
 * constructor only stores its inputs, and nothing is chosen until doCmd reads the key. The chosen
 * command is kept in a field that undoCmd reuses, so undo must follow doCmd on the same instance.
 * A key with no matching case leaves that field null, so doCmd returns false and undo does
 * nothing.
 */
package com.vellelia.yes.dev.prop.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyCellKeyCmd;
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
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;

public class ModifyRefPropertyCmd implements ICmd {

	private IPropertyTable propertyTable = null;
	private PropertyDescription description = null;
	/**
	 * Prior values of the edited objects, passed unchanged to the inner commands that accept them;
	 * the GridCellType, ListColumnType, DictItemKey and GridCellKey cases don't pass it.
	 */
	private java.util.ArrayList<Object> oldValues = null;
	private List<IPropertyObject> objects = null;
	private java.util.ArrayList<Property> properties = null;
	private Object value = null;
	/**
	 * Replaced on each doCmd call, so after two calls undoCmd reverses only the latest inner
	 * command.
	 */
	private ICmd cmd = null;
	private MetaForm metaForm = null;

	public ModifyRefPropertyCmd(IPropertyTable propertyTable,
			MetaForm metaForm, PropertyDescription description,
			java.util.ArrayList<Object> oldValues, List<IPropertyObject> objects,
			java.util.ArrayList<Property> properties, Object value) {
		this.propertyTable = propertyTable;
		this.description = description;
		this.oldValues = oldValues;
		this.objects = objects;
		this.properties = properties;
		this.value = value;
		this.metaForm = metaForm;
	}

	@Override
	public boolean doCmd() {
		// Most cases call value.toString(), so value must be non-null for them, while DictItemKey
		// and GridCellKey pass the raw object. The inner constructors take their arguments in
		// different orders, e.g. oldValues before objects for ColumnKey but after it for TableKey,
		// so check each signature when adding a case.
		switch (this.description.getKey()) {
		case "ColumnKey":
			cmd = new ModifyControlColumnKeyCmd(this.metaForm, this.value.toString(), oldValues, objects);
			break;
		case "TableKey":
			cmd = new ModifyControlTableKeyCmd2(this.propertyTable, this.metaForm, this.value.toString(), objects, oldValues);
			break;
		case "Key":
			cmd = new ModifyControlKeyCmd(this.propertyTable, this.metaForm, this.value.toString(), oldValues, objects);
			break;
		case "GridRowTableKey":
			cmd = new ModifyGridTableKeyCmd(this.metaForm,
					objects, this.value.toString(), oldValues);
			break;
		case "GridCellTableKey":
			cmd = new ModifyFixCellTableKeyCmd(this.propertyTable, this.metaForm,
					this.value.toString(), objects, oldValues);
			break;
		case "GridCellColumnKey":
			cmd = new ModifyGridCellColumnKeyCmd(this.metaForm, this.value.toString(), oldValues, objects);
			break;
		case "ListViewTableKey":
			cmd = new ModifyListViewTableKeyCmd(this.metaForm,
					this.value.toString(), objects, oldValues);
			break;
		case "ListColumnDataColumnKey":
			cmd = new ModifyListViewDataColumnKeyCmd(this.metaForm,
					this.value.toString(), objects, oldValues);
			break;
		case "GridCellType":
			cmd = new ModifyGridCellTypeCmd(this.objects);
			break;
		case "ListColumnType":
			cmd = new ModifyListViewColumnTypeCmd(this.objects);
			break;
		case "DictItemKey":
			cmd = new ModifyDictItemKeyCmd(this.objects, this.value);
			break;
		case "IsGroupHead":
			cmd = new ModifyRadioButtonIsGroupHeadCmd(objects, oldValues);
			break;
		case "GridCellKey":
			cmd = new ModifyCellKeyCmd(this.propertyTable, this.metaForm, this.value, objects);
			break;
		}
		
		// True means only that a case matched; the inner doCmd result is not checked.
		if (cmd != null) {
			cmd.doCmd();
			return true;
		}
		return false;
	}

	@Override
	public void undoCmd() {
		if (cmd != null) {
			cmd.undoCmd();
		}
	}

}
