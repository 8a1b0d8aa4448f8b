/*
 * Fixes BaseProperty's type parameters for design components: the owner is a BaseDesignComponent2
 * and the metadata type is MetaComponent. It adds only a constructor.
 */
package com.vellelia.yes.dev.prop2.config;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop2.editor1.factory.IPropertyEditorFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/** 构件属性抽象类
 *
 */
public abstract class BaseComponentProperty extends BaseProperty<BaseDesignComponent2, MetaComponent>  {

	public BaseComponentProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

}
