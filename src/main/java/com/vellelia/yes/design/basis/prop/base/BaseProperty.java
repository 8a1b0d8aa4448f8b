/*
 * Base for property value holders over a target object o: it stores the target and the editor
 * factory, and leaves getValue and setValue to subclasses.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;

public abstract class BaseProperty<O,M> implements IPropertyValue {

	protected O o = null;
	protected IPropertyEditorFactory editorFactory = null;
	
	public BaseProperty(IPropertyEditorFactory editorFactory, O o) {
		this.editorFactory = editorFactory;
		this.o = o;
	}
	
	@Override
	public IPropertyEditorFactory getEditorFactory() {
		return editorFactory;
	}

}
