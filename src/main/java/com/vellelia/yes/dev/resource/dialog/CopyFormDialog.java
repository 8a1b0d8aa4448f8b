/*
 * Collects the key and caption for a copied form and, optionally, for its data object. The caller
 * fixes the form type: the combo shows the value from FormType.toString and is disabled. When
 * enableDataObject is false, both data object fields are disabled. That stops eventHandler from
 * attaching the data object key listener and makes the data object getters return empty strings.
 * OK starts disabled, and listeners that receive this dialog can reach it through getConfirm.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.FormType;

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

public class CopyFormDialog extends Dialog<ButtonType> {
	
	private ExComboBox formTypeCmb;
	/**
	 * Package-private, unlike its neighbours, so classes in this package can read the field
	 * directly.
	 */
	ExTextField formKeyText;
	private TextField formCaptionText;
	/**
	 * As with formKeyText, this field is visible to classes in this package.
	 */
	ExTextField dataObjectKeyText;
	private TextField dataObjectCaptionText;
	
	public CopyFormDialog(int formType, boolean enableDataObject) {
		this.formTypeCmb = new ExComboBox();
		this.formKeyText = new ExTextField(true);
		this.formCaptionText = new TextField();
		this.dataObjectKeyText = new ExTextField(true);
		this.dataObjectCaptionText = new TextField();
		
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "CopyFormTitle"));
		
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(10);
		
		// Each ComboItem pairs a fixed type name with its localized label, in the order shown in
		// the drop-down.
		ObservableList items = FXCollections.observableArrayList();
		items.add(new ComboItem("Normal", StringTable.getString("Form","FormTypeNormal")));
		items.add(new ComboItem("Entity", StringTable.getString("Form","FormTypeEntity")));
		items.add(new ComboItem("Dict", StringTable.getString("Form","FormTypeDict")));
		items.add(new ComboItem("View", StringTable.getString("Form","FormTypeView")));
		items.add(new ComboItem("Detail", StringTable.getString("Form","FormTypeDetail")));
		items.add(new ComboItem("Report", StringTable.getString("Form","FormTypeReport")));
		items.add(new ComboItem("ChainDict", StringTable.getString("Form","FormTypeChainDict")));
		this.formTypeCmb.setMaxWidth(Double.MAX_VALUE);
		this.formTypeCmb.setItems(items);
		// The combo is preselected from the formType argument and then disabled, so the user sees
		// the type but cannot change it.
		this.formTypeCmb.setValueEx(FormType.toString(formType));
		this.formTypeCmb.setDisable(true);
		
		// Both key fields get a maximum length of 30, while the caption fields get none.
		this.formKeyText.setMaxLength(30);
		this.dataObjectKeyText.setMaxLength(30);
		
		grid.add(new Label(StringTable.getString("Form","FormType")), 0, 0);
		grid.add(this.formTypeCmb, 1, 0);
		
		grid.add(new Label(StringTable.getString("General","FormKey")), 0, 1);
		grid.add(this.formKeyText, 1, 1);
		GridPane.setHgrow(this.formKeyText, Priority.ALWAYS);
		
		grid.add(new Label(StringTable.getString("General","FormCaption")), 0, 2);
		grid.add(this.formCaptionText, 1, 2);
		GridPane.setHgrow(this.formCaptionText, Priority.ALWAYS);
		
		grid.add(new Label(StringTable.getString("General","FormDataObjectKey")), 0, 3);
		grid.add(this.dataObjectKeyText, 1, 3);
		GridPane.setHgrow(this.dataObjectKeyText, Priority.ALWAYS);
		
		grid.add(new Label(StringTable.getString("General","FormDataObjectCaption")), 0, 4);
		grid.add(this.dataObjectCaptionText, 1, 4);
		GridPane.setHgrow(this.dataObjectCaptionText, Priority.ALWAYS);
		
		// The data object pair is enabled or disabled together. This must happen before
		// eventHandler runs, because that method checks the disabled state.
		if(!enableDataObject) {
			this.dataObjectKeyText.setDisable(true);
			this.dataObjectCaptionText.setDisable(true);
		}
		
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		// OK starts disabled until a key listener enables it.
		getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
		getDialogPane().setContent(grid);
		getDialogPane().setPrefWidth(400);
		
		this.setResizable(false);
		
		this.eventHandler();
	}
	
	private void eventHandler() {
		this.formKeyText.textProperty().addListener(new CopyFormOptionalListener(this));
		// The disabled flag set by the constructor decides whether the data object key listener is
		// attached. With enableDataObject false, only the form key is watched.
		if(!this.dataObjectKeyText.isDisable()) {
			this.dataObjectKeyText.textProperty().addListener(new CopyFormRequiredListener(this));
		}
	}

	public String getFormKey() {
		return this.formKeyText.getText();
	}
	
	public String getFormCaption() {
		return this.formCaptionText.getText();
	}

	// A disabled data object field yields an empty value
	public String getDataObjectKey() {
		if(!this.dataObjectKeyText.isDisable()) {
			return this.dataObjectKeyText.getText();
		}
		return "";
	}
	
	public String getDataObjectCaption() {
		// Same rule as the key getter: a disabled caption field reports an empty string, whatever
		// text it holds.
		if(!this.dataObjectCaptionText.isDisable()) {
			return this.dataObjectCaptionText.getText();			
		}
		return "";
	}
	
	public Button getConfirm() {
		return (Button)this.getDialogPane().lookupButton(ButtonType.OK);
	}
}
