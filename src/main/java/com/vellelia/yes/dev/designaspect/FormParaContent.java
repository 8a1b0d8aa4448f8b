/*
 * Dialog that edits one MetaFormPara's source type together with its formula or constant text. The
 * constructor sets the owner window and title, then init builds a two-row grid, wires the type
 * combo to swap the label and text, preselects the stored type and shows the dialog without
 * blocking. Pressing OK runs save, which writes the chosen type and text back into the same
 * MetaFormPara object.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ParameterSourceType;
import com.vellelia.yigo.meta.form.MetaFormPara;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;

import org.controlsfx.tools.Utils;

class FormParaContent extends Dialog<ButtonType> {

	private MetaFormPara formPara = null;

	private ComboBoxEx<String> formParaTypeCmb = null;
	private Label label = null;
	private TextArea valueArea = null;

	public FormParaContent(MetaFormPara formPara, Object owner, String title) {
		this.initOwner(Utils.getWindow(owner));

		this.formPara = formPara;
		this.setTitle(title);

		init();
	}

	private void init() {
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		((Button) this.getDialogPane().lookupButton(ButtonType.OK)).setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				FormParaContent.this.save();

			}
		});

		GridPane gridPane = new GridPane();

		gridPane.setHgap(10);
		gridPane.setVgap(10);

		Label typeLabel = new Label(StringTable.getString("Form", "FormParaType"));
		formParaTypeCmb = new ComboBoxEx<String>();
		formParaTypeCmb.setItems(FXCollections.observableArrayList(new BaseComboItem<String>("Formula", StringTable.getString("Form", "Formula")),
				new BaseComboItem<String>("Const", StringTable.getString("Form", "Const"))));
		// Each selection change replaces the text area with the field stored for that type, so
		// text typed before switching type is lost.
		formParaTypeCmb.getSelectionModel().selectedItemProperty()
				.addListener(new ChangeListener<BaseComboItem<String>>() {
					@Override
					public void changed(ObservableValue<? extends BaseComboItem<String>> observable,
			                            BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
						if (newValue != null) {
							if ((newValue.getValue()).equals("Formula")) {
								label.setText(StringTable.getString("Form", "FormParaFormula"));
								valueArea.setText(formPara.getFormula());
							} else if (newValue.getValue().equals("Const")) {
								label.setText(StringTable.getString("Form", "FormParaValue"));
								valueArea.setText(formPara.getValue());
							}
						}
					}
				});
		gridPane.add(typeLabel, 0, 0);
		gridPane.add(formParaTypeCmb, 1, 0);

		// Label and valueArea must exist before updateDialog runs, since the selection listener
		// writes to both.
		label = new Label(StringTable.getString("Form", "FormParaFormula"));
		valueArea = new TextArea();
		gridPane.add(label, 0, 1);
		gridPane.add(valueArea, 1, 1);

		this.getDialogPane().setContent(gridPane);
		// Runs after the grid is filled so the listener fired by preselection finds both controls.
		updateDialog();
		this.show();
	}

	private void updateDialog() {
		formParaTypeCmb.setShowValue(ParameterSourceType.format(formPara.getType()));
	}

	private void save() {
		// With no selected item the type becomes -1, which falls to the last branch below and
		// clears both fields.
		formPara.setType(formParaTypeCmb.getSelectedItem() == null ? -1
				: ParameterSourceType.parse(formParaTypeCmb.getSelectedItem().getValue()));
		// Type 0 keeps a constant value, type 1 keeps a formula
		if (formPara.getType() == 0) {
			formPara.setValue(valueArea.getText());
			formPara.setFormula("");
		} else if (formPara.getType() == 1) {
			formPara.setValue("");
			formPara.setFormula(valueArea.getText());
		} else {
			formPara.setValue("");
			formPara.setFormula("");
		}
	}
}
