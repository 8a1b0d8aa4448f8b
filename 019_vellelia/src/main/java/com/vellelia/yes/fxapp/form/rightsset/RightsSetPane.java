/*
 * Builds the rights-setting screen: three uncloseable tabs for entry, dictionary and form rights,
 * all filled from a single list fetched through a rights proxy, under a toolbar with modify, save
 * and cancel buttons. The toolbar starts disabled and is enabled by loadData, which passes the
 * same type and oid to all three panes. Modify locks every tab but the selected one and enables
 * editing in it. Save and cancel end edit mode: save writes the selected tab's rights, and cancel
 * reloads it.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;
import com.vellelia.yigo.view.proxy.SetRightsProxyFactory;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import org.json.JSONArray;
import org.json.JSONObject;

public class RightsSetPane extends BorderPane {

	private VE ve = null;
	private ISetRightsProxy proxy = null;

	public RightsSetPane(VE ve) throws Throwable {
		this.setVisible(true);
		this.ve = ve;
		// The proxy must exist before init runs, because init reads the tab lists from it.
		proxy = SetRightsProxyFactory.getInstance().newProxy(ve);
		init();
	}

	private EntryRightsSetPane entryRightsSetPane = null;
	private DictRightsSetPane dictRightsSetPane = null;
	private FormRightsSetPane formRightsSetPane = null;
	private ToolBar toolBar = null;
	
	private void init() throws Throwable {
		JSONObject json = proxy.loadSetRightsList();
		// getJSONArray throws if any of the entry, dict or form keys is missing, so the
		// constructor fails rather than building a partial screen.
		JSONArray entryList = json.getJSONArray("entry");
		JSONArray dictList = json.getJSONArray("dict");
		JSONArray formList = json.getJSONArray("form");
		
		entryRightsSetPane = new EntryRightsSetPane(ve, entryList);
		Tab entryRightsTab = new Tab(StringTable.getString(ve.getEnv(), "", "EntryRights"));
		entryRightsTab.setClosable(false);
		entryRightsTab.setContent(entryRightsSetPane);
		
		dictRightsSetPane = new DictRightsSetPane(ve, dictList);
		Tab dictRightsTab = new Tab(StringTable.getString(ve.getEnv(), "", "DictRights"));
		dictRightsTab.setClosable(false);
		dictRightsTab.setContent(dictRightsSetPane);
		
		formRightsSetPane = new FormRightsSetPane(ve, formList);
		Tab formRightsTab = new Tab(StringTable.getString(ve.getEnv(), "", "FormRights"));
		formRightsTab.setClosable(false);
		formRightsTab.setContent(formRightsSetPane);
		
		// tabPane is already set here: its field initializer runs before the constructor body,
		// even though the field is declared below.
		tabPane.getTabs().addAll(entryRightsTab, dictRightsTab, formRightsTab);
		
		//初始化命令按钮
		toolBar = getButtonToolBar();
		setTop(toolBar);
		setCenter(tabPane);
	}
	
	TabPane tabPane = new TabPane();
	
	
	private ToolBar getButtonToolBar() {
		Button modifyButton = new Button(StringTable.getString(ve.getEnv(), "", "Modify"));
		Button saveButton = new Button(StringTable.getString(ve.getEnv(), "", "Save"));
		Button cancelButton = new Button(StringTable.getString(ve.getEnv(), "", "Cancel"));
		saveButton.setDisable(true);
		cancelButton.setDisable(true);

		ToolBar toolBar = new ToolBar();
		toolBar.getItems().addAll(modifyButton, saveButton, cancelButton);

		modifyButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Other tabs are disabled so the selection cannot move away while editing; every
				// tab's content is cast to IRightsSetPane, so each must implement it.
				int index = tabPane.getSelectionModel().getSelectedIndex();
				for (int i=0;i<tabPane.getTabs().size();i++){
					if (i != index){
						tabPane.getTabs().get(i).setDisable(true);
					}else{
						((IRightsSetPane)tabPane.getTabs().get(i).getContent()).setEnable(true);
					}
				}
				
				modifyButton.setDisable(true);
				saveButton.setDisable(false);
				cancelButton.setDisable(false);
			}
		});

		saveButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Only the selected tab is saved; a failed save is reported and the tabs stay in
				// edit mode.
				int index = tabPane.getSelectionModel().getSelectedIndex();
				try {
					((IRightsSetPane)tabPane.getTabs().get(index).getContent()).saveRights();
				} catch (Throwable e) {
					e.printStackTrace();
					new Alert(Alert.AlertType.ERROR, String.valueOf(e.getMessage())).showAndWait();
					return;
				}
				// After a successful save all tabs unlock and each pane leaves edit mode.
				for (int i=0;i<tabPane.getTabs().size();i++){
					tabPane.getTabs().get(i).setDisable(false);
					((IRightsSetPane)tabPane.getTabs().get(i).getContent()).setEnable(false);
				}
				
				modifyButton.setDisable(false);
				saveButton.setDisable(true);
				cancelButton.setDisable(true);
			}
		});

		cancelButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				int index = tabPane.getSelectionModel().getSelectedIndex();
				// Every pane leaves edit mode, but only the selected one reloads, which discards
				// its unsaved edits; a reload failure is printed and the buttons still reset.
				for (int i=0;i<tabPane.getTabs().size();i++){
					tabPane.getTabs().get(i).setDisable(false);
					((IRightsSetPane)tabPane.getTabs().get(i).getContent()).setEnable(false);
					if (i == index){
						try {
							((IRightsSetPane)tabPane.getTabs().get(i).getContent()).reLoadData();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
				
				modifyButton.setDisable(false);
				saveButton.setDisable(true);
				cancelButton.setDisable(true);
			}
		});

		// Disabled until loadData supplies a type and oid to edit.
		toolBar.setDisable(true);
		return toolBar;
	}
	
	public void loadData(String type, long oid) throws Throwable {
		entryRightsSetPane.loadData(type, oid);
		dictRightsSetPane.loadData(type, oid);
		formRightsSetPane.loadData(type, oid);
		toolBar.setDisable(false);
	}
}
