/*
 * Lets the user choose a data object to add as a relation object. The combo box is filled from the
 * cached data object list, skipping the canvas target's own data object. OK starts disabled until
 * DataObjectSelectListener sees a selection. getObjectKey then returns the chosen key.
 */
package com.vellelia.yes.dev.relation.pane.util;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.relation.pane.RelationPathDesignCanvas;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class NewRelationObjectDialog extends Dialog<ButtonType> {
	private ComboBoxEx<String> objectCmb = new ComboBoxEx<String>(true);
	private ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
	private GridPane gPane = new GridPane();
	private RelationPathDesignCanvas canvas = null;

	public NewRelationObjectDialog(RelationPathDesignCanvas canvas) {
		this.initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("Relation", "NewRelationObject"));
		this.canvas = canvas;
		gPane.setHgap(6);
		gPane.setVgap(18);
		gPane.setPadding(new Insets(10, 10, 20, 10));
		// The label column is fixed at 50 pixels, while the second column, with the combo box set
		// to grow, takes the rest of the width.
		ColumnConstraints c1 = new ColumnConstraints(50, 50, 50);
		ColumnConstraints c2 = new ColumnConstraints();
		gPane.getColumnConstraints().addAll(c1, c2);
		// Items are loaded after canvas is assigned, because addItems reads the canvas target's
		// data object key.
		this.addItems();
		this.objectCmb.setItems(this.items);
		this.objectCmb.setMaxWidth(Double.MAX_VALUE);
		gPane.add(new Label(StringTable.getString("Relation", "TargetTypeDataObject")), 0, 0);
		gPane.add(this.objectCmb, 1, 0);
		GridPane.setHgrow(this.objectCmb, Priority.ALWAYS);
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		((Button) this.getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);
		this.getDialogPane().setContent(gPane);
		this.getDialogPane().autosize();
		this.setResizable(true);

		this.objectCmb.getSelectionModel().selectedItemProperty().addListener(new DataObjectSelectListener(this));
	}

	private void addItems() {
		CacheDataObjectList cacheDataObjectList = Cache.getInstance().getDataObjectList();
		for (int i = 0; i < cacheDataObjectList.size(); i++) {
			CacheDataObject cdo = cacheDataObjectList.get(i);
			String key = cdo.getKey();
			// Skipping the target's own key keeps the canvas's data object out of the choices.
			if (key.equals(canvas.getTarget().getDataObjectKey())) {
				continue;
			}
			String caption = cdo.getCaption();
			// The item value is the key, and its text is the key and caption joined by a space, so
			// key A with caption B shows as A B.
			this.items.add(new BaseComboItem<String>(key, key + " " + caption));
		}
	}

	public Button getConfirmBtn() {
		return (Button) this.getDialogPane().lookupButton(ButtonType.OK);
	}

	/**
	 * Returns the selected item's value, the data object key stored by addItems.
	 */
	public String getObjectKey() {
		return this.objectCmb.getSelectedItem().getValue();
	}
}
