/*
 * Pairs a property descriptor with the editor factory used to edit it. InDesignGridCell turns each
 * entry of the model's list into a CellCustomProperty keyed by the descriptor's key.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.design.property.IPropertyEditorFactory;
import com.vellelia.yes.design.property.PropertyDescriptor;

public class CustomPropertyInfo {
	private PropertyDescriptor descriptor = null;
	private IPropertyEditorFactory editorFactory = null;
	public CustomPropertyInfo(PropertyDescriptor descriptor, IPropertyEditorFactory editorFactory) {
		this.descriptor = descriptor;
		this.editorFactory = editorFactory;
	}
	public PropertyDescriptor getDescriptor() {
		return descriptor;
	}
	public IPropertyEditorFactory getEditorFactory() {
		return editorFactory;
	}
}
