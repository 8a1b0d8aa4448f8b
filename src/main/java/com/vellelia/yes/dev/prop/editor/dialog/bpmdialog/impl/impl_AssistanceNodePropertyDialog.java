/*
 * Builds and shows a property dialog for a BPM user-task node. The constructor lays out label and
 * field pairs in a four-column grid and adds extra rows only when the node is a MetaCountersign.
 * It then copies the node's current values into the controls and opens the dialog. The OK button's
 * action goes to a PropertySaveHandler that holds this dialog, and save() writes the controls
 * straight back into the same node object, not into a copy. The MetaCountersign test is repeated
 * in layout, loading and saving, so any field added to one of the three must be added to the other
 * two.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.propitem.ConditionTypeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.bpm.process.attribute.type.ConditionType;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import org.controlsfx.tools.Utils;

/**
 * The type argument is ButtonType, but the edited values reach the node through save(), not
 * through the dialog's result.
 */
public class impl_AssistanceNodePropertyDialog extends Dialog<ButtonType> {
	/**
	 * Column 1 of grid row 0; its text becomes the node's BPM key when saved.
	 */
	private TextField BPMKeyText = new TextField();
	private TextField templateKeyText = new TextField();

	/**
	 * The controls from here to the end of the condition fields are placed, filled and saved only
	 * for a MetaCountersign. For other nodes they stay detached and unused.
	 */
	private TextField createTriggerText = new TextField();
	private TextField finishTriggerText = new TextField();
	private TextField passConditionText = new TextField();
	private TextField validConditionText = new TextField();
	private TextField finishConditionText = new TextField();

	/**
	 * Both combos are filled from TrueFalseItem. Their selected value is read back with
	 * Boolean.parseBoolean, so only the text "true" in any letter case saves as true.
	 */
	private ComboBoxEx<String> nodeInUseCmb = new ComboBoxEx<String>();
	private ComboBoxEx<String> autoIgnoreCmb = new ComboBoxEx<String>();

	/**
	 * Filled from ConditionTypeItem, shown only for a MetaCountersign, and converted with
	 * ConditionType.formatString and parseString.
	 */
	private ComboBoxEx<String> passTypeCmb = new ComboBoxEx<String>();
	private ComboBoxEx<String> validTypeCmb = new ComboBoxEx<String>();

	/**
	 * This is the caller's own node. save() changes it in place.
	 */
	private MetaUserTask node = null;

	public impl_AssistanceNodePropertyDialog(Object owner, String title, MetaUserTask node) {
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);
		this.node = node;
		GridPane pane = new GridPane();
		pane.setHgap(10);
		pane.setVgap(10);
		pane.setPadding(new Insets(5, 5, 5, 5));

		// row tracks the next free grid row. Example: a plain user task reaches the separator with
		// row 1, while a countersign reaches it with row 4 after its three extra rows.
		int row = 0;

		pane.add(new Label(StringTable.getString("BPM", "NodeBPMKey")), 0, 0);
		pane.add(BPMKeyText, 1, 0);
		BPMKeyText.setMaxWidth(Double.MAX_VALUE);
		pane.add(new Label(StringTable.getString("BPM", "NodeTemplateKey")), 2, 0);
		pane.add(templateKeyText, 3, 0);
		templateKeyText.setMaxWidth(Double.MAX_VALUE);

		row++;

		// The rows in this block use fixed indexes 1 to 3, so the row increments below must match
		// them or the separator will overlap a field row.
		if (node instanceof MetaCountersign) {
			pane.add(new Label(StringTable.getString("BPM", "UserTaskCreateTrigger")), 0, 1);
			pane.add(createTriggerText, 1, 1);
			createTriggerText.setMaxWidth(Double.MAX_VALUE);
			pane.add(new Label(StringTable.getString("BPM", "UserTaskFinishTrigger")), 2, 1);
			pane.add(finishTriggerText, 3, 1);
			finishTriggerText.setMaxWidth(Double.MAX_VALUE);

			row++;

			pane.add(new Label(StringTable.getString("BPM", "PassCondition")), 0, 2);
			pane.add(passConditionText, 1, 2);
			passConditionText.setMaxWidth(Double.MAX_VALUE);
			pane.add(new Label(StringTable.getString("BPM", "ValidCondition")), 2, 2);
			pane.add(validConditionText, 3, 2);
			validConditionText.setMaxWidth(Double.MAX_VALUE);

			row++;

			pane.add(new Label(StringTable.getString("BPM", "FinishCondition")), 0, 3);
			pane.add(finishConditionText, 1, 3);
			finishConditionText.setMaxWidth(Double.MAX_VALUE);

			row++;
		}

		// The separator spans all four columns and divides the text fields from the combo rows.
		pane.add(new Separator(), 0, row, 4, 1);

		row++;
		pane.add(new Label(StringTable.getString("BPM", "NodeInUse")), 0, row);
		pane.add(nodeInUseCmb, 1, row);

		// Each combo gets its own item list, created from a separate TrueFalseItem.
		TrueFalseItem inUseItem = new TrueFalseItem();
		nodeInUseCmb.setItems(FXCollections.observableArrayList(inUseItem.getItemList(null, null)));
		nodeInUseCmb.setMaxWidth(Double.MAX_VALUE);

		pane.add(new Label(StringTable.getString("BPM", "AutoIgnoreNoParticipator")), 2, row);
		pane.add(autoIgnoreCmb, 3, row);

		TrueFalseItem autoIgnoreItem = new TrueFalseItem();
		autoIgnoreCmb.setItems(FXCollections.observableArrayList(autoIgnoreItem.getItemList(null, null)));
		autoIgnoreCmb.setMaxWidth(Double.MAX_VALUE);

		row++;

		// The condition-type combos go on the row after the true/false combos, and only for a
		// countersign. row is not advanced after them because nothing follows.
		if (node instanceof MetaCountersign) {
			pane.add(new Label(StringTable.getString("BPM", "PassType")), 0, row);
			pane.add(passTypeCmb, 1, row);

			ConditionTypeItem passTypeItem = new ConditionTypeItem();
			passTypeCmb.setItems(FXCollections.observableArrayList(passTypeItem.getItemList(null, null)));
			passTypeCmb.setMaxWidth(Double.MAX_VALUE);

			pane.add(new Label(StringTable.getString("BPM", "ValidType")), 2, row);
			pane.add(validTypeCmb, 3, row);

			ConditionTypeItem validTypeItem = new ConditionTypeItem();
			validTypeCmb.setItems(FXCollections.observableArrayList(validTypeItem.getItemList(null, null)));
			validTypeCmb.setMaxWidth(Double.MAX_VALUE);
		}

		// The steps must run in this order: buttons before initHandler can look up OK, and all
		// combos must have their item lists before updateInfo sets their shown values.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		this.getDialogPane().setContent(pane);
		this.setResizable(false);
		initHandler();
		updateInfo();
		// show() opens the dialog without waiting, so the constructor returns while the dialog is
		// still open.
		this.show();
	}

	/**
	 * Only OK gets a handler here. Cancel leaves the node unchanged, because values reach the node
	 * only through save().
	 */
	private void initHandler() {
		Button okBtn = (Button) getDialogPane().lookupButton(ButtonType.OK);
		okBtn.setOnAction(new PropertySaveHandler(this));
	}

	/**
	 * Copies the node's values into the controls, and the countersign-only fields when the node is
	 * one.
	 */
	private void updateInfo() {
		BPMKeyText.setText(node.getBPMKey());
		templateKeyText.setText(node.getTemplateKey());
		// The booleans are shown as the strings "true" or "false" through Boolean.toString.
		nodeInUseCmb.setShowValue(Boolean.toString(node.isInUse()));
		autoIgnoreCmb.setShowValue(Boolean.toString(node.isAutoIgnoreNoParticipator()));
		if (node instanceof MetaCountersign) {
			// This local variable hides the field. It is the same object, typed as MetaCountersign
			// so its countersign getters can be called.
			MetaCountersign node = (MetaCountersign) this.node;
			createTriggerText.setText(node.getCreateTrigger());
			finishTriggerText.setText(node.getFinishTrigger());
			passConditionText.setText(node.getPassCondition());
			validConditionText.setText(node.getValidCondition());
			finishConditionText.setText(node.getFinishCondition());
			passTypeCmb.setShowValue(ConditionType.formatString(node.getPassType()));
			validTypeCmb.setShowValue(ConditionType.formatString(node.getValidType()));
		}
	}
	
	/**
	 * Package-private and final so that the OK handler in this package can call it and subclasses
	 * cannot change it.
	 */
	final void save() {
		// A null text is stored as an empty string. The same rule applies to every text field
		// below.
		node.setBPMKey(BPMKeyText.getText() == null ? "" : BPMKeyText.getText().toString());
		node.setTemplateKey(templateKeyText.getText() == null ? "" : templateKeyText.getText().toString());
		// The node's graphic is set to null each time the node is saved.
		node.setNodeGraphic(null);
		// The value of the selected combo item is parsed as a boolean. Any text other than "true"
		// in some letter case stores false.
		node.setInUse(Boolean.parseBoolean(nodeInUseCmb.getSelectedItem().getValue()));
		node.setAutoIgnoreNoParticipator(Boolean.parseBoolean(autoIgnoreCmb.getSelectedItem().getValue()));
		if (node instanceof MetaCountersign) {
			MetaCountersign node = (MetaCountersign) this.node;
			node.setCreateTrigger(createTriggerText.getText() == null ? "" : createTriggerText.getText().toString());
			node.setFinishTrigger(finishTriggerText.getText() == null ? "" : finishTriggerText.getText().toString());
			node.setPassCondition(passConditionText.getText() == null ? "" : passConditionText.getText().toString());
			node.setValidCondition(validConditionText.getText() == null ? "" : validConditionText.getText().toString());
			node.setFinishCondition(finishConditionText.getText() == null ? "" : finishConditionText.getText().toString());
			// The selected combo value is turned back into a condition type, the reverse of the
			// formatString call in updateInfo.
			node.setPassType(ConditionType.parseString(passTypeCmb.getSelectedItem().getValue()));
			node.setValidType(ConditionType.parseString(validTypeCmb.getSelectedItem().getValue()));
		}
	}
}
