/*
 * Maps the on-close script of a pop view onto the property editor, storing it in the MetaPopView
 * metadata of the component held as o. A null value and a script whose content is null or empty
 * both clear the event. After either of those, getValue returns null rather than a blank script.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaPopView;

final class OnCloseProperty extends BaseComponentProperty {
	private DesignPopView2 popView;

	OnCloseProperty(DesignPopView2 popView, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
		super(factory, component);
		this.popView = popView;
	}

	@Override
	public final void setValue(Object value) {
		MetaPopView popView = (MetaPopView) this.o.getMetaObject();
		if (value == null) {
			popView.setOnClose(null);
			return;
		} else {
			MetaBaseScript script = (MetaBaseScript) value;
			String content = script.getContent();
			// For example, a script whose content is "" is not kept; only a script that has text
			// is stored, as the same object.
			if (content == null || content.isEmpty()) {
				popView.setOnClose(null);
			} else {
				popView.setOnClose(script);
			}
		}
	}

	@Override
	public final Object getValue() {
		MetaPopView popView = (MetaPopView) this.o.getMetaObject();
		return popView.getOnClose();
	}
}
