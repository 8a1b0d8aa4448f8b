/*
 * Property adapter that maps the editor's weight entry to o.setWeight as a float and reads it back
 * with o.getWeight.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;

final class WeightProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	WeightProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	@Override
	public final void setValue(Object value) {
		// Float.parseFloat turns "2.5" into 2.5f, and non-numeric text throws a
		// NumberFormatException.
		this.o.setWeight(Float.parseFloat(value.toString()));
	}

	@Override
	public final Object getValue() {
		return this.o.getWeight();
	}
}
