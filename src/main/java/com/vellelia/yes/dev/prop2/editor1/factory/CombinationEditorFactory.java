/*
 * Creates CombinationEditor instances configured by the int editor type fixed at construction; the
 * three public constants give the values 0, 1 and 2, and newEditor passes the stored value through
 * unchanged, ignoring object and property.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.CombinationEditor;

public class CombinationEditorFactory implements IPropertyEditorFactory {
	private int editorType = -1;
	
	public static final int SingleSizeGroup = 0;
	public static final int MultiSizeGroup = 1;
	public static final int MultiTextGroup = 2;
	public CombinationEditorFactory(int editorType){
		this.editorType = editorType;
	}
	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj,
			Property prop) {
		return new CombinationEditor(editorType);
	}

}
