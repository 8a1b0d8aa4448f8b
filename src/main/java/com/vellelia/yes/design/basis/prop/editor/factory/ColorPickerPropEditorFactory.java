/*
 * Single lazily made factory that returns a new ColorPickerEditor on every call, without using the
 * object or property.
 */
package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.editor.ColorPickerEditor;

public class ColorPickerPropEditorFactory implements IPropertyEditorFactory {

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
		return new ColorPickerEditor();
	}

	private static ColorPickerPropEditorFactory instance = null;

	/**
	 * The instance is created on the first call and returned on every later call.
	 */
	public static ColorPickerPropEditorFactory getInstance() {
		if (ColorPickerPropEditorFactory.instance == null) {
			ColorPickerPropEditorFactory.instance = new ColorPickerPropEditorFactory();
		}
		return ColorPickerPropEditorFactory.instance;
	}
}
