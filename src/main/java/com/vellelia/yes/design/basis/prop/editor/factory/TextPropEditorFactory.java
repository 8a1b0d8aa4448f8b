/*
 * Hands out TextEditor instances built with false through one factory object that getInstance
 * creates lazily.
 */
package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.editor.TextEditor;

/**
 * Plain text editors, without the invalid-character check.
 */
public class TextPropEditorFactory implements IPropertyEditorFactory {

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
		// Each call builds a new editor; obj and prop are not read.
		return new TextEditor(false);
	}

	private static TextPropEditorFactory instance = null;

	public static TextPropEditorFactory getInstance() {
		// The first call creates the factory, and later calls return that same object.
		if (TextPropEditorFactory.instance == null) {
			TextPropEditorFactory.instance = new TextPropEditorFactory();
		}
		return TextPropEditorFactory.instance;
	}
}
