/*
 * Binds the click script of a count-down view to a design property: a write stores the script or
 * clears it, and a read returns whatever script is held.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;

/**
 * 倒计时控件---点击操作
 *
 */
final class CountDownOnClickProperty extends AbstractObjectProperty {

	CountDownOnClickProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * A null value, or a script whose content is null or empty, clears the stored script, so an
	 * emptied editor yields null from getValue. Any other non-null value must be a MetaBaseScript
	 * or the cast fails.
	 */
	@Override
	public final void setValue(Object value) {
		MetaCountDownViewProperties prop = getProperties(o);

		if (value == null) {
			prop.setOnClick(null);
		} else {
			MetaBaseScript script = (MetaBaseScript) value;
			String content = script.getContent();
			if (content == null || content.isEmpty())
				prop.setOnClick(null);
			else
				prop.setOnClick(script);
		}
	}

	@Override
	public final Object getValue() {
		MetaCountDownViewProperties prop = getProperties(o);
		return prop.getOnClick();
	}
}
