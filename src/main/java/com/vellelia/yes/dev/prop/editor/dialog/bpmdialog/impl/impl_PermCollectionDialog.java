/*
 * Edits a process definition's permission settings in a dialog. It has an operation permission tab
 * backed by a tree, a general component tab, and one more tab for each list view, grid or tree
 * view found in the process's form. showContent rebuilds the component tabs from the form named by
 * the process's form key. It then fills their checkboxes from the first permission entry passed
 * in, or marks every row visible when none is given. getContent reads the component models and the
 * operation tree back into a new permission collection.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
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
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermCollection;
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

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_PermCollectionDialog extends Dialog<ButtonType> {
	
	private VBox content = null;
	
	private TabPane tabPane = null;
	
	/**
	 * Operation tab kept as a field so it stays at index 0 of the tab pane across every rebuild.
	 */
	private Tab optTab = new Tab(StringTable.getString("BPM", "OperatePerm"));
	
	OptPermTreeView optTree = null;
	
	/**
	 * One model per component tab, in tab order after the operation tab. Index 0 is always the
	 * general component model, because layoutCompPerm adds it first whenever the list is rebuilt,
	 * and setPermKeyCaption puts ordinary controls there.
	 */
	private ArrayList<ListModel> modelList = new ArrayList<ListModel>();
	
	private MetaProcess process = null;
	
	private IPropertyObject object = null;
	
	private IConfigEnv env = null;
	
	public impl_PermCollectionDialog(IConfigEnv env, IPropertyObject object) {
		this.env  = env;
		this.object = object;
		
		// The property object must be a DesignProcessDefinition, or this cast fails. Its process
		// supplies the form key later read by getMetaFormObject.
		process = ((DesignProcessDefinition) this.object).getMetaObject();
		
		this.initDialog();
		
		this.content = new VBox();
		this.content.setSpacing(10);
		this.content.setPrefSize(600, 500);
		
		this.layoutContent();
		
		this.getDialogPane().setContent(this.content);
		this.setResizable(true);
	}
	
	private void layoutContent() {
		// Tabs are built once per dialog, leaving the operation tab first, which showContent
		// relies on when it removes every later tab.
		if (this.tabPane == null) {
			this.tabPane = new TabPane();
			layoutOptPerm();	// 添加操作权限Tab	
			layoutCompPerm();	// 添加控件权限Tab
		}
		
		// Replaces the 600 by 500 preferred size set in the constructor, so the content starts at
		// 500 by 400.
		this.content.setPrefSize(500, 400);
		this.content.getChildren().add(this.tabPane);
	}
	
	private void layoutOptPerm()
	{
		VBox vb = new VBox();
		vb.setSpacing(5);
		vb.setPadding(new Insets(5,0,0,0));
		
		this.optTree = new OptPermTreeView();
		
		HBox bottom = new HBox();
		bottom.setSpacing(5);
		CheckBox allBox = new CheckBox(StringTable.getString("BPM", "AllSelect"));
		allBox.selectedProperty().addListener(new PermSelectAllListener(this));
		bottom.getChildren().addAll(allBox);
		
		vb.getChildren().addAll(optTree, bottom);
		
		this.optTab.setContent(vb);
		this.optTab.setClosable(false);
		this.tabPane.getTabs().add(this.optTab);
		
	}
	
	private void layoutCompPerm() {
		//创建基础表格控件
		ListModel model = new ListModel();
		addColumn(model);
		String caption = StringTable.getString("BPM", "ComponentPerm");
		ListViewEx lvex = new ListViewEx(model);
		lvex.setPadding(new Insets(5,0,0,0));
		Node bottom = this.getBottom(model, true, true);
		lvex.setBottom(bottom);
		
		Tab tab = new Tab(caption);
		tab.setContent(lvex);
		tab.setClosable(false);
		this.tabPane.getTabs().add(tab);
		
		// Added after its tab so that, after a rebuild, this general model sits at index 0 of
		// modelList.
		this.modelList.add(model);
	}
	
	@SuppressWarnings("unchecked")
	private void initPerm(MetaPerm metaPerm) {
		
		MetaEnablePerm metaEnablePerm = metaPerm.getEnablePerm();
		MetaVisiblePerm metaVisiblePerm = metaPerm.getVisiblePerm();
		
		for (int k = 0; k < this.modelList.size(); k++) {
			ListModel model =  this.modelList.get(k);
			for(int i = 0; i < model.getRows().size(); i++)
			{
				setPermInitValue(metaEnablePerm, metaVisiblePerm, model, i);
			}
		}
	}
	
	/**
	 * The visible permission lists hidden keys, so a row is checked visible when its key is absent
	 * or the permission is null. The enable permission lists editable keys, so a row is checked
	 * enable only when its key is present. Boxes are only ever set to true here. Example: with
	 * visible {A} and enable {B}, row A gets no box checked while row B gets both.
	 */
	private void setPermInitValue(MetaEnablePerm metaEnablePerm, MetaVisiblePerm metaVisiblePerm, ListModel model, int index) {
		String key = model.getValue(index, 1) == null ? "" : model.getValue(index, 1).toString();
		
		// Rows with a null or empty key stay untouched, matching saveVisibleEnbalePerm, which
		// skips them as well.
		if (key == null || key.isEmpty()) {
			return;
		}
		
		if (metaVisiblePerm == null || !metaVisiblePerm.containsKey(key)) {
			model.setValue(index, 3, true);
		}
		
		if (metaEnablePerm != null && metaEnablePerm.containsKey(key)) {
			model.setValue(index, 4, true);
		}

	}

	/**
	 * Walks a component tree depth first: panels recurse into their children, ordinary controls
	 * become rows of the general model, and each list view, grid or tree view gets its own model
	 * and tab appended in the order found.
	 */
	private void setPermKeyCaption(MetaComponent comp) {
		if (comp.isPanel()) {
			MetaPanel metaPanel = (MetaPanel) comp;
			for (int i = 0; i < metaPanel.getComponentCount(); i++) {
				setPermKeyCaption(metaPanel.getComponent(i));
			}
		} else {
			int controlType = comp.getControlType();
		
			// 216: 列表视图, 217: 表格, 220: 树视图, 各自单独一个Tab
			if (217 != controlType && 216 != controlType && 220 != controlType) {
				this.addDefalutRow(modelList.get(0), comp.getKey(), comp.getCaption());
				return;
			}
		
			ListModel model = new ListModel();
			addColumn(model);
			
			String caption = "";
			HBox bottom = null;	
			switch (controlType) {
				case 216:
					caption = this.initListViewKeyCaption(model, (MetaListView) comp);
					bottom = this.getBottom(model, true, true);
					break;
				case 217:
					caption = this.initGridKeyCaption(model, (MetaGrid) comp);
					// Grids get no visible select-all box, matching the visible column that
					// initGridKeyCaption hides.
					bottom = this.getBottom(model, false, true);
					break;
				case 220:
					caption = this.initTreeViewKeyCaption(model, (MetaTreeView) comp);
					bottom = this.getBottom(model, true, true);
					break;
				default:
					break;
			}
				
			this.addTab(model, bottom, caption);
			modelList.add(model);
		}
	}
	
	/**
	 * Inserts a row and numbers it from the index insertRow returns, so the row at index 0 shows
	 * sequence 1. Visible and enable cells are set later by initPerm or by showContent's default
	 * loop.
	 */
	private void addDefalutRow(ListModel model, String key, String caption) {
		int row= model.insertRow(-1, true);
		model.setValue(row, 0, (row + 1) + "");
		model.setValue(row, 1, key);
		model.setValue(row, 2, caption);
	}
	
	private void addTab(ListModel model, Node bottom, String caption) {
		ListViewEx lvex = new ListViewEx(model);
		lvex.setPadding(new Insets(5,0,0,0));
		lvex.setBottom(bottom);
		Tab tab = new Tab(caption);
		tab.setContent(lvex);
		tab.setClosable(false);
		this.tabPane.getTabs().add(tab);
	}
	
	/**
	 * Each cell of each grid row becomes one permission row; a grid with no row collection yields
	 * a tab without rows.
	 */
	private String initGridKeyCaption(ListModel model, MetaGrid metaGrid) {
		model.getColumn(3).setVisible(false);
		if (metaGrid.getRowCollection() != null) {
			for (MetaGridRow row : metaGrid.getRowCollection()) {
				for (MetaGridCell cell : row) {
					this.addDefalutRow(model, cell.getKey(), cell.getCaption());
				}
			}
		}
		// The tab caption is the control's key followed by a localized suffix.
		String caption = metaGrid.getKey() + StringTable.getString("BPM", "GridPerm");
		return caption;
	}
	
	private String initListViewKeyCaption(ListModel model, MetaListView metaListView) {
		if (metaListView.getColumnCollection() != null) {
			for (MetaListViewColumn column : metaListView.getColumnCollection()) {
				this.addDefalutRow(model, column.getKey(), column.getCaption());
			}
		}
		String caption = metaListView.getKey() + StringTable.getString("BPM", "ListPerm");
		return caption;
	}
	
	private String initTreeViewKeyCaption(ListModel model, MetaTreeView metaTreeView) {
		if (metaTreeView.getColumnCollection() != null) {
			for (MetaTreeViewColumn column : metaTreeView.getColumnCollection()) {
				this.addDefalutRow(model, column.getKey(), column.getCaption());
			}
		}
		String caption = metaTreeView.getKey() + StringTable.getString("BPM", "TreePerm");
		return caption;
	}

	/**
	 * Both select-all boxes get listeners bound to the given model only, so they act on their own
	 * tab.
	 */
	private HBox getBottom(ListModel model, boolean showVisible, boolean showEnable) {
		HBox bottom = new HBox();
		bottom.setSpacing(10);
		bottom.setPadding(new Insets(5,0,0,0));
		if (showVisible) {
			CheckBox checkBoxVisibleSelectAll = new CheckBox(StringTable.getString("BPM", "AllSelectVisible"));
			checkBoxVisibleSelectAll.selectedProperty().addListener(new PermColumnThreeSelectListener(this, model));
			bottom.getChildren().add(checkBoxVisibleSelectAll);
		}
		
		if (showEnable) {
			CheckBox checkBoxEnableSelectAll = new CheckBox(StringTable.getString("BPM", "AllSelectEnable"));
			checkBoxEnableSelectAll.selectedProperty().addListener(new PermColumnFourSelectListener(this, model));
			bottom.getChildren().add(checkBoxEnableSelectAll);
		}
		return bottom;
	}
	
	/**
	 * Returns null when the process has no form key or when reading the form throws. The error is
	 * only printed, so showContent then leaves just the empty general tab.
	 */
	private MetaForm getMetaFormObject() {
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
	 * This column order fixes the indexes used elsewhere: 0 sequence, 1 key, 2 caption, 3 visible,
	 * 4 enable. Changing it means changing setPermInitValue, saveVisibleEnbalePerm and showContent
	 * too.
	 */
	private void addColumn(ListModel model) {
		// 显示序号
		model.appendSequenceColumn();

		// 组件编号
		DataNodeListColumn keyCol = new DataNodeListColumn("key", 209);
		keyCol.setText(StringTable.getString("General", "Key"));
		keyCol.setPrefWidth(120);
		model.appendColumn(keyCol);

		// 组件标题
		DataNodeListColumn captionCol = new DataNodeListColumn("caption", 209);
		captionCol.setText(StringTable.getString("General", "Caption"));
		captionCol.setPrefWidth(120);
		model.appendColumn(captionCol);

		// 可见
		CheckBoxListColumn visibleCol = new CheckBoxListColumn("visible", 201);
		visibleCol.setText(StringTable.getString("BPM", "VisiblePerm"));
		visibleCol.setPrefWidth(80);
		model.appendColumn(visibleCol);
		
		// 可编辑
		CheckBoxListColumn enableCol = new CheckBoxListColumn("enable", 201);
		enableCol.setText(StringTable.getString("BPM", "EnablePerm"));
		enableCol.setPrefWidth(80);
		model.appendColumn(enableCol);

	}
	
	private void initDialog() {
		this.initOwner(Utils.getWindow(null));  
		this.setTitle(StringTable.getString("General", "Set"));
		
		this.setHeight(600);
		this.setWidth(600);
		
		// The filter sees every key event on the dialog window and receives this dialog.
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new PermEscapeKeyHandler(this));
		
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		
		this.getDialogPane().getButtonTypes().addAll( 
				ButtonType.OK, ButtonType.CLOSE);
	}

	/**
	 * Forwards an Escape press to the focused node when that node handles Escape itself, and
	 * returns true in every case.
	 */
	protected boolean denyEscapeClose() {
		Node focusOwner = this.getDialogPane().getScene().getFocusOwner();
		if (focusOwner instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) focusOwner).fireEscPressed();
		}
		return true;
	}
	
	public void showContent(Object content) {
		// Keeps only the operation tab at index 0 and drops every component tab. modelList is
		// cleared and the general tab rebuilt so its model is back at index 0 before the form is
		// walked.
		this.tabPane.getTabs().remove(1, this.tabPane.getTabs().size());
		this.modelList.clear();
		this.layoutCompPerm();
		MetaForm mForm = this.getMetaFormObject();
		if (mForm == null) {
			return;
		}
		
		MetaBody metaBody = mForm.getMetaBody();
		for (int i = 0; i < metaBody.size(); i++) {
			MetaBlock block = metaBody.get(i);
			// Each block's root component is expected to be a panel, so the walk starts from it.
			MetaPanel root = (MetaPanel) block.getRoot();
			setPermKeyCaption(root);
		}
		
		// The tree must be filled with the form's operations before initPerm is applied to it
		// below.
		this.optTree.initView(mForm.getOperationCollection());
		
		// Only the first permission entry of the collection is applied; any later entries are
		// ignored.
		if (content != null && ((MetaPermCollection) content).size() > 0) {
			MetaPerm perm = ((MetaPermCollection) content).get(0);
			
			this.initPerm(perm);
			this.optTree.initPerm(perm);
			
		} else {
			// 若没有内容，则默认全部可见
			for (int k = 0; k < this.modelList.size(); k++) {
				ListModel model =  this.modelList.get(k);
				for(int j = 0; j < model.getRows().size(); j++) {
					model.setValue(j, 3, true);
				}
			}
		}
	}
	
	/**
	 * Returns null rather than an empty collection when savePerm finds nothing to store, so a form
	 * with all rows visible, none editable and an empty operation permission stores no permission
	 * at all.
	 */
	public MetaPermCollection getContent() {
		MetaPermCollection permColl = new MetaPermCollection();
		
		MetaPerm perm;
		if ((perm = this.savePerm()) != null) {
			permColl.add(perm);
		}
		
		if (permColl.size() == 0) {
			return null;
		}
		
		return permColl;
	}
	
	/**
	 * Each of the three parts is set only when non-empty and set to null otherwise. The whole
	 * entry is null when all three are empty.
	 */
	private MetaPerm savePerm() {
		MetaPerm perm = new MetaPerm();
		
		MetaVisiblePerm metaVisiblePerm = new MetaVisiblePerm();
		MetaEnablePerm metaEnablePerm = new MetaEnablePerm();
		MetaOptPerm metaOptPerm = new MetaOptPerm();
		
		for (int i = 0; i < modelList.size(); i++) {
			this.saveVisibleEnbalePerm(modelList.get(i), metaVisiblePerm, metaEnablePerm);
		}
		
		if (metaVisiblePerm.size() > 0) {
			perm.setVisiblePerm(metaVisiblePerm);
		} else {
			perm.setVisiblePerm(null);
		}
		
		if (metaEnablePerm.size() > 0) {
			perm.setEnablePerm(metaEnablePerm);
		} else {
			perm.setEnablePerm(null);
		}
		
		// The operation tree writes its own settings into metaOptPerm.
		this.optTree.save(metaOptPerm);
		if (metaOptPerm.size() > 0) {
			perm.setOptPerm(metaOptPerm);
		} else {
			perm.setOptPerm(null);
		}
		
	
		if (metaVisiblePerm.size() == 0 && metaEnablePerm.size() == 0 && metaOptPerm.size() == 0) {
			return null;
		}
		
		return perm;
	}
	
	/**
	 * Inverse of setPermInitValue: an unchecked visible box adds the key to the visible
	 * permission, and a checked enable box adds it to the enable permission. Example: row A with
	 * both boxes unchecked gives visible {A}, and row B with both checked gives enable {B}. A key
	 * shown in several tabs is added once per row.
	 */
	public void saveVisibleEnbalePerm(ListModel model, MetaVisiblePerm metaVisiblePerm, MetaEnablePerm metaEnablePerm) {
		for(int i = 0; i < model.getRows().size(); i++)
		{
			String key = model.getValue(i, 1) == null ? "" : model.getValue(i, 1).toString();
			boolean visible = (Boolean)model.getValue(i, 3);
			boolean enable = (Boolean)model.getValue(i, 4);
			
			if (key == null || key.isEmpty()) {
				continue;
			}

			if (!visible) {
				MetaVisiblePermItem visibleItem = new MetaVisiblePermItem();
				visibleItem.setKey(key);
				metaVisiblePerm.add(visibleItem);
			}
			
			if (enable) {
				MetaEnablePermItem enableItem = new MetaEnablePermItem();
				enableItem.setKey(key);
				metaEnablePerm.add(enableItem);
			}
		}
	}
	

	/**
	 * Rebinds the dialog to another process without rebuilding its tabs; the next showContent call
	 * loads that process's form.
	 */
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
		this.env  = env;
		this.object = object;
		
		process = ((DesignProcessDefinition) this.object).getMetaObject();
	}

}
