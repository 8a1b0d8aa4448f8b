/*
 * Base for properties that stores the descriptor and editor factory, plus two typed references o
 * and m for subclasses. It does not implement getValue or setValue, so each concrete subclass must
 * supply them.
 */
package com.vellelia.yes.design.property;

public abstract class BaseProperty<O, M> implements IProperty {

	protected PropertyDescriptor descriptor = null;

	protected IPropertyEditorFactory editorFactory = null;

	protected O o = null;

	protected M m = null;

	public BaseProperty(PropertyDescriptor descriptor, IPropertyEditorFactory editorFactory, O o, M m) {
		this.descriptor = descriptor;
		this.editorFactory = editorFactory;
		this.o = o;
		this.m = m;
	}

	@Override
	public PropertyDescriptor getDescriptor() {
		return this.descriptor;
	}

	@Override
	public IPropertyEditorFactory getEditorFactory() {
		return this.editorFactory;
	}

}
