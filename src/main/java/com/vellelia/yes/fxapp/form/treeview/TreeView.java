/*
 * Form component wrapping a TreeViewImpl table. The constructor keeps the TreeViewModel and builds
 * the table from it. loadTreeRow turns an ITreeViewDataNode subtree into TreeRows with one
 * DataNodeTreeCell per meta column. Selection changes from TreeViewImpl and expansions from
 * TreeRow come back through RowClick and ExpandRow to the handler. Many of the style setters do
 * nothing, and the value getters return null.
 */
package com.vellelia.yes.fxapp.form.treeview;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.handle.TreeViewHandler;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumn;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeViewColumnCollection;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.control.ITreeView;
import com.vellelia.yigo.view.model.component.control.ITreeViewDataModel;
import com.vellelia.yigo.view.model.component.control.ITreeViewDataNode;

import java.util.Iterator;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class TreeView extends BaseComponent implements ITreeView {

	private TreeViewImpl impl = null;
	private TreeViewModel model = null;
	private ITreeViewDataModel dataModel = null;
	private ITreeViewHandler handler = null;

	public TreeView(IComponentSite site, BaseComponent parent, TreeViewModel model) {
		super(site, parent);
		// Must be assigned before TreeViewImpl is built, because its constructor reads columns and
		// root through getModel().
		this.model = model;
		this.impl = new TreeViewImpl(this);
	}

	public void setModel(TreeViewModel model) {
		// Only the table's root changes: the model field and the installed columns stay as built
		// in the constructor, so getModel still returns the original model.
		this.impl.setRoot(model.getRoot());
	}

	public TreeViewModel getModel() {
		return this.model;
	}

	public void setHandler(TreeViewHandler treeViewHandler) {
		this.handler = treeViewHandler;
	}

	public ITreeViewHandler getHandler() {
		return this.handler;
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public int getComponentType() {
		return 220;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setMaxWidth(double maxWidth) {

	}

	@Override
	public void setMaxHeight(double maxHeight) {

	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {

	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		
	}

	/**
	 * Unlike the other layout setters here, the margin is passed on to the base component.
	 */
	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public void setRequiredMark(boolean flag) {

	}

	@Override
	public void setForeColor(String color) {

	}

	@Override
	public void setBackColor(String color) {

	}

	public void fireRowClick(IForm form, Object paras) throws Throwable {

	}

	public void setDataModel(ITreeViewDataModel dataModel) {
		this.dataModel = dataModel;
	}

	public ITreeViewDataModel getDataModel() {
		return this.dataModel;
	}

	public void refreshNode(ITreeViewDataNode parentNode) {
	}

	public void removeNode(ITreeViewDataNode node) {
	}

	public ITreeViewDataNode getSelectedNode() {
		return null;
	}

	public Object getOldValue() {
		return null;
	}

	public long getRowID(int rowIndex) {
		TreeRow selRow = null;
		if(rowIndex == -1){
			selRow = (TreeRow) impl.getSelectionModel().getSelectedItem();
		}else{
			selRow = (TreeRow) impl.getTreeItem(rowIndex);
		}
		
		return -1L;
	}

	@Override
	public void requestFocus() {

	}
	
	public void RowClick(int index) {
		// Called by TreeViewImpl on each selection index change; the handler must be set first or
		// this throws NullPointerException.
		this.handler.rowClick(this, index);
	}
	
	public void ExpandRow(TreeRow treeRow) {
		// Reached from the TreeRow expansion listener when an expandable node has no loaded
		// children, so the handler can fill in the row.
		this.handler.expandRow(this, treeRow);
	}
	
	public void loadTreeRow(TreeRow row, ITreeViewDataNode node) {
		row.setDataNode(node);
		// The loop adds one cell per meta column to the row.
		MetaTreeView metaTreeView = (MetaTreeView) this.getMetaObject();
		MetaTreeViewColumnCollection metaColumnCollection = metaTreeView.getColumnCollection();
		if(metaColumnCollection != null){
			Iterator<MetaTreeViewColumn> it = metaColumnCollection.iterator();
			MetaTreeViewColumn metaColumn = null;
			while(it.hasNext()){
				metaColumn = it.next();
				row.addCell(new DataNodeTreeCell());
			}
		}
		
		// Depth-first: each child row is fully loaded, with its own cells and descendants, before
		// it is attached to this row.
		for (int i = 0; i < node.getChildCount(); i++) {
			ITreeViewDataNode childNode = node.getChildAt(i);
			TreeRow childRow = new TreeRow(this);
			this.loadTreeRow(childRow, childNode);
			
			row.addChildren(childRow);
			// The placeholder makes JavaFX draw an expand arrow, and expanding it fires the
			// listener that addChildren registers on childRow, which calls ExpandRow when the data
			// node reports zero children.
			if(childNode.isExpandNode()){
				// placeholder child so the row can be expanded and load its children lazily
				TreeRow nullRow = new TreeRow(this);
				// No cells are added without a column collection.
				for(int m = 0;metaColumnCollection != null && m < metaColumnCollection.size();m++){
					// The placeholder still needs one cell per column, because each column's value
					// factory calls getCell(index) on every rendered row. With 3 meta columns it
					// gets 3 cells.
					nullRow.addCell(new DataNodeTreeCell());
				}
				childRow.addChildren(nullRow);
			}
		}
	}

	public void repaint() {
		// Schedules a layout pass only; the rows and cells are left unchanged.
		this.impl.requestLayout();
	}

	public String getTagName() {
		return "TreeView";
	}
}
