/*
 * Collects a layout type, key and caption for a new layout and, when the dialog closes with OK,
 * reports them to the component site's listener. The constructor builds a two-column grid holding
 * a type combo box, a key field and a caption field, then attaches listeners: choosing a type
 * fills in the key and caption, an empty key keeps OK disabled, and the close handler validates
 * the input before calling confirmHandler. The parent component's type decides the mode. When it
 * is -2, the key and caption fields are disabled, filled from the selected tree item's key, and a
 * new layout is fired. Otherwise a unique key is generated and an item import is fired with the
 * stored context.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.tool;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreeItem;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.formdesign2.util.DialogUtil;
import com.vellelia.yes.dev.fxext.control.ExTextField;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yes.dev.prop2.editor1.util.ComboBoxEx;
import com.vellelia.yigo.common.def.ControlType;

import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public class AddLayoutDialog extends Dialog<ButtonType> {

	private ComboBoxEx typeCmb = new ComboBoxEx(true);
	private ExTextField keyText = new ExTextField(true);
	private TextField captionText= new TextField();
	private GridPane gPane = new GridPane();
	private BaseDesignComponent2 component = null;
	/**
	 * Passed unchanged to fireItemImport in confirmHandler; nothing else in this class reads it.
	 */
	private Object context = null;
	/**
	 * Backing list for the type combo box, filled by addLayoutTypeItems; each pair's key is later
	 * turned into a control type by ControlType.parse.
	 */
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public AddLayoutDialog(BaseDesignComponent2 component,Object context){

		Window window = Utils.getWindow(null);
		initOwner(window);
		setTitle(StringTable.getString("Form", "NewLayout"));
		this.component = component;
		this.context = context;
		
		gPane.setHgap(6);
		gPane.setVgap(18);
		gPane.setPadding(new Insets(10, 10, 20, 10));
		// The first column is fixed at 50 for min, preferred and max width and holds the labels;
		// the second column is unconstrained, and its controls are set to grow horizontally.
		ColumnConstraints column1 = new ColumnConstraints(50,50,50);
		ColumnConstraints column2 =new ColumnConstraints();
		gPane.getColumnConstraints().addAll(column1, column2);
		
		this.addLayoutTypeItems();//添加布局类型
		this.typeCmb.setItems(this.items);
		this.typeCmb.setMaxWidth(Double.MAX_VALUE); //设置宽度
		gPane.add(new Label(StringTable.getString("General", "Type")),  0, 1); // 类型
		gPane.add(this.typeCmb,  1, 1); // 下拉列表
		GridPane.setHgrow(typeCmb, Priority.ALWAYS);
		
		keyText  = new ExTextField();
		gPane.add(new Label(StringTable.getString("General", "Key")),  0, 2);
		gPane.add(keyText, 1, 2);// 关键字显示
		GridPane.setHgrow(keyText, Priority.ALWAYS);
		
		captionText = new TextField();
		gPane.add(new Label(StringTable.getString("General", "Caption")), 0, 3);
		gPane.add(captionText, 1, 3); // 标题显示
		GridPane.setHgrow(captionText, Priority.ALWAYS);
		
		// Under a parent of type -2 the user cannot edit key or caption; the combo selection
		// listener fills both from the selected tree item.
		if(component.getComponentType() == -2) {
			keyText.setDisable(true);
			captionText.setDisable(true);
		}
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		((Button)this.getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);		
		getDialogPane().setContent(this.gPane);

		this.controlEventHandler();
		this.cmbEventHandler();
		this.closeEventHandler();		
	}

	private void closeEventHandler() {
		this.setOnCloseRequest(new EventHandler<DialogEvent>() {
			@Override
			public void handle(DialogEvent event) {
				// Any result other than OK, such as Cancel, lets the dialog close with no checks
				// and no event fired.
				if(getResult().getButtonData() != ButtonBar.ButtonData.OK_DONE) {
				    return;
				}
				// Without a selected type the dialog stays open until one is chosen.
				if(getTypeCmbValue() == null) {
					event.consume();
					return;
				}
				// Duplicate check for the non -2 mode: the typed key is compared with both the
				// selected tree item's keys and its layout keys. On a match a prompt is shown and
				// the event is consumed, so the dialog stays open for the user to edit the key.
				int parentType = component.getComponentType();
				if(parentType != -2) {
					// The site's base component is cast to DesignLayout2 to reach the component
					// tree; any other type there would throw ClassCastException.
					DesignLayout2 layout = (DesignLayout2) component.getSite().getBaseComponent();
					ComponentTreePane treePane = layout.getTreePane();
					ComponentTreeItem treeItem = treePane.getSelectedItem();
					if(treeItem.getKeys().contains(keyText.getText()) || treeItem.getLayoutKeys().contains(keyText.getText())) {
						DialogUtil.showPromptDialog(StringTable.getString("PromptMessage","KeyRepeate"));
						event.consume();
						return;
					}
				}
				confirmHandler();
			}
		});
	}
	
	/**
	 * Reads the type from the combo box; the close handler runs this only once a type is
	 * selected.
	 */
	private void confirmHandler() {		
		IDesignComponentSite2 site = component.getSite();
		IDesignFormListener2 listener = site.getListener();
		String key = getKey();
		String caption = getCaption();
		KeyCaptionPair type = getTypeCmbValue();
		// The pair key is a type name such as "GridLayoutPanel", converted by ControlType.parse
		// into the numeric control type passed to the listener.
		String typeKey = type.getKey().toString();
		int controlType = ControlType.parse(typeKey);
		// Same mode switch as in the constructor: a parent of type -2 gets a new layout, anything
		// else gets an item import carrying the context.
		if(component.getComponentType() == -2) {
			listener.fireLayoutNew(component, controlType, key, caption);
		} else {
			listener.fireItemImport(component, controlType, key, caption,this.context);
		}		
	}
	
	private void addLayoutTypeItems() {
		// Clearing first means a repeated call rebuilds the list instead of appending duplicate
		// entries.
		items.clear();
		// Each entry pairs a type key with a caption made of the type name, a space and its
		// localized text from StringTable.
		items.add(addItem("GridLayoutPanel", "GridLayoutPanel " + StringTable.getString("Form", "GridLayoutPanel")));
		items.add(addItem("ColumnLayoutPanel", "ColumnLayoutPanel " + StringTable.getString("Form", "ColumnLayoutPanel")));
		items.add(addItem("TabPanel", "TabPanel " + StringTable.getString("Form", "TabPanel")));
		items.add(addItem("TabPanel", "WaterFall " + StringTable.getString("Form", "WizardPanel")));
		items.add(addItem("SplitPanel","SplitPanel " + StringTable.getString("Form","SplitPanel")));
		items.add(addItem("BorderLayoutPanel","BorderLayoutPanel " + StringTable.getString("Form","BorderLayoutPanel")));
		items.add(addItem("FlexFlowLayoutPanel","FlexFlowLayoutPanel " + StringTable.getString("Form","FlexFlowLayoutPanel")));
		items.add(addItem("FlowLayoutPanel","FlowLayoutPanel " + StringTable.getString("Form","FlowLayoutPanel")));
		items.add(addItem("FluidTableLayoutPanel","FluidTableLayoutPanel " + StringTable.getString("Form","FluidTableLayoutPanel")));
		items.add(addItem("LinearLayoutPanel","LinearLayoutPanel " + StringTable.getString("Form","LinearLayoutPanel")));
	}
	
	private void controlEventHandler() {
		//关键字监听
		keyText.textProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				
				// A null or empty key disables OK, so the dialog cannot be confirmed with a blank
				// key; a key made only of spaces still counts as non-empty.
				if ( newValue == null || newValue.isEmpty() ) {
					((Button)getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);
				} else {
					((Button)getDialogPane().lookupButton(ButtonType.OK)).setDisable(false);
				}				
			}
		});
		
		//类型下拉编辑监听
		typeCmb.getEditor().textProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
			}
		});

	}
	
	private void cmbEventHandler() {
		// Runs on every selection change and overwrites whatever key and caption the user had
		// typed.
		typeCmb.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<KeyCaptionPair>() {
			@Override
			public void changed(ObservableValue<? extends KeyCaptionPair> observable, KeyCaptionPair oldValue,KeyCaptionPair newValue) {
				int controlType = component.getComponentType();
				DesignLayout2 layout = (DesignLayout2) component.getSite().getBaseComponent();
				ComponentTreePane treePane = layout.getTreePane();
				ComponentTreeItem treeItem = treePane.getSelectedItem();
				// In the -2 mode both fields get the selected tree item's own key, so the caption
				// starts equal to the key.
				if(controlType == - 2) {
					keyText.setText(treeItem.getKey());
					captionText.setText(treeItem.getKey());
				} else {
					// Both key lists are merged so that the generated key, built by
					// UniqueKeyUtil.getKey from the type name, is checked against item keys and
					// layout keys alike.
					ArrayList<Object> keys = new ArrayList<>();
					keys.addAll(treeItem.getKeys());
					keys.addAll(treeItem.getLayoutKeys());
					String key = UniqueKeyUtil.getKey(keys, newValue.getKey());
					keyText.setText(key);
					captionText.setText(key);
				}
			}
		});
	}
	private static KeyCaptionPair addItem(String key, String caption) {
		return new KeyCaptionPair(key, caption);
	}
	
	/**
	 * Returns null while no type is selected; the close handler relies on this to keep the dialog
	 * open.
	 */
	public KeyCaptionPair getTypeCmbValue() {
		return typeCmb.getSelectionModel().getSelectedItem();
	}

	public String getKey() {
		return keyText.getText();
	}

	public String getCaption() {
		return captionText.getText();
	}	
	
	/**
	 * Returns the same OK button that the key listener enables and disables.
	 */
	public Button getConfirmBtn() {
		return (Button) (getDialogPane().lookupButton(ButtonType.OK));
	}
	
}
