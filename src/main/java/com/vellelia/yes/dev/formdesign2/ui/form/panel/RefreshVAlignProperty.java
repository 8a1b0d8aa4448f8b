/*
 * Exposes the vertical alignment of a refresh control's header format as text. Writing converts
 * the value to a string and parses it with VAlignment.parse before storing it on the format
 * reached through the ensure methods; reading always goes through VAlignment.toString.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class RefreshVAlignProperty extends BaseComponentProperty {
	
	private DesignRefreshControl2 control;
	
	RefreshVAlignProperty(DesignRefreshControl2 control, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.control = control;
	}
	
	@Override
	public final void setValue(Object value) {
		MetaRefreshControl metaObject = (MetaRefreshControl)this.o.getMetaObject();
		metaObject.ensureRefreshHeader().ensureFormat().setVAlign(VAlignment.parse(TypeConvertor.toString(value)));
	}
	
	@Override
	public final Object getValue() {
		MetaRefreshControl metaObject = (MetaRefreshControl)this.o.getMetaObject();
		// When the header or its format is missing, the fixed value 1 is passed to
		// VAlignment.toString in place of a stored alignment, so the getter still returns text
		// rather than failing.
		return VAlignment.toString(metaObject.getHeader() == null ? 1 : (metaObject.getHeader().getFormat() == null ? 1 : metaObject.getHeader().getFormat().getVAlign()));
	}
	
}
