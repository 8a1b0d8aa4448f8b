/*
 * A combo box over caption/value items whose editable text offers fuzzy completion. After a key
 * press, a text change rebuilds a context menu of the items whose caption contains the typed
 * characters in order, and picking an entry selects that item. Key presses arm the needShow flag
 * and the text listener consumes it, which ties the menu to typing. A listener mirrors the
 * selection into selectItem, and focus loss uses it to restore or clear the text when new entries
 * are not allowed. Callers get values from the selection, not from the typed text.
 */
package com.vellelia.yes.design.basis.prop.editor.util;

import com.vellelia.yes.design.basis.fxext.control.IExEditor;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Skin;
import javafx.scene.input.KeyEvent;
import javafx.util.StringConverter;

public class ComboBoxEx<T> extends ComboBox<BaseComboItem<T>> implements IExEditor{
	/**
	 * Set true by any key press in the editor; cleared once the menu has been shown or an entry
	 * picked.
	 */
	protected boolean needShow = false;
	protected BaseComboItem<T> selectItem = null;
	/**
	 * When true, focus loss leaves typed text as is. When false, text that differs from the
	 * selection is reverted.
	 */
	protected boolean allowNew = true;
	
	public ComboBoxEx(){
		this(false,false);
	}
	
	public ComboBoxEx(boolean editable){
		this(editable,false);
	}
	
	public ComboBoxEx(boolean editable, boolean allowNew){	
		this.allowNew = allowNew;
		this.setMaxWidth(java.lang.Double.MAX_VALUE);
		this.setEditable(editable);
		this.setContextMenu(new ContextMenu());
		initEventHandler();
		// fromString keeps the current value, so typed text never becomes a value by conversion
		// (the combo box commits the editor's text on focus loss and Enter). Selection happens only
		// through the list or the menu.
		setConverter(new StringConverter<BaseComboItem<T>>(){
			@Override
			public BaseComboItem<T> fromString(String string) {
				return getValue();
			}

			@Override
			public String toString(BaseComboItem<T> object) {
				return (object == null)?"":object.getText();
			}
		});
	}
	
	public void setNeedShow(boolean needShow){
		this.needShow = needShow;
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new ComboBoxExSkin(this);
	}
	
	/**
	 * Returns an empty list for empty text. Each character is quoted and joined with .*, making a
	 * case-insensitive ordered-subsequence match: "ab" matches "xAyB" but not "ba".
	 */
	private List<MenuItem> filterMuneItems(String text) throws Throwable{
		ObservableList<MenuItem> menuItems = FXCollections.observableArrayList();
		if (text.isEmpty()) {
			return menuItems;
		}
		StringBuilder sb = new StringBuilder(".*");
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			sb.append(Pattern.quote(String.valueOf(c)));
			sb.append(".*");
		}

		Pattern p = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
		Matcher m = null;
		ObservableList<BaseComboItem<T>> items = this.getItems();
		for (int i = 0 ; i < items.size(); i++) {
			final BaseComboItem<T> item = items.get(i);
			String caption = item.getText();
			m = p.matcher(caption);
			
			// The list position is captured when the menu is built, and the entry selects that
			// position.
			final int index = i;
			if (m.find()) {
				MenuItem menuItem = new MenuItem(item.getText());
				menuItem.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						try {
							ComboBoxEx.this.getSelectionModel().select(index);
							ComboBoxEx.this.getEditor().setText(caption);
							needShow = false;
							doCheck();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
				menuItems.add(menuItem);
			}
		}
		return menuItems;
	}
	
	private void initEventHandler(){
		this.getEditor().textProperty().addListener(new ChangeListener<String>(){
			//输入内容变化后，按模糊匹配在输入框下方弹出候选项
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				try{
					// Blank or whitespace-only text hides any open menu and offers nothing.
					if (newValue == null || newValue.isEmpty() || newValue.trim().isEmpty()) {
						ContextMenu menu = ComboBoxEx.this.getContextMenu();
						if(menu != null){
							menu.hide();
						}
						return;
					}
					if(oldValue != null && newValue.equals(oldValue)){
						return;
					}
					if (ComboBoxEx.this.isEditable()) {
						String text = ComboBoxEx.this.getEditor().getText();
						ContextMenu menu = ComboBoxEx.this.getContextMenu();
						// The menu is hidden, then shown again at the editor's bottom edge with
						// the new items. Clearing needShow makes the next rebuild wait for another
						// key press.
						if(menu != null && !text.isEmpty() && needShow){
							menu.getItems().clear();
							menu.getItems().addAll(filterMuneItems(text));
							menu.hide();
							menu.show(ComboBoxEx.this.getEditor(), Side.BOTTOM, 0, 0);
							needShow = false;
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		
		this.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event){
				needShow = true;
			}
		});
		
		//失去焦点的操作：1.清理掉非法的内容，如： a  ab  abc
		//             2.如果之前没有选择，则清空内容。
		this.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>(){
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue){
				focusPropertyEventHandler(oldValue,newValue);
			}
		});
		
		// Registered as an event filter, so the hook runs as the popup starts to show.
		this.addEventFilter(ComboBoxBase.ON_SHOWING, new EventHandler<Event>() {
			public void handle(Event e) {
				showPropertyEventHandler();
			}
		});

		this.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<BaseComboItem<T>>(){
			@Override
			public void changed(ObservableValue<? extends BaseComboItem<T>> observable, BaseComboItem<T> oldValue, BaseComboItem<T> newValue) {
				selectItem = newValue;
			}
		});		
	}

	/**
	 * Empty hooks for subclasses: doCheck runs after a menu entry is picked, and
	 * showPropertyEventHandler runs when the list starts to show.
	 */
	protected void doCheck() {
	}
	
	protected void showPropertyEventHandler(){
		
	}
	
	protected void focusPropertyEventHandler(boolean oldValue,boolean newValue){
		// Only focus loss with allowNew false is handled. With "Apple" selected and "Ap" typed,
		// the text reverts to "Apple"; with nothing selected it becomes empty; empty text also
		// clears the selection.
		if(allowNew || newValue){
			return;
		}	
		
		String curCaption = this.getEditor().getText();
		String selectCaption = selectItem == null ? "" : selectItem.getText();

		//如果现有的内容为空了，或者跟选择的内容不同，则回退到选择的内容，如果选择的内容也为空，则清空内容
		if(curCaption == null || curCaption.isEmpty()){
			this.getSelectionModel().clearSelection();	
			this.getEditor().setText("");	
		}else if(!selectCaption.equals(curCaption)){
			//如果选择的内容为空，说明之前没有选择内容，则清空输入框
			this.getEditor().setText(selectItem == null ? "" : selectItem.getText());
		}
	}
	
	//设置ComboBoxEx显示的Value
	public void setShowValue(Object value){
		// Selects the first item whose value equals the given one and shows its caption. With no
		// match, the selection is cleared and the raw value is shown, so getEditorValue then
		// returns null while the field shows that value.
		ObservableList<BaseComboItem<T>> items = this.getItems();
		for(int i = 0; i < items.size(); i++){
			final BaseComboItem<T> pair = items.get(i);		
			if((pair.getValue()).equals(value)){
				this.getSelectionModel().select(i);
				this.getEditor().setText(pair.getText());
				return;
			}
		}
		this.getSelectionModel().clearSelection();
		this.getEditor().setText(value == null?"":value.toString());		
	}
	
	public BaseComboItem<T> getSelectedItem(){
		return this.getSelectionModel().getSelectedItem();
	}
	@Override
	public void setEditorValue(Object value) {		
		setShowValue(value);		
	}
	@Override
	public Object getEditorValue() {
		BaseComboItem<T> item = this.getSelectionModel().getSelectedItem();
		return item == null ? null : item.getValue();
	}
}
