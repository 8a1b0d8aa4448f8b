/*
 * Edits a property holding a dictionary item OID through a picker bound to one dictionary key.
 * getEditorNode builds the picker and registers this editor as its listener, and showInEditor
 * pushes a stored value into it. When the picker reports a change, flush is called so the base
 * editor reads getResult. getEditorNode must run before getResult or showInEditor, since both use
 * the picker it creates.
 */
package com.vellelia.yes.design.grid.prop;

import com.vellelia.yes.design.grid.prop.impl.IDictListener;
import com.vellelia.yes.design.grid.prop.impl.impl_Dict;
import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.editor.AbstractPropEditor;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;

import javafx.scene.Node;

public class DictPropEditor extends AbstractPropEditor implements IDictListener {
	
	private String itemKey = "";
	private impl_Dict dict = null;
	
	public DictPropEditor(String itemKey) {
		this.itemKey = itemKey;
	}
	
	@Override
	public Object getResult() {
		// Returns the selected item's OID, or null when nothing is selected.
		ItemData item = (ItemData)dict.getSelectionValue();
		return item != null ? item.getOID() : null;
	}
	
	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		if((oldValue == null) && (newValue == null)) {
			return true;
		}else if((oldValue != null) && (newValue != null)) {
			Long o1 = (Long)oldValue;
			Long o2 = (Long)newValue;
			return o1.equals(o2);
		}
		return false;	
	}
	
	@Override
	public Node getEditorNode(IConfigEnv env, IConfigObject object, IProperty property) {
		// The environment must be an IGridPropEnv; the form it supplies gives the picker its
		// dictionary data.
		IGridPropEnv gridEnv = (IGridPropEnv)env;
		IForm form = gridEnv.getForm();
		dict = new impl_Dict(form,itemKey,this);
		return dict;
	}

	@Override
	public void showInEditor(Object value) {
		dict.setValue(value);	
	}
	

	@Override
	public void fireValueChanged() {
		this.flush();
	}
}
