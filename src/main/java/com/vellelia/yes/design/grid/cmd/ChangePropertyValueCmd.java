/*
 * Applies one shared value to a property on each of several config objects. doCmd walks the
 * objects and properties lists in parallel, pairs entry i of each, and calls updateValue on that
 * object with the stored value.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.CxGridDesigner;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.PropertyDescriptor;

import java.util.ArrayList;

public class ChangePropertyValueCmd implements ICmd {
	private CxGridDesigner designer = null;
	private PropertyDescriptor descriptor = null;
	private ArrayList<IConfigObject> objects = null;
	private ArrayList<IProperty> properties = null;
	private Object value = null;

	public ChangePropertyValueCmd(CxGridDesigner designer, PropertyDescriptor descriptor, ArrayList<IConfigObject> objects, ArrayList<IProperty> properties, Object value) {
		this.designer = designer;
		this.descriptor = descriptor;
		this.objects = objects;
		this.properties = properties;
		this.value = value;
	}

	@Override
	public boolean doCmd() {
		IConfigObject o = null;
		IProperty p = null;

		// The loop bound comes from properties, so objects needs at least as many entries or
		// get(i) throws; with an empty properties list nothing is updated and true is still
		// returned.
		int size = this.properties.size();
		for (int i = 0; i < size; i++) {
			o = this.objects.get(i);
			p = this.properties.get(i);
			o.updateValue(p, this.value);
		}
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
