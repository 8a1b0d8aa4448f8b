/*
 * Applies one property value to a group of property objects as an undoable command, saving each
 * object's previous value and dependency value so undoCmd can put them back. The first doCmd takes
 * a snapshot of the objects, the properties and the editor's old value. A later doCmd is treated
 * as a redo: it pushes the value back into the editor with command firing switched off and ends
 * with editor.flush(). Both paths then ask the environment for a follow-up command, which undoCmd
 * undoes after restoring the objects. The lists oldObjects, oldProperties, oldValues and
 * oldDepValueList run in parallel and share one index.
 */
package com.vellelia.yes.design.basis.prop.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ModifyPropertyCmd implements ICmd {

	private AbstractPropEditor editor = null;
	private IConfigEnv env = null;
	private IPropertyTable propertyTable = null;
	private PropertyDescription description = null;
	private List<IPropertyObject> objects = null;
	private ArrayList<Property> properties = null;
	private Object value = null;
	private Object oldValue = null;
	/**
	 * The previous value of each object's property, in the same order as oldObjects and
	 * oldProperties.
	 */
	private ArrayList<Object> oldValues = new ArrayList<Object>();
	/**
	 * The previous value of each dependency property, or "" where the property has none, so that
	 * every index stays aligned.
	 */
	private ArrayList<Object> oldDepValueList = new ArrayList<Object>();
	private ObservableList<IPropertyObject> oldObjects = FXCollections.observableArrayList();
	private ArrayList<Property> oldProperties = new ArrayList<Property>();
	
	/**
	 * The follow-up command from the environment, kept only when it ran successfully, so that undo
	 * can reverse it.
	 */
	private ICmd refCmd = null;

	public ModifyPropertyCmd(IConfigEnv env, IPropertyTable propertyTable, AbstractPropEditor editor,
			PropertyDescription description, List<IPropertyObject> objects,
			ArrayList<Property> properties, Object value) {
		this.env = env;
		this.propertyTable = propertyTable;
		this.editor = editor;
		this.description = description;
		this.objects = objects;
		this.properties = properties;
		this.value = value;
	}

	/*
	 * 针对undo/redo时的value处理
	 */
	@Override
	public boolean doCmd() {
		// An empty snapshot means this is the first run, and any later call is a redo.
		boolean redo = !oldObjects.isEmpty();
		if (oldObjects.isEmpty()) {
			oldObjects.addAll(objects);
			oldProperties.addAll(properties);
			oldValue = editor.getOldValue();
		} else {
			// With command firing off, the editor's next flush skips fireValueChanged, so a redo
			// does not record a second command.
			editor.setDoCmd(false);
			editor.setValue(value);
		}

		IPropertyObject o = null;
		Property p = null;
		int size = oldObjects.size();
		for (int i = 0; i < size; i++) {
			o = oldObjects.get(i);
			p = oldProperties.get(i);
			// description is reassigned on each pass, so the key passed to getPropertyCmd belongs
			// to the last property.
			description = p.getDescription();
			
			/*
			 * 这里记录的oldValue是和p相关的，本身就是视图属性相关的.
			 * undo的时候通过该属性更新视图,还可以使用setDoCmd(false)不触发重复的command
			 */
			oldValues.add(o.getPropertyValue(p.getPropertyValue()));
			oldDepValueList.add(p.getDependencyPropertyValue() == null ? "" : o.getPropertyValue(p.getDependencyPropertyValue()));
			o.updatePropertyValue(p.getPropertyValue(), description.getKey(), value);
			
			IPropertyValue dependencyPropertyValue = p.getDependencyPropertyValue();
			if (dependencyPropertyValue != null) {
				// The dependency property gets the property's own dependency value rather than the
				// new value.
				o.updatePropertyValue(dependencyPropertyValue, description.getKey(), p.getDependencyValue());
			}
		}

		// getPropertyCmd 和doCmd是成对的
		ICmd cmd = env.getPropertyCmd(propertyTable, description, oldValues, objects,
				oldProperties, value);
		if (cmd != null && cmd.doCmd()) {
			this.refCmd = cmd;
		}
		// Only a redo flushes here, which sends the value that setValue restored through the
		// table's refresh.
		if (redo) {
			editor.flush();
		}
		return true;
	}

	@Override
	public void undoCmd() {
		IPropertyObject o = null;
		Property p = null;
		Object oldValue = null;
		Object depValue = null;

		int size = oldObjects.size();
		for (int i = 0; i < size; i++) {
			o = oldObjects.get(i);
			p = oldProperties.get(i);
			description = p.getDescription();
			oldValue = oldValues.get(i);
			depValue = oldDepValueList.get(i);
			// Each object gets back exactly what doCmd recorded at the same index.
			o.updatePropertyValue(p.getPropertyValue(), description.getKey(), oldValue);
			
			IPropertyValue propertyValue = p.getDependencyPropertyValue();
			if (propertyValue != null) {
				o.updatePropertyValue(propertyValue, description.getKey(), depValue);
			}
		}
		
		// oldValue is the value recorded for the last object in the loop; it is shown with command
		// firing off, so the flush below refreshes the table without recording a new command.
		editor.setDoCmd(false);
		editor.setValue(oldValue);
		
		// The follow-up command is undone after the objects are restored, the reverse of the order
		// in doCmd.
		if(this.refCmd != null) {
			this.refCmd.undoCmd();
		}
		
		/*
		 * 如果执行该EN被影响的EN，也要更新，主要是邻域属性如果关联上,就必须去处理cluster对象的数据源.
		 * 但是对象属性就不存在该情况.
		 */
		editor.flush();
	}
}
