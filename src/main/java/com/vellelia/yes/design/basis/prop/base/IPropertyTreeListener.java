/*
 * Callback receiving a property value change, with its description, editor, objects, their
 * properties and the new value.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;

import java.util.ArrayList;
import java.util.List;

public interface IPropertyTreeListener {
	
	void fireValueChanged(PropertyDescription propDesc, AbstractPropEditor propEditor, List<IPropertyObject> propObjs, 
			ArrayList<Property> properties, Object newValue);
	
}
