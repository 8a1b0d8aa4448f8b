/*
 * Pairs a property description with the factory that builds its editor, both set once in the
 * constructor and read-only afterwards; neither is checked for null.
 */
package com.vellelia.yes.design.template.excel.grid.model;

import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;

/**
 * 自定义属性的信息
 */
public class CustomPropertyInfo {
	// 自定义属性的说明
	private PropertyDescription descriptor = null;
	private IPropertyEditorFactory editorFactory = null;
	
	public CustomPropertyInfo(PropertyDescription descriptor, IPropertyEditorFactory editorFactory) {
		this.descriptor = descriptor;
		this.editorFactory = editorFactory;
	}
	
	public PropertyDescription getDescriptor() {
		return descriptor;
	}
	
	public IPropertyEditorFactory getEditorFactory() {
		return editorFactory;
	}
}
