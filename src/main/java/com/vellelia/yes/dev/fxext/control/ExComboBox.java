/*
 * A combo box of ComboItem entries that is read and written by stored value rather than by item.
 * When a handler is set, each change of selected index reports the current value to it. Changes
 * made by setValueEx are not reported, because it mutes the handler while it works. setEditorValue
 * and getEditorValue forward to the same pair.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.dev.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

//扩展combox,主要添加获取和设置值的接口
public class ExComboBox extends ComboBox<ComboItem> implements IExEditor{
	private IExComboBoxHandler handler = null;
	/**
	 * Cleared only while setValueEx runs, so its own selection changes do not reach the handler.
	 */
	private boolean enableHandler = true;
	
	public ExComboBox() {
		this.setMaxWidth(Double.MAX_VALUE);
		this.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				if(enableHandler && handler!=null){
					handler.valueChanged(getValueEx());
				}
			}
		});
	}
	
	public void setHandler(IExComboBoxHandler handler) {
		this.handler = handler;
	}

	public void setValueEx(Object value) {
		//先标识一下，不进行事件处理，避免引起连锁反应
		enableHandler = false;
		if(value!=null){
			int index = -1;
			ObservableList<ComboItem> items = this.getItems();
			int length = items.size();
			for(int i = 0;i<length;i++){
				ComboItem item = items.get(i);
				// The first item whose value equals the argument wins, so a later duplicate is
				// never selected.
				if(item.getValue().equals(value)){
					index = i;
					this.setValue(item);
					this.getSelectionModel().select(index);
					break;
				}
			}
			if(index==-1){
				// No match: an editable box keeps the unmatched value as editor text, while a
				// non-editable box is emptied.
				if(this.isEditable()){
					this.getSelectionModel().clearSelection();
					this.getEditor().setText(value==null? "" : value.toString());
				}else{
					this.setValue(null);
				}
			}
		}else{
			this.setValue(null);
		}
		enableHandler = true;
	}

	public Object getValueEx() {
		Object result = null;
		int index = this.getSelectionModel().getSelectedIndex();
		// A selection takes priority over editor text, so typed text is returned only when nothing
		// is selected, e.g. a value that setValueEx could not match.
		if (index >= 0) {
			result = getItems().get(index).getValue();
		}else if(isEditable()){
			result = this.getEditor().getText();
		}
		return result;
	}

	public void addItems(Object[][] items) {
		int length = items.length;
		for (int i = 0; i < length; i++) {
			// Each row is {value, text}, and the second cell is cast to String.
			this.getItems().add(new ComboItem(items[i][0], (String)items[i][1]));
		}
	}

	@Override
	public void setEditorValue(Object value) {
		setValueEx(value);
	}

	@Override
	public Object getEditorValue() {
		return getValueEx();
	}

}
