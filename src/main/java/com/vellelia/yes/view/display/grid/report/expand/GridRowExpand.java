/*
 * Builds the values that a grid's row-expand column spreads into rows, then stores them in the
 * grid's view data model. dealRowExpand reads the expand definition from the detail-row cell at
 * the grid's row-expand index. It picks one of three sources by expand type: dictionary items, a
 * server query, or a formula evaluated by the form. Each source collects raw values, and
 * convertValue turns them into the data type of the column bound to the cell before the model
 * receives them.
 */
package com.vellelia.yes.view.display.grid.report.expand;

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
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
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
import java.util.List;

import org.json.JSONArray;

public class GridRowExpand {

	private IImplForm form;
	private IImplGrid grid;

	public GridRowExpand(IImplForm form, IImplGrid grid) {
		super();
		this.form = form;
		this.grid = grid;
	}

	/**
	 * Expand types 0, 1 and 2 select dictionary, query and formula. Any other type throws
	 * ViewException 26 before setRowExpandModel runs, so the model keeps its old rows.
	 */
	public void dealRowExpand() throws Throwable {
		MetaGridCell cell = this.grid.getMetaObject().getDetailMetaRow().get(this.grid.getRowExpandIndex());
		MetaRowExpand metaRowExpand = cell.getRowExpand();
		List<Object> values = null;
		switch (metaRowExpand.getExpandType()) {
		case 0:
			values = this.expandByDict(metaRowExpand, cell);
			break;
		case 1:
			values = this.expandByQuery(metaRowExpand, cell);
			break;
		case 2:
			values = this.expandByFormula(metaRowExpand, cell);
			break;
		default:
			throw new ViewException(26, ViewException.formatMessage(this.form, 26, new Object[0]));
		}
		this.grid.getViewDataModel().setRowExpandModel(values);
	}

	/**
	 * The item key names the dictionary to expand. A filter is built only for cells of type 206,
	 * which carry dict properties. It is refreshed against the form before fetching, so the
	 * fetched items follow the form's current filter values.
	 */
	private List<Object> expandByDict(MetaRowExpand expand, MetaGridCell cell) throws Throwable {
		String currentItemKey = expand.getItemKey();
		IDictFilter dictFilter = null;
		if (cell.getCellType() == 206) {
			MetaDictProperties dictProperties =  (MetaDictProperties) cell.getProperties();
			dictFilter = DictHandlerFactory.createDictHandler(form, cell.getKey(), dictProperties).getDictFilter(UnitContext.EMPTYCONTEXT, currentItemKey);
		}
		if (dictFilter != null) {
			dictFilter.refreshFilterValue(UnitContext.EMPTYCONTEXT, this.form);
		}
		List<Item> dictItems = this.form.getVE().getDictCache().getAllItems(currentItemKey, dictFilter, 1);
		List columns = this.form.getVE().getMetaFactory().getDataObject(currentItemKey).getMainTable().getSortColumns();
		// Items are sorted only when the dictionary's main table defines sort columns; otherwise
		// the order returned by the cache is kept.
		if (null != columns && columns.size() > 0) {
			dictItems.sort(new DictItemComparator(form, currentItemKey, columns));
		}
		List<Object> values = new ArrayList<Object>();
		for (Item item : dictItems) {
			// Dictionary expansion yields item IDs as Long, one row per item.
			values.add(Long.valueOf(item.getID()));
		}
		return this.convertValue(values, cell);
	}

	private List<Object> expandByQuery(MetaRowExpand expand, MetaGridCell cell) throws Throwable {
		// Query parameters are evaluated against the form first; the proxy call then passes the
		// form key, cell key and those values, and each JSON array element becomes one raw value.
		QueryDef queryDef = QueryDef.create(expand.getQuery());
		queryDef.refreshParameterValues(null, this.form);
		JSONArray array = ServiceProxyFactory.getInstance().newProxy(this.form.getVE()).getRowExpandItems(this.form.getMetaForm().getKey(), cell.getKey(), queryDef.getParameterValues());
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.get(i));
		}
		return this.convertValue(list, cell);
	}

	private List<Object> expandByFormula(MetaRowExpand expand, MetaGridCell cell) throws Throwable {
		String formula = expand.getContent();
		if (formula == null || formula.isEmpty()) {
			throw new MetaException(MetaException.NO_EXPAND_SOURCE_DEFINED, SimpleStringFormat.format(StringTable.getString(this.form, "", "NoExpandSourceDefined"), new Object[0]));
		}

		List<Object> list = new ArrayList<Object>();
		Object result = this.form.eval(expand.getType(), formula.trim());
		// A null result returns an empty list without conversion. A result of any type other than
		// DataTable, String or Object[] also gives an empty list.
		if (result == null) {
			return list;
		}
		if (result instanceof DataTable) {
			DataTable tempTable = (DataTable) result;
			// Resetting the cursor lets every row be read even if the table was iterated before;
			// only column 0 of each row is used.
			tempTable.beforeFirst();
			while (tempTable.next()) {
				list.add(tempTable.getObject(0));
			}
		} else if (result instanceof String) {
			String para = (String) result;
			// Splitting does no trimming: "a, b" gives "a" and " b".
			String[] items = para.split(",");
			for (String item : items) {
				list.add(item);
			}
		} else if (result instanceof Object[]) {
			Object[] objs = (Object[]) result;
			list.addAll(Arrays.asList(objs));
		}
		return this.convertValue(list, cell);
	}

	/**
	 * Looks up the column by the cell's column key in the table bound to the grid. Each item is
	 * converted to that column's data type, so the output matches the input in size and order.
	 */
	private List<Object> convertValue(List<Object> items, MetaGridCell cell) {
		String dataSourceKey = cell.getColumnKey();
		MetaColumn metaColumn = PlatformTableUtil.getBindingMetaTable(this.form.getMetaForm(), this.grid.getTableKey()).get(dataSourceKey);
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < items.size(); i++) {
			values.add(TypeConvertor.toDataType(metaColumn.getDataType(), items.get(i)));
		}
		return values;
	}
}
