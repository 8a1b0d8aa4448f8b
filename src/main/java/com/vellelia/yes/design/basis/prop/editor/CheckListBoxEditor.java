/*
 * Property editor that shows a checkable drop-down list of items supplied by an
 * IComboItemsProvider. Each time the list opens, the items are reloaded and the cluster's shared
 * value is checked again. Closing the list calls flush, which compares the checked value with the
 * last one and commits it. Values reach the control as strings, and null is shown as an empty
 * string.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_CheckListBox;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import java.util.List;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ComboBoxBase;

public class CheckListBoxEditor<T> extends AbstractPropEditor {

	private impl_CheckListBox<T> impl = null;
	private IComboItemsProvider<T> item = null;

	public CheckListBoxEditor(IComboItemsProvider<T> item) {
		this.item = item;
	}

	@Override
	public Object getResult() {
		return impl.getValue();
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		// A null old value never counts as equal, so the first flush after a null always goes
		// ahead.
		return oldValue == null ? false : oldValue.equals(newValue);
	}

	@Override
	public Node getEditorNode(final IConfigEnv env, final IPropertyObject object, final Property property) {
		// A new control is built on each call; getResult, showInEditor and updateItemList all use
		// it, so this must run first.
		impl = new impl_CheckListBox<T>();
		boolean isEnable = property.getDescription().isEnable();

		impl.setDisable(!isEnable);
		impl.getItems().addAll(item.getItemList(env, object));

		impl.addEventFilter(ComboBoxBase.ON_SHOWN, new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				updateItemList();
				// 形成选择
				showInEditor(cluster.getSameValue());
			}
		});

		impl.addEventFilter(ComboBoxBase.ON_HIDDEN, new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				flush();
			}
		});
		return impl;
	}

	@Override
	public void updateItemList() {
		// 动态变化的属性项在此处添加
		IConfigEnv env = propertyTable.getConfigEnv();
		// Items are built for the first selected object only.
		IPropertyObject object = propertyTable.getObjects().get(0);
		List<BaseComboItem<T>> items = item.getItemList(env, object);
		// With no items, existing checks are cleared before the list is replaced.
		if(items.isEmpty()) {
			impl.getCheckModel().clearChecks();
		}
		impl.getItems().setAll(items);
	}

	@Override
	public void showInEditor(Object value) {
		if (value == null) {
			impl.setSelectedValue("");
		} else {
			impl.setSelectedValue(value.toString());
		}
	}
	
	@Override
	public void updateEditorContent(IConfigEnv env, IPropertyObject p, Property property) {
		
	}
}
