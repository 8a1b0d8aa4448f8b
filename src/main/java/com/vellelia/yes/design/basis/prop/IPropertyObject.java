/*
 * Implemented by objects whose properties are listed: they give a PropertyList and read or update
 * values through a holder.
 */
package com.vellelia.yes.design.basis.prop;

import com.vellelia.yes.design.basis.prop.base.PropertyList;

/**
 * 如果某个类要悬浮到属性窗口上，那么就需要去实现这个接口
 *
 */
public interface IPropertyObject {
	
	PropertyList getPropertyList();
	void updatePropertyValue(IPropertyValue pv, String group, Object newPropertyValue);
	Object getPropertyValue(IPropertyValue pv);
	
}
