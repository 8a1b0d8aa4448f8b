/*
 * Makes a BPM graph control's process version editable as a designer property, with both accessors
 * reading and writing MetaBPMGraphProperties fetched through getProperties on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;

final class BpmGraphProcessVerProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	BpmGraphProcessVerProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}
	
	@Override
	public void setValue(Object value) {
		MetaBPMGraphProperties pp = (MetaBPMGraphProperties)getProperties(o);
		// Precondition: value must be non-null, because toString is called on it directly; the
		// version is stored as that string form.
		pp.setProcessVer(value.toString());
	}
	
	@Override
	public Object getValue() {
		MetaBPMGraphProperties pp = (MetaBPMGraphProperties)getProperties(o);
		return pp.getProcessVer();
	}
}
