/*
 * Edits the horizontal alignment of a refresh control's header, moving between HAlignment names in
 * the property sheet and the integer kept in metadata. Writing makes sure the header and its
 * format exist and then stores either -1 or the parsed alignment. Reading uses "" for a missing
 * header, a missing format or -1, so writing "" and reading it back gives "" again.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class HeaderHAlignProperty extends BaseComponentProperty {

	private DesignRefreshControl2 control;

	HeaderHAlignProperty(DesignRefreshControl2 control, IPropertyEditorFactory propEditorFactory, BaseDesignComponent2 o) {
		super(propEditorFactory, o);
		this.control = control;
	}

	@Override
	public final void setValue(Object value) {
		// value is dereferenced by toString, so a null value throws NullPointerException; the
		// editor must pass a string, with "" meaning no alignment.
		MetaRefreshControl metaControl = (MetaRefreshControl) this.o.getMetaObject();
		// an empty value clears the alignment (-1)
		metaControl.ensureRefreshHeader().ensureFormat().setHAlign(value.toString().isEmpty() ? -1 : HAlignment.parse(TypeConvertor.toString(value)));
	}

	@Override
	public final Object getValue() {
		// The -1 check comes before HAlignment.toString so that the unset value shows as "" and is
		// never passed on to be converted.
		MetaRefreshControl metaControl = (MetaRefreshControl) this.o.getMetaObject();
		if (metaControl.getHeader() == null) {
			return "";
		} else if (metaControl.getHeader().getFormat() == null) {
			return "";
		} else if (metaControl.getHeader().getFormat().getHAlign() == -1) {
			return "";
		} else {
			return HAlignment.toString(metaControl.getHeader().getFormat().getHAlign());
		}
	}
}
