/*
 * Property editor that hands its work to one of three composite implementations chosen by
 * editorType: 0 builds the single size group, which also receives isFilter and parentType; 1
 * builds the multi size group; 2 builds multiple text fields. Values, editable and enabled state,
 * and content updates all pass straight through to the chosen implementation.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.ICombinationEditorImpl;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_MultiSizeGroupEditor;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_MultiTextFieldEditor;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_SingleSizeGroupEditor;

import javafx.scene.Node;

public class CombinationEditor extends AbstractPropEditor {

	private ICombinationEditorImpl impl = null;
	private int editorType = -1;
	private boolean isFilter = false;
	private int parentType = -1;

	public CombinationEditor(int editorType, boolean isFilter, int parentType) {
		this.editorType = editorType;
		this.isFilter = isFilter;
		this.parentType = parentType;
	}

	@Override
	public Object getResult() {
		return impl.getValue();
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {		
		// null and an empty string count as the same empty value; for example, an old value of
		// null and a new value of "" compare equal, so flush does nothing.
		boolean oldValueIsNull = oldValue == null || oldValue.toString().isEmpty();
		boolean newValueIsNull = newValue == null || newValue.toString().isEmpty();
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
	public Node getEditorNode(final IConfigEnv env, final IPropertyObject object, final Property property) {
		// The implementation is created anew on each call and receives this editor; only 0, 1 and
		// 2 create one, and the lines below use impl directly.
		switch (editorType) {
		case 0:
			impl = new impl_SingleSizeGroupEditor<>(this, isFilter, parentType);
			break;
		case 1:
			impl = new impl_MultiSizeGroupEditor(this);
			break;
		case 2:
			impl = new impl_MultiTextFieldEditor(this);
			break;
		default:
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
	public void updateEditorContent(IConfigEnv env, IPropertyObject object, Property property) {
		// A null property skips the editable and enabled update, but the content update is still
		// forwarded with null.
		if (property != null) {
			boolean isEditable = property.getDescription().isEditable();
			boolean isEnable = property.getDescription().isEnable();
			impl.setEditableEx(isEditable);
			impl.setDisableEx(!isEnable);
		}
		impl.updateEditorContent(env, object, property);
	}

}
