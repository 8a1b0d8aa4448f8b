/*
 * Top-level rights panel: a toolbar of Modify, Save and Cancel buttons above three tabs for entry,
 * dictionary and form rights. The constructor creates a set-rights proxy from the VE and loads one
 * JSON object holding "entry", "dict" and "form" arrays. Each array goes to its tab's pane. The
 * toolbar starts disabled, and loadData forwards a user key and OID to all three panes before
 * enabling it. Each button handler receives this pane and all three buttons.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ISetRightsProxy;
import com.vellelia.yigo.view.proxy.SetRightsProxyFactory;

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

	private EntryRightsSetPane entryRightsSetPane = null;
	private DictRightsSetPane dictRightsSetPane = null;
	private FormRightsSetPane formRightsSetPane = null;

	private ToolBar toolBar = null;

	TabPane tabPane = new TabPane();

	public RightsSetPane(VE ve) throws Throwable {

		this.setVisible(true);

		this.ve = ve;

		// The proxy must exist before init runs, because init fetches the rights list from it.
		this.proxy = SetRightsProxyFactory.getInstance().newProxy(ve);

		this.init();
	}

	private void init() throws Throwable {

		// A failed load, or a missing "entry", "dict" or "form" key, throws out of the
		// constructor, since both the constructor and init declare Throwable.
		JSONObject rightsObject = this.proxy.loadSetRightsList();

		JSONArray entryObject = rightsObject.getJSONArray("entry");
		JSONArray dictObject = rightsObject.getJSONArray("dict");
		JSONArray formObject = rightsObject.getJSONArray("form");

		// 实体权限数据面板
		this.entryRightsSetPane = new EntryRightsSetPane(ve, entryObject);
		Tab entryRightsTab = new Tab(StringTable.getString(ve.getEnv(), "", "EntryRights"));
		entryRightsTab.setClosable(false);
		entryRightsTab.setContent(this.entryRightsSetPane);

		// 字典权限数据面板
		this.dictRightsSetPane = new DictRightsSetPane(ve, dictObject);
		Tab dictRightsTab = new Tab(StringTable.getString(ve.getEnv(), "", "DictRights"));
		dictRightsTab.setClosable(false);
		dictRightsTab.setContent(this.dictRightsSetPane);

		// 表单权限数据面板
		this.formRightsSetPane = new FormRightsSetPane(ve, formObject);
		Tab formRightsTab = new Tab(StringTable.getString(ve.getEnv(), "", "FormRights"));
		formRightsTab.setClosable(false);
		formRightsTab.setContent(this.formRightsSetPane);

		// The order added here is the tab order shown: entry, dictionary, form.
		this.tabPane.getTabs().addAll(entryRightsTab, dictRightsTab, formRightsTab);

		this.toolBar = this.getButtonToolBar();

		this.setTop(this.toolBar);
		this.setCenter(this.tabPane);
	}

	private ToolBar getButtonToolBar() {

		Button editBtn = new Button(StringTable.getString(ve.getEnv(), "", "Modify"));
		Button saveBtn = new Button(StringTable.getString(ve.getEnv(), "", "Save"));
		Button cancelBtn = new Button(StringTable.getString(ve.getEnv(), "", "Cancel"));
		// Save and Cancel start disabled, so only Modify can be pressed once the toolbar is
		// enabled.
		saveBtn.setDisable(true);
		cancelBtn.setDisable(true);

		ToolBar toolBar = null;

		toolBar = new ToolBar();
		toolBar.getItems().addAll(editBtn, saveBtn, cancelBtn);

		editBtn.setOnAction(new EditModeHandler(this, editBtn, saveBtn, cancelBtn));
		saveBtn.setOnAction(new SaveModeHandler(this, editBtn, saveBtn, cancelBtn));
		cancelBtn.setOnAction(new CancelModeHandler(this, editBtn, saveBtn, cancelBtn));

		// The whole toolbar stays disabled until loadData has filled the panes for a user.
		toolBar.setDisable(true);

		return toolBar;
	}

	public void loadData(String userKey, long oid) throws Throwable {

		// If any pane throws, the remaining panes are not loaded and the toolbar's enabled state
		// is left unchanged.
		this.entryRightsSetPane.loadData(userKey, oid);
		this.dictRightsSetPane.loadData(userKey, oid);
		this.formRightsSetPane.loadData(userKey, oid);
		this.toolBar.setDisable(false);
	}
}
