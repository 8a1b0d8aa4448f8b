/*
 * Builds one Property for an attribute item by pairing the cached description for its key and
 * editable flag with a wrapper whose editor is chosen from that same key.
 */
package com.vellelia.yes.dev.flatcanvas.prop;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;
import com.vellelia.yigo.meta.flatcanvas.common.Attributes;

public class FCPropertyUtil {
	
	public static synchronized Property getStringPropery(AttributeItem attr, boolean editable, Attributes attrs) {
		return new Property(
				FCPropertyDescription.getDescription(attr.getKey(), editable),
				new AttributeItemProperty(FCPropertyEditorFactory.createEditor(attr.getKey(), attrs), attr));
	}
	
}
