/*
 * Environment that property editing works in: it reads a named part of a property object, gives
 * the solution folder and turns an edit into a command.
 */
package com.vellelia.yes.design.basis.prop;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;

import java.util.ArrayList;
import java.util.List;

public interface IConfigEnv {
	
	Object getPropertyValue(String part, IPropertyObject propertyObject);

	/**
	 * The folder of the solution the edited object belongs to.
	 */
	String getSolutionPath();
	
	/**
	 * Returns an ICmd built from one edit's table, description, old values, edited objects, their
	 * properties and the new value.
	 */
	ICmd getPropertyCmd(IPropertyTable propTable, PropertyDescription propDesc, ArrayList<Object> oldValues,
			List<IPropertyObject> objects, ArrayList<Property> properties, Object newValue);
	
}
