/*
 * Creates a fresh DictPropEditor for each request, passing along the dictionary item key given at
 * construction; the env, object and property arguments are not used.
 */
package com.vellelia.yes.design.grid.prop;

import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.IPropertyEditorFactory;
import com.vellelia.yes.design.property.editor.AbstractPropEditor;

public class DictPropEditorFactory implements IPropertyEditorFactory {
	
	private String itemKey = "";
	
	public DictPropEditorFactory(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * Each call returns a new editor, and each editor builds its own picker.
	 */
	public AbstractPropEditor newEditor(IConfigEnv env, IConfigObject object, IProperty property) {
		DictPropEditor editor = new DictPropEditor(itemKey);
		return editor;
	}

}
