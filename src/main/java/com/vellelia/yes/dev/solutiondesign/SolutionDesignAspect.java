/*
 * Builds a scrollable JavaFX editor for a solution's metadata object and moves values between that
 * object and its controls. The constructor lays out a form of basic fields and five collapsed
 * grids: referenced projects, inplace toolbars, start items, preload items and language settings.
 * It then wires listeners, each of which is given this aspect. setMetaObject must supply the
 * MetaSolution before load copies its values into the controls, and save copies the controls and
 * grid rows back into that same object. valueChanged compares an edited value with the solution's
 * stored value and runs an EmptyCmd through DoCmd when they differ.
 */
package com.vellelia.yes.dev.solutiondesign;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.engrid.CheckListBoxItemsProvider;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.CheckBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.CheckListBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaInplaceToolbar;
import com.vellelia.yigo.meta.common.MetaInplaceToolbarCollection;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaLangConfig;
import com.vellelia.yigo.meta.solution.MetaPreLoadItem;
import com.vellelia.yigo.meta.solution.MetaPreLoadItemCollection;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.solution.MetaStartItem;
import com.vellelia.yigo.meta.solution.MetaStartItemCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * Acts as both the IAspect and its own node: toNode returns this StackPane, whose only child is
 * the scroll pane built in the constructor.
 */
public class SolutionDesignAspect extends StackPane implements IAspect {

	/**
	 * Solution being edited; it stays null until setMetaObject runs, so load and save must come
	 * after that call.
	 */
	private MetaSolution solution = null;

	/**
	 * The id set on each form control in the constructor is the same string as one of the keys
	 * that valueChanged tests.
	 */
	ExTextField keyTextField = null;

	ExTextField captionTextField = null;

	ExTextField securityLevelTextField = null;

	/**
	 * Holds ComboItems whose values are the strings "true" and "false"; save parses the selected
	 * value back with Boolean.parseBoolean.
	 */
	ExComboBox enableMultiLangCombo = null;

	ExTextField defaultLangTextField = null;

	/**
	 * Text field with a button; initEvent gives it one handler for focus changes and a separate
	 * one for the button press.
	 */
	ExTextButton dataPathTextButton = null;

	ExTextField txtDesignEditorFactory = null;

	/**
	 * Lists every project found under the solution path; the select checkbox decides which of them
	 * save keeps as references.
	 */
	private EnGridEx projectList = null;

	/**
	 * This grid and the three below show inplace toolbars, start items, preload items and
	 * languages; rows loaded from the solution carry their meta object as user data, and save
	 * reads those objects back.
	 */
	private EnGridEx inplaceGrid = null;

	private EnGridEx startItemGrid = null;

	private EnGridEx preLoadItemGrid = null;

	private EnGridEx langConfigGrid = null;

	CheckBox chkEnableDiffSave = null;

	/**
	 * Owning plugin; it supplies the solution path in load and is the target passed to DoCmd in
	 * valueChanged.
	 */
	IPlugin editor = null;

	/**
	 * Keys of every language read from the solution's language config, appended in load order.
	 */
	List<String> langKeys = new ArrayList<String>();

	/**
	 * Builds the form and grids without touching the solution, which is not set yet, and registers
	 * the field listeners as its last step.
	 */
	public SolutionDesignAspect(IPlugin editor) {
		this.editor = editor;

		VBox basicInfoPanel = new VBox();
		basicInfoPanel.setPrefWidth(600);
		basicInfoPanel.setPadding(new Insets(5, 0, 0, 10));

		// Labels go in column 0 and editors in column 1; the third column receives no nodes.
		EnGridPane grid = new EnGridPane();

		grid.setPadding(new Insets(5, 5, 5, 5));
		grid.setVgap(5d);
		grid.setHgap(4d);

		grid.addColumn(new DefSize(0, 120));
		grid.addColumn(new DefSize(0, 400));
		grid.addColumn(new DefSize(1, 100));

		int rowIndex = 0;

		// Each field appends a row and places its label and editor at the index that addRow
		// returns.
		rowIndex = grid.addRow(new DefSize(0, 25));
		grid.addNode(new Label(StringTable.getString("Solution", "Key")), 0, rowIndex, 1, 1);
		this.keyTextField = new ExTextField();
		this.keyTextField.setId("Key");
		// The solution key is shown here but cannot be edited in this field.
		this.keyTextField.setEditable(false);
		grid.addNode(keyTextField, 1, rowIndex, 1, 1);

		rowIndex = grid.addRow(new DefSize(0, 25));
		grid.addNode(new Label(StringTable.getString("Solution", "Caption")), 0, rowIndex, 1, 1);
		this.captionTextField = new ExTextField();
		this.captionTextField.setId("Caption");
		grid.addNode(captionTextField, 1, rowIndex, 1, 1);

		// The titled pane wraps the grid object itself, so the rows added after this line still
		// appear inside it.
		TitledPane basicInfoPane = new TitledPane(StringTable.getString("Solution", "BasicInfo"), grid);
		basicInfoPanel.getChildren().add(basicInfoPane);

		rowIndex = grid.addRow(new DefSize(0, 25));
		grid.addNode(new Label(StringTable.getString("Solution", "SecurityLevel")), 0, rowIndex, 1, 1);
		this.securityLevelTextField = new ExTextField();
		this.securityLevelTextField.setId("SecurityLevel");
		grid.addNode(securityLevelTextField, 1, rowIndex, 1, 1);

		rowIndex = grid.addRow(new DefSize(0, 25));
		grid.addNode(new Label(StringTable.getString("Solution", "EnableMultiLang")), 0, rowIndex, 1, 1);
		this.enableMultiLangCombo = new ExComboBox();
		this.enableMultiLangCombo.setId("EnableMultiLang");
		// The item values match Boolean.toString output, so load can select an item with
		// Boolean.toString(isEnableMultiLang()).
		this.enableMultiLangCombo.getItems()
				.addAll(new ComboItem[] { new ComboItem("true", StringTable.getString("General", "True")),
						new ComboItem("false", StringTable.getString("General", "False")), });
		grid.addNode(enableMultiLangCombo, 1, rowIndex, 1, 1);

		rowIndex = grid.addRow(new DefSize(0, 25));
		grid.addNode(new Label(StringTable.getString("Solution", "DefaultLang")), 0, rowIndex, 1, 1);
		this.defaultLangTextField = new ExTextField();
		this.defaultLangTextField.setId("DefaultLang");
		grid.addNode(defaultLangTextField, 1, rowIndex, 1, 1);

		rowIndex = grid.addRow(new DefSize(0, 25));
		grid.addNode(new Label(StringTable.getString("Solution", "DataPath")), 0, rowIndex, 1, 1);
		this.dataPathTextButton = new ExTextButton();
		this.dataPathTextButton.setId("DataPath");
		grid.addNode(dataPathTextButton, 1, rowIndex, 1, 1);

		rowIndex = grid.addRow(new DefSize(0, 25));
		grid.addNode(new Label(StringTable.getString("Solution", "DesignEditorFactory")), 0, rowIndex, 1, 1);
		this.txtDesignEditorFactory = new ExTextField();
		this.txtDesignEditorFactory.setId("DesignEditorFactory");
		grid.addNode(txtDesignEditorFactory, 1, rowIndex, 1, 1);
		// The prompt text is only a hint shown in an empty field; save stores getText(), which
		// does not include the prompt.
		txtDesignEditorFactory.setPromptText("com.vellelia.yes.dev.plugin.ProjectEditorFactory");

		rowIndex = grid.addRow(new DefSize(0, 25));
		grid.addNode(new Label(StringTable.getString("Solution", "IsEnableDiffSave")), 0, rowIndex, 1, 1);
		this.chkEnableDiffSave = new CheckBox();
		this.chkEnableDiffSave.setId("IsEnableDiffSave");
		this.chkEnableDiffSave.setAlignment(Pos.CENTER);
		grid.addNode(chkEnableDiffSave, 1, rowIndex, 1, 1);

		// 引用工程
		initProjectList();
		// The project list pane goes directly after the basic info pane; the other four panes are
		// added together further down.
		BorderPane gridBorderPane0 = new BorderPane();
		gridBorderPane0.setCenter(projectList);
		gridBorderPane0.setPrefHeight(200);
		TitledPane projectListPane = new TitledPane(StringTable.getString("Solution", "ProjectList"), gridBorderPane0);
		// Every grid pane starts collapsed, while the basic info pane keeps TitledPane's default
		// expanded state.
		projectListPane.setExpanded(false);
		basicInfoPanel.getChildren().add(projectListPane);

		// 原地编辑
		initInplace();
		BorderPane gridBorderPane = new BorderPane();
		gridBorderPane.setCenter(inplaceGrid);
		gridBorderPane.setPrefHeight(200);
		TitledPane inplacePane = new TitledPane(StringTable.getString("Solution", "Inplace"), gridBorderPane);
		inplacePane.setExpanded(false);

		// 启动项
		initStartItem();
		BorderPane startItemGridBorderPane = new BorderPane();
		startItemGridBorderPane.setCenter(startItemGrid);
		startItemGridBorderPane.setPrefHeight(200);
		TitledPane startItemPane = new TitledPane(StringTable.getString("Solution", "StartItem"), startItemGridBorderPane);
		startItemPane.setExpanded(false);

		// 预加载
		initPreLoadItem();
		BorderPane preLoadItemGridBorderPane = new BorderPane();
		preLoadItemGridBorderPane.setCenter(preLoadItemGrid);
		preLoadItemGridBorderPane.setPrefHeight(200);
		TitledPane preLoadItemPane = new TitledPane(StringTable.getString("Solution", "PreloadItem"), preLoadItemGridBorderPane);
		preLoadItemPane.setExpanded(false);

		// 多语言
		initLangConfig();
		BorderPane langConfigGridBorderPane = new BorderPane();
		langConfigGridBorderPane.setCenter(langConfigGrid);
		langConfigGridBorderPane.setPrefHeight(200);
		TitledPane langConfigPane = new TitledPane(StringTable.getString("Solution", "LangConfig"), langConfigGridBorderPane);
		langConfigPane.setExpanded(false);

		basicInfoPanel.getChildren().add(inplacePane);
		basicInfoPanel.getChildren().add(startItemPane);
		basicInfoPanel.getChildren().add(preLoadItemPane);
		basicInfoPanel.getChildren().add(langConfigPane);

		// The scroll pane keeps the stacked panes reachable when expanded sections grow taller
		// than the view.
		this.getChildren().add(new ScrollPane(basicInfoPanel));

		// Listeners are attached only after all controls exist, because initEvent dereferences
		// every field control.
		initEvent();
	}

	/**
	 * Column order fixes the indices that load and save use: 0 select, 1 isMobileForm, 2 key, 3
	 * caption, 4 refPath, 5 diffProject. Key and caption use label cells, so only the selection,
	 * the mobile flag and the two paths can be edited.
	 */
	private void initProjectList() {
		EnGridModel dataModel = new EnGridModel();

		EnGridColumn selectColumn = new EnGridColumn(dataModel, "select", StringTable.getString("Common", "Select"));
		selectColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		// Passing -1 places each column after the previous one, which is why the indices used in
		// load line up with this order.
		dataModel.addColumn(-1, selectColumn);

		EnGridColumn isMobileForm = new EnGridColumn(dataModel, "isMobileForm", StringTable.getString("Solution", "IsMobileForm"));
		isMobileForm.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		dataModel.addColumn(-1, isMobileForm);
		isMobileForm.setWidth(150);

		EnGridColumn projectKey = new EnGridColumn(dataModel, "key", StringTable.getString("Solution", "ProjectKey"));
		projectKey.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
		dataModel.addColumn(-1, projectKey);
		projectKey.setWidth(300);

		EnGridColumn projectCaption = new EnGridColumn(dataModel, "caption", StringTable.getString("Solution", "ProjectCaption"));
		projectCaption.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
		dataModel.addColumn(-1, projectCaption);

		EnGridColumn projectRefPath = new EnGridColumn(dataModel, "refPath", StringTable.getString("Solution", "RefPath"));
		projectRefPath.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dataModel.addColumn(-1, projectRefPath);
		projectRefPath.setWidth(250);

		EnGridColumn diffSrcProjectRefPath = new EnGridColumn(dataModel, "diffProject", StringTable.getString("Solution", "DiffSourceProject"));
		diffSrcProjectRefPath.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dataModel.addColumn(-1, diffSrcProjectRefPath);
		diffSrcProjectRefPath.setWidth(250);

		projectList = new EnGridEx(dataModel);
		// Rows come only from the projects discovered in load, so the new-row and delete-row
		// controls are hidden.
		projectList.setNewRowVisible(false);
		projectList.setDeleteRowVisible(false);
		projectList.setListener(new SolutionOptionGridListener(this, dataModel));
	}

	/**
	 * Columns are 0 tag, 1 handler and 2 description, matching the indices that load writes.
	 */
	private void initInplace() {
		EnGridModel dataModel = new EnGridModel();

		// 原地操作命令名称
		EnGridColumn column = new EnGridColumn(dataModel, "tag", StringTable.getString("Solution", "Inplace"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dataModel.addColumn(-1, column);

		// 原地操作功能处理类
		column = new EnGridColumn(dataModel, "handler", StringTable.getString("Solution", "InplaceHandler"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dataModel.addColumn(-1, column);
		column.setWidth(300);

		// 原地操作功能处理类描述
		column = new EnGridColumn(dataModel, "description", StringTable.getString("Solution", "InplaceDescription"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dataModel.addColumn(-1, column);

		inplaceGrid = new EnGridEx(dataModel);
		inplaceGrid.setListener(new InplaceToolbarGridListener(this, dataModel));
	}

	/**
	 * Columns are 0 platform, 1 startForm, 2 loginForm and 3 appKey. The platform cell is a check
	 * list whose item values PC, Mobile, Android and IOS are the same names that load expands
	 * "All" into.
	 */
	private void initStartItem() {
		EnGridModel dataModel = new EnGridModel();

		EnGridColumn column = new EnGridColumn(dataModel, "platform", StringTable.getString("Solution", "StartPlatForm"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckListBoxCellFactory(new CheckListBoxItemsProvider(
						FXCollections.observableArrayList(new ComboItem("PC", StringTable.getString("Solution", "StartPlatFormDesktop")), new ComboItem("Mobile", StringTable.getString("Solution", "StartPlatFormMobile")), 
								new ComboItem("Android", StringTable.getString("Solution", "StartPlatFormAndroid")), new ComboItem("IOS", StringTable.getString("Solution", "StartPlatFormIOS")))))));
		dataModel.addColumn(-1, column);
		column.setWidth(200);

		// A single choice list, built from the form cache when this grid is created, backs both
		// startForm and loginForm; the leading empty item lets a cell be left blank. Each label
		// reads key,caption, so a form with key F1 and caption Orders shows as "F1,Orders".
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		CacheFormList formCacheList = Cache.getInstance().getFormList();
		items.add(new ComboItem("",""));
		for(int i=0,n=formCacheList.size();i< n;i++){
			CacheForm formCache = formCacheList.get(i);
			items.add(new ComboItem(formCache.getKey(),formCache.getKey()+","+ formCache.getCaption()));
		}
		// 启动表单
		column = new EnGridColumn(dataModel, "startForm", StringTable.getString("Solution", "StartStartForm"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(items))));
		dataModel.addColumn(-1, column);
		column.setWidth(250);

		// 登录表单
		column = new EnGridColumn(dataModel, "loginForm", StringTable.getString("Solution", "StartLoginForm"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(items))));
		dataModel.addColumn(-1, column);
		column.setWidth(250);

		// 应用程序码
		column = new EnGridColumn(dataModel, "appKey", StringTable.getString("Solution", "StartAppKey"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dataModel.addColumn(-1, column);
		column.setWidth(250);

		startItemGrid = new EnGridEx(dataModel);
		startItemGrid.setListener(new StartItemGridListener(this, dataModel));
	}

	/**
	 * Columns are 0 key, 1 entry path, 2 condition, 3 target and 4 close, in the order that load
	 * fills them. The key choices are built from the form cache in the same way as in
	 * initStartItem.
	 */
	private void initPreLoadItem() {
		EnGridModel dataModel = new EnGridModel();
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		CacheFormList formCacheList = Cache.getInstance().getFormList();
		items.add(new ComboItem("",""));
		for(int i=0,n=formCacheList.size();i< n;i++){
			CacheForm formCache = formCacheList.get(i);
			items.add(new ComboItem(formCache.getKey(),formCache.getKey()+","+ formCache.getCaption()));
		}
		EnGridColumn column = new EnGridColumn(dataModel, "pLoadItemKey", StringTable.getString("Solution", "PLoadItemKey"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new SearchComboBoxCellFactory(new ComboBoxItemsProvider(items))));
		dataModel.addColumn(-1, column);
		column.setWidth(250);

		column = new EnGridColumn(dataModel, "pLoadItemEntryPath", StringTable.getString("Solution", "PLoadItemEntryPath"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dataModel.addColumn(-1, column);
		column.setWidth(250);

		column = new EnGridColumn(dataModel, "pLoadItemCondition", StringTable.getString("Solution", "PLoadItemCondition"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dataModel.addColumn(-1, column);
		column.setWidth(250);

		column = new EnGridColumn(dataModel, "pLoadItemTarget", StringTable.getString("Solution", "PLoadItemTarget"));
		// Target choices carry the Integer values 1 and 2, labelled with the Entry strings NewTab
		// and Modal; load writes getTarget() into this column.
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(
				FXCollections.observableArrayList(new ComboItem(Integer.valueOf(1), StringTable.getString("Entry", "NewTab")), new ComboItem(Integer.valueOf(2), StringTable.getString("Entry", "Modal")))))));

		dataModel.addColumn(-1, column);
		column.setWidth(250);

		column = new EnGridColumn(dataModel, "pLoadItemClose", StringTable.getString("Solution", "PLoadItemClose"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new CheckBoxCellFactory()));
		dataModel.addColumn(-1, column);
		column.setWidth(250);

		preLoadItemGrid = new EnGridEx(dataModel);
		preLoadItemGrid.setListener(new PreLoadItemGridListener(this, dataModel));
	}

	/**
	 * Columns are 0 langKey, 1 description and 2 suffix, matching the indices that load writes.
	 */
	private void initLangConfig() {
		EnGridModel dataModel = new EnGridModel();

		// 语言Key
		EnGridColumn column = new EnGridColumn(dataModel, "langKey", StringTable.getString("Solution", "LangKey"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		dataModel.addColumn(-1, column);
		column.setWidth(170);
		// 语言描述
		column = new EnGridColumn(dataModel, "LangDescription", StringTable.getString("Solution", "LangDescription"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dataModel.addColumn(-1, column);
		column.setWidth(170);
		// 语言后缀
		column = new EnGridColumn(dataModel, "LangSuffix", StringTable.getString("Solution", "LangSuffix"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		dataModel.addColumn(-1, column);
		column.setWidth(170);

		langConfigGrid = new EnGridEx(dataModel);
		langConfigGrid.setListener(new LangGridListener(this, dataModel));
	}

	/**
	 * No toolbar is offered for this aspect.
	 */
	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return this;
	}

	/**
	 * Copies the solution into the controls and appends rows to each grid model; existing rows are
	 * not removed first, so each call adds to whatever the grids already hold.
	 */
	@Override
	public void load() throws Throwable {
		keyTextField.setValueEx(solution.getKey());
		captionTextField.setValueEx(solution.getCaption());
		// The security level is an int in the solution, so it is written as decimal text; save
		// parses it back into an int.
		securityLevelTextField.setText(Integer.toString(solution.getSecurityLevel()));
		enableMultiLangCombo.setValueEx(Boolean.toString(solution.isEnableMultiLang()));
		defaultLangTextField.setValueEx(solution.getDefaultLang());
		dataPathTextButton.setText(solution.getDataPath());
		txtDesignEditorFactory.setText(solution.getDesignEditorFactory());
		chkEnableDiffSave.setSelected(solution.isEnableDiff());

		// 工程引用
		MetaProjectCollection projectCollection = solution.getProjectCollection();
		// Rows come from every project the meta factory finds under the solution path, as a
		// key-to-caption map. The solution's saved references only decide the checkbox and fill
		// the extra columns.
		Map<String, String> metaProjectMap = GlobalSetting.getMetaFactory().getAllProjects(editor.getSolutionPath());
		// 数据模型赋值
		EnGridModel dataModel = projectList.getModel();
		// 遍历Map数据
		for (String projectKey : metaProjectMap.keySet()) {

			// addRow(-1, null) appends an empty row and returns its index, which the setValue
			// calls then use.
			int row = dataModel.addRow(-1, null);
			// 选择保存状态
			dataModel.setValue(row, 0, projectCollection.containsKey(projectKey), false);

			// The mobile flag, ref path and diff source are filled only for referenced projects;
			// the cells of other rows stay empty.
			if (projectCollection.containsKey(projectKey)) {
				// IsMobileForm保存状态
				dataModel.setValue(row, 1, projectCollection.get(projectKey).isMobileFrom(), false);
			}
			// 工程Key
			dataModel.setValue(row, 2, projectKey, false);
			// 工程说明
			dataModel.setValue(row, 3, metaProjectMap.get(projectKey), false);

			if (projectCollection.containsKey(projectKey)) {
				// 工程引用路径
				dataModel.setValue(row, 4, projectCollection.get(projectKey).getRefPath(), false);
				// 差异源工程
				dataModel.setValue(row, 5, projectCollection.get(projectKey).getDiffSourceProjects(), false);
			}
		}

		// 原地编辑
		MetaInplaceToolbarCollection inplaceToolBarCollection = this.solution.getInplaceToolBarCollection();
		// Each section is skipped when its collection is null, which leaves that grid with no
		// rows.
		if (inplaceToolBarCollection != null) {
			EnGridModel inplaceGridModel = this.inplaceGrid.getModel();
			for (Iterator<MetaInplaceToolbar> it = inplaceToolBarCollection.iterator(); it.hasNext();) {
				MetaInplaceToolbar inplaceToolBar = it.next();
				// The meta object is kept as the row's user data so that save can return the same
				// instance to the solution.
				int row = inplaceGridModel.addRow(-1, null);
				(inplaceGridModel.getRow(row)).setUserData(inplaceToolBar);
				inplaceGridModel.setValue(row, 0, inplaceToolBar.getTag(), false);
				inplaceGridModel.setValue(row, 1, inplaceToolBar.getHandler(), false);
				inplaceGridModel.setValue(row, 2, inplaceToolBar.getDescription(), false);
			}
		}

		// 启动项
		MetaStartItemCollection startItemCollection = this.solution.getStartItemCollection();
		if (startItemCollection != null) {
			EnGridModel startItemGridModel = this.startItemGrid.getModel();
			for (Iterator<MetaStartItem> it = startItemCollection.iterator(); it.hasNext();) {
				MetaStartItem startItem = it.next();
				int row = startItemGridModel.addRow(-1, null);
				(startItemGridModel.getRow(row)).setUserData(startItem);
				// Converts the stored platform to the comma form the check list cell uses: "All"
				// becomes "PC,Mobile,Android,IOS", and "PC|Android" becomes "PC,Android," with a
				// comma after the last part.
				String platform = startItem.getPlatform();
				String result = "";
				if(platform.equals("All")){
					result = "PC,Mobile,Android,IOS";
				}else{
					String[] split = platform.split("\\|");
					for(int i = 0 ; i < split.length ; i++){
						result += split[i]+",";
					}
				}
				
				startItemGridModel.setValue(row, 0, result, false);
				startItemGridModel.setValue(row, 1, startItem.getStartForm(), false);
				startItemGridModel.setValue(row, 2, startItem.getLoginForm(), false);
				startItemGridModel.setValue(row, 3, startItem.getAppKey(), false);
			}
		}

		// 系统预加载
		MetaPreLoadItemCollection preLoadItemCollection = solution.getPreLoadItemCollection();
		if (preLoadItemCollection != null) {
			EnGridModel preLoadGridModel = preLoadItemGrid.getModel();
			for (Iterator<MetaPreLoadItem> it = preLoadItemCollection.iterator(); it.hasNext();) {
				MetaPreLoadItem preLoadItem = it.next();
				int row = preLoadGridModel.addRow(-1, null);
				(preLoadGridModel.getRow(row)).setUserData(preLoadItem);
				preLoadGridModel.setValue(row, 0, preLoadItem.getKey(), false);
				preLoadGridModel.setValue(row, 1, preLoadItem.getEntryPath(), false);
				preLoadGridModel.setValue(row, 2, preLoadItem.getCondition(), false);
				preLoadGridModel.setValue(row, 3, preLoadItem.getTarget(), false);
				preLoadGridModel.setValue(row, 4, preLoadItem.isClose(), false);
			}
		}

		// 多语言配置
		MetaLangConfig langConfig = solution.getLangConfig();
		if (langConfig != null) {
			EnGridModel langGridModel = this.langConfigGrid.getModel();
			for (Iterator<MetaLang> it = langConfig.iterator(); it.hasNext();) {
				MetaLang lang = it.next();
				int row = langGridModel.addRow(-1, null);
				(langGridModel.getRow(row)).setUserData(lang);
				langGridModel.setValue(row, 0, lang.getKey(), false);
				langGridModel.setValue(row, 1, lang.getDescription(), false);
				langGridModel.setValue(row, 2, lang.getSuffix(), false);
				// Each loaded key is appended to langKeys, and no code here removes keys from it.
				langKeys.add(lang.getKey());
			}
		}
	}

	/**
	 * Text fields report focus changes, the combo and checkbox report value changes, and the data
	 * path control gets separate focus and button handlers. Each call adds another listener to
	 * each property, so the method is meant to run once; the constructor makes that call.
	 */
	public void initEvent() {
		keyTextField.focusedProperty().addListener(new KeyTextFieldFocusListener(this));
		captionTextField.focusedProperty().addListener(new CaptionTextFieldFocusListener(this));
		securityLevelTextField.focusedProperty().addListener(new SecurityLevelTextFieldFocusListener(this));
		enableMultiLangCombo.valueProperty().addListener(new EnableMultiLangComboListener(this));
		defaultLangTextField.focusedProperty().addListener(new DefaultLangChangeListener(this));
		dataPathTextButton.setFocusAction(new DataPathChangeListener(this));
		dataPathTextButton.setButtonAction(new DataPathChooseHandler(this));
		this.txtDesignEditorFactory.focusedProperty().addListener(new DesignEditorFactoryChangeListener(this));
		this.chkEnableDiffSave.selectedProperty().addListener(new EnableDiffSaveChangeListener(this));
	}

	/**
	 * Compares the new value with the solution's stored value for the given key, so langChanged
	 * ends up true when the two are equal. An EmptyCmd runs through DoCmd only when they differ or
	 * when the key matches no branch. For example, key SecurityLevel with new value "3" while the
	 * solution holds 3 gives true, so no command runs. The solution itself is not updated here;
	 * save does that.
	 */
	final void valueChanged(String key, Object newValue) {
		boolean langChanged = false;
		
		if (key.equals("Key")) {
			langChanged  = solution.getKey().equals(TypeConvertor.toString(newValue));
		} else if (key.equals("Caption")) {
			langChanged  = solution.getCaption().equals(TypeConvertor.toString(newValue));
		} else if (key.equals("StartForm")) {
			langChanged  = solution.getStartForm().equals(TypeConvertor.toString(newValue));
		} else if (key.equals("SecurityLevel")) {
			langChanged  = (solution.getSecurityLevel() == TypeConvertor.toInteger(newValue));
		} else if (key.equals("EnableMultiLang")) {
			langChanged  = (solution.isEnableMultiLang() == TypeConvertor.toBoolean(newValue));
		} else if (key.equals("DefaultLang")) {
			langChanged  = solution.getDefaultLang().equals(TypeConvertor.toString(newValue));
		} else if (key.equals("DataPath")) {
			langChanged  = solution.getDataPath().equals(TypeConvertor.toString(newValue));
		} else if (key.equals("DesignEditorFactory")) {
			langChanged  = solution.getDesignEditorFactory().equals(TypeConvertor.toString(newValue));
		} else if (key.equals("IsEnableDiffSave")) {
			langChanged  = Boolean.valueOf(solution.isEnableDiff()) == TypeConvertor.toBoolean(newValue);
		}

		if (!langChanged) {
			DoCmd.doCmd(editor, this, new EmptyCmd());
		}
	}

	/**
	 * Writes every control and grid back into the solution in place. A grid that ends up empty
	 * sets its section on the solution to null, whereas the project collection is cleared and
	 * refilled but never set to null.
	 */
	public void save() {
		solution.setKey(this.keyTextField.getText());
		solution.setCaption(this.captionTextField.getText());
		// The security level text must parse as an int; otherwise NumberFormatException ends save
		// with only the key and caption updated.
		solution.setSecurityLevel(Integer.parseInt(this.securityLevelTextField.getText()));
		// The selected value is "true" or "false" from the combo items; any other string becomes
		// false under Boolean.parseBoolean.
		solution.setEnableMultiLang(Boolean.parseBoolean(this.enableMultiLangCombo.getValueEx().toString()));
		solution.setDefaultLang(this.defaultLangTextField.getText());
		solution.setDataPath(this.dataPathTextButton.getText());
		solution.setDesignEditorFactory(this.txtDesignEditorFactory.getText());
		solution.setEnableDiff(this.chkEnableDiffSave.isSelected());

		// 工程引用
		EnGridModel projectDataModel = this.projectList.getModel();
		int projectCount = projectDataModel.getRowCount();
		MetaProjectCollection projectCollection = this.solution.getProjectCollection();
		// References are rebuilt from scratch: only rows whose select cell converts to true become
		// new MetaProjectProfile objects, so unticking a project drops it from the solution.
		projectCollection.clear();
		if (projectCount > 0) {
			for (int i = 0; i < projectCount; i++) {
				if (TypeConvertor.toBoolean(projectDataModel.getValue(i, 0))) {
					MetaProjectProfile projectProfile = new MetaProjectProfile();
					// IsMobileForm
					projectProfile.setIsMobileFrom(TypeConvertor.toBoolean(projectDataModel.getValue(i, 1)));
					// 工程Key
					projectProfile.setKey(TypeConvertor.toString(projectDataModel.getValue(i, 2)));
					// 工程说明
					projectProfile.setCaption(TypeConvertor.toString(projectDataModel.getValue(i, 3)));
					// 引用路径
					projectProfile.setRefPath(TypeConvertor.toString(projectDataModel.getValue(i, 4)));
					// 差异源工程路径
					projectProfile.setDiffSourceProjects(TypeConvertor.toString(projectDataModel.getValue(i, 5)));
					projectCollection.add(projectProfile);
				}
			}
		}
		// 原地操作
		EnGridModel inplaceDataModel = this.inplaceGrid.getModel();
		int inplaceCount = inplaceDataModel.getRowCount();
		MetaInplaceToolbarCollection inplaceToolBarCollection = solution.getInplaceToolBarCollection();
		if (inplaceToolBarCollection == null) {
			inplaceToolBarCollection = new MetaInplaceToolbarCollection();
			solution.setInplaceToolBarCollection(inplaceToolBarCollection);
		}
		// The collection is cleared and refilled from each row's user data in grid order, so a row
		// that is no longer in the grid is no longer in the solution.
		inplaceToolBarCollection.clear();
		if (inplaceCount > 0) {
			for (int i = 0; i < inplaceCount; i++) {
				inplaceToolBarCollection.add((MetaInplaceToolbar) inplaceDataModel.getRow(i).getUserData());
			}
		}
		// An empty section is stored on the solution as null rather than as an empty collection.
		if (inplaceToolBarCollection.size() == 0) {
			solution.setInplaceToolBarCollection(null);
		}
		// 系统预加载
		EnGridModel preLoadItemDataModel = this.preLoadItemGrid.getModel();
		int preLoadItemCount = preLoadItemDataModel.getRowCount();
		MetaPreLoadItemCollection preLoadItemCollection = solution.getPreLoadItemCollection();
		if (preLoadItemCollection == null) {
			preLoadItemCollection = new MetaPreLoadItemCollection();
			solution.setPreLoadItemCollection(preLoadItemCollection);
		}
		preLoadItemCollection.clear();
		if (preLoadItemCount > 0) {
			for (int i = 0; i < preLoadItemCount; i++) {
				preLoadItemCollection.add((MetaPreLoadItem) preLoadItemDataModel.getRow(i).getUserData());
			}
		}
		if (preLoadItemCollection.size() == 0) {
			solution.setPreLoadItemCollection(null);
		}
		// 启动项

		EnGridModel startItemDataModel = this.startItemGrid.getModel();
		int startItemCount = startItemDataModel.getRowCount();
		MetaStartItemCollection startItemCollection = solution.getStartItemCollection();
		if (startItemCollection == null) {
			startItemCollection = new MetaStartItemCollection();
			solution.setStartItemCollection(startItemCollection);
		}
		startItemCollection.clear();
		if (startItemCount > 0) {
			for (int i = 0; i < startItemCount; i++) {
				// The platform is read from the row's MetaStartItem, not from the grid cell, and
				// is then rewritten into the stored form.
				MetaStartItem startItem = (MetaStartItem) startItemDataModel.getRow(i).getUserData();
				String platform = startItem.getPlatform();
				String result = "";
				// Four comma parts mean every platform is ticked, and they collapse to "All";
				// otherwise the parts are joined with "|". For "PC,Android," Java's split drops
				// the trailing empty string, which gives two parts and then "PC|Android".
				if(platform.split(",").length==4){
					result = "All";		
				} else {
					String[] split = platform.split(",");
					for(int j = 0 ; j < split.length ; j++){
						if( j == split.length -1){
							result += split[j];
						} else {
							result += split[j] + "|";
						}
					}
				}
				// The converted value is set back on the same object, so the row's user data now
				// holds the "|" form or "All".
				startItem.setPlatform(result);
				startItemCollection.add(startItem);
			}
		}
		if (startItemCollection.size() == 0) {
			solution.setStartItemCollection(null);
		}

		// 多语言
		EnGridModel langConfigModel = this.langConfigGrid.getModel();
		int langCount = langConfigModel.getRowCount();
		MetaLangConfig langConfig = solution.getLangConfig();
		if (langConfig == null) {
			langConfig = new MetaLangConfig();
			solution.setLangConfig(langConfig);
		}
		langConfig.clear();
		if (langCount > 0) {
			for (int i = 0; i < langCount; i++) {
				MetaLang metaLang = (MetaLang) langConfigModel.getRow(i).getUserData();
				// Languages whose key is null or empty are left out of the saved config.
				if (metaLang.getKey() != null && !metaLang.getKey().isEmpty()) {
					langConfig.add(metaLang);
				}
			}
		}
		if (langConfig.size() == 0) {
			solution.setLangConfig(null);
		}
	}

	/**
	 * The argument must be a MetaSolution, or the cast throws ClassCastException; this call has to
	 * come before load or save.
	 */
	@Override
	public void setMetaObject(Object metaObj) {
		this.solution = (MetaSolution) metaObj;
	}

	/**
	 * Copy, cut, paste and delete have no effect on this aspect.
	 */
	@Override
	public void copy() {
	}

	public void cut() {

	}

	@Override
	public void paste() {

	}

	@Override
	public void delete() {
	}

	public void setDefaultContainer(IContainer defaultContainer) {

	}

	@Override
	public void showContainer() {

	}

	/**
	 * No command queue is exposed here; the method returns null.
	 */
	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

}
