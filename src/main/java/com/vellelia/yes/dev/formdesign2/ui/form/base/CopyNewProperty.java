/*
 * Property adapter for the copy-new flag of the MetaComponent held in designComponent.metaObject.
 * Edited values are converted to a boolean on write, and the stored flag is returned on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class CopyNewProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	CopyNewProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	/**
	 * TypeConvertor.toBoolean turns whatever the editor supplies into the boolean the meta
	 * component stores.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaComponent) this.designComponent.metaObject).setCopyNew(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		return ((MetaComponent) this.designComponent.metaObject).isCopyNew();
	}
}
