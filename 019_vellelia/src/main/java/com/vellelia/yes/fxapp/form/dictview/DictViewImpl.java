/*
 * Shows dictionary items as a tree table whose rows come from a DictViewModel. The constructor
 * builds the model and installs its hidden root. It then adds one column per configured column, or
 * falls back to the data object's display columns, or uses a single "caption" column when the
 * secondary type is 4. Every column shares one cell value factory that reads the text from the
 * row's DictViewItem by the column's id, so each column id must be a property key the item
 * understands. Later changes go through the model: addNode and removeNode change tree children,
 * and refreshNode reloads a row and then calls edit on each of its cells.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumnCollection;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.util.Callback;

public class DictViewImpl extends TreeTableView<ItemData>
{
	/**
	 * Set by setModel in the constructor; stays null if building the model throws, since the
	 * constructor catches the failure.
	 */
	private DictViewModel dataModel = null;
	/**
	 * Secondary type of the data object; addNode checks it for 5 to choose between inserting at
	 * the front and sorted insertion.
	 */
	private int type = 0;
	
	protected VE ve = null;
	
	@SuppressWarnings("unchecked")
	public DictViewImpl(Form form, MetaDataObject dataObject,MetaDictView dictView) {
		this.ve = form.getVE();
		
		try {
			// The model and root are installed before any column is added. Any failure here or
			// below is only printed, and the view keeps whatever columns were added so far.
			DictViewModel model = new DictViewModel(ve,dataObject);	
			this.setModel(model);
			
			type = dataObject.getSecondaryType();
			// Type 4 shows only the caption, in one column of width 200 with an empty header.
			if (4 == type) {
				this.addColumn("caption", "", 200);
			}
			else {
				MetaDictViewColumnCollection dvColumns = dictView.getColumnCollection();
				VE ve = form.getVE();
				if (dvColumns != null && dvColumns.size() > 0) {
					for (MetaDictViewColumn col : dvColumns) {
						int width = 200;
						// A missing width or a size of 0 keeps the default of 200; a configured
						// size of 120 gives a column 120 wide.
						if (col.getWidth() != null && col.getWidth().getSize() != 0) {
							width = col.getWidth().getSize();
						}
						// With multi-language on, the caption is looked up by the column key under
						// "DictViewColumn", with the configured caption passed along to the
						// lookup.
						if (form.isEnableMultiLang()) {
							// multi-language.
							this.addColumn(col.getKey(), ViewI18NUtil.checkString(form, "DictViewColumn", col.getKey(), col.getCaption()), width);
							continue;
						}
						this.addColumn(col.getKey(), col.getCaption(), width);
					}
				}
				else {
					// With no configured columns, every display column of the data object gets a
					// width-200 column. When multi-language is on, its caption is looked up
					// through the data object's key and main table key.
					for (MetaColumn col : dataObject.getDisplayColumns()) {
						if (form.isEnableMultiLang()) {
							// multi-language.
							this.addColumn(col.getKey(), ViewI18NUtil.getDataObjectColumnString(ve, dataObject.getKey(), dataObject.getMainTableKey(), col.getKey(), col.getCaption()), 200);
							continue;
						}
						this.addColumn(col.getKey(), col.getCaption(), 200);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// The whole table is made editable; refreshNode issues edit calls on every cell of a row.
		setEditable(true);
	}
	
	/**
	 * Installs the model's root as an expanded but hidden root, so its children appear as the
	 * top-level rows.
	 */
	private void setModel(DictViewModel dataModel) {
		this.dataModel = dataModel;
		
		DictViewItem root = this.dataModel.getRoot();
		this.setRoot(root);
		root.setExpanded(true);
		this.setShowRoot(false);
		this.sort();
	}
	
	public DictViewModel getModel() {
		return this.dataModel;
	}
	
	/**
	 * A child is inserted directly only when the parent's children are already loaded. Type 5 puts
	 * it at index 0; otherwise it is appended and the whole child list is re-sorted with the
	 * model's comparator. An unloaded parent is only expanded, and the child is not attached here.
	 */
	public void addNode(DictViewItem parent,DictViewItem child) throws Throwable {
		if(parent.isLoaded()) {
			if(this.type == 5) {
				parent.getChildren().add(0, child);
			}
			else {
				parent.addChild(child);
				parent.getChildren().sort(this.getModel().comparator);
			}
		}
		else {
			parent.setExpanded(true);
		}
	}

	public DictViewItem findDictViewItem(String key) {
		return this.getModel().findDictViewItem(key);
	}
	
	/**
	 * Searches again after each removal until no item with the key remains, so every item with
	 * that key is removed, not just the first one found.
	 */
	public void removeNode(String nodeKey) {
		DictViewItem dictViewItem = this.findDictViewItem(nodeKey);
		while (dictViewItem != null) {
			DictViewItem parent = (DictViewItem)dictViewItem.getParent();
			
			parent.getChildren().remove(dictViewItem);
			dictViewItem = this.findDictViewItem(nodeKey);
		}
	}
	
	/**
	 * Shared by all columns: the column id selects the property, so a column with id "caption"
	 * shows the item's caption, and a missing row yields an empty string. Each value is a new
	 * read-only wrapper, so a cell does not follow later changes to the item.
	 */
	Callback<TreeTableColumn.CellDataFeatures<ItemData, String>, ObservableValue<String>> callBack = new Callback<TreeTableColumn.CellDataFeatures<ItemData, String>, ObservableValue<String>>() {
        @Override
        public ObservableValue<String> call(TreeTableColumn.CellDataFeatures<ItemData, String> param) {
           DictViewItem viewItem = (DictViewItem)param.getValue();
           if (viewItem == null) {
        	   return new ReadOnlyStringWrapper("");
           }
           String key = param.getTreeTableColumn().getId();
           String value = TypeConvertor.toString(viewItem.getPropValue(key));
           return new ReadOnlyStringWrapper(value);
        }
    };
    
	public void addColumn(String field,String caption,int width) {
		TreeTableColumn<ItemData, String> codeColumn = new TreeTableColumn<ItemData, String>(caption);
		codeColumn.setId(field);
        codeColumn.setCellValueFactory(callBack);
        
        codeColumn.setPrefWidth(width);
		// Header sorting is off; row order comes from the model's comparator.
		codeColumn.setSortable(false);
		this.getColumns().add(codeColumn);
	}
	
	/**
	 * The model first copies fresh data into the node; only after that are the edit calls made on
	 * the node's current row index.
	 */
	public void refreshNode(DictViewItem dictViewItem) throws Throwable {
		this.getModel().refreshNode(dictViewItem);
		
		// refresh all columns for current row.
		int rowIndex = this.getRow(dictViewItem);
		for(TreeTableColumn<ItemData, ?> col : this.getColumns()) {
			this.edit(rowIndex, col);
		}
	}
}
