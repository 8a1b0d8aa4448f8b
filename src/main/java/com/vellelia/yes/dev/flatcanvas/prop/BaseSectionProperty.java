/*
 * Fixes BaseProperty's type parameters to an AttributeItem target with untyped Object values, and
 * hands the editor factory and item unchanged to the base constructor.
 */
package com.vellelia.yes.dev.flatcanvas.prop;

import com.vellelia.yes.design.basis.prop.base.BaseProperty;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;

/**
 * 属性基类
 * 
 */
public abstract class BaseSectionProperty extends BaseProperty<AttributeItem, Object> {
	public BaseSectionProperty(IPropertyEditorFactory editorFactory, AttributeItem item) {
		super(editorFactory, item);
	}
}
