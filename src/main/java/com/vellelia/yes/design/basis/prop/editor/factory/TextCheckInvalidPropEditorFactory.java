/*
 * Single lazily made factory whose editors are new TextEditor instances built with true. The
 * object and property are not used.
 */
package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.editor.TextEditor;

/**
 * Text editors that check the typed text for invalid characters.
 */
public class TextCheckInvalidPropEditorFactory implements IPropertyEditorFactory {

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
		return new TextEditor(true);
	}

	private static TextCheckInvalidPropEditorFactory instance = null;

	/**
	 * The instance is created on the first call and returned on every later call.
	 */
	public static TextCheckInvalidPropEditorFactory getInstance() {
		if (TextCheckInvalidPropEditorFactory.instance == null) {
			TextCheckInvalidPropEditorFactory.instance = new TextCheckInvalidPropEditorFactory();
		}
		return TextCheckInvalidPropEditorFactory.instance;
	}
}
