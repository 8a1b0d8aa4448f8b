/*
 * Builds and maintains an expanded view of a source data table. Source rows that share the same
 * primary key values collapse into one target row, and each expand item column takes its value
 * from the source row whose cross columns match that column's items. The constructor sorts the
 * context's leaf columns, init must then supply the data service, and loadExpandDataTable produces
 * the target table. Reads and writes on the expanded view go back through getValue, setValue and
 * setValueToTable. These locate the matching source bookmark through the single shared
 * ExpandRowModel and the shared cross key record.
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

public class ExpandDataModel {
	/**
	 * 每配置一个ExpandColumn，sourceDBColumeKey都不一样；
	 * 但是是同一个属性的话，sourceColumeKey会比较一样
	 */
	protected List<ExpandColumn> expandItemColumns = new ArrayList<ExpandColumn>();
	/**
	 * Columns that are neither expand items nor primary key columns; fillNormalColumns writes them
	 * for every source row.
	 */
	protected List<ExpandColumn> normalColumns = new ArrayList<ExpandColumn>();
	/**
	 * Every leaf column keyed by its detail cell key, where a later column with the same key
	 * replaces the earlier one; a key missing here makes setValue, setValueToTable and getValue
	 * treat the column as ordinary.
	 */
	private LinkedHashMap<String, ExpandColumn> detailCellColumns = new LinkedHashMap<String, ExpandColumn>();
	
	private MetaTable metaTable = null;
	
	private IExpandDataService dataService = null;
	/**
	 * 保存了来源扩展列表信息
	 */
	private AbstractExpandColumnContext<?> context = null;
	
	/**
	 * 当前lookup的行
	 */
	private TableMultiKeyInfo curCrossKeyInfo = null;

	/**
	 * The context and meta table are assigned first because getTableKey and getPrimaryKeys, used
	 * in the next steps, read them. curCrossKeyInfo starts with no keys until setCurCrossValue
	 * fills it. rowModel already exists here, because field initializers run before this body.
	 */
	public ExpandDataModel(AbstractExpandColumnContext<?> context) {
		this.context = context;
		this.metaTable = context.getExpandMetaTable();
		
		this.curCrossKeyInfo = new TableMultiKeyInfo(this.getTableKey(), new HashSet<String>());
		
		this.initColumns(context.getLeafColumns());
	}
	
	/**
	 * Must run before any method that touches the source table, since every read, write, append
	 * and event goes through dataService.
	 */
	public void init(IExpandDataService dataService) throws Throwable {
		this.dataService = dataService;
	}
	
	public AbstractExpandColumnContext<?> getColumnContext() {
		return this.context;
	}
	
	public String getTableKey() {
		return this.metaTable.getKey();
	}
	
	public MetaTable getExpandMetaTable() {
		return this.metaTable;
	}

	public DataTable getSourceDataTable() {
		return this.dataService.getSourceDataTable(this.getTableKey());
	}
	
	public ExpandColumn getExpandColumn(String columnKey) {
		return detailCellColumns.get(columnKey);
	}
	
	public boolean isExpandColumn(String columnKey) {
		return this.context.isExpandColumn(columnKey);
	}
	
	/**
	 * Overwrites one entry of the shared cross key record, which fireValueChanged later narrows to
	 * a column's cross keys.
	 */
	public void setCurCrossValue(String key, Object value) {
		this.curCrossKeyInfo.put(key, value);
	}
	
	/**
	 * Copies every key of the given record, leaving entries it does not name at their previous
	 * values.
	 */
	public void setCurCrossValue(TableMultiKeyInfo sourceKeyInfo) {
		for (String key : sourceKeyInfo.getMultiKeys()) {
			this.curCrossKeyInfo.put(key, sourceKeyInfo.get(key));
		}
	}
	
	public Object getCurCrossValue(String key) {
		return this.curCrossKeyInfo.get(key);
	}
	
	/**
	 * For an expand item column, only the current group's row whose cross columns match the
	 * column's items is written. For any other column, the value goes to every bookmark held by
	 * rowModel, so a group of three source rows receives three writes.
	 */
	public void setValue(String columnKey, Object value) throws Throwable {
		ExpandColumn sourceColumn = this.getExpandColumn(columnKey);
		if (sourceColumn == null) {//非扩展列
			return;
		}
		
		
		if (sourceColumn.isExpandItem()) {
			// 扩展属性列，在新增来源表行记录的时候判断super.setValue了一次；
			// 就是在super.setValue的时候触发对已存在的来源数据的值更新（已存在的记录肯定是符合扩展列条件的，因此设其值无需判断）；
			// 这里还是判断一下；
			TableMultiKeyInfo crossKeyInfo = this.buildCrossKeyInfo(sourceColumn);
			this.setValue(sourceColumn.getSourceDetailCellKey(), crossKeyInfo, value, true);
		} else {
			//为了让相同列的多个扩展列生效，在扩展列的值改变时，把所有最新的扩展列的值设置到来源表对应的字段上（多对一关系）
			Integer[] bks = this.rowModel.getSourceBkmks();
			for (int bk : bks) {
				//需要setValue，这样states才会被修改
				this.setValue(sourceColumn.getSourceDetailCellKey(), bk, value);
			}
		}
	}
	
	/**
	 * 用户无法去操作，无需考虑原有行是否符合扩展列条件啥的了
	 * @param columnKey
	 * @param value
	 * @throws Throwable
	 */
	public void setValueToTable(String columnKey, Object value) throws Throwable {
		// SelectField is handled before the column lookup, so it need not be a configured column;
		// it is written under its own name to every bookmark of rowModel.
		if ("SelectField".equals(columnKey)) {
			Integer[] bks = this.rowModel.getSourceBkmks();
			for (int bk : bks) {
				this.setValueToTable(columnKey, bk, value);
			}
			return;
		}
		
		ExpandColumn sourceColumn = this.getExpandColumn(columnKey);
		if (sourceColumn == null) {//非扩展列
			return;
		}
		
		if (sourceColumn.isExpandItem()) {
			// 扩展属性列，在新增来源表行记录的时候判断super.setValue了一次
			// 就是在super.setValue的时候触发对已存在的来源数据的值更新（已存在的记录肯定是符合扩展列条件的）；
			// 所以这里不需要判断行
			TableMultiKeyInfo crossKeyInfo = this.buildCrossKeyInfo(sourceColumn);
			// Unlike setValue, this path writes the source DB column key and searches rowModel's
			// cached bookmarks without reloading them.
			this.setValueToTable(sourceColumn.getSourceDBColumneKey(), crossKeyInfo, value, true);
		} else {
			//为了让相同列的多个扩展列生效，在扩展列的值改变时，把所有最新的扩展列的值设置到来源表对应的字段上（多对一关系）
			Integer[] bks = this.rowModel.getSourceBkmks();
			for (int bk : bks) {
				this.setValueToTable(sourceColumn.getSourceDBColumneKey(), bk, value);
			}
		}
	}
	
	/**
	 * 先取得当前行模型，再setValue
	 * @param columnKey
	 * @param crossKeyInfo
	 * @param value
	 * @param setCrossValue
	 * @throws Throwable
	 */
	public void setValue(String columnKey, TableMultiKeyInfo crossKeyInfo, Object value, boolean setCrossValue) throws Throwable {
		if (setCrossValue) {
			this.setCurCrossValue(crossKeyInfo);
		}
		
		// Resolving reloads the group's bookmarks from the source table's current row. An empty
		// table or a missing current row yields null, so the search finds nothing and no value is
		// written.
		ExpandRowModel curRowModel = this.resolveCurrentRowModel();
		TableMultiKeyInfo primaryKeyInfo = crossKeyInfo;
		// 根据其多维条件找到对应的原始行
		int curExpandBkmk = this.findSourceBookmark(primaryKeyInfo, curRowModel);
		if (curExpandBkmk != -1) {
			this.setValue(columnKey, curExpandBkmk, value);
		}
	}
	
	/**
	 * 在select查询当前来源表数据的时候，无需对主键列字段设值啊，因为无法被操作的，无需同步主表；
	 * 既然无需同步主表，无需触发valueChanged，那操作来源表的时候，无需单独setValue
	 * @param columnKey
	 * @param crossKeyInfo
	 * @param value
	 * @param setCrossValue
	 * @throws Throwable 
	 */
	public void setValueToTable(String columnKey, TableMultiKeyInfo crossKeyInfo, Object value, boolean setCrossValue) throws Throwable {
		if (setCrossValue) {
			this.setCurCrossValue(crossKeyInfo);
		}
		
		// 根据其多维条件找到对应的原始行
		int curExpandBkmk = this.findSourceBookmark(crossKeyInfo, this.rowModel);
		if (curExpandBkmk != -1) {// FIXME：curExpandBkmk == -1时暂时不处理
			this.setValueToTable(columnKey, curExpandBkmk, value);
		}
		
		// FIXME：场景：拓展列扩充了多列，其中属于一列的值未改，可能存在对应的来源表的列数据都没有新建;两种处理考量：【1】不处理；【2】在保存的时候把未改动的列数据存入；
		//        目前采用不处理的方法
	}
	
	/**
	 * Goes through dataService.setValue, while the overload below calls the data service's
	 * separate setValueToTable.
	 */
	public void setValue(String columnKey, int sourceBkmk, Object value) throws Throwable {
		this.dataService.setValue(this.getTableKey(), sourceBkmk, columnKey, value);
	}
	
	public void setValueToTable(String columnKey, int sourceBkmk, Object value) throws Throwable {
		this.dataService.setValueToTable(this.getTableKey(), sourceBkmk, columnKey, value);
	}
	
	/**
	 * TODO——JSEL函数里对来源表或者细览表的操作考虑
	 * @param columnKey
	 * @param defaultValue
	 * @return
	 * @throws Throwable
	 */
	public Object getValue(String columnKey, Object defaultValue) throws Throwable {
		Object value = null;
		ExpandColumn sourceColumn = this.getExpandColumn(columnKey);
		// A column key that has no expand column entry gives the default value, as setValue ignores it.
		if (sourceColumn == null) {
			return defaultValue;
		}
		if (sourceColumn.isExpandItem()) {
			TableMultiKeyInfo crossKeyInfo = this.buildCrossKeyInfo(sourceColumn);
			 value = this.getValue(sourceColumn.getSourceDetailCellKey(), crossKeyInfo, defaultValue);
		} else {
			Integer[] bks = this.getCurSourceBkmks(this.resolveCurrentRowModel());
			// Reads from the first bookmark of the freshly resolved group; with no current group
			// bk is -1 and the default is returned.
			int bk = (bks.length > 0) ? bks[0] : -1;
			value = this.getValue(sourceColumn.getSourceDetailCellKey(), bk, defaultValue);
		}
		return value;
	}
	
	public Object getValue(String columnKey, TableMultiKeyInfo crossKeyInfo, Object defaultValue) throws Throwable {
		TableMultiKeyInfo primaryKeyInfo = crossKeyInfo;
		// The matching row is searched in a freshly resolved group; no match gives -1 and so the
		// default value.
		int curExpandBkmk = this.findSourceBookmark(primaryKeyInfo, this.resolveCurrentRowModel());
		return this.getValue(columnKey, curExpandBkmk, defaultValue);
	}
	
	public Object getValue(String columnKey, int sourceBkmk, Object defaultValue) throws Throwable {
		// Only -1 selects defaultValue; a found row returns the data service's value as is.
		if (sourceBkmk == -1) {
			return defaultValue;
		}
		return this.dataService.getValue(this.getTableKey(), sourceBkmk, columnKey);
	}
	
	public Object evalFormula(String tableKey, int sourceBkmk, String formula) throws Throwable {
		return this.dataService.eval(tableKey, sourceBkmk, formula);
	}
	
	/**
	 * For an expand column, the event fires once, on the group row matching curCrossKeyInfo
	 * narrowed to that column's cross keys. For any other column, it fires on every bookmark of
	 * the current group. If neither finds a row, the event is passed on with oldValue in the
	 * bookmark position.
	 */
	public void fireValueChanged(String sourceColumnKey, int oldValue, boolean isCell) throws Throwable {
		/**
		 * 注意1：sourceColumn是来源表生成非扩展列同步保存到来源表时，来源表的字段；
		 * 		扩展列，是扩展列的columnKey
		 */
		String columnKey = this.dataService.getColumnKey(sourceColumnKey);
		if(isExpandColumn(columnKey)){
			Set<String> crossKeys = this.context.getCrossKeys(columnKey);
			// Limits the shared cross record to this column's cross keys; for example, a record
			// holding two keys becomes a one-key record when the column has one cross key.
			TableMultiKeyInfo tableMultiKeyInfo = TableMultiKeyInfo.newInstance(this.getTableKey(), this.curCrossKeyInfo, crossKeys);
			ExpandRowModel rowModel = this.resolveCurrentRowModel();
			int curBkmk = this.findSourceBookmark(tableMultiKeyInfo, rowModel);
			if (curBkmk != -1) {
				this.dataService.fireValueChanged(sourceColumnKey, curBkmk, isCell);
				return;
			}
		} else {
			Integer[] bks = this.getCurSourceBkmks(this.resolveCurrentRowModel());
			for (int bk : bks) {
				this.dataService.fireValueChanged(sourceColumnKey, bk, isCell);
			}
			if (bks.length > 0) {
				return;
			}
		}
		
		//兼容
		this.dataService.fireValueChanged(sourceColumnKey, oldValue, isCell);
	}
	
	
	/**
	 * Returns null when the source table is empty, its cursor is past the end, or the data service
	 * reports no current bookmark. Otherwise the current row's primary key values select rowModel
	 * through ensureExpandRow without appending rows. reloadSourceBkmk then refills it with every
	 * source row sharing those values.
	 */
	private ExpandRowModel resolveCurrentRowModel() throws Throwable {
		DataTable sourceTable = this.getSourceDataTable();
		if (sourceTable.size() == 0 || sourceTable.isAfterLast() || this.dataService.getCurBookMark(this.getTableKey()) == -1) {
			return null;
		}
		TableMultiKeyInfo keyInfo = TableMultiKeyInfo.newInstance(this.getTableKey(), sourceTable, this.getPrimaryKeys());
		ExpandRowModel rowModel = this.ensureExpandRow(keyInfo, false);
		rowModel.reloadSourceBkmk();
		return rowModel;
	}
	
	/**
	 * A null row model gives an empty array, so callers loop zero times and searches return -1.
	 */
	public Integer[] getCurSourceBkmks(ExpandRowModel curRowModel) throws Throwable {
		/**
		 * 有多条拓展记录
		 */
		if (curRowModel == null) {
			return new Integer[0];
		}
		return curRowModel.getSourceBkmks();
	}
	
	public Integer[] getCurSourceBkmks() throws Throwable {
		ExpandRowModel curRowModel = this.resolveCurrentRowModel();
		return this.getCurSourceBkmks(curRowModel);
	}
	
	/**
	 * The single row model shared by every lookup. It tracks one primary key group at a time, and
	 * switching groups discards the previous group's bookmarks.
	 */
	private ExpandRowModel rowModel = new ExpandRowModel(this);

	/**
	 * A key equal to the current one returns rowModel untouched, bookmarks included, while a
	 * different key resets it. With lookupDefaultValue true, new source rows are then appended and
	 * seeded from the context's expand items.
	 */
	public ExpandRowModel ensureExpandRow(TableMultiKeyInfo primaryKeyInfo, boolean lookupDefaultValue) throws Throwable {
		if (primaryKeyInfo == null) {
			return null;
		}
		
		TableMultiKeyInfo curKeyInfo = this.rowModel.getPrimaryKeyInfo();
		if (curKeyInfo != null && curKeyInfo.equals(primaryKeyInfo)) {//如果更新来源未产生新行
			return this.rowModel;
		}
		
		/**
		 * 更新新来源表行的缓存
		 */
		this.rowModel.initPrimaryKeyInfo(primaryKeyInfo);
		
		if (lookupDefaultValue) {
			this.appendExpandDetails(this.rowModel);
		}
		return this.rowModel;
	}
	
	@SuppressWarnings("rawtypes")
	public Set<String> getCrossKeys(String sourceColumnKey) {
		return this.context.getCrossKeys(sourceColumnKey);
	}
	
	/**
	 * 1、新增来源表记录行；
	 * 2、并更新拓展列所在行——因为在这里一行对应的行所有字段，如果不setValue的话，查询方案是不会进入更新操作来源表的流程；
	 *    所以在此作设值操作；
	 * 3、并更新扩展项列	
	 * @param rowModel
	 * @throws Throwable 
	 */
	@SuppressWarnings("unchecked")
	private void appendExpandDetails(ExpandRowModel rowModel) throws Throwable {
		// Appends getMaxExpandItemCount rows through the data service; since ensureExpandRow has
		// just cleared the row model, its bookmarks are exactly these rows. Each map entry's item
		// list is written by position, item i setting its DB column on the i-th new row. For
		// example, with three new rows and items Red and Blue, rows one and two get those values
		// and row three is left alone for that column.
		DataTable sourceTab = this.getSourceDataTable();
		
		int maxExpandNum = this.context.getMaxExpandItemCount();
		
		for (int i = 0; i < maxExpandNum; i++) {
			int sourceBkmk = this.dataService.appendDetail(this.getTableKey());
			rowModel.addSourceBkmk(sourceBkmk);
		}
		Integer[] curSourceBkmks = rowModel.getSourceBkmks();
		/**
		 * 
		 * 将扩展列的值赋值给新增的来源行
		 */
		for (Map.Entry<String, List<ExpandItem>> entryItem : ((Map<String, List<ExpandItem>>) this.context.getMapExpandItems()).entrySet()) {
			// expandItemList的大小必须小于expandBookmarks的大小
			int index = 0;
			for (ExpandItem sourceComparitor : entryItem.getValue()) {
				sourceTab.setObject(curSourceBkmks[index], sourceComparitor.getDBColumnKey(), sourceComparitor.getValue());
				index++;
			}
		}
	}

	
	
	
	/**
	 * 初始化columns(主要是得到扩展列和正常列)
	 * @param leafColumns
	 */
	private void initColumns(List<ExpandColumn> leafColumns) {
		this.detailCellColumns.clear();
		this.expandItemColumns.clear();
		this.normalColumns.clear();
		
		for (ExpandColumn column : leafColumns)	{
			this.detailCellColumns.put(column.getDetailCellKey(), column);
			
			// Primary key columns stay out of normalColumns because copyPrimaryKeys writes them
			// for each row.
			if (column.isExpandItem()) {
				this.expandItemColumns.add(column);
			} else if(!this.getPrimaryKeys().contains(column.getDBColumnKey())) {
			    /**
			     * 无需保存主键字段
			     */
				this.normalColumns.add(column);
			}
		}
	}

	/**
	 * Walks the row model's bookmarks in order, moving the source cursor to each one. For each row
	 * it rebuilds a key record over only primaryKeyInfo's key names; the first equal record gives
	 * the bookmark, otherwise -1. The source cursor is left on the last row examined.
	 */
	public int findSourceBookmark(TableMultiKeyInfo primaryKeyInfo, ExpandRowModel curRowModel) throws Throwable {
		DataTable sourceTable = this.getSourceDataTable();
		for (Integer curBkmk : this.getCurSourceBkmks(curRowModel)) {
			sourceTable.setBookmark(curBkmk);
			TableMultiKeyInfo curPrimaryKeyInfo = TableMultiKeyInfo.newInstance(this.getTableKey(), sourceTable, primaryKeyInfo.getMultiKeys());
			if (primaryKeyInfo.equals(curPrimaryKeyInfo)) {
				return curBkmk;
			}
		}
		return -1;
	}
	
	/**
	 * Returns an empty target table when the source has no rows or no primary keys are configured.
	 * For example, source keys A, A, B, A give target rows A and B: the second A reuses the cursor
	 * without a lookup, and the last A finds row A again. Each source row adds its bookmark to
	 * rowModel and writes its primary keys, SelectField and column values into the current target
	 * row. rowModel ends up holding only the bookmarks collected since the last key change.
	 */
	public DataTable loadExpandDataTable() throws Throwable {
		DataTable sourceTable = this.getSourceDataTable();
		DataTable targetTable = DataTableUtil.newEmptyDataTable(this.metaTable);
		
		Set<String> primaryKeySets = this.getPrimaryKeys();
		
		if (sourceTable.size() == 0 || primaryKeySets.size() == 0) {
			return targetTable;
		}
		TableMultiKeyInfo curPrimaryKeyInfo = null, prePrimaryKeyInfo = null;
		int nRow = 0, nSize = sourceTable.size();
		for (int sourceRowIndex = 0; sourceRowIndex < nSize; sourceRowIndex++) {
			int sourceBkmk = sourceTable.getBookmark(sourceRowIndex);
			sourceTable.setBookmark(sourceBkmk);
			curPrimaryKeyInfo = TableMultiKeyInfo.newInstance(this.getTableKey(), sourceTable, this.getPrimaryKeys());
			
			// Consecutive rows with the same key keep the target cursor in place, so their values
			// merge into one target row.
			if (curPrimaryKeyInfo.equals(prePrimaryKeyInfo) == false)  {
				int targetRowIndex = this.findSingleRowByPrimaryInfo(targetTable, curPrimaryKeyInfo);
				if (targetRowIndex == -1) {
					nRow = targetTable.append();
				} else {
					targetTable.setBookmark(targetTable.getBookmark(targetRowIndex));
				}
			}
			ExpandRowModel rowModel = this.ensureExpandRow(curPrimaryKeyInfo, false);
			rowModel.addSourceBkmk(sourceBkmk);
			this.copyPrimaryKeys(targetTable);
			this.fillExpandRow(targetTable, sourceBkmk);
			prePrimaryKeyInfo = curPrimaryKeyInfo;
		}
		return targetTable;
	}
	
	/**
	 * Returns the first matching row index, not a bookmark, or -1; the caller converts it with
	 * getBookmark.
	 */
	public int findSingleRowByPrimaryInfo(DataTable targetTable, TableMultiKeyInfo primaryKeyInfo) throws Throwable {
		int[] findRows = targetTable.fastFilter(primaryKeyInfo.getMultiKeysArray(), primaryKeyInfo.getMultiValuesArray());
		return (findRows.length > 0) ? findRows[0] : -1;
	}
	
	/**
	 * Copies from the source table's current row into the target table's current row, so both
	 * cursors must already sit on the paired rows. SelectField is copied only when both tables
	 * have that column.
	 */
	private void copyPrimaryKeys(DataTable targetTable) {
		DataTable sourceTable = this.getSourceDataTable();
		
		for (String key : this.getPrimaryKeys()) {
			targetTable.setObject(key, sourceTable.getObject(key));
		}
		Object selectVal = null;
		if(sourceTable.getMetaData().constains("SelectField")){
			selectVal = sourceTable.getObject("SelectField");
			if(targetTable.getMetaData().constains("SelectField")){
				targetTable.setObject("SelectField", selectVal);
			}
		}
	}

	/**
	 * An expand item column takes a value only from a source row whose cross columns all equal the
	 * column's item values after conversion to the source column type; an empty item list matches
	 * every row. For example, items Color=Red skip a row with Color=Blue and copy from a row with
	 * Color=Red. Skipped rows leave the target field as an earlier row set it. A blank source
	 * value is replaced by the default formula evaluated on that row, when a formula is set.
	 */
	@SuppressWarnings("unchecked")
	private void fillExpandRow(DataTable targetTable, int sourceBkmk) throws Throwable {
		/**
		 * 扩展项列扩充，并设值
		 */
		DataTable sourceTable = this.getSourceDataTable() ;
		DataTableMetaData metaData = sourceTable.getMetaData();
		for (ExpandColumn expandColumn : this.expandItemColumns) {
			boolean isDefaultValue = true;
			for (ExpandItem expandCross : expandColumn.getCrossItems()) {
				Object formatSourceVal = TypeConvertor.toDataType(metaData.getColumnInfo(expandCross.getDBColumnKey()).getDataType(),
						sourceTable.getObject(expandCross.getDBColumnKey()));
				isDefaultValue &= CompareUtils.isSameObj(expandCross.getValue(), formatSourceVal);
				if (!isDefaultValue) {
					break;
				}
			}
			if (!isDefaultValue) {
				continue;
			}
			Object formatSourceVal = TypeConvertor.toDataType(metaData.getColumnInfo(expandColumn.getSourceDBColumneKey()).getDataType(),
					sourceTable.getObject(expandColumn.getSourceDBColumneKey()));
			if (StringUtil.isBlankOrNull(formatSourceVal) && !StringUtil.isBlankOrNull(expandColumn.getDefaultFormulaValue())) {
				formatSourceVal = this.dataService.eval(this.getTableKey(), sourceBkmk, expandColumn.getDefaultFormulaValue());
			}
			targetTable.setObject(expandColumn.getDBColumnKey(), formatSourceVal);
		}
		
		this.fillNormalColumns(targetTable, sourceBkmk);
	}

	/**
	 * A non-blank default formula always overrides the value read from the source. A column
	 * missing from the source gets null unless a formula supplies a value.
	 */
	private void fillNormalColumns(DataTable targetTable, int sourceBkmk) throws Throwable {
		DataTable sourceTable = this.getSourceDataTable();
		
		Object defaultVal;
		for (ExpandColumn normalColumn : this.getNormalColumns()) {
			defaultVal = null;
			
			String columnKey = normalColumn.getDBColumnKey();
			if (sourceTable.getMetaData().constains(columnKey)) {
				defaultVal = sourceTable.getObject(columnKey);
			}
			
			/**
			 * 以上设值完后，再计算得到的值，是考量了【所见即所得】的原则
			 */
			if (!StringUtil.isBlankOrNull(normalColumn.getDefaultFormulaValue())) {
				defaultVal = this.dataService.eval(this.getTableKey(), sourceBkmk, normalColumn.getDefaultFormulaValue());
			}
			
			targetTable.setObject(columnKey, defaultVal);
		}
	}

	private List<ExpandColumn> getNormalColumns() {
		return this.normalColumns;
	}

	
	
	/**
	 * Read from the context on every call rather than cached here.
	 */
	public Set<String> getPrimaryKeys() {
		return this.context.getPrimaryKeys();
	}
	
	/**
	 * 根据 expandColumn列信息，构造其扩展项条件对应的多键信息
	 * @param expandColumn
	 * @return
	 */
	private TableMultiKeyInfo buildCrossKeyInfo(ExpandColumn expandColumn) {
		String sourceColumnKey = expandColumn.getSourceColumnKey();
		List<ExpandItem> crossItems = expandColumn.getCrossItems();
		// Cross keys are looked up by the source column key, while the values come from this
		// column's own cross items.
		Set<String> crossKeys = this.getCrossKeys(sourceColumnKey);
		return TableMultiKeyInfo.newInstance(this.getTableKey(), crossItems, crossKeys);
	}
}
