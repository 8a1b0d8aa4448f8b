/*
 * Lets the user pick a component or list-view column that the form metadata defines under the
 * layout's root but that the design tree does not yet contain, and passes its key and caption to
 * the site listener as an import. The constructor stores its arguments, fills the combo through
 * addLayoutTypeItems, addItems and isHasChild, then builds the grid and wires the listeners.
 * Choosing a combo entry fills the read-only key and caption fields, and a non-empty key enables
 * OK. OK runs confirmHandler, which calls fireItemImport. The component's site must have a
 * DesignLayout2 as its base component, because several methods cast to it.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.tool;

import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreeItem;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.fxext.control.ExTextField;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yes.dev.prop2.editor1.util.ComboBoxEx;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public class ImportItemDialog extends Dialog<ButtonType> {
	
	
	private ComboBoxEx typeCmb = new ComboBoxEx(true);
	private ExTextField keyText = new ExTextField(true);
	private TextField captionText = new TextField();
	
	private GridPane gPane = new GridPane();
	/**
	 * Supplies the MetaForm whose UI components are listed as import choices.
	 */
	private FormUIAspect2 aspect = null;
	/**
	 * Design component whose site gives the layout, the tree pane and the listener that receives
	 * the import.
	 */
	private BaseDesignComponent2 component = null;
	/**
	 * Not read here; handed unchanged to fireItemImport.
	 */
	private Object context = null;
	/**
	 * Backing list of the type combo; addLayoutTypeItems clears and rebuilds it.
	 */
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public ImportItemDialog(FormUIAspect2 aspect, BaseDesignComponent2 component, Object context) {
		
		Window window = Utils.getWindow(null);
		this.initOwner(window);
		this.setTitle(StringTable.getString("Form", "AddComponent"));
		
		this.aspect = aspect;
		this.component = component;
		this.context = context;
		gPane.setHgap(6);
		gPane.setVgap(18);
		gPane.setPadding(new Insets(10, 10, 20, 10));
		
		// The label column is fixed at 50 for min, pref and max, while the field column is left
		// open and widened through Hgrow.
		ColumnConstraints column1 = new ColumnConstraints(50, 50, 50);
		ColumnConstraints column2 = new ColumnConstraints();
		gPane.getColumnConstraints().addAll(column1, column2);
		// Must run after component and aspect are assigned above, because it reads both.
		this.addLayoutTypeItems();
		typeCmb.setItems(this.items);
		typeCmb.setMaxWidth(Double.MAX_VALUE);
		// Rows start at index 1, so row 0 of the grid stays empty.
		gPane.add(new Label(StringTable.getString("General", "Type")), 0, 1);
		gPane.add(typeCmb, 1, 1);
		GridPane.setHgrow(typeCmb, Priority.ALWAYS);
		
		keyText = new ExTextField();
		gPane.add(new Label(StringTable.getString("General", "Key")), 0, 2);
		gPane.add(keyText, 1, 2);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);
		
		captionText = new TextField();
		gPane.add(new Label(StringTable.getString("General", "Caption")), 0, 3);
		gPane.add(captionText, 1, 3);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);
		
		// Both fields are only filled programmatically by the combo selection listener.
		keyText.setDisable(true);
		captionText.setDisable(true);
		
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		
		((Button)this.getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);
		this.getDialogPane().setContent(gPane);
		controlEventHandler();
		cmbEventHandler();
		
		this.getConfirmBtn().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				confirmHandler();
			}
		});
	}
	
	private void confirmHandler() {
		IDesignComponentSite2 site = this.component.getSite();
		IDesignFormListener2 listener = site.getListener();
        String key = getKey();
        String caption = getCaption();
        //no specific insert position
        int target = -1;
		// Target -1 is passed with the chosen key and caption, the source component and the stored
		// context.
		listener.fireItemImport(this.component, target, key, caption, this.context);
	}

	private void addLayoutTypeItems() {
		this.items.clear();
		
		// The layout root's key selects the matching entry in the form's UI component map, and
		// that entry is then treated as a MetaComponent.
		DesignLayout2 layout = (DesignLayout2)this.component.getSite().getBaseComponent();
		String key = layout.getRoot().getKey();

		MetaForm metaForm = this.aspect.getForm().getMetaForm();
		AbstractMetaObject meta = metaForm.getAllUIComponents().get(key);
		MetaComponent metaComponent = (MetaComponent)meta;
		// For a panel, only its direct children are offered, not deeper descendants.
		if (metaComponent.isPanel()) {
			MetaPanel metaPanel = (MetaPanel)metaComponent;
			for (int i = 0; i < metaPanel.getComponentCount(); i++) {
				MetaComponent metaChild = metaPanel.getComponent(i);
				this.addItems(metaChild.getKey(), metaChild.getCaption());
			}
		} else {
			MetaListViewColumnCollection columnCollection = null;
			// Each listed control type code is paired with the subclass used to read its column
			// collection. Any other code leaves the collection null, so no items are added.
			switch (metaComponent.getControlType()) {
				case 256:
					columnCollection = ((MetaRotator)metaComponent).getColumnCollection();
					break;
				case 257:
					columnCollection = ((MetaGallery)metaComponent).getColumnCollection();
					break;
				case 258:
					columnCollection = ((MetaTiledList)metaComponent).getColumnCollection();
					break;
				case 259:
					columnCollection = ((MetaWaterFall)metaComponent).getColumnCollection();
					break;
				case 216:
					columnCollection = ((MetaListView)metaComponent).getColumnCollection();
					break;
			}
			if (columnCollection != null) {
				for (int i = 0; i < columnCollection.size(); i++) {
					MetaListViewColumn column = columnCollection.get(i);
					this.addItems(column.getKey(), column.getCaption());
				}
			}
		}
	}
	
	/**
	 * Skips keys already present in the design tree, so each component or column can be imported
	 * once. The displayed caption is "key caption", and the selection listener later drops the key
	 * and the space after it.
	 */
	private void addItems(String key, String caption) {
		DesignLayout2 layout = (DesignLayout2)this.component.getSite().getBaseComponent();
		BaseDesignComponent2 root = layout.getRoot();
		boolean isHasChild = this.isHasChild(root, key);
		if (!isHasChild) {
			
			String itemKey = key;
			// For example, key "F1" with caption "Total" is shown as "F1 Total".
			String itemCaption = itemKey + " " + caption;
			this.items.add(new KeyCaptionPair(itemKey, itemCaption));
		}
	}
	
	/**
	 * Depth-first search. Panels match on their own key and are then descended into; leaf
	 * components match on an exact key.
	 */
	private boolean isHasChild(BaseDesignComponent2 component, String key) {
		if (component.isPanel()) {
			if (component.getKey().equals(key)) {
				return true;
			}
			BaseDesignPanel2 panel = (BaseDesignPanel2) component;
			for(int j = 0; j < panel.getComponents().size(); j ++) {
				BaseDesignComponent2 child = panel.getComponents().get(j);
				if (this.isHasChild(child, key)) {
					return true;
				}
			}
	
			// A panel whose own key and whole subtree fail to match yields false.
			return false;
		}
		else {
			if (component.getKey().equals(key)) {
				return true;
			}
		}
		return false;
	}

	private void controlEventHandler() {
		// OK is enabled exactly when the key text is non-null and non-empty, so it follows the
		// combo selection through keyText.
		keyText.textProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				if (newValue != null && (!newValue.isEmpty())) {
					((Button)getDialogPane().lookupButton(ButtonType.OK)).setDisable(false);
				} else {
					((Button)getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);
				}
			}
		});
		typeCmb.getEditor().textProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
			}
		});
	}
	
	private void cmbEventHandler() {
		typeCmb.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<KeyCaptionPair>() {

			@Override
			public void changed(ObservableValue<? extends KeyCaptionPair> observable, KeyCaptionPair oldValue,
					KeyCaptionPair newValue) {
				// With component type -2, the values come from the tree pane's selected item
				// instead of the combo entry, and both fields get that item's key.
				if (component.getComponentType() == -2) {
					DesignLayout2 layout = (DesignLayout2)component.getSite().getBaseComponent();
					ComponentTreePane treePane = layout.getTreePane();
					ComponentTreeItem treeItem = treePane.getSelectedItem();
					keyText.setText(treeItem.getKey());
					captionText.setText(treeItem.getKey());
				} else {
					keyText.setText(newValue.getKey());
					// Recovers the caption from "key caption" by dropping the key and the space
					// after it, so a caption that has spaces or is empty is kept whole.
					captionText.setText(newValue.getCaption().substring(newValue.getKey().length() + 1));
				}
			}
		});
	}
	
	/**
	 * Returns the raw combo entry, whose caption still carries the "key " prefix.
	 */
	public KeyCaptionPair getTypeCmbValue(){
		return typeCmb.getSelectionModel().getSelectedItem();
	}
	
	/**
	 * Reads the field at call time, so confirmHandler gets the value last set by the selection
	 * listener.
	 */
	public String getKey() {
		return keyText.getText();
	}
	
	public String getCaption() {
		return captionText.getText();
	}
	
	/**
	 * Looks the OK button up on the dialog pane on each call, the same button the constructor
	 * disables and gives its action.
	 */
	public Button getConfirmBtn() {
		return ((Button)this.getDialogPane().lookupButton(ButtonType.OK));
	}
}
