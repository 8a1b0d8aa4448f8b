/*
 * Creates plain text property editors and offers one shared factory through getInstance.
 */
package com.vellelia.yes.design.property.factory;

import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.IPropertyEditorFactory;
import com.vellelia.yes.design.property.editor.AbstractPropEditor;
import com.vellelia.yes.design.property.editor.TextPropEditor;

public class TextPropEditorFactory implements IPropertyEditorFactory {

	/**
	 * Ignores all three arguments and returns a new TextPropEditor on every call.
	 */
	@Override
	public AbstractPropEditor newEditor(IConfigEnv env, IConfigObject object, IProperty property) {
		return new TextPropEditor();
	}
	
	private static TextPropEditorFactory instance = null;
	
	public static TextPropEditorFactory getInstance() {
		// The shared factory is built on the first call; later calls return that same object.
		if (instance == null) {
			instance = new TextPropEditorFactory();
		}
		return instance;
	}
	
	

}
