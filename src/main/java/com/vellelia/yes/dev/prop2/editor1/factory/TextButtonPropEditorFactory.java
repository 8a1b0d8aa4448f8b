/*
 * Creates TextButtonEditor instances that each receive the same IPropertyDialogFactory reference
 * passed at construction; getDialogFactory returns that reference to callers, and newEditor
 * ignores its object and property arguments, so every editor from one factory is set up alike.
 */
package com.vellelia.yes.dev.prop2.editor1.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.editor1.TextButtonEditor;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;

public class TextButtonPropEditorFactory implements IPropertyEditorFactory {
	private IPropertyDialogFactory dialogFactory = null;
	
	public TextButtonPropEditorFactory(IPropertyDialogFactory dialogFactory) {
		this.dialogFactory = dialogFactory;
	}
	
	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj,
			Property prop) {
		return new TextButtonEditor(this.dialogFactory);
	}

	public IPropertyDialogFactory getDialogFactory() {
		return dialogFactory;
	}	
}
