/*
 * Edits the footer highlight background colour of a refresh control as a string. Writing goes
 * through ensureRefreshFooter and ensureFormat, so it works before any footer exists, and no font
 * is needed. Reading gives an empty string when the footer or its format is missing and the stored
 * colour otherwise.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class FooterHighlightBackColorProperty extends BaseComponentProperty {

	private DesignRefreshControl2 control;

	FooterHighlightBackColorProperty(DesignRefreshControl2 control, IPropertyEditorFactory propEditorFactory, BaseDesignComponent2 o) {
		super(propEditorFactory, o);
		this.control = control;
	}

	@Override
	public final void setValue(Object value) {
		((MetaRefreshControl) this.o.getMetaObject()).ensureRefreshFooter().ensureFormat().setHighlightBackColor(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		// Only two links are checked here because the colour is kept on the format itself, not on
		// a font.
		MetaRefreshControl metaControl = (MetaRefreshControl) this.o.getMetaObject();
		if (metaControl.getFooter() == null) {
			return "";
		} else if (metaControl.getFooter().getFormat() == null) {
			return "";
		} else {
			return metaControl.getFooter().getFormat().getHighlightBackColor();
		}
	}
}
