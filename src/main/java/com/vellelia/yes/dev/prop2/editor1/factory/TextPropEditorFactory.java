/*
 * Supplies TextEditor instances built with the flag false, in contrast to
 * TextCheckInvalidPropEditorFactory, which passes true; getInstance creates one factory on first
 * use and returns it thereafter.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.TextEditor;

public class TextPropEditorFactory implements IPropertyEditorFactory {

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj,
			Property prop) {
		return new TextEditor(false);
	}
	
	private static TextPropEditorFactory instance = null;
	public static TextPropEditorFactory getInstance() {
		if (TextPropEditorFactory.instance==null) {
			TextPropEditorFactory.instance = new TextPropEditorFactory();
		}
		return TextPropEditorFactory.instance;
	}
}
