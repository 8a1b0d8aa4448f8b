/*
 * Property editor backed by a combo box whose items come from an IComboItemsProvider.
 * getEditorNode creates a fresh combo box filled by the provider that flushes on each action.
 * showInEditor and getResult translate between a value and the selected item, and equality is
 * delegated to the provider. getEditorNode must run before showInEditor or getResult, since both
 * use the combo box it creates.
 */
package com.vellelia.yes.design.property.editor;

import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.editor.impl.impl_ComboBoxEditor;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

public class ComboPropEditor<T> extends AbstractPropEditor {
	//********************************************************
	//* 定义属性部分
	//********************************************************
	// *** 数据提供器 ***
	private IComboItemsProvider<T> provider = null;
	// *** 下拉选项 ***
	private impl_ComboBoxEditor<T> editor = null;
	
	//********************************************************
	//* 构造函数部分
	//********************************************************
	public ComboPropEditor(IComboItemsProvider<T> provider) {
		super();
		this.provider = provider;
	}
	
	@Override
	public Node getEditorNode(IConfigEnv env, IConfigObject object, IProperty property) {
		// Each call replaces the field, so showInEditor and getResult only read the most recently
		// created combo box.
		editor = new impl_ComboBoxEditor<T>();
		List<BaseComboItem<T>> items = provider.getItems(env, object, property);
		editor.getItems().addAll(items);
		editor.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				flush();
			}
		});
		return editor;
	}

	@Override
	public void showInEditor(Object value) {
		ObservableList<BaseComboItem<T>> items = editor.getItems();
		
		BaseComboItem<T> item = null;
		int selectedIndex = -1;
		int size = items.size();
		
		// Selects the first item whose value equals the given one; if none matches, e.g. for null
		// or a value the provider did not offer, the selection is cleared.
		for(int i=0; i<size; i++) {
			item = items.get(i);
			T itemValue = item.getValue();
			if(itemValue.equals(value)) {
				selectedIndex = i;
				break;
			}
		}
		
		if(selectedIndex >= 0) {
			editor.getSelectionModel().select(selectedIndex);
		} else {
			editor.getSelectionModel().clearSelection();
		}
	}
	
	@Override
	public Object getResult() {
		Object result = null;
		// Returns the selected item's value, or the typed text when nothing is selected and the
		// box is editable; a non-editable box with no selection gives null.
		int selectedIndex = editor.getSelectionModel().getSelectedIndex();
		if(selectedIndex >= 0) {
			BaseComboItem<T> item = editor.getItems().get(selectedIndex);
			result = item.getValue();
		} else if(editor.isEditable()) {
			result = editor.getEditor().getText();
		}
		return result;
	}

	@Override
	protected boolean isEquals(Object newValue, Object oldValue) {
		// Arguments are swapped to match the provider's (oldValue, newValue) order.
		return provider.isEquals(oldValue, newValue);
	}
}
