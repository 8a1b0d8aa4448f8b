/*
 * Maintains a two-way mapping between a source DataTable and an expanded table in which rows
 * sharing the same primary-key values are merged into one row, with one column per combination of
 * cross item values. The constructor sorts the context's leaf columns, and init must supply the
 * data service before any read, write or load call, since every source access goes through it.
 * loadExpandDataTable builds the expanded table, while the getValue, setValue and fireValueChanged
 * methods translate an expanded-column access back to the matching source rows. Every method
 * shares a single ExpandRowModel that is re-keyed whenever a different primary-key combination is
 * touched.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.expand.context.AbstractExpandColumnContext;
import com.vellelia.yes.mid.cmd.richdocument.expand.data.IExpandDataService;
import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.multikey.TableMultiKeyInfo;
import com.vellelia.yes.mid.cmd.richdocument.expand.util.CompareUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * The class <code>ExpandDataModel</code> 负责作生成扩展表及从Temp表回写到变量表DataTable
 */
public class ExpandDataModel {
	/**
	 * Columns that stand for one combination of cross item values; each is filled only from source
	 * rows whose cross item values match.
	 */
	protected List<ExpandColumn> expandItemColumns = new ArrayList<ExpandColumn>();	// 收集扩展的列
	/**
	 * Non-expand columns whose DB column is not a primary key, because primary keys are copied
	 * separately by copyPrimaryKeys.
	 */
	protected List<ExpandColumn> normalColumns = new ArrayList<ExpandColumn>();		// 存放主键外的其他原始列
	// key = 明细单元格的Key
	private LinkedHashMap<String, ExpandColumn> columnMap = new LinkedHashMap<String, ExpandColumn>();
	private MetaTable metaTable = null;
	private IExpandDataService dataService = null;
	private AbstractExpandColumnContext<?, ?> columnContext = null;
	
	private TableMultiKeyInfo curCrossInfo = null; // 设置当前中央明细行的组合键
	
	public ExpandDataModel(AbstractExpandColumnContext<?, ?> columnContext) {
		this.columnContext = columnContext;
		this.metaTable = columnContext.getExpandMetaTable();
		this.curCrossInfo = new TableMultiKeyInfo(getTableKey(), new HashSet<String>());
		classifyColumns(columnContext.getLeafColumns());
	}
	
	public void init(IExpandDataService dataService) throws Throwable {
		this.dataService = dataService;
	}
	
	public AbstractExpandColumnContext<?, ?> getColumnContext() {
		return columnContext;
	}

	public String getTableKey() {
		return this.metaTable.getKey();
	}
	
	public MetaTable getExpandMetaTable() {
		return metaTable;
	}
	
	public DataTable getSourceDataTable() {
		return this.dataService.getSourceDataTable(getTableKey());
	}
	
	public ExpandColumn getExpandColumn(String key) {
		return this.columnMap.get(key);
	}
	
	public boolean isExpandColumn(String key) {
		return this.columnContext.isExpandColumn(key);
	}
	
	/**
	 * Adds or overwrites one entry of the current cross combination; entries set earlier for other
	 * keys are kept.
	 */
	public void setCurCrossValue(String key, Object value) {
		this.curCrossInfo.put(key, value);
	}
	
	public void setCurCrossValue(TableMultiKeyInfo ck) {
		for (String key : ck.getMultiKeys()) {
			this.curCrossInfo.put(key, ck.get(key));
		}
	}
	
	public Object getCurCrossValue(String key) {
		return this.curCrossInfo.get(key);
	}
	
	/**
	 * Expand-item columns write to the one source row matching the column's cross items, while
	 * other columns write the same value into every source row of the cached expand row.
	 */
	public void setValue(String key, Object value) throws Throwable {
		ExpandColumn expandColumn = getExpandColumn(key);
		if (expandColumn == null) return; //如果表达式不在明细列中，如if()()，则不需要处理
		
		if (expandColumn.isExpandItem()) {
			TableMultiKeyInfo crossInfo = buildCrossInfo(expandColumn);
			setValue(expandColumn.getSourceDetailCellKey(), crossInfo, value, true);
		} else {
			Integer[] bkmks = expandRowModel.getSourceBkmks();
			for (int bkmk : bkmks)
				setValue(expandColumn.getSourceDetailCellKey(), bkmk, value);
		}
	}
	
	public void setValueToTable(String key, Object value) throws Throwable {
		// The selection flag is not a detail column and is written to all source rows of the
		// cached expand row.
		if ("SelectField".equals(key)) {
			Integer[] bkmks = expandRowModel.getSourceBkmks();
			for (int bkmk : bkmks)
				setValueToTable(key, bkmk, value);
			return;
		}
		
		ExpandColumn expandColumn = getExpandColumn(key);
		if (expandColumn == null) return; //如果表达式不在明细列中，如if()()，则不需要处理
		
		if (expandColumn.isExpandItem()) {
			TableMultiKeyInfo crossInfo = buildCrossInfo(expandColumn);
			setValueToTable(expandColumn.getSourceDBColumneKey(), crossInfo, value, true);
		} else {
			Integer[] bkmks = expandRowModel.getSourceBkmks();
			for (int bkmk : bkmks)
				setValueToTable(expandColumn.getSourceDBColumneKey(), bkmk, value);
		}
	}
	
	/**
	 * When setCross is true, the cross combination is recorded first, so a later fireValueChanged
	 * can find the same source row.
	 */
	public void setValue(String key, TableMultiKeyInfo ck, Object value, boolean setCross) throws Throwable {
		if (setCross) setCurCrossValue(ck);
		setValue(key, findSourceBookmark(ck, loadCurrentExpandRow()), value);
	}
	
	/**
	 * Unlike the detail-cell variant, this searches the cached expand row without reloading it
	 * from the table cursor, and it silently skips the write when no source row matches.
	 */
	public void setValueToTable(String key, TableMultiKeyInfo ck, Object value, boolean setCross) throws Throwable {
		if (setCross) setCurCrossValue(ck);
		int bk = findSourceBookmark(ck, expandRowModel);
		if (bk != -1) setValueToTable(key, bk, value);
	}
	
	public void setValue(String key, int bookmark, Object value) throws Throwable {
		this.dataService.setValue(getTableKey(), bookmark, key, value);
	}
	
	public void setValueToTable(String key, int bookmark, Object value) throws Throwable {
		this.dataService.setValueToTable(getTableKey(), bookmark, key, value);
	}
	
	/**
	 * Returns defaultValue only when the key is not a detail column or no source row is found; a
	 * found row yields the service value even if that value is null.
	 */
	public Object getValue(String key, Object defaultValue) throws Throwable {
		ExpandColumn expandColumn = getExpandColumn(key);
		// As in setValue, a key that is not a detail column is not handled here.
		if (expandColumn == null) return defaultValue;
		if (expandColumn.isExpandItem()) {
			TableMultiKeyInfo crossInfo = buildCrossInfo(expandColumn);
			return getValue(expandColumn.getSourceDetailCellKey(), crossInfo, defaultValue);
		}
		
		// 当前明细行中对应的第一个源数据表里的数据行
		Integer[] bkmks = getCurSourceBkmks(loadCurrentExpandRow());
		int bookmark = bkmks.length > 0 ? bkmks[0] : -1;
		return getValue(expandColumn.getSourceDetailCellKey(), bookmark, defaultValue);
	}
	
	public Object getValue(String key, TableMultiKeyInfo ck, Object defaultValue) throws Throwable {
		return getValue(key, findSourceBookmark(ck, loadCurrentExpandRow()), defaultValue);
	}
	
	/**
	 * A bookmark of -1 is the 'not found' marker from findSourceBookmark and returns defaultValue.
	 */
	public Object getValue(String key, int bookmark, Object defaultValue) throws Throwable {
		if (bookmark == -1) return defaultValue;
		return this.dataService.getValue(getTableKey(), bookmark, key);
	}
	
	public Object evalFormula(String key, int bookmark, String formula) throws Throwable {
		return this.dataService.eval(key, bookmark, formula);
	}
	
	/**
	 * Redirects a change event from the expanded view to the source rows behind it, falling back
	 * to the given bookmark when none is found.
	 */
	public void fireValueChanged(String key, int bookmark, boolean b) throws Throwable {
		String ckey = this.dataService.getColumnKey(key);
		
		// For an expand column, the source row is chosen by the current cross combination,
		// restricted to that column's cross keys.
		if (isExpandColumn(ckey)) {
			Set<String> crossKeys = columnContext.getCrossKeys(ckey);
			int sourceBkmk = findSourceBookmark(TableMultiKeyInfo.newInstance(getTableKey(), this.curCrossInfo, crossKeys), loadCurrentExpandRow());
			if (sourceBkmk != -1) {
				this.dataService.fireValueChanged(key, sourceBkmk, b);
				return;
			}
		} else {
			// 当前明细行中对应的，多条源表数据
			Integer[] bkmks = getCurSourceBkmks(loadCurrentExpandRow());
			for (int bkmk : bkmks)
				this.dataService.fireValueChanged(key, bkmk, b);
			
			if (bkmks.length > 0) return;
		}
		
		// 未找到对应的源数据行时，使用传入的行
		this.dataService.fireValueChanged(key, bookmark, b);
	}
	
	/**
	 * Returns null when the source table is empty, its cursor is past the end, or the service
	 * reports no current bookmark. Otherwise it re-keys the shared row model from the primary-key
	 * values at the cursor and refreshes its source bookmarks.
	 */
	private ExpandRowModel loadCurrentExpandRow() throws Throwable {
		DataTable dt = getSourceDataTable();
		if (dt.size() == 0 || dt.isAfterLast()) return null;
		int bk = this.dataService.getCurBookMark(getTableKey());
		if (bk == -1)
			return null;
		
		// 当前DataTable对应的光标的结果组合键
		TableMultiKeyInfo ck = TableMultiKeyInfo.newInstance(getTableKey(), dt, getPrimaryKeys());
		ExpandRowModel er = ensureExpandRow(ck, false);
		er.reloadSourceBkmk();
		return er;
	}
	
	public Integer[] getCurSourceBkmks(ExpandRowModel er) throws Throwable {
		if (er == null) return new Integer[0];
		return er.getSourceBkmks();
	}
	
	public Integer[] getCurSourceBkmks() throws Throwable { return getCurSourceBkmks(loadCurrentExpandRow()); }
	
	
	/**
	 * One instance is reused for every key; ensureExpandRow re-initialises it instead of creating
	 * new row models.
	 */
	private ExpandRowModel expandRowModel = new ExpandRowModel(this);
	
	/**
	 * 组合键相同则返回当前扩展行，否则用新组合键重新初始化
	 */
	public ExpandRowModel ensureExpandRow(TableMultiKeyInfo ck, boolean isLoadFromDB) throws Throwable {
		if (ck == null) return null;
		TableMultiKeyInfo tmpRow = this.expandRowModel.getPrimaryKeyInfo();
		// The same key returns the model untouched, so the source bookmarks collected for that key
		// stay in place.
		if (tmpRow != null && tmpRow.equals(ck)) return this.expandRowModel;
		this.expandRowModel.initPrimaryKeyInfo(ck);
		// Only new rows get appended details; loadExpandDataTable passes false because its source
		// rows already exist.
		if (isLoadFromDB) appendExpandDetails(this.expandRowModel);
		return this.expandRowModel;
	}
	
	public Set<String> getCrossKeys(String detailCellKey) {
		return this.columnContext.getCrossKeys(detailCellKey);
	}
	
	/**
	 * 添加扩展行对应的源数据明细
	 */
	private void appendExpandDetails(ExpandRowModel er) throws Throwable {
		// Appends getMaxExpandItemCount() detail rows and then writes the i-th item of each item
		// list into the i-th appended row, so no list may hold more items than that count.
		DataTable sourceDataTable = getSourceDataTable();
		for (int i = 0; i < this.columnContext.getMaxExpandItemCount(); i++)
			er.addSourceBkmk(this.dataService.appendDetail(getTableKey()));
		
		// 填写扩展值
		Integer[] bks = er.getSourceBkmks();
		for (Map.Entry<String, List<ExpandItem>> e : this.columnContext.getMapExpandItems().entrySet()) {
			int i = 0;
			for (ExpandItem item : e.getValue())
				sourceDataTable.setObject(bks[i++], item.getDBColumnKey(), item.getValue());
		}	
	}
	
	/***
	 * 拆分出扩展列和其他原始列
	 */
	private void classifyColumns(List<ExpandColumn> list) {
		this.columnMap.clear();
		this.expandItemColumns.clear();
		this.normalColumns.clear();
		
		// Keys are detail cell keys; a later column with the same detail cell key replaces the
		// earlier one in the map.
		for (ExpandColumn nc : list) {
			this.columnMap.put(nc.getDetailCellKey(), nc);
			if (nc.isExpandItem())
				this.expandItemColumns.add(nc);
			else if (!getPrimaryKeys().contains(nc.getDBColumnKey()))
				this.normalColumns.add(nc);
		}
	}
	
	/**
	 * 当前结果集清单组合键对应的主表数据行索引,搜索某组合键的光标
	 */
	public int findSourceBookmark(TableMultiKeyInfo ck, ExpandRowModel er) throws Throwable {
		// Moves the source table's cursor to each candidate and leaves it on the last row
		// examined. With a null row model there are no candidates, and -1 is returned.
		DataTable dt = getSourceDataTable();
		
		// Compares only the keys carried by ck, so a partial key matches the first row agreeing on
		// those keys.
		for (Integer bk : getCurSourceBkmks(er)) {
			dt.setBookmark(bk);
			TableMultiKeyInfo curCK = TableMultiKeyInfo.newInstance(getTableKey(), dt, ck.getMultiKeys());
			if (ck.equals(curCK)) return bk;
		}
		
		return -1; // 表示不存在该行
	}
	
	/**
	 * 根据源数据表生成扩展数据表，用于保存前从temp表回写
	 */
	public DataTable loadExpandDataTable() throws Throwable {
		// Returns an empty table when the source has no rows or no primary keys are defined.
		DataTable dataTable = getSourceDataTable(), expandTable = DataTableUtil.newEmptyDataTable(this.metaTable);
		Set<String> mks = getPrimaryKeys();
		if (dataTable.size() == 0 || mks.size() == 0) return expandTable;
		
		TableMultiKeyInfo initK = null;	// 上一行的主键组合
		int count = dataTable.size();	// 记录总行数
		for (int i = 0; i < count; i++) {
			int bkmk = dataTable.getBookmark(i);
			dataTable.setBookmark(bkmk);
			
			TableMultiKeyInfo cik = TableMultiKeyInfo.newInstance(getTableKey(), dataTable, getPrimaryKeys());
			
			// 主键组合变化时，定位或新增扩展表的行
			if (!cik.equals(initK)) {
				// The lookup runs only when the key changes from the previous row, because
				// consecutive rows with the same key are already positioned on their expanded row.
				// Non-consecutive repeats are still found here and merged into the existing row.
				int singleRow = findSingleRowByPrimaryInfo(expandTable, cik);
				
				if (singleRow == -1) // 新增一行 Row
					expandTable.append();
				else // 更新当前行 Row
					expandTable.setBookmark(expandTable.getBookmark(singleRow));
			}
			
			// Example: source rows (K=1,T=A,V=5) and (K=1,T=B,V=7), with expand columns V_A (cross
			// item T=A) and V_B (T=B). Both rows land on one expanded row where V_A=5 and V_B=7.
			ensureExpandRow(cik, false).addSourceBkmk(bkmk);
			
			// Rewritten for every source row of the group; the values are the same because the
			// rows share the key.
			copyPrimaryKeys(expandTable); // 复制主键
			fillExpandColumns(expandTable, bkmk); // 填写扩展列
			initK = cik;
		}
		
		return expandTable;
	}

	/**
	 * fastFilter returns row indexes, not bookmarks, so the caller converts the result with
	 * getBookmark.
	 */
	public int findSingleRowByPrimaryInfo(DataTable dataTable, TableMultiKeyInfo cik) throws Throwable {
		int[] fastFilter = dataTable.fastFilter(cik.getMultiKeysArray(), cik.getMultiValuesArray());
		return fastFilter.length > 0 ? fastFilter[0] : -1;
	}

	
	/**
	 * 复制主键到，扩展数据表中
	 */
	private void copyPrimaryKeys(DataTable expandTable) {
		// Reads from the source table's current row, which the caller has already positioned on
		// the row being copied.
		DataTable dataTable = getSourceDataTable();
		Object selectField_Obj = null;
		
		// 复制主键
		for (String pk : getPrimaryKeys())
			expandTable.setObject(pk, dataTable.getObject(pk));
		
		// 复制选择行
		if (dataTable.getMetaData().constains("SelectField") 
				&& expandTable.getMetaData().constains("SelectField")) {
			// SelectField is copied only when both tables declare it, so the last source row of a
			// group sets the expanded row's flag.
			selectField_Obj = dataTable.getObject("SelectField");
			expandTable.setObject("SelectField", selectField_Obj);
		}
	}

	/**
	 * 从源数据表中获取扩展列部分，以及其他普通列
	 */
	private void fillExpandColumns(DataTable expandTable, int bkmk) throws Throwable {
		DataTable dataTable = getSourceDataTable();
		DataTableMetaData srcMetaData = dataTable.getMetaData();
		
		// 先处理扩展列
		for (ExpandColumn ec : expandItemColumns) {
			// A column with no cross items keeps check true and is filled from every source row.
			boolean check = true;
			for (ExpandItem item : ec.getCrossItems()) {
				int cIdx = srcMetaData.getColumnInfo(item.getDBColumnKey()).getDataType();
				// Converting the source value to its column's data type lets CompareUtils compare
				// it with the item value of that type.
				Object value = TypeConvertor.toDataType(cIdx, dataTable.getObject(item.getDBColumnKey()));
				// 对比分组扩展项，设置表内数据行
				check &= CompareUtils.isSameObj(item.getValue(), value);
				if (!check) break;
			}
			
			if (!check) continue; // 扩展项不匹配，则直接跳过下面执行
			
			int cIdx = srcMetaData.getColumnInfo(ec.getSourceDBColumneKey()).getDataType();
			Object output = TypeConvertor.toDataType(cIdx, dataTable.getObject(ec.getSourceDBColumneKey()));
			
			// The default formula is evaluated against this source row only when the copied value
			// is blank.
			if (StringUtil.isBlankOrNull(output) && !StringUtil.isBlankOrNull(ec.getDefaultFormulaValue()))
				output = this.dataService.eval(getTableKey(), bkmk, ec.getDefaultFormulaValue());
			
			expandTable.setObject(ec.getDBColumnKey(), output);
		}
		
		// 再处理其他普通列
		fillNormalColumns(expandTable, bkmk);
	}
	
	/**
	 * Each source row of a group overwrites these columns, so the last row processed decides the
	 * value.
	 */
	private void fillNormalColumns(DataTable expandTable, int bkmk) throws Throwable {
		DataTable dataTable = getSourceDataTable();
		String selectFields = null; Object selectField_Obj = null;
		
		for (ExpandColumn nc : getNormalColumns()) {
			Object normalObj = null;
			String dbColumn = nc.getDBColumnKey();
			if (StringUtil.isBlankOrNull(dbColumn)) continue;

			if (dataTable.getMetaData().constains(dbColumn))
				normalObj = dataTable.getObject(dbColumn);
			// Unlike expand columns, a non-blank default formula always replaces the source value,
			// even when that value is not blank.
			if (!StringUtil.isBlankOrNull(nc.getDefaultFormulaValue()))
				normalObj = this.dataService.eval(getTableKey(), bkmk, nc.getDefaultFormulaValue());
			expandTable.setObject(dbColumn, normalObj);
		}
	}
	
	private List<ExpandColumn> getNormalColumns() {
		return normalColumns;
	}

	public Set<String> getPrimaryKeys() {
		return this.columnContext.getPrimaryKeys();
	}
	
	/**
	 * Cross keys are looked up by the column's source column key, and the resulting combination
	 * pairs them with the values of the column's cross items.
	 */
	private TableMultiKeyInfo buildCrossInfo(ExpandColumn expandColumn) {
		String dataObjectKey = expandColumn.getSourceColumnKey();
		List<ExpandItem> items = expandColumn.getCrossItems();
		Set<String> crossKeys = getCrossKeys(dataObjectKey);
		return TableMultiKeyInfo.newInstance(getTableKey(), items, crossKeys);
	}

}
