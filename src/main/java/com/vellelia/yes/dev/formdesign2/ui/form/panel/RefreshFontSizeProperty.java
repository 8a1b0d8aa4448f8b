/*
 * Exposes the font size of a refresh control's header format. setValue converts the value with
 * TypeConvertor.toInteger and writes it to the font, creating the font on the format if needed;
 * getValue returns an empty string when the header, format or font is missing and the stored size
 * otherwise.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class RefreshFontSizeProperty extends BaseComponentProperty {
	
	private DesignRefreshControl2 control;
	
	RefreshFontSizeProperty(DesignRefreshControl2 control, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.control = control;
	}
	
	@Override
	public final void setValue(Object value) {
		MetaRefreshControl metaObject = (MetaRefreshControl)this.o.getMetaObject();
		MetaFormat format = metaObject.ensureRefreshHeader().ensureFormat();
		// Only a missing font is replaced, so an existing font keeps its name and bold setting
		// while its size is updated.
		if(format.getFont() == null) format.setFont(new MetaFont());
		format.getFont().setSize(TypeConvertor.toInteger(value));
	}
	
	@Override
	public final Object getValue() {
		MetaRefreshControl metaObject = (MetaRefreshControl)this.o.getMetaObject();
		// The result type depends on the case: an empty string when the header, format or font is
		// missing, otherwise the value from getSize.
		if(metaObject.getHeader() == null) return "";
		else if(metaObject.getHeader().getFormat() == null) return "";
		else if(metaObject.getHeader().getFormat().getFont() == null) return "";
		else return metaObject.getHeader().getFormat().getFont().getSize();
	}
	
}
