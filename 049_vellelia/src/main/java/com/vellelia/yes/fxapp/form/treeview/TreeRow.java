/*
 * Tree item that is its own value, holding one cell per column (read by index), the data node it
 * shows and its owning view. Gaining children hooks an expand listener that lets the view load
 * rows lazily.
 */
package com.vellelia.yes.fxapp.form.treeview;

import com.vellelia.yigo.view.model.component.control.ITreeViewDataNode;

import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.TreeItem;

public class TreeRow extends TreeItem<TreeRow> {
	
    private ArrayList<TreeCell> cellArray = null;
    private ChangeListener<Boolean> changeListener = null;
    ITreeViewDataNode dataNode = null;
    TreeView treeView = null;
    public TreeRow(TreeView treeView) {
    	super();
    	// Being its own value lets cell value factories reach this row, and so its cells, through
    	// getValue on the tree item.
    	this.setValue(this);
    	this.treeView = treeView;
    	cellArray = new ArrayList<TreeCell>();
    }
    
    public void addCell(TreeCell treeCell){
    	cellArray.add(treeCell);
    }
    
    public TreeCell getCell(int index) {
        return cellArray.get(index);
    }

    public void setDataNode(ITreeViewDataNode dataNode) {
        this.dataNode = dataNode;
    }

    public ITreeViewDataNode getDataNode() {
        return this.dataNode;
    }
    
    public void addChildren(TreeRow... treeRow){
    	this.getChildren().addAll(treeRow);
    	// Attached only once, however many times children are added.
    	if(changeListener == null){
    		changeListener = new TreeRowExpandListener(this);
    		this.expandedProperty().addListener(changeListener);
    	}
    }
 
}
