/*
 * Exposes the icon of a score bar as a design property, storing the text of the written value and
 * returning the stored icon on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;

final class ScoreBarIconProperty extends AbstractObjectProperty {
	ScoreBarIconProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * The value is stored through its toString, so it must be non-null, and any type the editor
	 * supplies is kept as its text.
	 */
	@Override
	public final void setValue(Object value) {
		MetaScoreBarProperties prop = getProperties(this.o);
		prop.setIcon(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaScoreBarProperties prop = getProperties(this.o);
		return prop.getIcon();
	}
}
