/*
 * A search field with a square button that filters a list of entry items by caption as the user
 * types. Matches appear in a context menu below the field, and picking one passes the item to the
 * handler's dblClick. The list is read again on every text change, so items the owner adds or
 * removes are picked up without rebuilding the box. Pressing in the field reopens the menu, and
 * Escape closes it.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yes.fxapp.form.bar.ITreeMenuBarHandler;
import com.vellelia.yigo.meta.entry.MetaEntryItem;

import java.util.Iterator;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class SimpleSearchBox extends Region {
	
	private TextField searchCriteriaField = null;
	
	private Button searchButton = null;
	
	ITreeMenuBarHandler handler = null;
	
	/**
	 * One popup reused for every search; its items are rebuilt on each text change.
	 */
	ContextMenu searchMenu = new ContextMenu();

	public SimpleSearchBox(List<MetaEntryItem> rightsItems, TextField searchCriteriaField) {
		this.getStyleClass().add("simple-search-box");
		
		this.searchCriteriaField = searchCriteriaField;
		this.getChildren().add(this.searchCriteriaField);
		
		this.searchButton = new Button();
		this.getChildren().add(this.searchButton);
		
		searchCriteriaField.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable,
					String oldValue, String newValue) {
				// Blank or whitespace-only text hides the menu but keeps its old items, so
				// pressing in the field shows them again.
				if (newValue == null || newValue.isEmpty() || newValue.trim().isEmpty()) {
					SimpleSearchBox.this.searchMenu.hide();
				} else {					
					SimpleSearchBox.this.searchMenu.getItems().clear();				
					
					String value = searchCriteriaField.getText();
					
					String caption = null;
					MenuItem item = null;
					for(Iterator<MetaEntryItem> it = rightsItems.iterator(); it.hasNext();) {
						MetaEntryItem metaEntryItem = it.next();
						if(value != null) {
							if (!value.isEmpty()) {
								caption = metaEntryItem.getCaption();
								// A plain, case-sensitive match on the untrimmed text: "Sales"
								// matches "Sales Order" but "sales" does not, and " Sales" needs
								// the leading space.
								if (caption != null && caption.indexOf(value) != -1) {
									item = new MenuItem(caption);
									item.setOnAction(new EventHandler<ActionEvent>() {
										@Override
										public void handle(ActionEvent event) {			
											// The handler is read when the item is chosen, so it
											// must be set by then.
											SimpleSearchBox.this.handler.dblClick(metaEntryItem);
										}						
									});
									
									SimpleSearchBox.this.searchMenu.getItems().add(item);
								}
							}
						}
					}
					
					// Shown even when nothing matched, as an empty popup.
					SimpleSearchBox.this.searchMenu.show(searchCriteriaField, Side.BOTTOM, 0.0d, 0.0d);
				}
			}
		});
		
		searchCriteriaField.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (!SimpleSearchBox.this.searchMenu.isShowing()) {
					SimpleSearchBox.this.searchMenu.show(searchCriteriaField, Side.BOTTOM, 0.0d, 0.0d);
				}
			}
		});
		
		// Key presses in the text field bubble up to this region, so Escape typed in the field
		// reaches this handler.
		this.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				KeyCode code = event.getCode();
				switch(code) {
					case ESCAPE:
						if(SimpleSearchBox.this.searchMenu.isShowing()) {
							SimpleSearchBox.this.searchMenu.hide();							
						}
						break;
					default:
						break;
				}
			}
		});
	}
	
	public void clearAll() {
		// If the text was not empty, this change fires the listener, which hides the menu.
		this.searchCriteriaField.setText("");
		this.searchMenu.getItems().clear();
	}
	
	public void setHandler(ITreeMenuBarHandler handler) {
		this.handler = handler;
	}
	
	@Override
	protected void layoutChildren() {
		Insets insets = this.getInsets();
		
		double left = insets.getLeft();
		double top = insets.getTop();
		double width = this.getWidth() - insets.getLeft() - insets.getRight();
		double height = this.getHeight() - insets.getTop() - insets.getBottom();
		
		// The button is a square on the right, sized to the box height
		this.searchCriteriaField.resizeRelocate(left, top, width - height, height);
		
		double buttonLeft = left + width - height;
		this.searchButton.resizeRelocate(buttonLeft, top, height, height);
	}
}
