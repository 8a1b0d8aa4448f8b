/*
 * Edits a single-choice cell through an editable combo picker with type-ahead. The constructor
 * wires showing, hiding, focus, text and key callbacks that all receive this editor, sharing its
 * unitData cache, the needShow flag and the context and listener recorded by prepare. setValue
 * loads the cache, setControlValue restores the picker from it, filterMuneItems builds the
 * matching menu for typed text, and commitValue turns the editor text back into a value for the
 * listener.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.form.control.combobox.ComboBoxPicker;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class InplaceComboBox implements IInplaceEditor {

	GridCellEditorContext context = null;
	ComboBoxPicker impl = null;
	IInplaceValueListener listener;
	UnitDataString unitData = new UnitDataString();

	UnitDataString getUnitData() {
		return this.unitData;
	}
	/**
	 * 是否请求显示弹出
	 */
	boolean needShow = false;

	/**
	 * When set, commitValue accepts free text that matches no item caption.
	 */
	private boolean editable = false;
	/**
	 * When set, commitValue ignores any non-empty text that differs from the cached caption.
	 */
	private boolean integerValue = false;

	public InplaceComboBox(ComboBoxBaseBehavior behavior) {
		impl = new ComboBoxPicker();
		// The picker itself is always editable so text can be typed; the editable field decides
		// only whether free text is committed.
		impl.setEditable(true);
		impl.addEventHandler(ComboBoxPicker.ON_SHOWING, new ComboBoxShowHandler(this, behavior));
		impl.addEventHandler(ComboBoxPicker.ON_HIDING, new ComboBoxCommitHandler(this));
		impl.getEditor().focusedProperty().addListener(new ComboBoxFocusListener(this));
		impl.getEditor().textProperty().addListener(new ComboBoxTextListener(this, behavior));
		impl.getEditor().setOnKeyPressed(new ComboBoxKeyHandler(this));
	}

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	final void setControlValue(Object selection) {
		ComboBoxItem item = null;
		Object oldValue = unitData.getValue();
		// A null or empty cached value selects nothing, but the cached caption is still written to
		// the editor.
		if (oldValue != null && !oldValue.toString().isEmpty()) {
			item = new ComboBoxItem(oldValue.toString(), unitData.getCaption());
		}
		impl.select(item);
		impl.getEditor().setText(unitData.getCaption());
		impl.getEditor().end();// 选完项目把光标移动到文本尾
	}

	final List<MenuItem> filterMuneItems(List<ComboBoxItem> items, String text) throws Throwable {
		ObservableList<MenuItem> menuItems = FXCollections.observableArrayList();
		if (text.isEmpty()) {
			return menuItems;
		}

		/*
		 * 创建正则表达式
		 */
		StringBuilder sb = new StringBuilder(".*");
		// Builds a subsequence pattern: typing "ab" gives .*\Qa\E.*\Qb\E.*, so a caption matches
		// when it contains a then b in that order, case-insensitively, with anything between.
		for (int i = 0; i < text.length(); i++) {
			sb.append(Pattern.quote(String.valueOf(text.charAt(i))));
			sb.append(".*");
		}

		Pattern pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
		for (int i = 0; i < items.size(); i++) {
			ComboBoxItem item = items.get(i);
			Matcher matcher = pattern.matcher(item.getCaption());
			if (matcher.find()) {
				MenuItem menuItem = new MenuItem(item.getCaption());
				menuItem.setOnAction(new ComboBoxItemSelectHandler(this, item));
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

	public void setItems(List<ComboBoxItem> items) {
		impl.setItems(items);
	}

	@Override
	public Object getValue() {
		return unitData.getValue();
	}

	@Override
	public void setValue(IUnitData value) {
		if (value == null) {
			return;
		}
		unitData.setValue(value.getValue());
		unitData.setCaption(value.getCaption());
		impl.getEditor().setText(value.getCaption());
	}

	@Override
	public void update(boolean enable, int row) {

	}

	@Override
	public void setText(String value) {
		needShow = true;
		TextField textField = impl.getEditor();
		textField.setText(value);
		// Puts the caret at the end with nothing selected, so further typing appends.
		textField.selectRange(textField.getLength(), textField.getLength());
	}

	@Override
	public String getText() {
		return impl.getEditor().getText();
	}

	@Override
	public void commitValue() throws Throwable {
		String text = getText();
		// An unchanged caption means no edit, so nothing is reported.
		if (text.equals(unitData.getCaption())) {
			return;
		}
		// Empty text is checked before integerValue, so integer columns can still be cleared to
		// null.
		if (text.isEmpty()) {
			listener.setValue(context, null);
		} else {
			if(integerValue) {//整形，填写值无效
				return;
			}	
			// Typed text is resolved by caption lookup: text "Red" matching an item captioned
			// "Red" reports that item's value; with no match the raw text is reported only when
			// editable.
			ComboBoxItem selection = impl.getItemByCaption(text);
			if (selection != null) {
				listener.setValue(context, selection.getValue());
			} else if (editable) {
				listener.setValue(context, text);
			}
		}
	}

}
