/*
 * Edits a property whose value is a delimited string through a check-list drop-down. The control
 * is created in getEditorNode, which must run before the other methods. Opening the drop-down
 * reloads the items from the table's first object and re-shows the cluster's shared value. Closing
 * it calls flush to commit.
 */
package com.vellelia.yes.dev.prop2.editor1;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.impl.impl_CheckListBox;
import com.vellelia.yes.dev.prop2.propitem.IPropertyItem;

import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ComboBoxBase;

/**
 * 复选编辑器，编辑的值为有分隔符的字串
 * 
 */
public class CheckListBoxEditor extends AbstractPropEditor {
	private impl_CheckListBox impl = null;

	private IPropertyItem item = null;

	public CheckListBoxEditor(IPropertyItem item) {
		this.item = item;
	}
	
	@Override
	public Object getResult() {
		return impl.getValue();
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		// A null old value never counts as equal, so the first commit after a null value always
		// takes flush's change path.
		return oldValue == null ? false : oldValue.equals(newValue);
	}

	@Override
	public Node getEditorNode(IPropContext context,
			IPropertyObject object, Property property) {
		impl = new impl_CheckListBox();

		boolean isEnable = property.getDescription().isEnable();
		impl.setDisable(!isEnable);
		
		// The initial items come from the object passed in here; later reloads use the table's
		// first object instead.
		impl.getItems().addAll(item.getItemList(object));

		impl.addEventFilter(ComboBoxBase.ON_SHOWN, new EventHandler<Event>() {
			@Override
			public void handle(Event event) {				
				updateItemList();
				showInEditor(cluster.getSameValue());
			}
			
		});
		
		impl.addEventFilter(ComboBoxBase.ON_HIDDEN, new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				flush();//执行命令
			}
		});

		return impl;
	}

	
	@Override
	public void updateItemList(){
		ObservableList<KeyCaptionPair> items = item.getItemList(propertyTable.getObjects().get(0));
		// Checks are cleared before an empty list is set, so no earlier selection remains after
		// the reload.
		if(items.isEmpty()){
			impl.getCheckModel().clearChecks();
		}
		impl.getItems().setAll(items);
	}

	@Override
	public void showInEditor(Object value) {
		// Null is shown as an empty selection string.
		if (value == null){
			impl.setSelectedValue("");
		} else {
			impl.setSelectedValue(value.toString());
		}
	}

	@Override
	public void updateEditorContent(IPropContext context,
			IPropertyObject object, Property property) {
	}

}
