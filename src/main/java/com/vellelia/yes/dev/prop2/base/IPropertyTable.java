/*
 * Declares a property grid bound to a list of property objects. It shows their properties for a
 * context, reads and writes values by key, and refreshes row visibility and the item list. It
 * fires a boolean-returning event before a value changes and a second event afterwards, which
 * carries the editor, the objects and the affected properties.
 */
package com.vellelia.yes.dev.prop2.base;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.eval.IPropertyEval;

import java.util.ArrayList;

import javafx.collections.ObservableList;

public interface IPropertyTable {
	public ObservableList<IPropertyObject> getObjects();
	public Object getPropertyValue(String key) ;
	public void setPropertyValue(String key, Object value);
	public void refreshVisible(String key);
	public void refreshItemList();
	public IPropertyEval getEval();
	
	public boolean fireValueChanging(PropertyDescription description, Object value);
	public void fireValueChanged(AbstractPropEditor editor, PropertyDescription description, ObservableList<IPropertyObject> objects, ArrayList<Property> propertys, Object value);
	
	/**
	 * This overload also takes an int selection type; the other overload takes only the context
	 * and the objects.
	 */
	public void showProperty(IPropContext context, int selectedType, ObservableList<IPropertyObject> objects);
	public void showProperty(IPropContext context, ObservableList<IPropertyObject> objects);

	public void setType(int type);
	public IPropContext getPropContext();
	public IPropertyObject getRootObject();
	
	/**
	 * Returns the cluster that gathers the shown objects' properties for one key.
	 */
	public PropertyCluster getPropertyCluster(String key);
}
