/*
 * Supplies TextEditor instances built with the flag true, the one setting that sets this factory
 * apart from TextPropEditorFactory, which passes false. getInstance lazily creates and then reuses
 * one factory, while each newEditor call returns a new editor.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.TextEditor;

public class TextCheckInvalidPropEditorFactory implements IPropertyEditorFactory {

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj,
			Property prop) {
		return new TextEditor(true);
	}
	
	private static TextCheckInvalidPropEditorFactory instance = null;
	public static TextCheckInvalidPropEditorFactory getInstance() {
		if (TextCheckInvalidPropEditorFactory.instance==null) {
			TextCheckInvalidPropEditorFactory.instance = new TextCheckInvalidPropEditorFactory();
		}
		return TextCheckInvalidPropEditorFactory.instance;
	}
}
