/*
 * Combo box with a typed search. A key press in the editor arms a flag, and the next text change
 * rebuilds the context menu with every item whose caption contains the typed characters in order,
 * then shows the menu under the editor. Picking a menu entry selects that item, writes its caption
 * and calls the doCheck hook. The selected item is mirrored in selectItem, which the focus-loss
 * handler uses to restore or clear the editor text when new values are not allowed.
 */
package com.vellelia.yes.fxwd.engrid.editor;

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
import javafx.scene.input.KeyEvent;
import javafx.util.StringConverter;

@SuppressWarnings("restriction")
public class gcSearchCellComboBox<T> extends ComboBox<T> {
	
	/**
	 * Set on each key press and cleared once the menu is shown or an entry is picked, so text
	 * changes not preceded by typing do not open the menu.
	 */
	protected boolean needShow = false;
	/**
	 * Last item reported by the selection model, possibly null.
	 */
	protected T selectItem = null;
	protected boolean allowNew = true;
	/**
	 * @Title: Constructor
	 * @Description: 构造函数
	 */
	public gcSearchCellComboBox(boolean editable, boolean allowNew, IItemsProvider<T> itemsProvider) {
		super();
		
		this.allowNew = allowNew;
		this.setMaxWidth(250.0);
		this.setEditable(editable);
		// The search results appear in this menu; the text listener skips the search when no menu
		// is set.
		this.setContextMenu(new ContextMenu());
		initEventHandler();	

		// Maps text back to the first item whose caption equals it ignoring case, or null when
		// none does; items are shown through toString.
		this.setConverter(new StringConverter<T>() {
			@Override
			public T fromString(String string) {
				ObservableList<T> items = getItems();
				if (items == null) return null;
				for (T pair : items) {
					if (pair.toString().equalsIgnoreCase(string)) {
						return pair;
					}
				}
				return null;
			}
			
			@Override
			public String toString(T object) {
				return object == null ? "" : object.toString();
			}
		});
	}
	
	public void setNeedShow(boolean needShow) {
		this.needShow = needShow;
	}
	
	
	
	/**
	 * Returns an empty list for empty text. Otherwise it matches captions against a
	 * case-insensitive pattern in which each typed character is quoted and separated by .*, so
	 * "ab" matches "Cable" but not "Bag".
	 */
	private List<MenuItem> filterMuneItems(String text) throws Throwable {
		ObservableList<MenuItem> menuItems = FXCollections.observableArrayList();
		if (text.isEmpty()) {
			return menuItems; 
		}
		
		StringBuilder sb = new StringBuilder(".*");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sb.append(Pattern.quote(String.valueOf(c)));
			sb.append(".*");
		}
		Pattern pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
		Matcher matcher = null;
		
		ObservableList<T> items = getItems();
		for (int i = 0; i < items.size(); i++) {
			final T item = items.get(i);
			final String caption = item.toString();
			matcher = pattern.matcher(caption);
			if (matcher.find()) {
				MenuItem menuItem = new MenuItem(item.toString());
				menuItem.setOnAction(new EventHandler<ActionEvent>() {
	                @Override
					public void handle(ActionEvent event) {
	                	try {
	                		// Selecting first lets the selection listener update selectItem before
	                		// the text is written and doCheck runs.
	                		getSelectionModel().select(item);
	                		getEditor().setText(caption);
	                		needShow = false;
	                		doCheck();
						} catch (Throwable e) {
							e.printStackTrace();
						}
	                  
                }});
				menuItems.add(menuItem);
			}
		}
		return menuItems;
	}
	
	private void initEventHandler() {
		getEditor().textProperty().addListener(new ChangeListener<String>() {
            @Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

            	try {
	    			// Blank or whitespace-only text hides any open menu and stops.
	    			if (newValue == null || newValue.isEmpty() || newValue.trim().isEmpty()) {
	    				ContextMenu menu = getContextMenu();
	    				if (menu != null) {
	    					menu.hide();
	    				}
	    				return;
	    			}
	    			
	    			// An unchanged value triggers nothing.
	    			if (oldValue != null && newValue.equals(oldValue)) {
	    				return;
	    			}
	    			
	    			if (isEditable()) {
	    				String text = getEditor().getText();
		    			ContextMenu menu = getContextMenu();
		    			if (menu != null) {
		    				// Only a change that follows a key press rebuilds and opens the menu,
		    				// and the flag is cleared so later changes without a key press leave
		    				// it alone.
		    				if (!text.isEmpty() && needShow) {
		    					menu.getItems().clear();
			    				menu.getItems().addAll(filterMuneItems(text));
			    				menu.hide();
			    				menu.show(getEditor(), Side.BOTTOM, 0, 0);
			    				
			    				needShow = false;
		    				}
		    			}
	    			}
				} catch (Throwable e) {
					e.printStackTrace();
				}
            }
        });
		
	
		
		// Every key, including ones that change no text, arms the search for the next text change.
		getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {
			public void handle(KeyEvent event) {
				needShow = true;
			}
		});
		
		//文本框焦点变化触发事件
		getEditor().focusedProperty().addListener(
			new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					focusPropertyEventHandler(oldValue, newValue);
				}
			}
		);
		
		// As a filter, the hook sees ON_SHOWING before the drop-down opens.
		addEventFilter(ComboBoxBase.ON_SHOWING, new EventHandler<Event>(){
			public void handle(Event event) {
				showPropertyEventHandler();
			}
		});
		
		// Keeps selectItem equal to the selection, including null when it is cleared.
		getSelectionModel().selectedItemProperty().addListener(new ChangeListener<T>() {
            public void changed(ObservableValue<? extends T> observable, T oldValue, T newValue) {
            	selectItem = newValue;
            }
        });
		
	}
	
	
	/**
	 * Empty hooks for subclasses: doCheck runs after a menu pick, showPropertyEventHandler before
	 * the drop-down shows.
	 */
	protected void doCheck() {
	}

	protected void showPropertyEventHandler() {
	}
	
	/**
	 * Acts only on focus loss when new values are not allowed. Empty text clears the selection,
	 * and text that differs from the selected caption is replaced by it. With "Apple" selected,
	 * leaving the editor showing "Appl" restores "Apple"; with nothing selected, any typed text is
	 * cleared.
	 */
	protected void focusPropertyEventHandler(boolean oldValue, boolean newValue) {
		if (!allowNew && !newValue) {
			String curCaption = this.getEditor().getText();
			Object selectCaption = selectItem == null ? "" : selectItem.toString();
			if (curCaption == null || curCaption.isEmpty()) {
				this.getSelectionModel().clearSelection();
				this.getEditor().setText("");
			} else {
				if (!selectCaption.equals(curCaption)) {
					this.getEditor().setText(selectItem == null ? "" : selectItem.toString());
				}
			}
		}
	}
	
	/**
	 * Selects the first item whose caption equals the value's string form exactly, case included,
	 * unlike the converter. With no match it clears the selection and shows the value's own text,
	 * or empty text for null.
	 */
	public void setShowValue(Object value) {
		ObservableList<T> items = this.getItems();
		for (int i = 0; i < items.size(); i++) {
			T pair = items.get(i);
			if (pair.toString().equals(TypeConvertor.toString(value))) {
				this.getSelectionModel().select(i);
				this.getEditor().setText(pair.toString());
				return;
			}
		}
		this.getSelectionModel().clearSelection();
		this.getEditor().setText(value == null ? "" : value.toString());
	}
	
	public T getSelectedItem() {
		return this.getSelectionModel().getSelectedItem();
	}
}
