/*
 * Builds a form for defining a data migration: a source and a target data object picked from two
 * combo boxes, plus a key and a caption. The first constructor fills both combo boxes from the
 * cached data object list. The second constructor shows a fixed source and target as disabled
 * editor text. Both constructors then call init to lay out the grid and eventHandler to attach the
 * listeners. The OK button starts disabled, and callers read the entered values through the
 * getters.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class NewDataMigrationDialog extends Dialog<ButtonType> {

	/**
	 * These fields are protected, so subclasses and other classes in this package can reach them,
	 * including the listeners that are handed this dialog.
	 */
	protected ExTextField keyText = new ExTextField(true);
	protected TextField captionText = new TextField();
	protected ComboBoxEx<String> sourceComboBox = new ComboBoxEx<String>(true);
	protected ComboBoxEx<String> targetComboBox = new ComboBoxEx<String>(true);

	public NewDataMigrationDialog(String title) {
		initOwner(Utils.getWindow(null));
		setTitle(title);

		// Each combo box gets its own list. Objects of secondary type 6 feed the target box, and
		// every other primary-type-0 object feeds the source box. Objects of any other primary
		// type appear in neither box.
		ObservableList<BaseComboItem<String>> originItems = FXCollections.observableArrayList();
		ObservableList<BaseComboItem<String>> targetItems = FXCollections.observableArrayList();

		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		try {
			int sumObject = dataObjectList.size();
			for (int i = 0; i < sumObject; i++) {
				CacheDataObject dataObject = dataObjectList.get(i);

				String key = dataObject.getKey();
				// The display text joins the key and the caption with one space, so key "SO" and
				// caption "Sales Order" give "SO Sales Order". The item itself is built from the
				// bare key together with this joined text.
				String itemKey = dataObject.getKey() + " " + dataObject.getCaption();

				BaseComboItem<String> item = new BaseComboItem<String>(key, itemKey);
				item.setMetaObject(null);

				// primaryType 0 单据
				if (dataObject.getPrimaryType() == 0) {
					// secondaryType 6 采集型单据
					if (dataObject.getSecondaryType() == 6) {
						targetItems.add(item);
					} else {
						originItems.add(item);
					}
				}
			}
		} catch (Throwable e) {
			// Any failure while reading the cache is printed and swallowed. The lists keep
			// whatever items were added before the failure, so the dialog still opens with a
			// partial or empty choice.
			e.printStackTrace();
		}
		this.sourceComboBox.setItems(originItems);
		this.targetComboBox.setItems(targetItems);

		this.sourceComboBox.setMaxWidth(1000.0);
		this.targetComboBox.setMaxWidth(1000.0);

		init();
		eventHandler();
	}

	/**
	 * Shows an existing source and target instead of offering a choice. No items are set here,
	 * only the editor text, and both boxes are disabled so the pair cannot be changed in this
	 * dialog.
	 */
	public NewDataMigrationDialog(String origin, String target, String title) {
		setTitle(title);

		try {
			// These stay empty when the lookup finds no data object, which leaves that box's
			// editor blank.
			String originKey = "";
			String targetKey = "";

			CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();

			CacheDataObject originDataObject = dataObjectList.getBy(origin);
			CacheDataObject targetDataObject = dataObjectList.getBy(target);

			if (originDataObject != null) {
				originKey = originDataObject.getKey() + " " + originDataObject.getCaption();
			}
			if (targetDataObject != null) {
				targetKey = targetDataObject.getKey() + " " + targetDataObject.getCaption();
			}
			this.sourceComboBox.getEditor().setText(originKey);
			this.targetComboBox.getEditor().setText(targetKey);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.sourceComboBox.setMaxWidth(1000.0);
		this.targetComboBox.setMaxWidth(1000.0);

		this.sourceComboBox.setDisable(true);
		this.targetComboBox.setDisable(true);
		init();

		eventHandler();
	}

	private void init() {
		GridPane gridPane = new GridPane();
		gridPane.setHgap(10);
		gridPane.setVgap(10);

		gridPane.add(new Label(StringTable.getString("DataMigration", "DMSourceObject")), 0, 0);
		gridPane.add(this.sourceComboBox, 1, 0);

		gridPane.add(new Label(StringTable.getString("DataMigration", "DMTargetObject")), 0, 1);
		gridPane.add(this.targetComboBox, 1, 1);

		gridPane.add(new Label(StringTable.getString("DataMigration", "DataMigrationKey")), 0, 2);
		gridPane.add(this.keyText, 1, 2);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);

		gridPane.add(new Label(StringTable.getString("DataMigration", "DataMigrationCaption")), 0, 3);
		gridPane.add(this.captionText, 1, 3);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);

		// OK begins disabled; getConfirm returns this same button so that other code holding the
		// dialog can switch it on.
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		getDialogPane().setContent(gridPane);
		setResizable(false);
	}

	private void eventHandler() {
		// Each listener is constructed with the whole dialog rather than with the single field it
		// observes.
		this.keyText.textProperty().addListener(new DataMigrationSourceTargetListener(this));
		this.sourceComboBox.getEditor().textProperty().addListener(new DataMigrationKeyTargetListener(this));
		this.targetComboBox.getEditor().textProperty().addListener(new DataMigrationAllFieldsListener(this));
	}

	public String getKey() {
		return this.keyText.getText();
	}

	public String getCaption() {
		return this.captionText.getText();
	}

	public BaseComboItem<String> getSourceItem() {
		// Reads the selection model, not the editor text. The second constructor sets only editor
		// text and no items, so the text shown there is not a selection.
		return this.sourceComboBox.getSelectionModel().getSelectedItem();
	}

	public BaseComboItem<String> getTargetItem() {
		return this.targetComboBox.getSelectionModel().getSelectedItem();
	}

	public Button getConfirm() {
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}
}
