/*
 * Makes a BPM graph control's process path editable as a designer property. Both accessors fetch
 * the properties object again through getProperties on every call and cast it to
 * MetaBPMGraphProperties. A properties object of any other type therefore fails with
 * ClassCastException before any read or write.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;

final class BpmGraphProcessPathProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	BpmGraphProcessPathProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}
	
	@Override
	public void setValue(Object value) {
		MetaBPMGraphProperties pp = (MetaBPMGraphProperties)getProperties(o);
		// The incoming value is turned into a string by TypeConvertor before it is stored, so the
		// editor need not hand over a String.
		pp.setProcessPath(TypeConvertor.toString(value));
	}
	
	@Override
	public Object getValue() {
		MetaBPMGraphProperties pp = (MetaBPMGraphProperties)getProperties(o);
		return pp.getProcessPath();
	}
}
