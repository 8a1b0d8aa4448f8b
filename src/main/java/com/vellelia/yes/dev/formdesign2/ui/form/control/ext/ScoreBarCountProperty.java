/*
 * Edits the count of a score bar: setValue converts the editor value with TypeConvertor.toInteger
 * and stores it on MetaScoreBarProperties, and getValue returns getCount unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;

final class ScoreBarCountProperty extends AbstractObjectProperty {

	ScoreBarCountProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * The properties object for o must be a MetaScoreBarProperties, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public final void setValue(Object value) {
        ((MetaScoreBarProperties) this.getProperties(this.o)).setCount(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
        return ((MetaScoreBarProperties) this.getProperties(this.o)).getCount();
	}
}
