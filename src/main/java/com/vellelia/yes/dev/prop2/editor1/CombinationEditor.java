/*
 * Wraps one of three composite editor widgets, chosen by the constructor's editorType, behind the
 * base editor contract. getEditorNode creates the widget and applies the property's editable and
 * enabled flags. The widget receives this editor so it can drive commits. Value display and
 * content updates are forwarded to the widget.
 */
package com.vellelia.yes.dev.prop2.editor1;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.impl.ICombinationEditorImpl;
import com.vellelia.yes.dev.prop2.editor1.impl.impl_MultiSizeGroupEditor;
import com.vellelia.yes.dev.prop2.editor1.impl.impl_MultiTextFieldEditor;
import com.vellelia.yes.dev.prop2.editor1.impl.impl_SingleSizeGroupEditor;

import javafx.scene.Node;

/**
 * 组合编辑器
 * 
 */
public class CombinationEditor extends AbstractPropEditor {

	private ICombinationEditorImpl impl = null;
	
	/**
	 * 0 selects the single size group, 1 the multi size group and 2 the multi text field;
	 * getEditorNode leaves impl unset for any other value, and every other method relies on impl.
	 */
	private int editorType = -1;

	public CombinationEditor(int editorType) {
		this.editorType = editorType;
	}
	@Override
	public Object getResult() {
		return impl.getValue();
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		// Null and the empty string count as the same empty value: old null with new "" is equal
		// and commits nothing, while old "" with new "5" is a change.
		boolean oldValueIsNull = (oldValue == null || oldValue.toString().isEmpty());
		boolean newValueIsNull = (newValue == null || newValue.toString().isEmpty());
		boolean result = false;
		
		if (oldValueIsNull && newValueIsNull) {
			result = true;
		} else if (!oldValueIsNull && !newValueIsNull) {
			result = oldValue.equals(newValue);
		} else {
			result = false;
		}
		
		return result;
	}

	@Override
	public Node getEditorNode(IPropContext context, IPropertyObject object, Property property) {
		// 0：单尺寸组，1：多尺寸组，2：多文本框
		switch (this.editorType) {
			case 0:
				// Only the single size group receives the object and the property key.
				impl = new impl_SingleSizeGroupEditor(this, object, property.getKey());
				break;
			case 1:
				impl = new impl_MultiSizeGroupEditor(this);
				break;
			case 2:
				impl = new impl_MultiTextFieldEditor(this);
				break;
		}
		
		boolean isEditable = property.getDescription().isEditable();
		boolean isEnable = property.getDescription().isEnable();
		impl.setEditableEx(isEditable);
		impl.setDisableEx(!isEnable);
		
		return impl.toNode();
	}

	@Override
	public void showInEditor(Object value) {
		impl.setValue(value);
	}
	
	@Override
	public void updateEditorContent(IPropContext context,
			IPropertyObject object, Property property) {
		// A null property skips the flag update, but the widget is still asked to update its
		// content.
		if (property != null) {
			boolean isEditable = property.getDescription().isEditable();
			boolean isEnable = property.getDescription().isEnable();
			impl.setEditableEx(isEditable);
			impl.setDisableEx(!isEnable);
		}
		
		impl.updateEditorContent(context, object, property);
	}
}
