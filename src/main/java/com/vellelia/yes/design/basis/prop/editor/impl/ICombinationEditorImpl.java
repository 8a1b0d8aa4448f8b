package com.vellelia.yes.design.basis.prop.editor.impl;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;

import javafx.scene.Node;

/**
 * The embedded part of a combination editor; updateEditorContent refreshes it for a property.
 */
public interface ICombinationEditorImpl {

	Object getValue();

	void setValue(Object value);

	/**
	 * The node placed in the combination editor's layout.
	 */
	Node toNode();

	void setEditableEx(boolean editable);

	void setDisableEx(boolean disable);

	void updateEditorContent(IConfigEnv env, IPropertyObject obj, Property prop);
}
