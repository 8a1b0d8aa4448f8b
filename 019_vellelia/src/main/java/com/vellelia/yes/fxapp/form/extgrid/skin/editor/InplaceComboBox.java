/*
 * Edits a single-choice grid cell with an editable picker that offers both a drop-down list and
 * type-ahead suggestions. Opening the list rebuilds items from the behavior when needed and
 * re-selects the cached value; closing it stores the picked value and notifies the listener only
 * on change. Typing after a key press fills a context menu with items whose captions contain the
 * typed characters in order, and choosing one sends its value to the listener. commitValue handles
 * free text by mapping a caption back to its item or, when editable, sending the raw text. The
 * handlers read the context and listener that prepare stores.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.form.control.combobox.ComboBoxPicker;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.List;
import java.util.regex.Pattern;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Region;

public class InplaceComboBox implements IInplaceEditor {

	GridCellEditorContext context = null;
	ComboBoxPicker impl = null;
	IInplaceValueListener listener;

	UnitDataString unitData = new UnitDataString();
	/**
	 * Set by any key other than Down and cleared once suggestions are shown; text set by code
	 * opens the menu only if a key press left this flag set.
	 */
	boolean needShow = false;
	/**
	 * When true, commitValue accepts typed text that matches no item caption.
	 */
	private boolean editable = false;
	/**
	 * When true, commitValue ignores any non-empty typed text, so the value changes only through
	 * list or menu choices, or by clearing the text.
	 */
	private boolean integerValue = false;

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	public InplaceComboBox(final ComboBoxBaseBehavior behavior) {
		impl = new ComboBoxPicker();
		// The picker always accepts typing; the editable field decides only whether unmatched text
		// is committed.
		impl.setEditable(true);

		impl.addEventHandler(ComboBoxPicker.ON_SHOWING, new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				try {
					if (behavior.needBuild()) {
						IUnitContext unitContext = context.newUnitContext();
						unitContext.setTypeDefKey(behavior.getTypeDefKey());
						behavior.refreshItems(unitContext);
					}
					impl.setItems(behavior.getItems());
					setControlValue(unitData);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		});

		impl.addEventHandler(ComboBoxPicker.ON_HIDING, new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				Object value = impl.getValue();
				try {
					if (unitData.setValue(value)) {
						listener.setValue(context, value);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		});

		impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (oldValue) {
					listener.doFocusOut();
				}
			}
		});

		impl.getEditor().textProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				try {
					// Blank or whitespace-only text hides any open suggestion menu and stops.
					if (newValue == null || newValue.isEmpty() || newValue.trim().isEmpty()) {
						ContextMenu menu = impl.getContextMenu();
						if (menu != null) {
							menu.hide();
						}
						return;
					}

					if (oldValue != null && newValue.equals(oldValue)) {
						return;
					}
					String text = impl.getEditor().getText();
					ContextMenu menu = impl.getContextMenu();

					// needShow ties the menu to keyboard input and is reset after showing, so one
					// key press opens it once.
					if (!text.isEmpty() && needShow) {
						menu.getItems().clear();
						menu.getItems().addAll(filterMuneItems(text));

						menu.show(impl.getEditor(), Side.BOTTOM, 0, 0);
						needShow = false;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		impl.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				switch (event.getCode()) {
				case DOWN:
					// Down opens the drop-down list; consuming it keeps the editor from handling
					// the key.
					impl.getComboBoxPickerSkin().show();
					event.consume();
					break;
				default:
					needShow = true;
					break;
				}
			}
		});
	}

	/**
	 * The selection is built from the cached unit: a null or empty value selects nothing,
	 * otherwise an item with the value's string and cached caption; the editor then shows the
	 * caption with the caret at its end.
	 */
	void setControlValue(Object value) {
		ComboBoxItem item = null;

		Object v = unitData.getValue();
		if (v != null && !v.toString().isEmpty()) {
			item = new ComboBoxItem(v.toString(), unitData.getCaption());
		}

		impl.select(item);
		impl.getEditor().setText(unitData.getCaption());
		impl.getEditor().end();
	}

	private List<MenuItem> filterMuneItems(String text) throws Throwable {
		ObservableList<MenuItem> menuItems = FXCollections.observableArrayList();
		if (text.isEmpty()) {
			return menuItems;
		}

		// Builds a subsequence pattern: typing "ab" gives .*a.*b.*, which matches captions such as
		// "Cable" because case is ignored.
		StringBuilder sb = new StringBuilder(".*");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sb.append(c);
			sb.append(".*");
		}

		Pattern pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);

		ObservableList<ComboBoxItem> items = impl.getItems();
		for (int i = 0; i < items.size(); i++) {
			ComboBoxItem item = items.get(i);
			if (pattern.matcher(item.getCaption()).find()) {
				MenuItem menuItem = new MenuItem(item.getCaption());
				// Each menu item captures its combo item, so choosing it sends that item's value,
				// not its caption.
				menuItem.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						try {
							listener.setValue(context, item.getValue());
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

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public Region toRegion() {
		return impl;
	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setIntegerValue(boolean integerValue) {
		this.integerValue = integerValue;
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	@Override
	public void setValue(IUnitData unitData) {
		if (unitData == null) {
			return;
		}

		this.unitData.setValue(unitData.getValue());
		this.unitData.setCaption(unitData.getCaption());
		impl.getEditor().setText(unitData.getCaption());
	}

	@Override
	public void update(boolean tabIn, int editColumn) {
	}

	@Override
	public String getText() {
		return impl.getEditor().getText();
	}

	@Override
	public void commitValue() throws Throwable {
		String text = getText();
		// Text equal to the cached caption means nothing changed, so nothing is committed.
		if (text.equals(unitData.getCaption())) {
			return;
		}

		ComboBoxItem item;

		if (!text.isEmpty()) {
			if (integerValue) {
				return;
			}
			
			// Typing an existing caption sends that item's value; unmatched text is sent as-is
			// only when editable; empty text clears the cell with null.
			item = impl.getItemByCaption(text);
			if (item != null) {
				listener.setValue(context, item.getValue());
			} else {
				if (editable) {
					listener.setValue(context, text);
				}
			}
		} else {
			listener.setValue(context, null);
		}
	}

}
