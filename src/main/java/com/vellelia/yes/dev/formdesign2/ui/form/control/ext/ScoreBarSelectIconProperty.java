/*
 * Exposes the selected icon of a score bar as a design property. Writes store the text of the
 * supplied value, and reads return the stored text.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;

final class ScoreBarSelectIconProperty extends AbstractObjectProperty {
	ScoreBarSelectIconProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * The value must be non-null, since its toString is called before storing.
	 */
	@Override
	public final void setValue(Object value) {
		MetaScoreBarProperties prop = getProperties(this.o);
		prop.setSelectIcon(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaScoreBarProperties prop = getProperties(this.o);
		return prop.getSelectIcon();
	}
}
