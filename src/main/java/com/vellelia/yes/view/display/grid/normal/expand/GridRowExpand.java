/*
 * Works out the values that a grid's row-expand column spreads over and stores them in the grid's
 * view data model. dealRowExpand takes the expand cell from the detail row and picks one of three
 * sources by expand type: dictionary items, a server query, or a formula evaluated by the form.
 * Each source gathers raw values and passes them through convertValue, which casts them to the
 * data type of the cell's bound column. Every step uses the form and grid passed to the
 * constructor.
 */
package com.vellelia.yes.view.display.grid.normal.expand;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yes.view.sort.DictItemComparator;
import com.vellelia.yes.view.util.PlatformTableUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;
import com.vellelia.yigo.view.model.unit.querydef.QueryDef;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class GridRowExpand {
	private IImplForm form = null;
	private IImplGrid grid = null;
	
	public GridRowExpand(IImplForm form, IImplGrid grid) {
		super();
		this.form = form;
		this.grid = grid;
	}
	
	/**
	 * Finds the cell's column in the meta table bound to the grid's table key, then converts each
	 * value to that column's data type. The output keeps the input's length and order.
	 */
	private List<Object> convertValue(List<Object> values, MetaGridCell cell) {
		MetaTable mainTable = PlatformTableUtil.getBindingMetaTable(form.getMetaForm(), grid.getTableKey());
		MetaColumn col = mainTable.get(cell.getColumnKey());
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < values.size(); i++) {
			list.add(TypeConvertor.toDataType(col.getDataType(), values.get(i)));
		}
		return list;
	}
	
	private List<Object> expandByDict(MetaRowExpand rowExpand, MetaGridCell cell) throws Throwable {
		String itemKey = rowExpand.getItemKey();
		IDictFilter dictFilter = null;
		// Only type 206 cells build a filter. For any other cell type dictFilter stays null, and
		// null is what getAllItems receives.
		if(cell.getCellType() == 206) { // 字典
			MetaDictProperties properties = (MetaDictProperties) cell.getProperties();
			
			dictFilter = DictHandlerFactory.createDictHandler(form, cell.getKey(),properties)
					.getDictFilter(UnitContext.EMPTYCONTEXT, itemKey);
		}
		if(dictFilter != null) {
			// The filter value is refreshed from the form before the cache lookup below uses it.
			dictFilter.refreshFilterValue(UnitContext.EMPTYCONTEXT, form);
		}
		// 获得条件过滤后的所有字典项
		List<Item> itemList = this.form.getVE().getDictCache().getAllItems(itemKey, dictFilter, 1);
		
        MetaDataObject dictOjb = this.form.getVE().getMetaFactory().getDataObject(itemKey);
        MetaTable table = dictOjb.getMainTable();
        List<MetaColumn> sortCols = table.getSortColumns();
		// Items are sorted only when the dictionary's main table defines sort columns. Otherwise
		// the cache's order is kept.
		if (sortCols != null && sortCols.size() > 0) {
			Collections.sort(itemList, new DictItemComparator(form,
					itemKey, sortCols));
		}
		List<Object> values = new ArrayList<Object>();
		// Only each item's ID becomes an expand value.
		for(Item item : itemList) {
			values.add(item.getID());
		}
		return this.convertValue(values,cell);
	}
	
	private List<Object> expandByQuery(MetaRowExpand rowExpand, MetaGridCell cell) throws Throwable {
		QueryDef queryDef = QueryDef.create(rowExpand.getQuery());
		
		// Parameter values are refreshed from the form first. They are then sent to the service
		// with the form key and cell key, and the returned array is copied in order.
		queryDef.refreshParameterValues(null,form);
		JSONArray arr = ServiceProxyFactory.getInstance().newProxy(form.getVE())
				.getRowExpandItems(form.getMetaForm().getKey(),cell.getKey(),queryDef.getParameterValues());
		List<Object> values = new ArrayList<Object>();
		for(int i=0;i<arr.length();i++) {
			values.add(arr.get(i));
		}
		return this.convertValue(values,cell);
	}
	
	private List<Object> expandByFormula(MetaRowExpand rowExpand, MetaGridCell cell) throws Throwable {
		String content = rowExpand.getContent();
		List<Object> values = new ArrayList<Object>();
		// A missing or empty formula throws instead of producing an empty expansion.
		if(content == null || content.isEmpty()) {
			throw new MetaException(MetaException.NO_EXPAND_SOURCE_DEFINED,SimpleStringFormat.format(StringTable.getString(this.form,"","NoExpandSourceDefined")));
		}
		Object vResult = this.form.eval(rowExpand.getType(), content.trim());
		// A null result returns an empty list without conversion.
		if(vResult == null) {
			return values;
		} else if (vResult instanceof DataTable) {
			DataTable dt = (DataTable) vResult;
			
			// The cursor is reset so reading starts at the first row. Only column 0 of each row is
			// used.
			dt.beforeFirst();
			while(dt.next()) {
				values.add(dt.getObject(0));
			}
		} else if (vResult instanceof String) {
			// Splitting is on commas with no trimming: "1, 2" yields "1" and " 2" before
			// conversion. A result of any type not handled here leaves the list empty.
			String[] strVal = ((String) vResult).split(",");
			for (String str : strVal) {
				values.add(str);
			}
		} else if (vResult instanceof Object[]) {
			values.addAll(Arrays.asList((Object[])vResult)); 
		}
		return this.convertValue(values,cell);
	}
	
	public void dealRowExpand() throws Throwable {
		MetaGridRow row = grid.getMetaObject().getDetailMetaRow();
		MetaGridCell cell = row.get(grid.getRowExpandIndex());
		MetaRowExpand rowExpand = cell.getRowExpand();
		
		List<Object> expandItems = null;
		// An unknown expand type throws ViewException 26, and the model is left unchanged.
		switch(rowExpand.getExpandType()) {
		case 0: //字典
			expandItems = this.expandByDict(rowExpand,cell);
			break;
		case 2: //公式
			expandItems = this.expandByFormula(rowExpand,cell);
			break;
		case 1: //查询
			expandItems = this.expandByQuery(rowExpand,cell);
			break;
		default:
			throw new ViewException(26, ViewException.formatMessage(this.form, 26));
		}
		// The converted list is handed to the grid's view data model as its row-expand model.
		this.grid.getViewDataModel().setRowExpandModel(expandItems);
	}
}
