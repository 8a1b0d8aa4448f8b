/*
 * Supplies the combo choices for a property from the config env and the object, and decides
 * whether a parameter value matches the saved one.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import java.util.List;

public interface IComboItemsProvider<T> {
	
	List<BaseComboItem<T>> getItemList(IConfigEnv configEnv, IPropertyObject obj);
	
	boolean isEquals(Object paramValue, Object savedValue);
	
}
