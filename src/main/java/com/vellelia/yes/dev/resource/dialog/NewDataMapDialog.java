/*
 * Collects a source and a target data object plus a key and caption for a new data map. One
 * constructor fills both combos from the same list of every cached data object, each shown as key
 * and caption. The other only writes a fixed source and target text into the combo editors and
 * disables the combos. Both then call init, which lays out the form and disables OK. Next they
 * call eventHandler, which attaches listeners to the key text and to both combo editors, each
 * listener receiving this dialog. The fields are protected so subclasses can reach the controls.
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

public class NewDataMapDialog extends Dialog<ButtonType> {

	protected ComboBoxEx<String> sourceComboBox;
	protected ComboBoxEx<String> targetComboBox;
	protected ExTextField keyText;
	protected TextField captionText;

	public NewDataMapDialog(String title) {
		this.sourceComboBox = new ComboBoxEx<String>(true);
		this.targetComboBox = new ComboBoxEx<String>(true);
		this.keyText = new ExTextField(true);
		this.captionText = new TextField();

		initOwner(Utils.getWindow(null));
		setTitle(title);

		// One list instance is given to both combos, so source and target offer the same choices.
		ObservableList items = FXCollections.observableArrayList();
		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		try {
			for (int i = 0, size = dataObjectList.size(); i < size; i++) {
				CacheDataObject dataObject = dataObjectList.get(i);
				String key = dataObject.getKey();
				String caption = dataObject.getCaption();
				// Display text joins key and caption with a space, e.g. key SO and caption Sales
				// Order give SO Sales Order.
				String text = key + " " + caption;
				BaseComboItem<String> item = new BaseComboItem<String>(key, text);
				item.setMetaObject(null);
				items.add(item);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		this.sourceComboBox.setItems(items);
		this.targetComboBox.setItems(items);
		// Caps how wide the combos may grow at 1000 pixels.
		this.sourceComboBox.setMaxWidth(1000);
		this.targetComboBox.setMaxWidth(1000);

		this.init();
		this.eventHandler();
	}

	// Shows a fixed source/target pair that cannot be changed
	public NewDataMapDialog(String sourceKey, String targetKey, String title) {
		this.sourceComboBox = new ComboBoxEx<String>(true);
		this.targetComboBox = new ComboBoxEx<String>(true);
		this.keyText = new ExTextField(true);
		this.captionText = new TextField();

		// This constructor does not set an owner window, unlike the other constructor.
		setTitle(title);

		try {
			// These stay empty when a key is not found in the cache, so that combo's editor shows
			// blank text.
			String sourceText = "";
			String targetText = "";

			CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
			CacheDataObject sourceDataObject = dataObjectList.getBy(sourceKey);
			CacheDataObject targetDataObject = dataObjectList.getBy(targetKey);
			if (sourceDataObject != null) {
				sourceText = sourceDataObject.getKey() + " " + sourceDataObject.getCaption();
			}
			if (targetDataObject != null) {
				targetText = targetDataObject.getKey() + " " + targetDataObject.getCaption();
			}
			// This text is set before eventHandler attaches the editor listeners, so it does not
			// notify them.
			this.sourceComboBox.getEditor().setText(sourceText);
			this.targetComboBox.getEditor().setText(targetText);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		this.sourceComboBox.setMaxWidth(1000);
		this.targetComboBox.setMaxWidth(1000);
		// Disabled so the given pair cannot be changed. This constructor adds no items to either
		// combo.
		this.sourceComboBox.setDisable(true);
		this.targetComboBox.setDisable(true);

		// Runs after the controls exist because init places them in the grid, and eventHandler
		// follows so listeners attach to the placed controls.
		this.init();
		this.eventHandler();
	}

	private void init() {
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);

		grid.add(new Label(StringTable.getString("DataMap", "DataMapSourceObject")), 0, 0);
		grid.add(this.sourceComboBox, 1, 0);

		grid.add(new Label(StringTable.getString("DataMap", "DataMapTargetObject")), 0, 1);
		grid.add(this.targetComboBox, 1, 1);

		grid.add(new Label(StringTable.getString("DataMap", "DataMapKey")), 0, 2);
		grid.add(this.keyText, 1, 2);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);

		grid.add(new Label(StringTable.getString("DataMap", "DataMapCaption")), 0, 3);
		grid.add(this.captionText, 1, 3);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		getDialogPane().setContent(grid);

		this.setResizable(false);
	}

	private void eventHandler() {
		this.keyText.textProperty().addListener(new DataMapSourceTargetListener(this));
		this.sourceComboBox.getEditor().textProperty().addListener(new DataMapKeyTargetListener(this));
		this.targetComboBox.getEditor().textProperty().addListener(new DataMapAllFieldsListener(this));
	}

	public String getKey() {
		return this.keyText.getText();
	}

	public String getCaption() {
		return this.captionText.getText();
	}

	public BaseComboItem<String> getSourceItem() {
		// The raw cast accepts whatever item is selected, and null comes back when nothing is
		// selected.
		return (BaseComboItem) this.sourceComboBox.getSelectionModel().getSelectedItem();
	}

	public BaseComboItem<String> getTargetItem() {
		return (BaseComboItem) this.targetComboBox.getSelectionModel().getSelectedItem();
	}

	public Button getConfirm() {
		return (Button) this.getDialogPane().lookupButton(ButtonType.OK);
	}
}
