/*
 * Edits the popup width in the MetaBody of the DesignForm2 that is the property object. A DefSize
 * with size 0 and size type 0 is stored as null, and an unset width is shown as DefSize(2, 0), so
 * entering 0/0 makes the editor show 2/0 afterwards.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaBody;

final class PopWidthProperty extends AbstractObjectProperty {
	
	PopWidthProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaBody body = ((DesignForm2) this.o).getMetaBody();
		if(body == null){
			body = new MetaBody();
		}
		// The value must be a DefSize or null; any other type throws ClassCastException.
		DefSize size = (DefSize)value;
		// Only exact 0/0 is cleared: DefSize(2, 0), the value shown when unset, does not match and
		// is stored as a real size.
		if(size != null && size.getSize() == 0 && size.getSizeType() == 0){
			size = null;
		}
		body.setPopWidth(size);
	}

	@Override
	public final Object getValue() {
		MetaBody body = ((DesignForm2) this.o).getMetaBody();
		// A missing body or an unset width both show as DefSize(2, 0).
		if(body == null || body.getPopWidth() == null){
			return new DefSize(2, 0);
		}
		return body.getPopWidth();
	}

}
