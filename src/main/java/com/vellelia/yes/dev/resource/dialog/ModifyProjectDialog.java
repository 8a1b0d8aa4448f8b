/*
 * Shows a project's key and caption read-only and lets the user choose its platforms from a check
 * combo. Callers push current values in through setKey, setCaption and setPlatForm. They read the
 * result back as a string with getPlatForm or as an int with getPlatForms. PlatformType.toString
 * converts the platform int to text, and PlatformType.parse converts it back. No owner window is
 * set, and OK is never disabled.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.fxext.control.ExCheckComboBox;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.propitem.PlatformTypeItem;
import com.vellelia.yigo.common.def.PlatformType;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

public class ModifyProjectDialog extends Dialog<ButtonType> {

	private TextField keyTextField = null;
	private TextField captionField = null;
	/**
	 * Created at declaration, so it exists before the constructor fills its items.
	 */
	private ExCheckComboBox platFormcmb = new ExCheckComboBox();
	
	public ModifyProjectDialog() {
		this.setTitle(StringTable.getString("General", "ModifyProject"));
	
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);
		
		grid.add(new Label(StringTable.getString("General","Key")), 0, 0);
		this.keyTextField = new TextField();
		// Key and caption are display-only, so the setters are the only way to change them.
		this.keyTextField.setEditable(false);
		this.keyTextField.setMinWidth(320);
		grid.add(this.keyTextField, 1, 0);
		
		grid.add(new Label(StringTable.getString("General","Caption")), 0, 1);
		this.captionField = new TextField();
		this.captionField.setEditable(false);
		this.captionField.setMinWidth(320);
		grid.add(this.captionField, 1, 1);
		
		grid.add(new Label(StringTable.getString("Form","Platform")), 0, 2);
		this.platFormcmb.getItems().addAll(this.getPlatFormItems());
		this.platFormcmb.setMinWidth(320);
		grid.add(this.platFormcmb, 1, 2);
		
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		this.getDialogPane().setContent(grid);
	}
	
	public void setKey(String key) {
		this.keyTextField.setText(key);
	}
	
	public String getKey() {
		return this.keyTextField.getText();
	}
	
	public void setCaption(String caption) {
		this.captionField.setText(caption);
	}
	
	public String getCaption() {
		return this.captionField.getText();
	}
	
	public void setPlatForm(int platForm) {
		this.platFormcmb.setEditorValue(com.vellelia.yigo.common.def.PlatformType.toString(platForm));
	}
	
	public String getPlatForm() {
		// Requires a non-null editor value, since toString is called on it. getPlatForms has the
		// same requirement.
		return this.platFormcmb.getEditorValue().toString();
	}
	/**
	 * Builds one ComboBoxItem per entry from PlatformTypeItem's list. The entry value, cast to
	 * String, becomes the item value and its text becomes the label. A non-String value would
	 * throw ClassCastException.
	 */
	private ObservableList<ComboBoxItem> getPlatFormItems() {
		ObservableList<ComboBoxItem> items = FXCollections.observableArrayList();
		PlatformTypeItem platformItem = new PlatformTypeItem();
		for (int i = 0; i < platformItem.getItemList(null, null).size(); i++) {
			BaseComboItem item = (BaseComboItem) platformItem.getItemList(
					null, null).get(i);
			ComboBoxItem comboBoxItem = new ComboBoxItem((String) item.getValue(),
					item.getText());
			items.add(comboBoxItem);
		}
		return items;
	}
	
	public int getPlatForms() {
		// Parses the editor text back into the platform int, the reverse of what setPlatForm does.
		return PlatformType.parse(this.platFormcmb.getEditorValue().toString());
	}
	
	public Button getConfirm() {
		return (Button)this.getDialogPane().lookupButton(ButtonType.OK);
	}
	
	public Button getCancel() {
		return (Button)this.getDialogPane().lookupButton(ButtonType.CANCEL);
	}
}
