/*
 * Builds a JavaFX dialog that edits one form's BPM permissions. It has a fixed operation tab
 * holding an OptPermTreeView, a fixed component tab, and one extra tab for each grid, list view or
 * tree view found in the form. showContent must run before getContent: it rebuilds the tabs from
 * the form read by formKey, then fills the checkboxes from a given MetaPerm or marks every row
 * visible. getContent walks the same tabs back into a new MetaPerm. Every list tab shares the
 * column layout from addColumn, so cells are addressed by index: 1 key, 3 visible, 4 enable.
 */
package com.vellelia.yes.dev.bpm.root;

import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.listview.CheckBoxListColumn;
import com.vellelia.yes.dev.fxext.listview.DataNodeListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.prop.editor.dialog.util.OptPermTreeView;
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

public class BPMMapPermSetDialog extends Dialog<ButtonType> {
	
	private VBox content = null;
	private TabPane tabPane = null;
	/**
	 * Created once and reused; initPerm, showContent and savePerm recognise this tab by identity
	 * and skip it when walking list tabs.
	 */
	private Tab optTab = new Tab(StringTable.getString("BPM", "OperatePerm"));
	private OptPermTreeView optTree = null;
	private Tab compTab = new Tab(StringTable.getString("BPM", "ComponentPerm"));
	/**
	 * Holds one row per non-panel component of the form; showContent clears it before each
	 * rebuild.
	 */
	private ListModel compModel = null;
	/**
	 * The only key used to load the form; showContent's own key argument does not change which
	 * form is read.
	 */
	private String formKey = null;
	
	public BPMMapPermSetDialog(String formKey) {
		this.formKey = formKey;
		this.initDialog();
		this.content = new VBox();
		this.content.setSpacing(10.0);
		this.content.setPrefSize(600.0, 500.0);
		// layoutContent sets the preferred size again to 500 by 400, and that later value is the
		// one that stays.
		this.layoutContent();
		this.getDialogPane().setContent(this.content);
		this.setResizable(true);
	}
	
	private void layoutContent() {
		this.content.setPrefSize(500.0, 400.0);

		// The tab pane and both models are built only once; showContent later clears the tabs and
		// re-adds these same two tab objects.
		if (this.tabPane == null) {
			this.tabPane = new TabPane();
			this.optTree = new OptPermTreeView();
			this.compModel = new ListModel();

			this.optTab.setContent(this.optTree);
			this.optTab.setClosable(false);
			this.tabPane.getTabs().add(this.optTab);
			
			this.addColumn(this.compModel);
			ListViewEx listView = new ListViewEx(this.compModel);
			listView.setBottom(null);
			this.compTab.setContent(listView);
			this.compTab.setClosable(false);
			this.tabPane.getTabs().add(this.compTab);
		}

		this.content.getChildren().add(this.tabPane);
	}
	
	/**
	 * Only ticks boxes and never clears them, so it relies on showContent having just rebuilt the
	 * rows. The visible perm lists hidden keys: with visiblePerm holding only "Btn1", every keyed
	 * row except Btn1 gets visible ticked.
	 */
	private void initPerm(MetaPerm perm) {
		MetaEnablePerm enablePerm = perm.getEnablePerm();
		MetaVisiblePerm visiblePerm = perm.getVisiblePerm();

		for (Tab tab : this.tabPane.getTabs()) {
			if (tab == this.optTab) {
				continue;
			}
			// The cast holds because every tab other than optTab is given a ListViewEx as its
			// content.
			ListModel model = ((ListViewEx)tab.getContent()).getModel();

			for (int i=0; i < model.getRows().size(); i++) {
				String key = model.getValue(i, 1) == null ? "" : model.getValue(i, 1).toString();

				// Rows with an empty key are left as they are and are also skipped by savePerm.
				if (key == null || key.isEmpty()) continue;
				if (visiblePerm == null || !visiblePerm.containsKey(key)) {
					model.setValue(i, 3, Boolean.TRUE);
				}

				if (enablePerm != null && enablePerm.containsKey(key)) {
					model.setValue(i, 4, Boolean.TRUE);
				}
			}
		}
	}
	
	/**
	 * Panels contribute no row of their own; recursion descends through nested panels until it
	 * reaches leaf components, which are listed in depth-first order.
	 */
	private void getChildComponent(MetaComponent component) {
		if (component.isPanel()) {
			MetaPanel panel = (MetaPanel) component;
			for (int i = 0; i < panel.getComponentCount(); i++) {
				getChildComponent(panel.getComponent(i));
			}
		} else {
			// -1 appends the row at the end
			int newRowIndex = compModel.insertRow(-1, true);
			// The sequence text is 1-based: the row at index 0 shows "1".
			compModel.setValue(newRowIndex, 0, (newRowIndex + 1) + "");
			compModel.setValue(newRowIndex, 1, component.getKey());
			compModel.setValue(newRowIndex, 2, component.getCaption());

			// A grid, list view or tree view keeps its own row here and also gets a separate tab
			// for its cells or columns.
			if (component instanceof MetaGrid) {
				getGridCell((MetaGrid) component);
			} else if (component instanceof MetaListView) {
				getListViewColumn((MetaListView) component);
			} else if (component instanceof MetaTreeView) {
				getTreeViewColumn((MetaTreeView) component);
			}
		}
	}
	
	/**
	 * Each cell of each grid row becomes one entry, in row order: a grid with 2 rows of 3 cells
	 * gives 6 entries numbered 1 to 6.
	 */
	private void getGridCell(MetaGrid grid) {
		ListModel model = new ListModel();
		this.addColumn(model);
		// The visible column is hidden, so only the enable checkbox can be edited for grid cells,
		// but column 3 is still filled by showContent and read by savePerm.
		model.getColumn(3).setVisible(false);

		if (grid.getRowCollection() != null) {
			Iterator<MetaGridRow> iter = grid.getRowCollection().iterator();
			while (iter.hasNext()) {
				MetaGridRow row = iter.next();
				Iterator<MetaGridCell> cellIter = row.iterator();
				while (cellIter.hasNext()) {
					MetaGridCell cell = cellIter.next();
					int newRowIndex = model.insertRow(-1, true);
					
					model.setValue(newRowIndex, 0, (newRowIndex + 1) + "");
					model.setValue(newRowIndex, 1, cell.getKey());
					model.setValue(newRowIndex, 2, cell.getCaption());
				}
			}
		}
		ListViewEx listView = new ListViewEx(model);
		listView.setBottom(null);
		Tab tab = new Tab(grid.getKey() + StringTable.getString("BPM", "GridPerm"));
		tab.setContent(listView);
		tab.setClosable(false);
		this.tabPane.getTabs().add(tab);
	}

	private void getListViewColumn(MetaListView listView) {
		ListModel model = new ListModel();
		this.addColumn(model);
		if (listView.getColumnCollection() != null) {
			Iterator<MetaListViewColumn> iter = listView.getColumnCollection().iterator();
			while (iter.hasNext()) {
				MetaListViewColumn column = iter.next();
				int newRowIndex = model.insertRow(-1, true);
				model.setValue(newRowIndex, 0, (newRowIndex + 1) + "");
				model.setValue(newRowIndex, 1, column.getKey());
				model.setValue(newRowIndex, 2, column.getCaption());
			}
		}
		ListViewEx listViewEx = new ListViewEx(model);
		listViewEx.setBottom(null);
		Tab tab = new Tab(listView.getKey() + StringTable.getString("BPM", "ListPerm"));
		tab.setContent(listViewEx);
		tab.setClosable(false);
		this.tabPane.getTabs().add(tab);
	}

	private void getTreeViewColumn(MetaTreeView treeView) {
		ListModel model = new ListModel();
		this.addColumn(model);
		if (treeView.getColumnCollection() != null) {
			Iterator<MetaTreeViewColumn> iter = treeView.getColumnCollection().iterator();
			while (iter.hasNext()) {
				MetaTreeViewColumn column = iter.next();
				int newRowIndex = model.insertRow(-1, true);
				model.setValue(newRowIndex, 0, (newRowIndex + 1) + "");
				model.setValue(newRowIndex, 1, column.getKey());
				model.setValue(newRowIndex, 2, column.getCaption());
			}
		}
		ListViewEx listViewEx = new ListViewEx(model);
		listViewEx.setBottom(null);
		Tab tab = new Tab(treeView.getKey() + StringTable.getString("BPM", "TreePerm"));
		tab.setContent(listViewEx);
		tab.setClosable(false);
		this.tabPane.getTabs().add(tab);
	}
	
	/**
	 * Returns null when formKey is null or empty, or when reading throws; the error is only
	 * printed, and showContent then stops with the two fixed tabs empty.
	 */
	private MetaForm getMetaFormObject(String key) {
		if (this.formKey == null || this.formKey.isEmpty()) {
			return null;
		}

		MetaForm mf = null;
		try {
			mf = ResMetaReader.getForm(this.formKey);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return mf;
	}
	
	/**
	 * The order of these calls fixes the column indices used elsewhere: 0 sequence, 1 key, 2
	 * caption, 3 visible, 4 enable.
	 */
	private void addColumn(ListModel model) {
		model.appendSequenceColumn();
		DataNodeListColumn column1 = new DataNodeListColumn("key", 209);
		column1.setText(StringTable.getString("General", "Key"));
		column1.setPrefWidth(120);
		model.appendColumn(column1);

		DataNodeListColumn column2 = new DataNodeListColumn("caption", 209);
		column2.setText(StringTable.getString("General", "Caption"));
		column2.setPrefWidth(120);
		model.appendColumn(column2);

		CheckBoxListColumn column3 = new CheckBoxListColumn("visible", 201);
		column3.setText(StringTable.getString("BPM", "VisiblePerm"));
		column3.setPrefWidth(80);
		model.appendColumn(column3);

		CheckBoxListColumn column4 = new CheckBoxListColumn("enable", 201);
		column4.setText(StringTable.getString("BPM", "EnablePerm"));
		column4.setPrefWidth(80);
		model.appendColumn(column4);
	}
	
	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
		this.setTitle(StringTable.getString("General", "Set"));
		this.setHeight(600.0);
		this.setWidth(600.0);
		// The key filter is on the dialog's window, so it sees key events before the controls
		// inside the dialog do.
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new DialogEscapeKeyHandler(this));
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/**
	 * Passes Esc to the focused control when that control implements IDevEscEventHandler, and
	 * returns true in every case.
	 */
	protected boolean denyEscapeClose() {
		Node focusNode = this.getDialogPane().getScene().getFocusOwner();
		if (focusNode instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) focusNode).fireEscPressed();
		}
		return true;
	}
	
	/**
	 * Starts by resetting the tabs to the two fixed ones, so extra tabs from an earlier call do
	 * not pile up.
	 */
	public void showContent(String key, Object obj) {
		this.tabPane.getTabs().clear();
		
		this.optTree.setRoot(null);
		this.tabPane.getTabs().add(this.optTab);
		
		this.compModel.clearRows();
		this.tabPane.getTabs().add(this.compTab);

		MetaForm metaForm = this.getMetaFormObject(key);
		if (metaForm == null) {
			return;
		}

		MetaBody metaBody = metaForm.getMetaBody();
		// Each block's root is walked in body order, which fixes the row order and the order of
		// the extra tabs.
		for (int i = 0; i < metaBody.size(); i++) {
			MetaBlock block = metaBody.get(i);
			MetaComponent metaComp = block.getRoot();
			getChildComponent(metaComp);
		}
		this.optTree.initView(metaForm.getOperationCollection());

		// obj must be a MetaPerm; any other type fails at the cast.
		if (obj != null) {
			MetaPerm perm = (MetaPerm) obj;
			this.initPerm(perm);
			this.optTree.initPerm(perm);
		} else {
			// With no existing permission, every row on every list tab, grid cells included,
			// starts out visible.
			for (Tab tab : this.tabPane.getTabs()) {
				if (tab == this.optTab) {
					continue;
				}
				ListModel model = ((ListViewEx) tab.getContent()).getModel();

				for (int i = 0; i < model.getRows().size(); i++) {
					model.setValue(i, 3, Boolean.TRUE);
				}
			}
		}
	}
	
	public MetaPerm getContent() {
		return savePerm();
	}
	
	/**
	 * An unticked visible box adds the key to the hidden list, and a ticked enable box adds it to
	 * the enable list. For example, a row "A" with visible off and enable on produces visiblePerm
	 * {A} and enablePerm {A}.
	 */
	private MetaPerm savePerm() {
		MetaPerm perm = new MetaPerm();
		MetaVisiblePerm visiblePerm = new MetaVisiblePerm();
		MetaEnablePerm enablePerm = new MetaEnablePerm();
		MetaOptPerm optPerm = new MetaOptPerm();

		for (Tab tab : this.tabPane.getTabs()) {
			if (tab == this.optTab) {
				continue;
			}
			ListModel model = ((ListViewEx) tab.getContent()).getModel();

			for (int i=0; i < model.getRows().size(); i++) {
				String key = model.getValue(i, 1) == null ? "" : model.getValue(i, 1).toString();
				boolean visible = (Boolean) model.getValue(i, 3);
				boolean enable = (Boolean) model.getValue(i, 4);
				if (key == null || key.isEmpty()) {
					continue;
				}
				if (!visible) {
					MetaVisiblePermItem visibleItem = new MetaVisiblePermItem();
					visibleItem.setKey(key);
					visiblePerm.add(visibleItem);
				}
				if (enable) {
					MetaEnablePermItem enableItem = new MetaEnablePermItem();
					enableItem.setKey(key);
					enablePerm.add(enableItem);
				}
			}
		}

		// An empty set is stored as null rather than as an empty collection, which matches
		// initPerm treating a null visiblePerm as everything visible.
		if (visiblePerm.size() > 0) {
			perm.setVisiblePerm(visiblePerm);
		}
		else perm.setVisiblePerm(null);

		if (enablePerm.size() > 0) {
			perm.setEnablePerm(enablePerm);
		}
		else perm.setEnablePerm(null);
		
		// The operation tree writes its own selections into optPerm; its tab holds no list model.
		this.optTree.save(optPerm);

		if (optPerm.size() > 0) {
			perm.setOptPerm(optPerm);
		}
		else perm.setOptPerm(null);

		// When nothing is hidden, enabled or restricted, null is returned instead of an empty
		// MetaPerm.
		if (visiblePerm.size() == 0 && enablePerm.size() == 0 && optPerm.size() == 0) {
			perm = null;
		}
		return perm;
	}

}
