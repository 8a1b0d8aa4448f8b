/*
 * JavaFX tree table behind TreeView. Its constructor installs and adds each model column with its
 * position as index, shows the model's root and reports selection changes to the owning TreeView.
 */
package com.vellelia.yes.fxapp.form.treeview;

import java.util.Iterator;

import javafx.collections.ObservableList;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

public class TreeViewImpl extends TreeTableView<TreeRow>{
  
    TreeView treeView = null;
	
    public TreeViewImpl(TreeView treeView){
    	super();
    	this.treeView = treeView;
    	// Runs inside TreeView's constructor, so the owner's model must already be stored.
    	TreeViewModel model = treeView.getModel();
    	ObservableList<TreeTableColumn<TreeRow, ?>> columns = this.getColumns();
    	int columnIndex = 0;
    	for(Iterator it=model.getColumns().iterator();it.hasNext();){
    		TreeColumn column = (TreeColumn) it.next();
    		// Indexes count from 0 in model order; for example, the third column reads cell 2 of
    		// every row.
    		column.install(columnIndex);
    		columns.add(column);
    		columnIndex++;
    	}
    	this.setRoot(model.getRoot());
    	this.initComponent();
    }
    
    
    private void initComponent(){
    	this.getSelectionModel().selectedIndexProperty().addListener(new TreeViewSelectionListener(this));
    }
}
