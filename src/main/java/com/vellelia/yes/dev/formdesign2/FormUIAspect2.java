/*
 * A JavaFX BorderPane that serves as the form-design aspect of a form editor. It puts a toolbox on
 * the left and a horizontal split on the right, holding a StackPane for the design surface and a
 * property pane. load() builds a new DesignForm2 from metaForm, rebuilds the block-switch menu and
 * fills blockMap with one DesignBlock per block, storing the root block under the key "root".
 * save() first copies the displayed root back into its DesignBlock, then rebuilds the form body
 * from every block in blockMap. Edits run as commands through DoCmd, and getCmdQueue and
 * isModified read each block's own queue. setMetaObject must be called before load, and load
 * before save, paste, getCmdQueue or getCurrentBlockKey.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropContext;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.IPropertyTreeListener;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.basis.prop.base.PropertyPane;
import com.vellelia.yes.design.basis.prop.cmd.ModifyPropertyCmd;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.dev.CopyComponentUtil;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel.PasteComponentCmd;
import com.vellelia.yes.dev.formdesign2.ui.autogen.ViewUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignBlock;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.control.BaseDesignControl2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.persist.DesignFormLoad2;
import com.vellelia.yes.dev.formdesign2.ui.form.persist.DesignFormSave2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.i18n.res.ResLoader;
import com.vellelia.yes.dev.prop.cmd.ModifyRefPropertyCmd;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

public class FormUIAspect2 extends BorderPane implements IAspect, IPropContext, IPropertyTreeListener {

	/**
	 * Form metadata supplied by setMetaObject; load, setIsUseMobile and initSkipBtn read it, and
	 * save rewrites its body.
	 */
	MetaForm metaForm = null;

	/**
	 * Replaced by a new instance on every load; its root is the root of whichever block is
	 * currently displayed.
	 */
	DesignForm2 mainForm = null;

	private CmdQueue cmdQueue = null;

	private IWorkspace workspace = null;

	private UIToolbox2 toolbox = null;

	private ToolBar toolBar = null;

	/**
	 * Jump menu, cleared and refilled by initSkipBtn at the end of each load.
	 */
	private MenuButton switchToButton = null;

	/**
	 * Its first three items are fixed (new block, delete submenu, separator); every later item
	 * stands for one block and carries the block key as its id.
	 */
	MenuButton switchBlock = null;

	/**
	 * Item of the block being edited; its id picks the command queue and the blockMap entry that
	 * save refreshes from mainForm. Stays null until load runs.
	 */
	MenuItem currentBlockItem = null;
	
	/**
	 * Holds one delete item per non-root block; load never adds the root here.
	 */
	Menu deleteMenu = null;

	private ExComboBox selectResolution = null;

	private FormEditor2 editor = null;

	private IDesignFormListener2 listener = null;

	private PropertyPane rightPane = null;
	
	private EnSplitPane exSplitPane = null;

	/**
	 * Hosts the design form node, or whatever setCenterContent puts there until the next load.
	 */
	private StackPane center = new StackPane();
	/**
	 * Static, so it is shared by every instance; each load overwrites it with the setting of the
	 * project that was loaded last.
	 */
	public static boolean useMobile = false;
	private boolean isInitLoad = false;
	private boolean isEndSave = false;
	private ArrayList<String> queryKeys = new ArrayList<String>();
	private HashMap<String, Boolean> queryMap = new HashMap<String, Boolean>();

	// 每一个元素表示一个块（包括根块）。key为块名（根块除外）。UNDO/REDO也存在里面
	HashMap<String, DesignBlock> blockMap = new HashMap<String, DesignBlock>();

	// 下面是按钮进行缓存
	private Button appendRowBtn = null;

	private Button insertRowBtn = null;

	private Button deleteRowBtn = null;

	private Button appendColumnBtn = null;

	private Button insertColumnBtn = null;

	private Button deleteColumnBtn = null;

	private Button appendChildColumnBtn = null;

	private Button mergeCellBtn = null;

	private Button splitCellBtn = null;
	
	private boolean isDiffEdit = false;

	/**
	 * The handler gets this aspect before any toolbar exists; initAspect runs last and only builds
	 * the toolbar, and no form is shown until load.
	 */
	public FormUIAspect2(IWorkspace workspace, FormEditor2 editor) {
		this.cmdQueue = new CmdQueue();
		this.workspace = workspace;
		this.editor = editor;
		this.listener = new DesignFormHandler(workspace, editor, this);

		this.toolbox = new UIToolbox2(this);

		this.rightPane = new PropertyPane(this);
		this.exSplitPane = new EnSplitPane();
		this.exSplitPane.setOrientation(Orientation.HORIZONTAL);
		this.exSplitPane.addItem(center, new DefSize(1, 100));
		this.exSplitPane.addItem(rightPane, new DefSize(0, 280));
		this.setCenter(exSplitPane);
		this.setLeft(toolbox);

		this.initAspect();
	}

	/**
	 * Finds the form's project through the cache entry for metaForm's key, then reads that
	 * project's profile from the solution at the editor's solution path. It therefore needs
	 * metaForm to be set and the form to be present in the cache form list.
	 */
	private void setIsUseMobile() {
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		MetaProject metaProject = Cache.getInstance().getFormList().getBy(metaForm.getKey()).getProject();
		MetaProjectProfile profile = metaFactory.getResSolution(editor.getSolutionPath()).getProjectCollection().get(metaProject.getKey());
		useMobile = profile.isMobileFrom();
	}

	/**
	 * Builds the toolbar in a fixed order: the row/column/cell buttons, then the jump button, the
	 * block switcher and the resolution combo.
	 */
	private void initAspect() {
		// 初始化工具栏

		this.toolBar = new ToolBar();
		initToolbar();
		this.switchToButton = new MenuButton();
		switchToButton.setTooltip(new Tooltip(StringTable.getString("Form", "SwitchTo")));
		switchToButton.setGraphic(new ImageView(ImageTable.loadImageIcon("JumpTo.png")));
		switchToButton.setText(StringTable.getString("Form", "JumpTo"));
		toolBar.getItems().add(switchToButton);
		this.switchBlock = new MenuButton();
		switchBlock.setTooltip(new Tooltip(StringTable.getString("Form", "SwitchBlock")));
		switchBlock.setText(StringTable.getString("Form", "SwitchBlock"));
		switchBlock.setPrefWidth(80);
		toolBar.getItems().add(switchBlock);

		// The new-block item, the delete submenu and the separator must stay the first three
		// items, because load removes everything from index 3 onward.
		MenuItem newBlockItem = new MenuItem(StringTable.getString("Form", "NewBlock"));
		newBlockItem.setOnAction(new AddBlockHandler(this));
		switchBlock.getItems().add(newBlockItem);
		deleteMenu = new Menu(StringTable.getString("Form", "DeleteBlock"));
		switchBlock.getItems().add(deleteMenu);
		switchBlock.getItems().add(new SeparatorMenuItem());
		
		this.selectResolution = new ExComboBox();
		StringTable.getString("Form", "Pixel");
		String inch = StringTable.getString("Form", "Inch");
		// Each preset's label is its size joined to the localized inch unit, for example "5.5"
		// followed by that unit.
		selectResolution.getItems().addAll(
				new ComboItem(DeviceInfo.ofPhi("5" + inch, 62, 111, 360), "5" + inch),
				new ComboItem(DeviceInfo.ofPhi("5.5" + inch, 68, 122, 360), "5.5" + inch));
		selectResolution.getSelectionModel().selectedItemProperty().addListener(new ResolutionChangeListener(this));
		toolBar.getItems().add(selectResolution);
	}

	/**
	 * Every button is icon-only with a localized tooltip, and each handler receives this aspect so
	 * it can act on the current form.
	 */
	private void initToolbar() {
		appendRowBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/append_row.png")));
		appendRowBtn.setTooltip(new Tooltip(StringTable.getString("Form", "InsertRowAfter")));
		appendRowBtn.setOnAction(new InsertRowAfterHandler(this));
		toolBar.getItems().add(appendRowBtn);
		insertRowBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/insert_row.png")));
		insertRowBtn.setTooltip(new Tooltip(StringTable.getString("Form", "InsertRowBefore")));
		insertRowBtn.setOnAction(new InsertRowBeforeHandler(this));
		toolBar.getItems().add(insertRowBtn);
		deleteRowBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/delete_row.png")));
		deleteRowBtn.setTooltip(new Tooltip(StringTable.getString("Form", "DeleteRow")));
		deleteRowBtn.setOnAction(new RemoveRowHandler(this));
		toolBar.getItems().add(deleteRowBtn);
		toolBar.getItems().add(new Separator());
		appendColumnBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/append_column.png")));
		appendColumnBtn.setTooltip(new Tooltip(StringTable.getString("Form", "InsertColumnAfter")));
		appendColumnBtn.setOnAction(new InsertColumnHandler(this));
		toolBar.getItems().add(appendColumnBtn);
		insertColumnBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/insert_column.png")));
		insertColumnBtn.setTooltip(new Tooltip(StringTable.getString("Form", "InsertColumnBefore")));
		insertColumnBtn.setOnAction(new InsertColumnAction(this));
		toolBar.getItems().add(insertColumnBtn);
		deleteColumnBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/delete_column.png")));
		deleteColumnBtn.setTooltip(new Tooltip(StringTable.getString("Form", "DeleteColumn")));
		deleteColumnBtn.setOnAction(new RemoveColumnAction(this));
		toolBar.getItems().add(deleteColumnBtn);
		toolBar.getItems().add(new Separator());
		appendChildColumnBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/append_child_column.png")));
		appendChildColumnBtn.setTooltip(new Tooltip(StringTable.getString("Form", "AddChildColumn")));
		appendChildColumnBtn.setOnAction(new AppendChildColumnAction(this));
		toolBar.getItems().add(appendChildColumnBtn);
		mergeCellBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/merge_cell.png")));
		mergeCellBtn.setTooltip(new Tooltip(StringTable.getString("Form", "MergeCell")));
		mergeCellBtn.setOnAction(new MergeCellHandler(this));
		toolBar.getItems().add(mergeCellBtn);
		splitCellBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/split_cell.png")));
		splitCellBtn.setTooltip(new Tooltip(StringTable.getString("Form", "UnMergeCell")));
		splitCellBtn.setOnAction(new SplitCellHandler(this));
		toolBar.getItems().add(splitCellBtn);
	}

	/**
	 * Adds at most one jump target. Form type 1 uses the view key from the metadata, and form type
	 * 3 looks up the bill form for this form's key. Any other type, or a blank key, leaves the
	 * menu empty.
	 */
	private void initSkipBtn() {
		if (switchToButton != null) {
			switchToButton.getItems().clear();
		}
		if (metaForm.getFormType() == 1) {
			String viewKey = metaForm.getViewKey();
			if (StringUtil.isBlankOrNull(viewKey))
				return;
			String caption = getCaptionByFormKey(viewKey);
			MenuItem dictItem = new MenuItem(caption);
			switchToButton.getItems().add(dictItem);
			dictItem.setOnAction(new ReloadFormHandler(this));
		}
		else if (metaForm.getFormType() == 3) {
			String key = ViewUtil.getBillMetaFormByView(metaForm.getKey());
			if (StringUtil.isBlankOrNull(key))
				return;
			String caption = getCaptionByFormKey(key);
			MenuItem dictItem = new MenuItem(caption);
			switchToButton.getItems().add(dictItem);
			dictItem.setOnAction(new SwitchNamedViewHandler(this, key));
		}
	}
	
	/**
	 * A blank or null key adds nothing; otherwise one item is appended to the jump menu without
	 * clearing existing items.
	 */
	public void addSwitchItem(String caption, String key){
		if (StringUtil.isBlankOrNull(key))
			return;
		MenuItem item = new MenuItem(caption);
		switchToButton.getItems().add(item);
		item.setOnAction(new ReopenFormHandler(this));
	}
	
	
	/**
	 * If the form key is not in the cache, nothing opens. The local workspace shadows the field,
	 * so the form opens in the active workspace rather than the one given to the constructor. Any
	 * Throwable is printed and shown in a dialog instead of being thrown.
	 */
	public void switchTo(String formKey, String blockKey) {
		if (StringUtil.isBlankOrNull(formKey))
			return;
		DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
		GlobalSetting.getMetaFactory();
		CacheForm current = Cache.getInstance().getFormList().getBy(formKey);
		try {
			if (current != null) {
				String projectKey = current.getProject().getKey();
				workspace.getLeftPane().getResourcePane().getTree()
						.open(projectKey, formKey, current.getResource(), blockKey, current.getExtend(), false, editor.getSolutionPath());
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
			ExceptionDialog.showException(this, e1);
		}
	}

	/**
	 * A form missing from the cache is labelled with the localized "Empty" string.
	 */
	private String getCaptionByFormKey(String key) {
		CacheForm form = Cache.getInstance().getFormList().getBy(key);
		if (form != null) {
			return form.getCaption();
		}
		return StringTable.getString("Form", "Empty");
	}

	@Override
	public Node getToolBar() {
		return this.toolBar;
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		// Refreshes the shared mobile flag from this form's project before the new design form is
		// built.
		setIsUseMobile();
		// The previous design form is discarded, and its node is replaced in the center pane.
		mainForm = new DesignForm2(listener);

		center.getChildren().clear();
		center.getChildren().add(mainForm.toNode());

		// The loading flag stays true while components are built and is cleared only after the
		// body has been set.
		mainForm.setLoading(true);
		mainForm.setSolutionPath(editor.getSolutionPath());
		this.mainForm.setMetaObject(this.metaForm);
		this.mainForm.setViewKey(this.metaForm.getViewKey());
		this.mainForm.setKey(this.metaForm.getKey());

		DesignFormLoad2 loader = new DesignFormLoad2(this, this.mainForm, this.metaForm);
		loader.bindFormCache(mainForm);
		// 加载导航条
		mainForm.setNavigation(loader.loadNavigationBar());

		MetaBody body = metaForm.getMetaBody();
		// Strips the block items left from an earlier load while keeping the three fixed items.
		// For example, with root plus two blocks, size 6 gives remove(3, 6), which leaves 3 items.
		int itemSize = switchBlock.getItems().size();
		// 前三项是新建块、删除块菜单和分隔符
		int startIndex = 3;
		switchBlock.getItems().remove(startIndex, itemSize);
		deleteMenu.getItems().clear();
		blockMap.clear();
		// The root item is disabled because it is the current block. Its DesignBlock starts empty
		// and is filled in if the body holds a root MetaBlock.
		String key = "root";
		MenuItem item = this.newSwitchBlockItem(key, key);
		item.setDisable(true);
		switchBlock.setText(key);
		currentBlockItem = item;
		switchBlock.getItems().add(item);
		DesignBlock block = new DesignBlock(true, null, null);
		blockMap.put(key, block);

		// 加载环境
		selectResolution.getSelectionModel().select(0);
		mainForm.selectDevice();
		// 加载body
		if (body != null) {
			int size = body.size();
			for (int i = 0; i < size; i++) {
				// Components that are not blocks are skipped here; the body as a whole is handed
				// to the form afterwards.
				MetaComponent component = (MetaComponent) body.get(i);
				// 20000 为块
				if (component.getControlType() == 20000) {
					MetaBlock metaBlock = (MetaBlock) component;
					key = metaBlock.getKey();
					boolean isRoot = metaBlock.isRoot();
					BaseDesignComponent2 designRoot = loader.loadRootComponent(metaBlock.getRoot());
					// The root block fills the pre-made "root" entry and becomes the displayed
					// root. Every other block gets a switch item, a delete item and its own
					// DesignBlock under its meta key.
					if (isRoot) {
						this.mainForm.setRoot(designRoot);
						block.setMetaBlock(metaBlock);
						block.setRoot(designRoot);
					} else {
						MenuItem menuItem = newSwitchBlockItem(key, key);
						MenuItem deleteItem = newDeleteBlockItem(key, key);
						deleteMenu.getItems().add(deleteItem);
						switchBlock.getItems().add(menuItem);
						DesignBlock childBlock = new DesignBlock(isRoot, metaBlock, designRoot);
						blockMap.put(key, childBlock);
					}
				}
			}
		}

		mainForm.setMetaBody(body);
		mainForm.setLoading(false);
		// Runs last because it needs metaForm's type and key, and it clears the jump menu before
		// refilling it.
		initSkipBtn();
	}
	
	/**
	 * 新建用于切换到某一个Block的MenuItem
	 * @param key
	 * @param text
	 * @return MenuItem
	 */
	public MenuItem newSwitchBlockItem(String key, String text) {
		MenuItem menuItem = new MenuItem(text);
		menuItem.setId(key);
		menuItem.setOnAction(new SwitchBlockMenuHandler(this, menuItem));
		return menuItem;
	}

	/**
	 * 新建用于删除某一个Block的MenuItem
	 * @param key
	 * @param text
	 * @return MenuItem
	 */
	public MenuItem newDeleteBlockItem(String key, String text) {
		MenuItem menuItem = new MenuItem(text);
		menuItem.setId(key);
		menuItem.setOnAction(new DeleteBlockMenuHandler(this, menuItem));
		return menuItem;
	}

	/**
	 * A linear search over the switcher's items. The fixed items have no id and are skipped, and
	 * the delete items sit inside deleteMenu, so only block items can match. It returns the first
	 * match, or null.
	 */
	final MenuItem getMenuItem(String key) {
		for (int i = 0; i < switchBlock.getItems().size(); i++) {
			MenuItem item = switchBlock.getItems().get(i);
			if (item.getId() != null && item.getId().equals(key)) {
				return item;
			}
		}
		return null;
	}

	public void save() throws Exception {
		DesignFormSave2 s = new DesignFormSave2(this);
		// Navigation is saved and the caption event fired while the body still holds its old
		// content; the body is then cleared and rebuilt from the blocks.
		this.metaForm.setMetaBody(this.mainForm.getMetaBody());
		s.saveNavigationBar(this.metaForm, this.mainForm.getNavigation());
		this.mainForm.getListener().fireFormCaptionChanged();
		this.metaForm.getMetaBody().clear();
		
		// Only the displayed block lives in mainForm, so its DesignBlock is refreshed before the
		// loop writes each block.
		String currentKey = this.currentBlockItem.getId();
		DesignBlock db = blockMap.get(currentKey);
		db.setRoot(this.mainForm.getRoot());
		// HashMap iteration order is unspecified, so the blocks can come out in a different order
		// from the one they were loaded in.
		for (Map.Entry<String, DesignBlock> item: blockMap.entrySet()) {
			String key = item.getKey();
			DesignBlock block = item.getValue();
			MetaBlock metaBlock = block.getMetaBlock();
			// A block created since load has no MetaBlock; the one made here stays on the block,
			// so later saves reuse it.
			if (metaBlock == null) {
				metaBlock = new MetaBlock();
				block.setMetaBlock(metaBlock);
			}
			s.saveRoot(metaBlock, block.getRoot());
			metaBlock.setIsRoot(block.isRoot());
			// Non-root blocks take their map key as their block key, while the root keeps the key
			// its MetaBlock already had.
			if (!block.isRoot()) {
				metaBlock.setKey(key);
			}
			// Blocks whose saved root is null are left out of the body.
			if (metaBlock.getRoot() != null) {
				this.metaForm.getMetaBody().add(metaBlock);
			}
		}
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaForm = (MetaForm) metaObject;
	}

	public DesignForm2 getForm() {
		return this.mainForm;
	}

	public void setForm(DesignForm2 form) {
		this.mainForm = form;
	}

	public IDesignComponentSite2 getSite() {
		return this.mainForm;
	}

	@Override
	public void cut() {
	}

	@Override
	public void copy() {
		// An empty selection leaves the clipboard unchanged. Otherwise the clipboard is cleared,
		// and only selected controls of object type 0 are cloned into it.
		ArrayList<ISelectionObject> components = this.mainForm.getSelectionModel().getSelectedComponents();
		if (components.size() == 0) {
			return;
		}
		CopyComponentUtil copyUtil = CopyComponentUtil.getInstance();
		copyUtil.clear();
		for (int i = 0, n = components.size(); i < n; i++) {
			ISelectionObject obj = components.get(i);
			if (obj.getObjectType() == 0) {
				if (obj instanceof BaseDesignControl2) {
					BaseDesignControl2 bdc = (BaseDesignControl2) obj;
					// Cloning at copy time keeps later edits to the form out of the clipboard.
					BaseDesignControl2 clone = (BaseDesignControl2) bdc.clone();
					copyUtil.add(clone);
				}
			}
		}
	}
	
	public void refreshSelectionComponents(){
		ObservableList<IPropertyObject> seletedObjects = this.mainForm.getSelectionModel().getPropertyObjets();
		this.rightPane.showProperty(this, seletedObjects);
	}
	

	@Override
	public void paste() {
		CopyComponentUtil copyUtil = CopyComponentUtil.getInstance();
		if (copyUtil.size() == 0) {
			return;
		}
		ArrayList<ISelectionObject> components = this.mainForm.getSelectionModel().getSelectedComponents();
		if (components.size() == 0)
			return;
		ArrayList<BaseDesignComponent2> cloneList = new ArrayList<BaseDesignComponent2>();
		// Each paste clones again and attaches the clone to mainForm, so the same clipboard can be
		// pasted repeatedly.
		Iterator<BaseDesignControl2> iter = copyUtil.iterator();
		while (iter.hasNext()) {
			BaseDesignControl2 control = iter.next();
			BaseDesignComponent2 clone = control.clone();
			clone.setSite(mainForm);
			cloneList.add(clone);
		}
		CellID cellID = null;
		BaseDesignPanel2 panel = null;
		ISelectionObject sel = this.mainForm.getSelectionModel().getFirstSelectedComponent();
		// If the first selection is not a component, panel and cellID stay null and the command is
		// built with them.
		if (sel instanceof BaseDesignComponent2) {
			BaseDesignComponent2 c = (BaseDesignComponent2) sel;
			// 只能粘贴到面板类组件中
			switch (c.getComponentType()) {
			case 1:
			case 2:
			case 7:
			case 8:
			case 9:
			case 11:
			case 13:
				panel = (BaseDesignPanel2) c;
				// A null focus cell is passed on as is, but an invalid one cancels the paste.
				cellID = panel.getFocusCell();
				if (cellID != null && !cellID.isValid()) {
					return;
				}
				break;
			default:
				return;
			}
		}
		// Runs through doCmd like other edits, so the paste is recorded in the current block's
		// queue.
		ICmd cmd = new PasteComponentCmd(panel, cloneList, cellID);
		this.doCmd(cmd);
	}

	@Override
	public void delete() {
		// Passes the whole form to the listener, which decides what to remove from its selection.
		this.listener.fireDeleteComponent(this.mainForm);
	}

	public UIToolbox2 getToolbox() {
		return toolbox;
	}

	public void doCmd(ICmd cmd) {
		// Commands always go through DoCmd with the editor and this aspect.
		DoCmd.doCmd(this.editor, this, cmd);
	}

	@Override
	public void showContainer() {
	}

	@Override
	public CmdQueue getCmdQueue() {
		// Returns null before the first load, because no block is current yet.
		if (currentBlockItem == null) {
			return null;
		}
		return blockMap.get(currentBlockItem.getId()).getCmdQueue();
	}

	public boolean isModified() {
		// A queue whose current index is -1 counts as unmodified, and any block with another index
		// makes the form modified. A reload replaces every block, so it also resets this state.
		for (Map.Entry<String, DesignBlock> item: blockMap.entrySet()) {
			if (item.getValue().getCmdQueue().getCurrentIndex() != -1) {
				return true;
			}
		}
		return false;
	}

	public void resetState() {
		this.toolbox.resetState();
	}

	/**
	 * The next load puts the design form back in place of this node.
	 */
	public void setCenterContent(Node node) {
		this.center.getChildren().clear();
		this.center.getChildren().add(node);
	}
	
	public void setDefaultContainer(IContainer container){
		
	}

	public IPlugin getPlugin() {
		return editor;
	}

	@Override
	public IAspect getAspect() {
		return this;
	}

	public boolean isInitLoad() {
		return isInitLoad;
	}

	public void setInitLoad(boolean isInitLoad) {
		this.isInitLoad = isInitLoad;
	}

	public boolean isEndSave() {
		return isEndSave;
	}

	public void setEndSave(boolean isEndSave) {
		this.isEndSave = isEndSave;
	}
	
	public ArrayList<String> getQueryKeys() {
		return queryKeys;
	}

	public HashMap<String, Boolean> getQueryMap() {
		return queryMap;
	}

	public HashMap<String, DesignBlock> getBlockMap() {
		return blockMap;
	}

	public PropertyPane getRightPane() {
		return rightPane;
	}

	public ExComboBox getSelectResolution() {
		return selectResolution;
	}

	/**
	 * Dispatches on the property name and casts target to the type that property belongs to; an
	 * unexpected target type fails with a ClassCastException. Unknown names and RowExpand yield
	 * null. A null name fails at the first comparison, and matching is case-sensitive, as in
	 * "isTreeGrid".
	 */
	public Object getPropertyValue(String propertyName, IPropertyObject target) {
		//GridRowType,ParentType,HasRowGroup,RowExpand,IsLeaf,EditableCellType
		//HasDetailRow,HasColumnExpand,ParentIsSubDetail,ParentIsTabPanel,TableRowRowType
		if (propertyName.equals("GridRowType")) {
			PropDesignGridCell2 propCell = (PropDesignGridCell2) target;
			int row = propCell.getRowIndex();
			DesignGrid2 grid = propCell.getGrid();
			DesignGridRow2 rowObj = grid.getModel().getRow(row);
			MetaGridRow metaRow = (MetaGridRow) rowObj.getMetaObject();
			return RowType.toString(metaRow.getRowType());
		} else if (propertyName.equals("ParentType")) {
			BaseDesignComponent2 component = (BaseDesignComponent2) target;
			BaseDesignComponent2 parent = component.getParent();
			// Component types -1 and -2 are treated like having no parent, and the result is the
			// string "null", not a null reference.
			if (parent == null || parent.getComponentType() == -1 || parent.getComponentType() == -2) {
				return "null";
			}
			return ControlType.toString(parent.getComponentType());
		} else if (propertyName.equals("HasRowGroup")) {
			if (target instanceof PropDesignGridCell2) {
				PropDesignGridCell2 propCell = (PropDesignGridCell2) target;
				DesignGrid2 grid = propCell.getGrid();
				// Works for a grid cell by going through its grid, or for a grid passed directly.
				return grid.hasRowGroup();
			} else {
				return ((DesignGrid2) target).hasRowGroup();
			}
		} else if (propertyName.equals("RowExpand")) {
			// RowExpand 没有取值
		} else if (propertyName.equals("IsLeaf")) {
			PropDesignGridColumn2 propColumn = (PropDesignGridColumn2) target;
			return propColumn.getColumn().isLeaf();
		} else if (propertyName.equals("HasDetailRow")) {
			return ((DesignGrid2) target).hasDetailRow();
		} else if (propertyName.equals("HasColumnExpand")) {
			return ((DesignGrid2) target).hasColumnExpand();
		}else if ("ParentIsSubDetail".equals(propertyName)) {
			BaseDesignComponent2 component = (BaseDesignComponent2) target;
			if (DevUtil.ancestorIsSubDetail(component)) {
				return true;
			} else {
				return false;
			}
		}else if ("ParentIsTabPanel".equals(propertyName)) {
			BaseDesignComponent2 component = (BaseDesignComponent2) target;
			if (DevUtil.ancestorIsTabPanel(component)) {
				return true;
			} else {
				return false;
			}
		}else if ("EditableCellType".equals(propertyName)) {
			PropDesignGridColumn2 propColumn = (PropDesignGridColumn2) target;
			DesignGridRow2 detailRow = propColumn.getGrid().getDetailRow();
			if (detailRow == null) return false;
			// The detail row is indexed by leaf position; a grouped (non-leaf) column has no cell.
			int leafIndex = propColumn.getGrid().getModel().leafColumnIndexOf(propColumn.getColumn());
			if (leafIndex < 0) return false;
			DesignGridCell2 cell = detailRow.get(leafIndex);
			MetaGridCell metaGridCell = (MetaGridCell) cell.getMetaObject();
			// True unless the leaf's detail cell type is 200, 201 or 208.
			return !(metaGridCell.getCellType() == 200 || metaGridCell.getCellType() == 201 || metaGridCell.getCellType() == 208);
		} else if ("IsGroupHead".equals(propertyName)) {
			BaseDesignComponent2 component = (BaseDesignComponent2) target;
			// Only type 213 reads the radio button's group-head flag; any other type yields true.
			if (component.getComponentType() == 213) {
				MetaRadioButton radio = (MetaRadioButton) component.getMetaObject();
				return radio.isGroupHead();
			} else {
				return true;
			}
		} else if (propertyName.equals("isTreeGrid")) {
			PropDesignGridCell2 propCell = (PropDesignGridCell2) target;
			DesignGrid2 grid = propCell.getGrid();
			return grid.isTreeGrid();
		} else if ("IsComboBoxOrCheckListBox".equals(propertyName)) {
			PropDesignGridColumn2 propColumn = (PropDesignGridColumn2) target;
			// A non-leaf column, or a grid without a detail row, yields false. Otherwise the
			// result is true only for detail cell types 202 or 204.
			if (propColumn.getColumn().isLeaf()) {
				DesignGrid2 grid = propColumn.getGrid();
				int colIndex = grid.getModel().leafColumnIndexOf(propColumn.getColumn());
				DesignGridRow2 detailRow = grid.getDetailRow();
				if (detailRow != null) {
					DesignGridCell2 cell = detailRow.get(colIndex);
					return cell.getCellType() == 202 || cell.getCellType() == 204;
				}
			}
			return false;
		}else if ("TableRowRowType".equals(propertyName)) {
			BaseDesignComponent2 component = (BaseDesignComponent2) target;
			// Finds the nearest ancestor of type 264, whose parent must be a table view and whose
			// location must be an Integer row index. With no such ancestor the result is null.
			BaseDesignComponent2 row = component.getTypeAncestor(264);
			if (row == null) {
				return null;
			}
			DesignTableView2 table = (DesignTableView2) row.getParent();
			return RowType.toString(table.getTableRow((Integer) row.getLocation()).getRowType());
		}else if ("AncestorIsWizardList".equals(propertyName)) {
			BaseDesignComponent2 component = (BaseDesignComponent2) target;
			// True only when an ancestor of type 267 exists.
			BaseDesignComponent2 ancestor = component.getTypeAncestor(267);
			if(ancestor == null){
				return false;
			}
			return true;
		}
		return null;
	}

	public void fireValueChanged(PropertyDescription pd, AbstractPropEditor propEditor, List<IPropertyObject> propertyObject, ArrayList<Property> oldPropObj, Object oldValue) {
		// Old values travel with the command, so the change joins the current block's undo queue
		// in the same way as doCmd.
		ModifyPropertyCmd cmd = new ModifyPropertyCmd(this, this.rightPane, propEditor, pd, propertyObject, oldPropObj, oldValue);
		DoCmd.doCmd(editor, this, cmd);
	}

	public ICmd getPropertyCmd(IPropertyTable table, PropertyDescription description, ArrayList<Object> objs, List<IPropertyObject> propertyObject, ArrayList<Property> oldpropValue,
			Object oldcellValue) {
		// Only builds the command, tied to metaForm; the caller decides whether to run it.
		return new ModifyRefPropertyCmd(table, metaForm, description, objs, propertyObject, oldpropValue, oldcellValue);
	}

	public ArrayList<String> getKeys() {
		return mainForm.getKeys();
	}
	
	public String getCurrentBlockKey(){
		// Returns "root" for the root block; it needs load to have set currentBlockItem.
		return this.currentBlockItem.getId();
	}

	@Override
	public String getSolutionPath() {
		return this.editor.getSolutionPath();
	}

	@Override
	public void setDiffEdit(boolean isDiffEdit){
		this.isDiffEdit = isDiffEdit;
	}
	
	@Override
	public boolean isDiffEdit(){
		return this.isDiffEdit;
	}
}
