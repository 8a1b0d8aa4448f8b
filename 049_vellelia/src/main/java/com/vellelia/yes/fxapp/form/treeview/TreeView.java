/*
 * Form component that wraps a TreeViewImpl table and turns data nodes into TreeRow trees, giving
 * each row one empty cell per column in its tree view metadata. Selection changes reach the
 * handler through RowClick. Expanding a row whose node is expandable but childless reaches it
 * through ExpandRow, so the handler must be set before the user interacts.
 */
package com.vellelia.yes.fxapp.form.treeview;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.handle.TreeViewHandler;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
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

public class TreeView extends BaseComponent implements ITreeView{

	private TreeViewImpl impl = null;
	
	private TreeViewModel model = null;
	
	private ITreeViewDataModel dataModel = null;
	
	private ITreeViewHandler handler = null;
	
	public TreeView(IComponentSite componentSite, BaseComponent baseCompoent, TreeViewModel model) {
		super(componentSite, baseCompoent);
		// The model must be stored before TreeViewImpl is built, because the impl constructor
		// reads columns and root back through getModel.
		this.model = model;
		this.impl = new TreeViewImpl(this);
	}
	
	public void setModel(TreeViewModel model){
		// Only the displayed root changes; getModel still returns the model passed to the
		// constructor.
		this.impl.setRoot(model.getRoot());
	}
	
	public TreeViewModel getModel(){
		return model;
	}
	
	public void setHandler(TreeViewHandler handler){
		this.handler = handler;
	}
	
	public ITreeViewHandler getHandler(){
		return handler;
	}

	public Node toNode() {
		return impl;
	}

	public int getComponentType() {
		return 220;
	}

	public Dimension2D getPreferredSize(int widthHint, int heightHint) {
		return null;
	}

	public boolean isSupportDataBinding() {
		return false;
	}

	public void setMaxWidth(double width) {
		
	}

	public void setMaxHeight(double height) {
		
	}

	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	public String getText() {
		return null;
	}

	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
	}

	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
	}

	public void setBackgroundImage(Image image, int backgroundRepeatX, boolean bdFilletTopLeft, boolean bdFilletTopRight) {
		
	}

	public void setError(boolean isError, String message) {
		super.impl_setError(isError, message);
	}

	public void setFont(Font font) {
		
	}

	public void setPadding(int top, int right, int bottom, int left) {
		
	}

	public void setMargin(int top, int right, int bottom, int left) {
		super.setMargin(top, right, bottom, left);
	}

	public void setRequiredMark(boolean requiredMark) {
		
	}

	public void setForeColor(String foreColor) {
		
	}

	public void setBackColor(String backColor) {
		
	}

	public void setDataModel(ITreeViewDataModel treeViewModel) {
		this.dataModel = treeViewModel;
	}

	public ITreeViewDataModel getDataModel() {
		return dataModel;
	}

	public long getRowID(int rowIndex) {
		
		if(rowIndex==-1){
			this.impl.getSelectionModel().getSelectedItem();
		}else{
			this.impl.getTreeItem(rowIndex);
		}
		
		return -1;
	}

	public void RowClick(int rowIndex) {
		// The handler is used without a null check, so setHandler must come first. rowIndex is the
		// newly selected index, or -1 when the selection is cleared.
		this.handler.rowClick(this, rowIndex);
	}
	
	public void ExpandRow(TreeRow row){
		// Reached from a row's expand listener when its node is expandable but has no children
		// loaded.
		this.handler.expandRow(this, row);
	}
	
	/**
	 * Builds the subtree depth-first. For example, a node with two children, one marked
	 * expandable, gains two child rows, each filled recursively, and the expandable one also gets
	 * a single placeholder child.
	 */
	public void loadTreeRow(TreeRow row, ITreeViewDataNode dataNode){
		row.setDataNode(dataNode);
		// The meta object is cast to MetaTreeView, so this component needs tree view metadata.
		// Without a column collection, no cells are added.
		MetaTreeViewColumnCollection columnCollection = ((MetaTreeView)this.getMetaObject()).getColumnCollection();
		if(columnCollection != null){
			Iterator it = columnCollection.iterator();
			while(it.hasNext()){
				// Only the number of columns matters here; each column's metadata is skipped.
				it.next();
				row.addCell(new DataNodeTreeCell());
			}
		}
		for(int i=0;i<dataNode.getChildCount();i++){
			ITreeViewDataNode data = dataNode.getChildAt(i);
			TreeRow tRow = new TreeRow(this);
			this.loadTreeRow(tRow, data);
			// Adding a child also makes the parent install its expand listener the first time it
			// gains one.
			row.addChildren(tRow);
			if(data.isExpandNode()){
				// placeholder child so the row can be expanded and loaded lazily
				TreeRow pRow = new TreeRow(this);
				// One empty cell per column, so the value factory can read any column of the
				// placeholder. No cells are added without a column collection.
				for(int m=0;columnCollection != null && m<columnCollection.size();m++){
					pRow.addCell(new DataNodeTreeCell());
				}
				tRow.addChildren(pRow);
			}
		}
	}

	public void repaint() {
		// Only requests a new layout pass; rows and cells are not rebuilt.
		this.impl.requestLayout();
	}

	public void fireRowClick(IForm form, Object token) throws Throwable {
		
	}

	public void requestFocus() {
		
	}

	public void refreshNode(ITreeViewDataNode dataNode) {
		
	}

	public void removeNode(ITreeViewDataNode dataNode) {
		
	}

	public ITreeViewDataNode getSelectedNode() {
		return null;
	}

	public Object getOldValue() {
		return null;
	}
	
}
