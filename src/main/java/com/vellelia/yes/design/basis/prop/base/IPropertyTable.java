/*
 * Contract of a property table that shows the properties of a list of property objects under a
 * config env. It reads and writes values by key, refreshes visibility per group and the combo item
 * lists, and hands out a PropertyCluster per group. Value changes are reported through
 * fireValueChanging, which returns a boolean, and fireValueChanged.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.eval.IPropertyEval;

import java.util.ArrayList;
import java.util.List;

public interface IPropertyTable {
	
	List<IPropertyObject> getObjects();
	
	Object getPropertyValue(String propKey);
	
	void setPropertyValue(String propKey, Object value);
	
	void refreshVisible(String group);
	
	void refreshItemList();
	
	IPropertyEval getEval();
	
	boolean fireValueChanging(PropertyDescription propDesc, Object newValue);
	
	void fireValueChanged(AbstractPropEditor propEditor, PropertyDescription propDesc, List<IPropertyObject> propObjs, 
			ArrayList<Property> properties, Object newValue);
	
	void showProperty(IConfigEnv configEnv, List<IPropertyObject> propObjs);
	
	PropertyCluster getPropertyCluster(String group);
	
	IConfigEnv getConfigEnv();
	
}
