/*
 * Edits a progress bar's style, which MetaProgressBarProperties keeps as a code while the editor
 * works with text: ProgressBarStyleType.parse maps text to the code on set, and
 * ProgressBarStyleType.toString maps it back on get.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ProgressBarStyleType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;

final class ProgressBarStyleProperty extends AbstractObjectProperty {

	ProgressBarStyleProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
        ((MetaProgressBarProperties) this.getProperties(this.o)).setStyle(ProgressBarStyleType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
        // getStyle's result goes straight into ProgressBarStyleType.toString, so the editor
        // receives the style's text form.
        return ProgressBarStyleType.toString(((MetaProgressBarProperties) this.getProperties(this.o)).getStyle());
	}
}
