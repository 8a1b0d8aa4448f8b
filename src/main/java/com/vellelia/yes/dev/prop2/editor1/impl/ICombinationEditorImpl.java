/*
 * Contract for an editor implementation that holds a value, exposes itself as a JavaFX Node, takes
 * editable and disabled flags, and refreshes its content from a context, object and property.
 */
package com.vellelia.yes.dev.prop2.editor1.impl;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;

import javafx.scene.Node;

public interface ICombinationEditorImpl {
	Object getValue();

	void setValue(Object value);

	Node toNode();

	void setEditableEx(boolean editable);

	void setDisableEx(boolean disable);
	
	void updateEditorContent(IPropContext context,IPropertyObject obj,Property prop);
}
