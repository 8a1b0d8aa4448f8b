/*
 * Edits a countdown view's style, which the metadata keeps as an Integer code while the editor
 * works with text: setValue turns the text into a code with CountDownViewStyle.parse, and getValue
 * turns the stored code back into text with CountDownViewStyle.toString.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.CountDownViewStyle;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;

final class CountDownViewStyleProperty extends AbstractObjectProperty {

	CountDownViewStyleProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
        ((MetaCountDownViewProperties) this.getProperties(this.o)).setStyle(CountDownViewStyle.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
        // The stored style is unboxed with intValue, so getStyle must return a non-null Integer
        // here.
        Integer cdv = ((MetaCountDownViewProperties) this.getProperties(this.o)).getStyle();
        return CountDownViewStyle.toString(cdv.intValue());
	}
}
