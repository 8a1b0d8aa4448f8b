/*
 * Supplies ColorPickerEditor instances through a lazily cached factory: getInstance builds a
 * factory on its first call and returns that one afterwards, while each newEditor call still makes
 * a fresh editor and ignores its object and property arguments.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.ColorPickerEditor;

public class ColorPickerPropEditorFactory implements IPropertyEditorFactory {

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj,
			Property prop) {
		return new ColorPickerEditor();
	}
	
	private static ColorPickerPropEditorFactory instance = null;
	public static ColorPickerPropEditorFactory getInstance() {
		if (ColorPickerPropEditorFactory.instance==null) {
			ColorPickerPropEditorFactory.instance = new ColorPickerPropEditorFactory();
		}
		return ColorPickerPropEditorFactory.instance;
	}

}
