/*
 * Edits the top margin in the MetaBody of the DesignForm2 that is the property object. A DefSize
 * with size 0 and size type 0 is stored as null, and a null or missing margin reads back as
 * DefSize(0, 0), so zero and unset look the same in the editor.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaBody;

final class TopMarginProperty extends AbstractObjectProperty {

	TopMarginProperty(IPropertyEditorFactory factory, IPropertyObject o) {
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
		// Example: DefSize(0, 0) becomes null, while DefSize(4, 0) is stored as is.
		if(size != null && size.getSize() == 0 && size.getSizeType() == 0){
			size = null;
		}
		body.setTopMargin(size);
	}

	@Override
	public final Object getValue() {
		MetaBody body = ((DesignForm2) this.o).getMetaBody();
		// A missing body or an unset margin both show as DefSize(0, 0), which matches the null
		// mapping in setValue.
		if(body == null || body.getTopMargin() == null){
			return new DefSize(0, 0);
		}
		return body.getTopMargin();
	}
}
