/*
 * Describes an element that exposes its key, tag name and integer element type, and that accepts
 * from outside a property object, an access-control flag and a DsDefaultValue string.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public interface IPropertiesElement {
	String getKey();
	String getTagName();
	
	int getElementType();
	
	AbstractMetaObject getProperties();

	void setProperties(AbstractMetaObject properties);

	void setAccessControl(boolean accessControl);

	void setDsDefaultValue(String dsDefaultValue);

}
