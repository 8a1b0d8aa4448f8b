/*
 * Binds the finish script of a count-down view to a design property, storing a script on write and
 * returning the held script, possibly null, on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;

final class CountDownOnFinishProperty extends AbstractObjectProperty {
	CountDownOnFinishProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	@Override
	public final void setValue(Object value) {
		MetaCountDownViewProperties prop = getProperties(this.o);
		if (value == null) {
			prop.setOnFinish(null);
		} else {
			MetaBaseScript script;
			String content;
			// The nested assignment casts the value and reads its content in one step. Null or
			// empty content stores null, so a blank script is never kept.
			if ((content = (script = (MetaBaseScript) value).getContent()) == null || content.isEmpty())
				prop.setOnFinish(null);
			else
				prop.setOnFinish(script);
		}
	}

	@Override
	public final Object getValue() {
		MetaCountDownViewProperties prop = getProperties(this.o);
		return prop.getOnFinish();
	}
}
