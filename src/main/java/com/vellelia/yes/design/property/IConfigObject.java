/*
 * Contract for an object whose settings are edited: it supplies primary and secondary property
 * lists, accepts value updates and lists linked objects.
 */
package com.vellelia.yes.design.property;

import java.util.ArrayList;
import java.util.List;

public interface IConfigObject {

	ArrayList<IProperty> getPrimaryProperties();

	ArrayList<IProperty> getSecondaryProperties();

	void updateValue(IProperty property, Object newValue);

	List<IConfigObject> getLinkedConfigObjects();
}
