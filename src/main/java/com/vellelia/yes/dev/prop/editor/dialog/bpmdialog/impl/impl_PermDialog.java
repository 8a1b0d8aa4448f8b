/*
 * Shows a tabbed dialog for editing what a process node permits on its form. It has an operation
 * tab backed by an OptPermTreeView, a component tab listing every non-panel control of the form,
 * and one extra tab per grid, list view or tree view listing its cells or columns. The constructor
 * resolves the MetaProcess from the node and builds the two fixed tabs. showContent then rebuilds
 * all rows from the form named by the process's form key and ticks the check boxes from a
 * MetaPerm, and getContent reads the check boxes back into a new MetaPerm. Every list-style tab
 * shares one column layout, so initPerm and savePerm walk all of them the same way by column
 * index.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.listview.CheckBoxListColumn;
import com.vellelia.yes.dev.fxext.listview.DataNodeListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.prop.editor.dialog.util.OptPermTreeView;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.util.Iterator;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

/**
 * 权限设置对话框
 *
 */
public class impl_PermDialog extends Dialog<ButtonType> {
	/**
	 * 对话框基础容器
	 */
	private VBox content = null;
	/**
	 * 标签容器
	 */
	private TabPane tabPane = null;
	/**
	 * 操作权限配置标签
	 */
	private Tab optTab = new Tab(StringTable.getString("BPM", "OperatePerm"));
	/**
	 * Tree shown in optTab; showContent fills it from the form's operation collection and the
	 * given permission, and savePerm asks it to write the operation permissions.
	 */
	private OptPermTreeView optTree = null;
	/**
	 * 组件权限配置标签
	 */
	private Tab compTab = new Tab(StringTable.getString("BPM", "ComponentPerm"));
	/**
	 * Rows for every non-panel control of the form; emptied and refilled by each showContent call,
	 * while compTab itself stays in the tab pane.
	 */
	private ListModel compModel = null;
	/**
	 * 当前流程
	 */
	private MetaProcess process = null;
	/**
	 * The property object being edited; it must be a DesignBaseNode, because the constructor and
	 * updateDialogContent cast it to reach the MetaProcess.
	 */
	private IPropertyObject object;
	
	/**
	 * 构造函数
	 */
	public impl_PermDialog(IPropertyObject object) {
		this.object = object;
		// The process must be set before showContent, which reads its form key to find the form.
		process = ((DesignBaseNode) this.object).getNodeUI().getMetaObject();
		initDialog();
		// 初始化内容
		content = new VBox();
		content.setSpacing(10);
		content.setPrefSize(600, 500);
		layoutContent();
		getDialogPane().setContent(content);
		setResizable(true);
	}
	
	/**
	 * 对话框的主容器-VBox面板
	 */
	private void layoutContent() {
		// Replaces the 600 by 500 preferred size set in the constructor, so the content starts at
		// 500 by 400.
		content.setPrefSize(500, 400);
		
		// Builds the tab pane and both fixed tabs only once; tabs for grids, lists and trees are
		// added later by the traversal in showContent.
		if (tabPane == null) {
			tabPane = new TabPane();
			
			optTree = new OptPermTreeView();
			compModel = new ListModel();
			
			optTab.setContent(optTree);
			optTab.setClosable(false);
			tabPane.getTabs().add(optTab);

			// Columns must exist before the ListViewEx is built on the model.
			addColumn(compModel);
			ListViewEx listViewEx = new ListViewEx(compModel);
			listViewEx.setBottom(null);
			
			compTab.setContent(listViewEx);
			compTab.setClosable(false);
			tabPane.getTabs().add(compTab);
		}
		
		content.getChildren().add(tabPane);
	}

	/**
	 * 为ListView增加列
	 * @param model
	 * 		ListView模型
	 */
	private void addColumn(ListModel model) {
		// 追加自增长的列
		model.appendSequenceColumn();
		// 加入key列
		DataNodeListColumn column = new DataNodeListColumn("key", 209);
		column.setText(StringTable.getString("General", "Key"));
		column.setPrefWidth(120);
		model.appendColumn(column);
		
		column = new DataNodeListColumn("caption", 209);
		column.setText(StringTable.getString("General", "Caption"));
		column.setPrefWidth(120);
		model.appendColumn(column);
		
		// The check box columns land at indices 3 and 4 because the sequence, key and caption
		// columns are appended first; initPerm and savePerm read keys from index 1 and flags from
		// 3 and 4, so reordering these calls would break them.
		CheckBoxListColumn cbColumn = new CheckBoxListColumn("visible", 201);
		cbColumn.setText(StringTable.getString("BPM", "VisiblePerm"));
		cbColumn.setPrefWidth(80);
		model.appendColumn(cbColumn);
		
		cbColumn = new CheckBoxListColumn("enable", 201);
		cbColumn.setText(StringTable.getString("BPM", "EnablePerm"));
		cbColumn.setPrefWidth(80);
		model.appendColumn(cbColumn);
	}
	
	/**
	 * 递归遍历所有的控件，把控件加入组件权限页签中
	 * @param comp
	 * 		MetaComponent类型的父控件
	 */
	private void getChildComponent(MetaComponent comp) {
		// Panels are only descended into and never listed; every other control gets one row, so
		// nested panels flatten into one list in depth-first order.
		if (comp.isPanel()) {
			MetaPanel panel = (MetaPanel)comp;
			for (int i = 0; i < panel.getComponentCount(); i++) {
				getChildComponent(panel.getComponent(i));
			}
		} else {
			// 不是面板类型，加入组件列表；表格、列表、树另建页签
			int idx = compModel.insertRow(-1, true);
			// Column 0 shows a 1-based number: the first appended row has index 0 and displays 1.
			compModel.setValue(idx, 0, (idx + 1) + "");
			compModel.setValue(idx, 1, comp.getKey());
			compModel.setValue(idx, 2, comp.getCaption());
			
			// Grids, list views and tree views keep their own row here and also get a separate
			// tab, so the control's key is set on the component tab and its cells or columns on
			// that tab.
			if (comp instanceof MetaGrid) {
				getGridCell((MetaGrid)comp);
			} else if (comp instanceof MetaListView) {
				getListViewColumn((MetaListView)comp);
			} else if (comp instanceof MetaTreeView) {
				getTreeViewColumn((MetaTreeView)comp);
			}
		}
	}
	
	/**
	 * 结构存放格式如下：<br/>
	 * --------------------------------------------------------<br/>
	 *  |需要特殊处理的控件 | 	  grid1            | 						|<br/>
	 *  |--------------------------------------------------------<br/>
	 *  |列信息			  | col1   col2        | 						|<br/>
	 *  |--------------------------------------------------------<br/>
	 *  |配置结果		  | 可见    可编辑 	    |						|<br/>
	 *  |--------------------------------------------------------<br/>
	 * @param grid
	 * 		MetaGrid类型的控件
	 */
	private void getGridCell(MetaGrid grid) {
		// Each grid gets its own model with the same five columns, so initPerm and savePerm can
		// treat its tab like the component tab.
		ListModel model = new ListModel();
		addColumn(model);
		
		// A grid without a row collection still gets a tab, just with no rows.
		if (grid.getRowCollection() != null) {
			for (Iterator<MetaGridRow> it = grid.getRowCollection().iterator(); it.hasNext();) {
				MetaGridRow row = it.next();
				// Cells of all rows are flattened into one list, row by row; a grid with 2 rows of
				// 3 cells yields 6 rows numbered 1 to 6.
				for (Iterator<MetaGridCell> colIt = row.iterator(); colIt.hasNext();) {
					MetaGridCell cell = colIt.next();
					
					int idx = model.insertRow(-1, true);
					model.setValue(idx, 0, (idx + 1) + "");
					model.setValue(idx, 1, cell.getKey());
					model.setValue(idx, 2, cell.getCaption());
				}
			}
		}
		
		ListViewEx listViewEx = new ListViewEx(model);
		listViewEx.setBottom(null);
		
		Tab tab = new Tab(grid.getKey() + StringTable.getString("BPM", "GridPerm"));
		tab.setContent(listViewEx);
		tab.setClosable(false);
		tabPane.getTabs().add(tab);
	}
	
	/**
	 * 结构存放格式如下：<br/>
	 * --------------------------------------------------------<br/>
	 *  |需要特殊处理的控件 |    	  list1            | 				<br/>
	 *  |--------------------------------------------------------<br/>
	 *  |列信息			  | col1   col2        | 					<br/>
	 *  |--------------------------------------------------------<br/>
	 *  |配置结果		  | 可见    可编辑 	    |					<br/>
	 *  |--------------------------------------------------------<br/>
	 * @param list
	 * 		MetaListView类型的控件
	 */
	private void getListViewColumn(MetaListView list) {
		// Same layout as getGridCell, with one row per list view column instead of one per grid
		// cell.
		ListModel model = new ListModel();
		addColumn(model);
		
		if (list.getColumnCollection() != null) {
			for (Iterator<MetaListViewColumn> it = list.getColumnCollection().iterator(); it.hasNext();) {
				MetaListViewColumn column = it.next();
				int idx = model.insertRow(-1, true);
				model.setValue(idx, 0, (idx + 1) + "");
				model.setValue(idx, 1, column.getKey());
				model.setValue(idx, 2, column.getCaption());
			}
		}
		
		ListViewEx listViewEx = new ListViewEx(model);
		listViewEx.setBottom(null);
		
		Tab tab = new Tab(list.getKey() + StringTable.getString("BPM", "ListPerm"));
		tab.setContent(listViewEx);
		tab.setClosable(false);
		tabPane.getTabs().add(tab);
	}
	
	/**
	 * 结构存放格式如下：<br/>
	 * --------------------------------------------------------<br/>
	 *  |需要特殊处理的控件 |    	  tree1            | 				<br/>
	 *  |--------------------------------------------------------<br/>
	 *  |列信息			  | col1   col2        | 					<br/>
	 *  |--------------------------------------------------------<br/>
	 *  |配置结果		  | 可见    可编辑 	    |					<br/>
	 *  |--------------------------------------------------------<br/>
	 * @param tree
	 * 		MetaTreeView类型的控件
	 */
	private void getTreeViewColumn(MetaTreeView tree) {
		// Same layout as getListViewColumn, with one row per tree view column.
		ListModel model = new ListModel();
		addColumn(model);
		
		if (tree.getColumnCollection() != null) {
			for (Iterator<MetaTreeViewColumn> it = tree.getColumnCollection().iterator(); it.hasNext();) {
				MetaTreeViewColumn column = it.next();
				int idx = model.insertRow(-1, true);
				model.setValue(idx, 0, (idx + 1) + "");
				model.setValue(idx, 1, column.getKey());
				model.setValue(idx, 2, column.getCaption());
			}
		}
		
		ListViewEx listViewEx = new ListViewEx(model);
		listViewEx.setBottom(null);
		
		Tab tab = new Tab(tree.getKey() + StringTable.getString("BPM", "TreePerm"));
		tab.setContent(listViewEx);
		tab.setClosable(false);
		tabPane.getTabs().add(tab);
	}
	
	/**
	 * 获取form相关信息
	 * @return
	 * 		返回MetaForm类型对象
	 */
	private MetaForm getMetaFormObject() {
		// Returns null when the process has no form key or when loading throws; a loading error is
		// only printed, so showContent then leaves just the two empty fixed tabs.
		String formKey = process.getFormKey();
		if (formKey == null || formKey.isEmpty()) {
			return null;
		}
		MetaForm form = null;
		try {
			form = ResMetaReader.getForm(formKey);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return form;
	}
	
	/**
	 * 初始化权限设置
	 * @param perm
	 * 		MetaPerm类型对象
	 */
	private void initPerm(MetaPerm perm) {
		// 未配置权限时，所有组件默认可见
		MetaVisiblePerm visiblePerm = perm == null ? null : perm.getVisiblePerm();
		MetaEnablePerm enablePerm = perm == null ? null : perm.getEnablePerm();
		for (Iterator<Tab> it = tabPane.getTabs().iterator(); it.hasNext();) {
			Tab tab = it.next();
			// The operation tab holds the tree, not a ListViewEx, so it is skipped here and
			// handled by optTree.initPerm.
			if (tab == optTab) {
				continue;
			}
			// 其他页签都是ListViewEx类型的
			ListViewEx listViewEx = (ListViewEx)tab.getContent();
			
			ListModel model = listViewEx.getModel();
			for (int i = 0; i < model.getRows().size(); i++) {
				// Rows with a null or empty key are skipped and keep their check boxes as
				// inserted.
				String key = model.getValue(i, 1) == null ? "" : model.getValue(i, 1).toString();
				if (key == null || key.isEmpty()) {
					continue;
				}
				// Visibility is stored as the set of hidden keys: a key missing from visiblePerm,
				// or any key when there is no visiblePerm, is ticked visible; with visiblePerm
				// holding only "A", row "A" stays unticked and row "B" is ticked.
				if (visiblePerm == null || !visiblePerm.containsKey(key)) {
					model.setValue(i, 3, true);
				}
						
				// Enablement is stored the other way round, as the set of enabled keys, so nothing
				// is ticked when perm or its enable part is null.
				if (enablePerm != null && enablePerm.containsKey(key)) {
					model.setValue(i, 4, true);
				}
			}
		}
	}
	
	/**
	 * 对话框初始化
	 */
	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set"));
		
		this.setHeight(600);
		this.setWidth(600);
		//监听Esc按键事件
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new PermDialogEscapeKeyHandler(this));
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		
		// OK and CLOSE are the only buttons; the result reports which was pressed, while the edits
		// themselves are read through getContent.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/**
	 * 拦截Esc按键：转发给焦点控件，并禁止关闭对话框
	 */
	protected boolean denyEscapeClose() {
		// The focus owner may be any node; only an IDevEscEventHandler receives the Esc, and the
		// method returns true whatever has focus.
		Node node = this.getDialogPane().getScene().getFocusOwner();
		if(node instanceof IDevEscEventHandler) {
			((IDevEscEventHandler)node).fireEscPressed();
		}
		return true;
	}

	/**
	 * 显示内容
	 * @param content
	 * 		Object类型对象
	 */
	public void showContent(Object content) {
		// 先清空所有页
		tabPane.getTabs().clear();
		// Clearing and re-adding the fixed tabs drops every grid, list and tree tab left by an
		// earlier call, so repeated calls do not pile up tabs.
		optTree.setRoot(null);
		tabPane.getTabs().add(optTab);
		compModel.clearRows();
		tabPane.getTabs().add(compTab);
		
		// With no form the dialog keeps only the empty fixed tabs, and the given permission is not
		// applied.
		MetaForm form = this.getMetaFormObject();
		if (form == null) {
			return;
		}
		
		MetaPerm perm = null;
		// A null content leaves perm null, which initPerm treats as all visible and none enabled.
		if (content != null) {
			perm = (MetaPerm)content;
		}
		// 初始化组件权限
		MetaBody body = form.getMetaBody();
		// Every block's root is traversed before initPerm, so every tab exists when the check
		// boxes are set.
		for (int i = 0; i < body.size(); i++) {
			MetaBlock block = body.get(i);
			MetaComponent comp = block.getRoot();
			getChildComponent(comp);
		}
		initPerm(perm);
		// 初始化操作权限
		optTree.initView(form.getOperationCollection());
		// optTree is filled with the form's operations first and only then ticked from perm.
		optTree.initPerm(perm);
	}
	
	/**
	 * 获取权限内容
	 * @return
	 * 		返回MetaPerm类型对象
	 */
	public MetaPerm getContent() {
		// Builds a fresh MetaPerm from the current check boxes and tree, not from the object
		// passed to showContent.
		MetaPerm perm = new MetaPerm();
		savePerm(perm);
		// Returns null when nothing is hidden, nothing is enabled and no operation permission is
		// set, since savePerm sets each empty part to null.
		if (perm.getVisiblePerm() == null && perm.getEnablePerm() == null && perm.getOptPerm() == null) {
			return null;
		}
		return perm;
	}

	/**
	 * 保存权限内容到perm中
	 * @param perm
	 * 		MetaPerm类型对象
	 */
	private void savePerm(MetaPerm perm) {
		// Rows of all list-style tabs feed one hidden-key list and one enabled-key list, so a key
		// appearing on several tabs adds one item per row.
		MetaVisiblePerm visiblePerm = new MetaVisiblePerm();
		MetaEnablePerm enablePerm = new MetaEnablePerm();
		MetaOptPerm optPerm = new MetaOptPerm();
		for (Iterator<Tab> it = tabPane.getTabs().iterator(); it.hasNext();) {
			Tab tab = it.next();
			if (tab == optTab) {
				continue;
			}
			// 其他页签都是ListViewEx类型的
			ListViewEx listViewEx = (ListViewEx)tab.getContent();
			
			ListModel model = listViewEx.getModel();
			for (int i = 0; i < model.getRows().size(); i++) {
				String key = model.getValue(i, 1) == null ? "" : model.getValue(i, 1).toString();
				// Check box values from columns 3 and 4 are unboxed to boolean.
				boolean isVisibleChange = (Boolean)model.getValue(i, 3);
				boolean isEnableChange = (Boolean)model.getValue(i, 4);
				
				if (key == null || key.isEmpty()) {
					continue;
				}
				// An unticked visibility box becomes a hidden-key item, mirroring initPerm; a
				// ticked enablement box becomes an enabled-key item.
				if (!isVisibleChange) {
					MetaVisiblePermItem item = new MetaVisiblePermItem();
					item.setKey(key);
					visiblePerm.add(item);
				}						
				if (isEnableChange) {
					MetaEnablePermItem item = new MetaEnablePermItem();
					item.setKey(key);
					enablePerm.add(item);
				}
			}
		}
		
		// Empty lists become null so that getContent can tell no permission of that kind was set.
		if (visiblePerm.size() > 0) {
			perm.setVisiblePerm(visiblePerm);
		}else{
			perm.setVisiblePerm(null);
		}
		if (enablePerm.size() > 0) {
			perm.setEnablePerm(enablePerm);
		}else{
			perm.setEnablePerm(null);
		}
		
		// optTree writes its operation permissions into optPerm, which is kept only when it is not
		// empty.
		optTree.save(optPerm);
		if (optPerm.size() > 0) {
			perm.setOptPerm(optPerm);
		}
		else {
			perm.setOptPerm(null);
		}
	}
	
	/**
	 * 对话框更新内容
	 * @param env
	 * 		IConfigEnv类型对象
	 * @param param
	 * 		IPropertyObject类型对象
	 * @param property
	 * 		Property类型对象
	 */
	public void updateDialogContent(IConfigEnv env, IPropertyObject param,
			Property property) {
		// Only rebinds the node and process; the tabs keep their old rows until showContent is
		// called again.
		this.object = param;
		process = ((DesignBaseNode) this.object).getNodeUI().getMetaObject();
	}

}
