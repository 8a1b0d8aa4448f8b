/*
 * Tree table with key, caption and translation columns. The translation column shows each item's
 * own TextField through TextFieldCell, so typing edits the item directly. Multiple selection and a
 * KEY_PRESSED event filter feed KeyShortcutHandler, which copies and pastes the selected rows in
 * bulk. The constructor calls init, and every further call to init adds the three columns again.
 */
package com.vellelia.yes.dev.multiLanguagedesign.tool;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.KeyEvent;

public class MultiLanguageTreeTableView extends TreeTableView<MultiLanguageItem> {
	public MultiLanguageTreeTableView(MultiLanguageEditor editor) {
		init();
		this.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		// A filter rather than a handler, so the shortcuts are seen before the focused text field
		// processes the key.
		this.addEventFilter(KeyEvent.KEY_PRESSED, new KeyShortcutHandler(this, editor));
	}

	public void init() {
		// 标题列
		TreeTableColumn<MultiLanguageItem, Label> columnCaption = new TreeTableColumn<MultiLanguageItem, Label>(StringTable.getString("General", "Caption"));
		columnCaption.setId("caption");
		columnCaption.setPrefWidth(200);
		columnCaption.setSortable(false);
		// Each lookup builds a fresh Label from the item's current caption.
		columnCaption.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<Label>(new Label(cellData.getValue().getValue().getCaption())));

		// 键列
		TreeTableColumn<MultiLanguageItem, Label> columnKey = new TreeTableColumn<MultiLanguageItem, Label>(StringTable.getString("General", "Key"));
		columnKey.setId("key");
		columnKey.setPrefWidth(200);
		columnKey.setSortable(false);
		columnKey.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<Label>(new Label(cellData.getValue().getValue().getKey())));

		// 多语言内容列
		TreeTableColumn<MultiLanguageItem, TextField> languageCaption = new TreeTableColumn<MultiLanguageItem, TextField>(StringTable.getString("General", "Key"));
		languageCaption.setId("language");
		languageCaption.setPrefWidth(500);
		languageCaption.setSortable(false);
		// Hands over the item's single TextField rather than a new one, so whatever is typed in
		// the cell stays on the item.
		languageCaption.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<TextField>(cellData.getValue().getValue().getLanguageTxt()));
		languageCaption.setCellFactory(new TextFieldCellFactory2(this));

		// Display order is key, caption, translation, which differs from the order the columns are
		// created in.
		this.getColumns().add(columnKey);
		this.getColumns().add(columnCaption);
		this.getColumns().add(languageCaption);
		this.setShowRoot(true);

		this.setEditable(true);
	}

	public void addColumn(TreeTableColumn<MultiLanguageItem, ?> column) {
		this.getColumns().add(column);
	}
}
