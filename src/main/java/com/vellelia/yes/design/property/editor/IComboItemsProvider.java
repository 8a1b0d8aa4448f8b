/*
 * Supplies the choices for ComboPropEditor and decides when its old and new values count as equal,
 * which controls whether a flush reports a change.
 */
package com.vellelia.yes.design.property.editor;

import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import java.util.List;

public interface IComboItemsProvider<T> {
	/**
	 * ComboPropEditor calls this each time it creates its combo box, passing the current env,
	 * object and property.
	 */
	public List<BaseComboItem<T>> getItems(IConfigEnv env, IConfigObject object, IProperty property);
	
	public boolean isEquals(Object oldValue, Object newValue);
}
