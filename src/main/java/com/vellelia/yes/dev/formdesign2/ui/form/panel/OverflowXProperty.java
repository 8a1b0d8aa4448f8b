/*
 * Edits a panel's horizontal overflow by moving between ScrollType text in the property sheet and
 * the value kept on the panel's MetaPanel metadata. Both directions use the panel passed to the
 * constructor, not the component passed to the base class.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

final class OverflowXProperty extends BaseComponentProperty {
	
	private BaseDesignPanel2 panel;

	OverflowXProperty(BaseDesignPanel2 panel, IPropertyEditorFactory propEditorFactory, BaseDesignComponent2 o) {
		super(propEditorFactory, o);
		this.panel = panel;
	}

	@Override
	public final void setValue(Object value) {
		((MetaPanel) panel.metaObject).setOverflowX(ScrollType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		// Gives the text form of the stored scroll type, so the editor shows the same name it will
		// parse again on the next write.
		return ScrollType.toString(((MetaPanel) panel.metaObject).getOverflowX());
	}

}
