/*
 * Collects an associated form, a key and a caption for a new Excel template. When the dialog is
 * not opened from a group, the form box shows a single data object's "key caption" text and is
 * disabled. When opened from a group, the box lists every cached form to choose from. After
 * filling the box, the constructor lays out the grid and then wires listeners on the key text and
 * on the form box's editor text. OK starts disabled and is reached through getConfirm.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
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

public class NewExcelTemplateDialog extends Dialog<ButtonType> {

	/**
	 * This field is package-private, so classes in this package that receive the dialog, such as
	 * its listeners, can reach it directly.
	 */
	ExTextField keyText = new ExTextField(true);
	private TextField captionText = new TextField();
	ComboBoxEx<String> formKeyComboBox = new ComboBoxEx<String>(true);

	public NewExcelTemplateDialog(String dataObjectKey, String title, boolean isFromGroup) {

		initOwner(Utils.getWindow(null));
		setTitle(title);

		// In this fixed case the box gets only editor text and no items, so this branch supplies
		// nothing that can be selected.
		if (!isFromGroup) {
			try {
				CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
				CacheDataObject dataObject = dataObjectList.getBy(dataObjectKey);
				String name = dataObject.getKey() + " " + dataObject.getCaption();
				formKeyComboBox.getEditor().setText(name);
				formKeyComboBox.setDisable(true);
			} catch (Throwable e) {
				// Any throwable from the lookup is printed and ignored. If it happens before
				// setDisable runs, the box stays enabled with whatever editor text had been set.
				e.printStackTrace();
			}
		} else {
			// Unlike the fixed branch, this branch reads the form list rather than the data object
			// list. It has no catch, so a failure here propagates out of the constructor.
			ObservableList<BaseComboItem<String>> formKeyItems = FXCollections.observableArrayList();
			CacheFormList formList = Cache.getInstance().getFormList();
			int sumForm = formList.size();
			for (int i = 0; i < sumForm; i++) {
				CacheForm form = formList.get(i);

				String key = form.getKey();
				String caption = form.getCaption();
				// Each entry joins the form key and its caption with a space, so "F1" and
				// "Invoice" give "F1 Invoice".
				String itemKey = key + " " + caption;

				BaseComboItem<String> item = new BaseComboItem<String>(key, itemKey);
				item.setMetaObject(null);
				formKeyItems.add(item);
			}
			formKeyComboBox.setItems(formKeyItems);
		}
		formKeyComboBox.setMaxWidth(1000.0);

		init();
		eventHandler();
	}

	private void init() {
		GridPane gridPane = new GridPane();
		gridPane.setHgap(10);
		gridPane.setVgap(10);

		gridPane.add(new Label(StringTable.getString("General", "AssociationForm")), 0, 0);
		gridPane.add(this.formKeyComboBox, 1, 0);

		gridPane.add(new Label(StringTable.getString("General", "Key")), 0, 1);
		gridPane.add(this.keyText, 1, 1);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);

		gridPane.add(new Label(StringTable.getString("General", "Caption")), 0, 2);
		gridPane.add(this.captionText, 1, 2);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);

		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		getDialogPane().setContent(gridPane);
		setResizable(false);
	}

	private void eventHandler() {
		this.keyText.textProperty().addListener(new ExcelTemplateFormKeyListener(this));
		this.formKeyComboBox.getEditor().textProperty().addListener(new ExcelTemplateKeyListener(this));
	}

	public String getKey() {
		return this.keyText.getText();
	}

	public String getCaption() {
		return this.captionText.getText();
	}

	/**
	 * Returns the selected item; only the group branch supplies items that can be selected.
	 */
	public BaseComboItem<String> getFormItem() {
		return this.formKeyComboBox.getSelectionModel().getSelectedItem();
	}

	public Button getConfirm() {
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}
}
