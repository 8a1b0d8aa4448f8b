/*
 * Exposes an object's property list, its key and its bound meta object, and turns property values
 * into display values and back after an edit.
 */
package com.vellelia.yes.dev.prop2;

import com.vellelia.yes.dev.prop2.base.PropertyList;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public interface IPropertyObject {
	PropertyList getPropertyList();
	void setMetaObject(AbstractMetaObject metaObject);
	AbstractMetaObject getMetaObject();
	String getKey();
	void updatePropertyValue(IPropertyValue propertyValue, String key, Object value);//在属性发生改变后调用
	Object getPropertyValue(IPropertyValue propertyValue);//获取展示的属性值
}
