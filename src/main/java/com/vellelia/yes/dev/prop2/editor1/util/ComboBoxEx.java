/*
 * Combo box of key/caption pairs with type-ahead: when editable, typing pops up a menu of items
 * whose captions contain the typed characters in order. A key press arms the needShow flag, and
 * the editor's text listener uses it once to rebuild and show the menu. Picking a menu item
 * selects that item. Values go in and out by key through setShowValue and getEditorValue. When new
 * entries are not allowed, leaving the editor restores the caption of the last selected item.
 */
package com.vellelia.yes.dev.prop2.editor1.util;

import com.vellelia.yes.dev.fxext.control.IExEditor;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.common.util.TypeConvertor;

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

public class ComboBoxEx extends ComboBox<KeyCaptionPair> implements IExEditor{

	/**
	 * 补全显示
	 */
	protected boolean needShow = false;
	
	/**
	 * Mirrors the selection model's selected item through a listener, for use when focus leaves
	 * the editor.
	 */
	protected KeyCaptionPair selectItem = null; 
	
	/**
	 * The constructors always set this; the no-argument and one-argument ones pass false.
	 */
	protected boolean allowNew = true;
	
	public ComboBoxEx(){
		this(false, false);
	}
	
	public ComboBoxEx(boolean editable){
		this(editable, false);
	}
	
	/**
	 * @param allowNew 如果是true，则允许用户直接输入新值，否则失去焦点时恢复为选中项。
	 */
	public ComboBoxEx(boolean editable, boolean allowNew){
		super();
		this.allowNew = allowNew;
		this.setMaxWidth(Double.MAX_VALUE);
		this.setEditable(editable);
		this.setContextMenu(new ContextMenu());
		this.initEventHandler();
		
		// Text is matched to an item by exact caption or by case-insensitive key; no match gives
		// null, as does a null string.
		this.setConverter(new StringConverter<KeyCaptionPair>(){

			@Override
			public KeyCaptionPair fromString(String string) {
				ObservableList<KeyCaptionPair> items = ComboBoxEx.this.getItems();
				if(items == null){
					return null;
				}
				for(KeyCaptionPair pair : items){
					if((string != null && string.equals(pair.getCaption())) || pair.getKey().equalsIgnoreCase(string)){
						return pair;
					}
				}
				return null;
			}

			@Override
			public String toString(KeyCaptionPair object) {
				return object == null ? "" : object.getCaption();
			}
			
		});
	}
	
	public void setNeedShow(boolean needShow) {
		this.needShow = needShow;
	}
	
	protected Skin<?> createDefaultSkin() {
        return new ComboBoxExSkin(this);
    }
	
	/**
	 * Builds a subsequence pattern: "ab" becomes .*a.*b.* with each character quoted, so regex
	 * symbols are matched literally, and it matches "Label" case-insensitively. Empty text returns
	 * no items.
	 */
	private List<MenuItem> filterMuneItems(String text) throws Throwable{
		ObservableList<MenuItem> menuItems = FXCollections.observableArrayList();
		if(text.isEmpty()){
			return menuItems;
		}
		StringBuilder sb = new StringBuilder(".*");
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			sb.append(Pattern.quote(String.valueOf(c)));
			sb.append(".*");
		}
		Pattern pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
		Matcher matcher = null;
		ObservableList<KeyCaptionPair> items = this.getItems();
		for (int i = 0; i < items.size(); i++) {
			KeyCaptionPair item = items.get(i);
			final String caption = item.getCaption();
			matcher = pattern.matcher(caption);
			// The item's index is captured so the menu action can select that exact row.
			final int index = i;
			if(matcher.find()){
				MenuItem menuItem = new MenuItem(item.getCaption());
				menuItem.setOnAction(new EventHandler<ActionEvent>(){

					@Override
					public void handle(ActionEvent event) {
						try {
							ComboBoxEx.this.getSelectionModel().select(index);
							ComboBoxEx.this.getEditor().setText(caption);
							// Cleared after a pick so only a new key press can reopen the menu;
							// doCheck is the subclass hook run after a menu pick.
							ComboBoxEx.this.needShow = false;
							ComboBoxEx.this.doCheck();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}});
				menuItems.add(menuItem);
			}
		}
		return menuItems;
	}
	
	private void initEventHandler(){
		this.getEditor().textProperty().addListener(new ChangeListener<String>(){

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				try{
					// Blank text hides the menu rather than listing every item.
					if(newValue == null || newValue.isEmpty() || newValue.trim().isEmpty()){
						ContextMenu menu = ComboBoxEx.this.getContextMenu();
						if(menu != null){
							menu.hide();
						}
						return;
					}
					if(oldValue != null && newValue.equals(oldValue)){
						return;
					}
					if(ComboBoxEx.this.isEditable()){
						String text = ComboBoxEx.this.getEditor().getText();
						ContextMenu menu = ComboBoxEx.this.getContextMenu();
						if(menu != null){
							if(!text.isEmpty() && ComboBoxEx.this.needShow){
								// Items are rebuilt from scratch each time, and hiding before
								// showing places the menu under the editor again.
								menu.getItems().clear();
								menu.getItems().addAll(filterMuneItems(text));
								menu.hide();
								menu.show(ComboBoxEx.this.getEditor(), Side.BOTTOM, 0, 0);
								// Reset so the menu opens only once per key press; text set by
								// code without a key press leaves the menu alone.
								ComboBoxEx.this.needShow = false;
							}
						}
					}
				}catch(Throwable e){
					e.printStackTrace();
				}
			}});
		// Any key press, arrows included, arms the next text change to show the menu.
		this.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>(){

			@Override
			public void handle(KeyEvent event) {
				ComboBoxEx.this.needShow = true;
			}});
		this.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>(){

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				ComboBoxEx.this.focusPropertyEventHandler(oldValue, newValue);
			}});
		this.addEventFilter(ComboBoxBase.ON_SHOWING, new EventHandler<Event>(){

			@Override
			public void handle(Event event) {
				ComboBoxEx.this.showPropertyEventHandler();
			}});
		this.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<KeyCaptionPair>(){

			@Override
			public void changed(ObservableValue<? extends KeyCaptionPair> observable, KeyCaptionPair oldValue, KeyCaptionPair newValue) {
				ComboBoxEx.this.selectItem = newValue;
			}});
	}
	
	protected void doCheck(){
		//nothing to do
	}
	
	protected void showPropertyEventHandler(){
		//nothing to do
	}
	
	/**
	 * Acts only when new values are disallowed and focus is lost. Non-empty text that differs from
	 * the selected caption is put back to that caption, or to empty if nothing is selected. Empty
	 * text clears the selection.
	 */
	protected void focusPropertyEventHandler(boolean oldValue,boolean newValue){
		if (!allowNew) {
			if (!newValue) {
				String curCaption = this.getEditor().getText();
				String selectCaption = selectItem == null ? "" : selectItem.getCaption();
				if (curCaption != null && !curCaption.isEmpty()) {
					if (!selectCaption.equals(curCaption)) {
						this.getEditor().setText(selectItem == null ? "" : selectItem.getCaption());
					}
				} else {
					this.getSelectionModel().clearSelection();
					this.getEditor().setText("");
				}
			}
		}
	}
	
	/**
	 * Selects the first item whose key equals the value's string form, case-sensitively, and shows
	 * its caption. With no match it clears the selection and shows the value's own text, or empty
	 * for null.
	 */
	public void setShowValue(Object value) {
		ObservableList<KeyCaptionPair> items = this.getItems();
		for(int i = 0; i < items.size(); i++){
			KeyCaptionPair pair = items.get(i);
			if(pair.getKey().equals(TypeConvertor.toString(value))){
				this.getSelectionModel().select(i);
				this.getEditor().setText(pair.getCaption());
				return;
			}
		}
		this.getSelectionModel().clearSelection();
		this.getEditor().setText(value == null ? "" : value.toString());
	}
	
	public KeyCaptionPair getSelectedItem(){
		return this.getSelectionModel().getSelectedItem();
	}
	
	@Override
	public void setEditorValue(Object value) {
		this.setShowValue(value);
	}
	
	/**
	 * Reads the combo's value property, not the selection model, and returns its key, or an empty
	 * string when unset.
	 */
	@Override
	public Object getEditorValue() {
		String value = "";
		if (this.getValue() != null) {
			value = this.getValue().getKey();
		}
		return value;
	}
}
