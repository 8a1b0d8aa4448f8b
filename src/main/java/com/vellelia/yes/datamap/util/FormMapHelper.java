/*
 * Turns the rows a user marked on a form into a SrcDocument for a data map, and queries map values
 * for them. createSrcDocument reads the primary source table. A header table gives its first row.
 * Detail tables are walked through their grid or list view, and only selected, non-empty rows are
 * kept. When map values are needed, each kept row is also passed to the inherited selector.
 * DataMapWorker calls createSrcDocument before getMapValueResult, so the selector's lists are
 * filled before the query sends them.
 */
package com.vellelia.yes.datamap.util;

import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.datamap.document.src.PrimarySrcRow;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.ExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.listview.IListView;

import java.util.ArrayList;

public class FormMapHelper extends AbstractMapHelper {
	private IForm form = null;
	
	public FormMapHelper(Document doc, IForm form, String mapKey) throws Throwable {
		super(doc, mapKey, form.getVE());
		this.form = form;
	}
	
	@Override
	public SrcDocument createSrcDocument() throws Throwable {
		SrcDocument doc = new SrcDocument(this.doc);
		
		String tableKey = metaMapParas.getPrimaryMapEdge().getSourceTableKey();
		MetaTable mt = this.doc.getMetaDataObject().getMetaTable(tableKey);
		DataTable dt = this.doc.get(tableKey);
		
		// table mode 0: header table
		if(mt.getTableMode() == 0){
			// Moves to row 0 so the bookmark used below names the header's only row.
			dt.setPos(0);
			if(metaMapParas.isNeedMapValue()){
				selector.selectRow(dt, dt.getRowIndexByBookmark(dt.getBookmark()), metaMapParas.getMapKeyField());
			}
			PrimarySrcRow row = new PrimarySrcRow(metaMapParas,dt.getBookmark(),this.doc);
			doc.add(row);
		}else{
			IComponent c = this.form.getLookup().getGridByTable(tableKey);
			boolean hasSelect = false;
			// component type 217: grid
			if(c.getComponentType() == 217){
				IImplGrid grid = (IImplGrid)c;
				hasSelect = grid.hasSelectField();
				// With column expansion, one displayed row covers several data rows. Their
				// bookmarks become a single PrimarySrcRow, and the method returns early, skipping
				// the plain table walk below.
				if(grid.hasColumnExpand()){
					int rowCount = grid.getRowCount();
					IGridRow gRow = null;
					for(int i=0; i<rowCount; i++){
						gRow = grid.getRowAt(i);
						// row type 2: detail row
						if(gRow.getRowType() == 2 && !gRow.isEmptyRow()){
							if(isActiveRowSelect(grid,i,true)){
								ArrayList<Integer> bookmarks = new ArrayList<Integer>();
								ExpandRowBkmk rowBkmk = (ExpandRowBkmk)gRow.getBookmark();
								int bkmkSize = rowBkmk.size();
								for(int j = 0; j < bkmkSize; j++){
									DetailRowBkmk dbkmk = (DetailRowBkmk)rowBkmk.get(j);
									if(metaMapParas.isNeedMapValue()){
										// Moves the table cursor to this data row before the
										// selector reads it.
										dt.setBookmark(dbkmk.getBookmark());
										selector.selectRow(dt, dt.getRowIndexByBookmark(dbkmk.getBookmark()), this.metaMapParas.getMapKeyField());
									}
									bookmarks.add(dbkmk.getBookmark());
								}
								PrimarySrcRow row = new PrimarySrcRow(metaMapParas,bookmarks,this.doc);
								doc.add(row);
							}
						}
					}
					return doc;
				}
			}else{
				hasSelect = ((IListView)c).hasSelectField();
			}
			// Resets the cursor so the loop visits every row from the first.
			dt.beforeFirst(); 
			while(dt.next()){
				// Without a select column every row counts, because the default passed in is true.
				if(isActiveRowSelect(hasSelect,dt,true)){
					if(metaMapParas.isNeedMapValue()){
						selector.selectRow(dt, dt.getRowIndexByBookmark(dt.getBookmark()), metaMapParas.getMapKeyField());
					}
					PrimarySrcRow row = new PrimarySrcRow(metaMapParas,dt.getBookmark(),this.doc);
					doc.add(row);
				}
			}
		}
		return doc;
	}
	
	public MapValueResult getMapValueResult() throws Throwable{
		// Returns null without contacting the service when the map needs no map values.
		if(!metaMapParas.isNeedMapValue()){
			return null;
		}
		IDataMapServiceProxy proxy = DataMapServiceProxyFactory.getInstance().newServiceProxy(this.ve);
		Long time1 = System.currentTimeMillis();
		MapValueResult result = proxy.queryMapValue(this.doc.getMetaDataObject().getKey(),this.doc.getOID(),this.metaMapParas.getKey(),
				this.selector.getOIDList(),this.selector.getSOIDList(),this.selector.getMapKeyList());
		return result;
	}
	
	/**
	 * Gives the grid's select-column value for the row, converted to boolean, or the default when
	 * the grid has no select column.
	 */
	private static boolean isActiveRowSelect(IImplGrid grid, int rowIndex, boolean defaultValue) {
		if (grid.hasSelectField()) {
			Object obj = grid.getValueAt(rowIndex, grid.getSelectFieldIndex());
			defaultValue = TypeConvertor.toBoolean(obj);
		}
		return defaultValue;
	}
	
	/**
	 * Reads the SelectField column at the table's current row, so the caller must position the
	 * cursor first.
	 */
	private static boolean isActiveRowSelect(boolean hasSelect, DataTable dt, boolean defaultValue){
		if(hasSelect){
			Object obj = dt.getObject("SelectField");
			defaultValue = TypeConvertor.toBoolean(obj);
		}
		return defaultValue;
	}
}
