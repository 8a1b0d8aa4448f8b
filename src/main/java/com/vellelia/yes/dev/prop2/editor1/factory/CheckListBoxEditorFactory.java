/*
 * Builds a CheckListBoxEditor from one item source given at construction; every editor this
 * factory makes receives that same IPropertyItem reference, and the object and property passed to
 * newEditor are ignored.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.CheckListBoxEditor;
import com.vellelia.yes.dev.prop2.propitem.IPropertyItem;

public class CheckListBoxEditorFactory implements IPropertyEditorFactory {
	private IPropertyItem items = null;
	
	public CheckListBoxEditorFactory(IPropertyItem items) {
		this.items = items;
	}
	
	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj,
			Property prop) {
		return new CheckListBoxEditor(this.items);
	}

	public IPropertyItem getItems() {
		return items;
	}
	
}
