/*
 * Callback receiving a value change along with the affected objects and properties.
 */
package com.vellelia.yes.design.property;

import java.util.ArrayList;

public interface IPropertyTableListener {

	void fireValueChanged(PropertyDescriptor descriptor, ArrayList<IConfigObject> configObjects, ArrayList<IProperty> properties,
			Object newValue);
}
