/*
 * Binds an attribute item and an editor factory into a property whose getValue and setValue pass
 * values, without conversion, to and from the inherited field o.
 */
package com.vellelia.yes.dev.flatcanvas.prop;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;

/**
 * 包装一个属性项，供属性编辑器读写其值
 */
final class AttributeItemProperty extends BaseSectionProperty {
	AttributeItemProperty(IPropertyEditorFactory editorFactory, AttributeItem item) {
		super(editorFactory, item);
	}

	@Override
	public final void setValue(Object v) {
		o.setValue(v);
	}

	@Override
	public final Object getValue() {
		return o.getValue();
	}
}
