/*
 * Makes a CombinationEditor of the stored kind for each property, always passing false and -1 as
 * its other two arguments.
 */
package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.editor.CombinationEditor;

/**
 * The editor type is passed through to each combination editor; the constants name the kinds.
 */
public class CombinationEditorFactory implements IPropertyEditorFactory {

	/**
	 * The values a caller passes as editorType.
	 */
	public static final int SingleSizeGroup = 0;
	public static final int MultiSizeGroup = 1;
	public static final int MultiTextGroup = 2;

	/**
	 * Stays -1 until the constructor sets it.
	 */
	private int editorType = -1;

	public CombinationEditorFactory(int editorType) {
		this.editorType = editorType;
	}

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
		return new CombinationEditor(editorType, false, -1);
	}
}
