/*
 * Holds the owner object and the editor factory that every property value carries. Subclasses
 * reach the owner through the protected field, and getEditorFactory returns the factory given at
 * construction.
 */
package com.vellelia.yes.dev.prop2.config;

import com.vellelia.yes.dev.prop2.IPropertyValue;
import com.vellelia.yes.dev.prop2.editor1.factory.IPropertyEditorFactory;

/** 基础属性抽象类
 *
 */
public abstract class BaseProperty<O, M> implements IPropertyValue {

	protected O o = null;

	protected IPropertyEditorFactory editorFactory = null;

	public BaseProperty(IPropertyEditorFactory editorFactory, O o) {
		this.editorFactory = editorFactory;
		this.o = o;
	}

	@Override
	public IPropertyEditorFactory getEditorFactory() {
		return this.editorFactory;
	}
}
