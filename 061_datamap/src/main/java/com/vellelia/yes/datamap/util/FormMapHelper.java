/*
 * Builds the source document for a data map from a form's data, reading only the primary source
 * table named by the map's primary edge. Each chosen row, or group of rows, becomes one
 * PrimarySrcRow. The table decides which rows are chosen: the first row of a head table, the
 * selected rows of a grid with column expansion, or otherwise every row whose SelectField is true.
 * When the map needs map values, each chosen row is also handed to the inherited selector, so
 * createSrcDocument must run before getMapValueResult reads the selector's lists.
 */
package com.vellelia.yes.datamap.util;

import com.vellelia.yes.datamap.document.src.PrimarySrcRow;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.ExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.ArrayList;

public class FormMapHelper extends UIMapHelper{
	private IForm form = null;
	
	/**
	 * The form's VE goes to UIMapHelper for metadata lookup, and the form itself is kept so the
	 * grid bound to the primary table can be found.
	 */
	public FormMapHelper(Document doc, IForm form, String mapkey) throws Throwable {
		super(doc, mapkey, form.getVE());
		this.form = form;
	}
	
	@Override
	public SrcDocument createSrcDocument() throws Throwable{
		SrcDocument srcDoc = new SrcDocument(this.doc);
		String primarySourceTableKey = this.metaMapParas.getPrimaryMapEdge().getSourceTableKey();
		
		MetaTable primaryTable = this.doc.getMetaDataObject().getMetaTable(primarySourceTableKey);
		DataTable table = this.doc.get(primarySourceTableKey);
		
		// table mode 0: head table with a single row
		if(primaryTable.getTableMode()==0){
			// Makes row 0 current, so the bookmark taken next and the row handed to the selector
			// both belong to the head row.
			table.setPos(0);
			Integer bookMark = table.getBookmark();
			if(this.metaMapParas.isNeedMapValue()){
				selector.selectRow(table, metaMapParas.getMapKeyField());
			}
			srcDoc.add(new PrimarySrcRow(this.metaMapParas, bookMark, doc));
		}else{
			// For a detail table the form's grid decides the selection, because one expanded grid
			// row stands for several table rows.
			IComponent component = this.form.getLookup().getGridByTable(primarySourceTableKey);
			// 217: grid component; rows of an expanded grid group several detail bookmarks
			if(component.getComponentType()==217 && ((IImplGrid)component).hasColumnExpand()){
				IImplGrid grid = (IImplGrid)component;

				for(int rowIndex=0; rowIndex<grid.getRowCount(); rowIndex++){
					IGridRow row = grid.getRowAt(rowIndex);
					// Only rows of type 2 that are not empty are considered; when the grid has no
					// select field, isActiveRowSelect answers true and every such row is taken.
					if(row.getRowType()==2 && !row.isEmptyRow()){
						if(isActiveRowSelect(grid, rowIndex, true)){
							ArrayList<Integer> bookMarkArray  = new ArrayList<Integer>();
												
							ExpandRowBkmk expandRow = (ExpandRowBkmk)row.getBookmark();
							
							// Example: an expanded row holding detail bookmarks 5, 6 and 7 yields
							// one PrimarySrcRow carrying [5, 6, 7]; when map values are needed,
							// each of the three rows is positioned and selected in turn.
							for(int i=0;i<expandRow.size();i++){
								DetailRowBkmk detailRow = (DetailRowBkmk)expandRow.get(i);
								Integer bookmark = detailRow.getBookmark();
								
								if(metaMapParas.isNeedMapValue()){
									// setBookmark moves the table cursor onto this detail row
									// before the selector reads the table.
									table.setBookmark(bookmark);
									selector.selectRow(table, metaMapParas.getMapKeyField());
								}
								
								bookMarkArray.add(bookmark);
							}
							
							srcDoc.add(new PrimarySrcRow(this.metaMapParas, bookMarkArray, doc));
						}
					}
				}
			}else{
				DataTableMetaData metaData = table.getMetaData();
				table.beforeFirst();
				while(table.next()){
					// Without a SelectField column every row counts as selected; with one, its
					// value is converted by TypeConvertor.toBoolean.
					boolean select = metaData.constains("SelectField") ? 
							TypeConvertor.toBoolean(table.getObject("SelectField")) : true;
					if(select){
						Integer bkmk = table.getBookmark();
						if(this.metaMapParas.isNeedMapValue()){
							// Repositions onto the row just read before the selector receives the
							// table.
							table.setBookmark(bkmk);
							selector.selectRow(table, metaMapParas.getMapKeyField());
						}
						srcDoc.add(new PrimarySrcRow(this.metaMapParas, bkmk, doc));
					}
				}
			}
		}
		
		return srcDoc;
	}
	
	/**
	 * Reads the grid's select column for the row when the grid has one, and otherwise returns
	 * defaultValue.
	 */
	private static boolean isActiveRowSelect(IImplGrid grid, int rowIndex, boolean defaultValue){
		if(grid.hasSelectField()){
			int index = grid.getSelectFieldIndex();
			return TypeConvertor.toBoolean(grid.getValueAt(rowIndex, index));
		}
		return defaultValue;
	}
}
