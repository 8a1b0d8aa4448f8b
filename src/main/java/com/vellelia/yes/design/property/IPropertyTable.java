/*
 * Source that PropertyList and its editors draw on. It holds the edited objects and reads and
 * writes values by key. It also supplies the evaluator for visibility expressions and carries the
 * value-changing and value-changed notifications.
 */
package com.vellelia.yes.design.property;

import com.vellelia.yes.design.property.eval.IPropertyEval;

import java.util.ArrayList;

public interface IPropertyTable {

	ArrayList<IConfigObject> getObjects();

	Object getPropertyValue(String key);

	void setPropertyValue(String key, Object newValue);

	void refreshVisible(String group);

	IPropertyEval getEval();

	boolean fireValueChanging(PropertyDescriptor descriptor, Object newValue);

	void fireValueChanged(PropertyDescriptor descriptor, ArrayList<IConfigObject> configObjects, ArrayList<IProperty> properties,
			Object newValue);
}
