/*
 * Edits the bold flag of the refresh control's footer font for the property sheet. Writing makes
 * sure the footer, its format and its font exist before it sets the flag. Reading walks the same
 * chain without creating anything and reports false when any link is missing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class FooterFontBoldProperty extends BaseComponentProperty {

	private DesignRefreshControl2 control;

	FooterFontBoldProperty(DesignRefreshControl2 control, IPropertyEditorFactory propEditorFactory, BaseDesignComponent2 o) {
		super(propEditorFactory, o);
		this.control = control;
	}

	@Override
	public final void setValue(Object value) {
		// ensureRefreshFooter and ensureFormat give a format to write into even on a control with
		// no footer yet.
		MetaFormat format = ((MetaRefreshControl) this.o.getMetaObject()).ensureRefreshFooter().ensureFormat();
		// A format can come without a font, so one is made here before the flag is set.
		if (format.getFont() == null) {
			format.setFont(new MetaFont());
		}
		format.getFont().setBold(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		// Each null check stops at the first missing link; for example a control with a footer but
		// no format gives false and no metadata is added by the read.
		MetaRefreshControl metaControl = (MetaRefreshControl) this.o.getMetaObject();
		if (metaControl.getFooter() == null) {
			return false;
		} else if (metaControl.getFooter().getFormat() == null) {
			return false;
		} else if (metaControl.getFooter().getFormat().getFont() == null) {
			return false;
		} else {
			return metaControl.getFooter().getFormat().getFont().isBold();
		}
	}

}
