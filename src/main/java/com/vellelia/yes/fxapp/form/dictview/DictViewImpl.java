/*
 * Tree-table control that shows a dictionary. The constructor builds the model, installs its root
 * hidden and expanded, and creates columns from the view metadata, from the data object's display
 * columns, or a single caption column for layered dictionaries. Nodes are added, found by caption,
 * removed and refreshed through the model. Errors during construction are printed, and the control
 * keeps whatever columns were added before the failure.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumnCollection;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;
import javafx.scene.control.TreeTableView;
import javafx.util.Callback;

public class DictViewImpl extends TreeTableView<ItemData> {
	private DictViewModel  dataModel = null;
	private int  type = 0;
	protected VE  ve = null;
	/**
	 * Shared by every column addColumn creates; each column's id holds its key.
	 */
	Callback<CellDataFeatures<ItemData, String>, ObservableValue<String>>  callBack = new DictViewCellValueFactory(this);
	public DictViewImpl(Form form, final MetaDataObject dataObject, final MetaDictView metaObject) {
		ve = form.getVE();
		try {
			DictViewModel dicModel = new DictViewModel(ve, dataObject);
			// The model and root are installed before the type is read and columns are added.
			this.setModel(dicModel);
			this.type = dataObject.getSecondaryType();
			// secondary type 4: tree path dictionary, shows only the caption column
			if(4 == type) {
				String columnKey = "caption";
				String caption = "";
				// A single caption column with an empty header and a width of 200.
				addColumn(columnKey, caption, 200);
			} else {
				MetaDictViewColumnCollection cols = metaObject.getColumnCollection();
				VE ve = form.getVE();
				if (cols != null && cols.size() > 0) {
					for (Iterator<?> it = cols.iterator(); it.hasNext();) {
						MetaDictViewColumn col = (MetaDictViewColumn) it.next();
						// The width falls back to 200 when the column has no width or a size of 0.
						int preferredWidth = 200;
						if (col.getWidth() != null && col.getWidth().getSize() != 0) {
							preferredWidth = col.getWidth().getSize();
						}
						if (form.isEnableMultiLang()) {
							String columnKey = col.getKey();
							// With multi-language on, the header comes from the form's
							// translations for this column key, with the metadata caption passed
							// as the default.
							String newString = ViewI18NUtil.checkString(form, "DictViewColumn", col.getKey(), col.getCaption());
							this.addColumn(columnKey, newString, preferredWidth);
						} else {
							this.addColumn(col.getKey(), col.getCaption(), preferredWidth);
						}
					}
				} else {
	                // With no view columns defined, the data object's display columns are used at
	                // a fixed width of 200.
	                Iterator<MetaColumn> it = ((List<MetaColumn>) (List) dataObject.getDisplayColumns()).iterator();
					while (it.hasNext()) {
	                    MetaColumn col = it.next();
						if (form.isEnableMultiLang()) {
							String columnKey = col.getKey();
							String newString = ViewI18NUtil.getDataObjectColumnString(ve, dataObject.getKey(), dataObject.getMainTableKey(), col.getKey(), col.getCaption());
							this.addColumn(columnKey, newString, 200);
						} else {
							this.addColumn(col.getKey(), col.getCaption(), 200);
						}
	                }
				}
	        }
		} catch(Throwable e) { 
        	e.printStackTrace();
		}
        // Runs even if construction failed.
        this.setEditable(true);	
	}
	
	private void setModel(DictViewModel model) {
		this.dataModel = model;
		DictViewItem rootNode = this.dataModel.getRoot();
		this.setRoot(rootNode);
		rootNode.setExpanded(true);
		// The hidden root's children appear as the top-level rows.
		this.setShowRoot(false);
        this.sort();
	}
	
	public DictViewModel  getModel() {
		return this.dataModel;
	}
	
	/**
	 * Only a loaded parent gets the node directly; an unloaded parent is just expanded, and the
	 * node itself is not inserted here.
	 */
	public void addNode(DictViewItem parentNode, DictViewItem node) throws Throwable {
		if (parentNode.isLoaded()) {
			if(this.type == 5) { //在最前面插入新的子节点
				parentNode.getChildren().add(0, node);
			} else {
				parentNode.addChild(node);
				// After appending, all children are re-sorted with the model's comparator, so the
				// node lands in sort order.
				parentNode.getChildren().sort(getModel().comparator);
			}
		} else {
			parentNode.setExpanded(true);
		}
	}
	
	public DictViewItem findDictViewItem(final String itemPath) {
		DictViewItem node = this.getModel().findDictViewItem(itemPath);
		return node;
	}
	
	/**
	 * Searches again after each removal, so every node whose caption matches is removed.
	 */
	public void removeNode(String itemPath) {
		DictViewItem node = this.findDictViewItem(itemPath);
		while (node != null) {
			DictViewItem parentNode = (DictViewItem) node.getParent();
			parentNode.getChildren().remove(node);
			node = this.findDictViewItem(itemPath);
		}
	}
	
    public void addColumn(String columnKey, String columnName, int preferredWidth) {
		TreeTableColumn<ItemData, String> col = new TreeTableColumn<ItemData, String>(columnName);
		col.setId(columnKey);
        col.setCellValueFactory(callBack);
        col.setPrefWidth(preferredWidth);
        // Users cannot sort by clicking headers; child order comes only from the comparator.
        col.setSortable(false);
        this.getColumns().add(col);
    }
    
	/**
	 * The model updates the node's data and icon first; then edit is called on the node's row for
	 * every column.
	 */
	public void refreshNode(DictViewItem node) throws Throwable {
		getModel().refreshNode(node);
		int selectedRow = this.getRow(node);
		for (Iterator<TreeTableColumn<ItemData, ?>> it = this.getColumns().iterator(); it.hasNext();) {		
			TreeTableColumn<ItemData, ?> col = it.next();
			this.edit(selectedRow, col);
		}		
	}

}
