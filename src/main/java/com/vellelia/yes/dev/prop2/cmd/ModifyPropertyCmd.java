/*
 * Applies one new value to a property on every selected object and records what it replaced so the
 * change can be undone. The first doCmd snapshots the objects, their properties and the editor's
 * old value. Any later doCmd pushes the value back into the editor instead. Each object's prior
 * value and prior dependency value are stored by index before the write. ModifyRefPropertyCmd then
 * handles key-specific follow-up changes, and undoCmd reverses everything in index order.
 */
package com.vellelia.yes.dev.prop2.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.IPropertyValue;
import com.vellelia.yes.dev.prop2.base.IPropertyTable;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/** 修改属性命令
 */
public class ModifyPropertyCmd implements ICmd {

	// 属性列表
	private IPropertyTable propertyTable = null;

	// 属性编辑器
	private AbstractPropEditor editor = null;

	/**
	 * Reassigned per row in doCmd and undoCmd, so after a loop it holds the last row's
	 * description.
	 */
	private PropertyDescription description = null;

	private ObservableList<IPropertyObject> objects = null;

	private ArrayList<Property> properties = null;

	private Object value = null;

	private Object oldValue = null;

	/**
	 * Appended to on every doCmd, index-aligned with oldObjects; also handed to the follow-up
	 * command.
	 */
	private ArrayList<Object> oldValues = new ArrayList<Object>();

	/**
	 * Parallel to oldValues: the dependency property's prior value, or "" when the row has no
	 * dependency.
	 */
	private ArrayList<Object> oldDepValueList = new ArrayList<Object>();

	private ObservableList<IPropertyObject> oldObjects = FXCollections.observableArrayList();

	private ArrayList<Property> oldProperties = new ArrayList<Property>();

	/**
	 * Set only when the follow-up command reported that it ran, so undo can skip it otherwise.
	 */
	private ICmd refCmd = null;

	public ModifyPropertyCmd(IPropertyTable propertyTable, AbstractPropEditor editor,
			PropertyDescription description, ObservableList<IPropertyObject> objects,
			ArrayList<Property> properties, Object value) {
		this.propertyTable = propertyTable;
		this.editor = editor;
		this.description = description;
		this.objects = objects;
		this.properties = properties;
		this.value = value;
	}

	@Override
	public boolean doCmd() {
		// An empty snapshot means this is the first run. Later runs call setDoCmd(false) before
		// setValue, so the editor shows the value again without going through its own command
		// handling.
		if (this.oldObjects.isEmpty()) {
			this.oldObjects.addAll(this.objects);
			this.oldProperties.addAll(this.properties);
			this.oldValue = editor.getOldValue();
		} else {
			editor.setDoCmd(false);
			editor.setValue(value);
		}

		IPropertyObject o = null;
		Property p = null;
		// oldObjects and oldProperties are paired by position: object i is updated through
		// property i, so both lists must have the same length.
		int size = this.oldObjects.size();
		for (int i = 0; i < size; i++) {
			o = this.oldObjects.get(i);
			p = this.oldProperties.get(i);
			this.description = p.getDescription();

			this.oldValues.add(o.getPropertyValue(p.getPropertyValue()));
			// The "" placeholder keeps this list aligned with oldValues; undo never reads it,
			// because it checks for a null dependency first.
			this.oldDepValueList.add(p.getDependencyPropertyValue() == null ? "" :
					o.getPropertyValue(p.getDependencyPropertyValue()));

			// The main property is written first, then the dependent property receives its fixed
			// dependency value, not the new value.
			o.updatePropertyValue(p.getPropertyValue(), this.description.getKey(), this.value);

			IPropertyValue dependencyPropertyValue = p.getDependencyPropertyValue();
			if (dependencyPropertyValue != null) {

				o.updatePropertyValue(dependencyPropertyValue,
						this.description.getKey(), p.getDependencyValue());
			}
		}

		// It receives the last row's description; doCmd reports success whether or not a follow-up
		// ran.
		ModifyRefPropertyCmd cmd = new ModifyRefPropertyCmd(this.propertyTable, this.description,
				this.oldValues, this.objects, this.oldProperties, this.value);
		if (cmd.doCmd()) {
			refCmd = cmd;
		}

		return true;
	}

	@Override
	public void undoCmd() {
		IPropertyObject o = null;
		Property p = null;

		// After the loop this holds the last row's old value (null when there are no rows), and
		// that is what the editor is reset to.
		Object oldValue = null;
		Object depValue = null;

		int size = this.oldObjects.size();
		for (int i = 0; i < size; i++) {
			o = this.oldObjects.get(i);
			p = this.oldProperties.get(i);
			this.description = p.getDescription();

			oldValue = this.oldValues.get(i);
			depValue = this.oldDepValueList.get(i);

			o.updatePropertyValue(p.getPropertyValue(), this.description.getKey(), oldValue);

			IPropertyValue propertyValue = p.getDependencyPropertyValue();
			if (propertyValue != null) {
				o.updatePropertyValue(propertyValue, this.description.getKey(), depValue);
			}
		}

		this.editor.setDoCmd(false);
		this.editor.setValue(oldValue);

		// Runs after the properties are restored, and flush comes last so the editor reflects the
		// final state.
		if (this.refCmd != null) {
			this.refCmd.undoCmd();
		}

		editor.flush();
	}

}
