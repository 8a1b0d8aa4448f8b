/*
 * Collects the associated form, key, caption and a default-template flag for a new report. When
 * the form may not change, the combo shows only the given form's "key caption" text in its editor
 * and is disabled, without any list items. Otherwise, the combo lists every cached form, from all
 * projects. OK starts disabled; listeners on the key text and the form editor text enable it.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class NewReportDialog extends Dialog<ButtonType> {
	
	ExTextField keyText = new ExTextField(true);
	private TextField captionText = new TextField();
	ComboBoxEx<String> formKeyComboBox = new ComboBoxEx<>(true); 
	private CheckBox chkCreateDefaultTemplate = new CheckBox(StringTable.getString("General", "CreateDefaultTemplate")); 
	
	public NewReportDialog(String formKey, String title ,boolean canChangeFormKey) {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(title);
		
		// Fixed-form mode: only the editor text is set, and the form list is not filled.
		if (canChangeFormKey == false) {
			try {
				CacheForm cachefrom = Cache.getInstance().getFormList().getBy(formKey);
				// An unknown form key leaves the editor empty; the combo is still disabled.
				if (cachefrom != null) {
					String textString = cachefrom.getKey() + " " +  cachefrom.getCaption();
					formKeyComboBox.getEditor().setText(textString);
				}
				formKeyComboBox.setDisable(true);
				
			} catch (Throwable e) {
				e.printStackTrace();
			}			
		}else {
			// A new list replaces the combo's items; each value is the form key and each text is
			// "key caption".
			ObservableList<BaseComboItem<String>> formItems = FXCollections.observableArrayList();

			CacheFormList forms = Cache.getInstance().getFormList();
			int length = forms.size();
			for (int i = 0; i < length; i++) {
				CacheForm form = forms.get(i);
				String key = form.getKey();
				String caption = form.getCaption();
				String text = key + " " + caption;
				BaseComboItem<String> item = new BaseComboItem<>(key, text);
				item.setMetaObject(null);
				formItems.add(item);
			}
			formKeyComboBox.setItems(formItems);
		}

		formKeyComboBox.setMaxWidth(1000);

		this.init();
		
		this.eventHandler();
	}

	private void init() {
		// Labels go in column 0 and inputs in column 1, on rows 0 to 3; the checkbox sits alone in
		// row 3.
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);
	
			
		String fromKeyText = StringTable.getString("General", "AssociationForm");
		grid.add(new Label(fromKeyText), 0, 0);
		grid.add(formKeyComboBox, 1, 0);
		
		grid.add(new Label(StringTable.getString("General", "Key")), 0, 1);
		grid.add(keyText, 1, 1);
		GridPane.setHgrow(keyText, Priority.ALWAYS);
		
		grid.add(new Label(StringTable.getString("General", "Caption")), 0, 2);
		grid.add(captionText, 1, 2);
		GridPane.setHgrow(captionText, Priority.ALWAYS);
		grid.add(chkCreateDefaultTemplate, 1, 3);
		GridPane.setHgrow(chkCreateDefaultTemplate, Priority.ALWAYS);
		
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		// 默认确定按钮不可用
		this.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		this.getDialogPane().setContent(grid);

		this.setResizable(false);
	}
	
	private void eventHandler() {
		// ReportFormKeyListener watches the report key text; NewReportKeyListener watches the form
		// combo's editor text.
		keyText.textProperty().addListener(new ReportFormKeyListener(this));
		formKeyComboBox.getEditor().textProperty().addListener(new NewReportKeyListener(this));
	}
	
	public String getKey() {
		return keyText.getText();
	}
	
	public String getCaption() {
		return captionText.getText();
	}
	
	/**
	 * Tells the caller whether to create a default template with the report.
	 */
	public boolean createReportTemplate() {
		return chkCreateDefaultTemplate.isSelected();
	}
	
	/**
	 * Returns the selected item, whose value is a form key, rather than the editor text.
	 */
	public BaseComboItem<String> getFormItem() {
		return formKeyComboBox.getSelectionModel().getSelectedItem();
	}
	
	public Button getConfirm() {
		return (Button)this.getDialogPane().lookupButton(ButtonType.OK);
	}
}
