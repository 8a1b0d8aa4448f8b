/*
 * Prepares a report section's detail data for filling. It scans the section body for grouping and
 * sorting cells, copies the detail table from the data source into a padded CacheTable, and sorts
 * it. It then builds a LayerTableData of detail, group head/tail and column-expansion rows that
 * point back to table rows by index. doProcess must run the steps in order: extractEssentialInfo
 * sets detailTableKey and the group and sort lists that peekTableData, the sort and
 * fillNormalLayerData read. Results go onto the shared FillTableTrace rather than being returned,
 * and allocateColumnExpandData runs last because it walks the layer rows just built.
 */
package com.vellelia.yes.report.fill.process;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.report.base.ReportDataUtil;
import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.fill.FillContext;
import com.vellelia.yes.report.fill.FillTableRowsTrace;
import com.vellelia.yes.report.fill.FillTableTrace;
import com.vellelia.yes.report.fill.TableUtil;
import com.vellelia.yes.report.struct.CacheRow;
import com.vellelia.yes.report.struct.CacheTable;
import com.vellelia.yes.report.struct.ComparableArray;
import com.vellelia.yes.report.struct.DictValueCompatator;
import com.vellelia.yes.report.struct.ExpandDataRow;
import com.vellelia.yes.report.struct.GroupDataRow;
import com.vellelia.yes.report.struct.IColumnComparator;
import com.vellelia.yigo.report.struct.IDataRow;
import com.vellelia.yes.report.struct.ITableData;
import com.vellelia.yes.report.struct.LayerTableData;
import com.vellelia.yes.report.struct.RefDetailDataRow;
import com.vellelia.yes.report.struct.RefGroupDataRow;
import com.vellelia.yes.report.struct.SortCriteria;
import com.vellelia.yes.report.struct.ValueComparator;
import com.vellelia.yes.excel.template.ColumnExpandItem;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFormat;
import com.vellelia.yes.report.template.ReportRow;
import com.vellelia.yes.report.template.ReportSection;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

// 表格数据处理，包括分组，排序和列展开
// 字典字段在分组和排序时按字典值进行比较
// 处理完后数据会保存在分层数据中，以行号关联到CacheTable中的行
public class TableProcess {
	/**
	 * Supplies the data source and the report metadata used to find the detail table's column
	 * definitions.
	 */
	private FillContext context = null;
	private IReportDataSource dataSource = null;
	private ArrayList<ReportCell> groupCells = null;
	private ArrayList<ReportCell> sortCells = null;
	/**
	 * Parallel to groupCells: entry i is true when the body has a type-8 head row for group i;
	 * groupTailFlag does the same for tail rows, and both default to false.
	 */
	private ArrayList<Boolean> groupHeadFlag = null;
	private ArrayList<Boolean> groupTailFlag = null;
	// 明细表的标识
	private String detailTableKey = null;
	// 是否存在树形分组
	private boolean hasTreeGroup = false;
	/**
	 * Shared trace that supplies the section and body rows and receives the CacheTable, layer
	 * data, row count and start position built here.
	 */
	private FillTableTrace tableTrace = null;

	public TableProcess(FillContext context, FillTableTrace tableTrace) {
		this.context = context;
		this.tableTrace = tableTrace;
		this.dataSource = context.getDataSource();
		this.groupCells = new ArrayList<ReportCell>();
		this.sortCells = new ArrayList<ReportCell>();
		this.groupHeadFlag = new ArrayList<Boolean>();
		this.groupTailFlag = new ArrayList<Boolean>();
	}

	/**
	 * Every criterion gets type 0; a cell with no display, no format, or a format data type other
	 * than 1 falls back to ValueComparator.
	 */
	private void setupCellCriteria(ReportCell cell, SortCriteria criteria) {
		criteria.setType(0);
		criteria.setAsc(cell.getSortType() != 2); // 非降序即升序
		IColumnComparator comparator = null;
		// 字典字段使用字典值比较器
		ReportDisplay display = cell.getDisplay();
		if (display != null) {
			ReportFormat format = display.getFormat();
			if (format != null) {
				int dataType = format.getDataType();
				if (dataType == 1) {
					comparator = new DictValueCompatator(cell, dataSource.getTransformer(cell));
				}
			}
		}
		// 记录比较方式
		if (comparator == null) {
			comparator = new ValueComparator();
		}
		criteria.setComparator(comparator);
	}

	// 明细数据处理，主要有分组，排序和列展开
	public void doProcess() throws Throwable {
		// 先找出分组列和排序列
		extractEssentialInfo();
		// 查询明细表数据
		peekTableData();
		ArrayList<SortCriteria> sortCriterias = null;
		// When any group cell has group type 2, this branch is taken and no sorting, layer
		// building or column-expansion allocation runs here.
		if (hasTreeGroup) {
			fillLayerData();
		} else {
			sortCriterias = new ArrayList<SortCriteria>();
			SortCriteria criteria = null;
			String fieldKey = null;
			ReportCell cell = null;
			// 分组列的排序条件
			if (groupCells.size() > 0) {
				Iterator<ReportCell> it = groupCells.iterator();
				while (it.hasNext()) {
					cell = it.next();
					fieldKey = cell.getFieldKey();
					criteria = new SortCriteria(fieldKey);
					setupCellCriteria(cell, criteria);
					sortCriterias.add(criteria);
				}
			}
			// 排序列的排序条件
			if (sortCells.size() > 0) {
				Iterator<ReportCell> it = sortCells.iterator();
				while (it.hasNext()) {
					cell = it.next();
					fieldKey = cell.getFieldKey();
					criteria = new SortCriteria(fieldKey);
					setupCellCriteria(cell, criteria);
					sortCriterias.add(criteria);
				}
			}
			// 将分组列和排序列合并成一个列表进行排序
			CacheTable table = tableTrace.getData();
			// Group criteria come before sort criteria, so rows of one group end up contiguous,
			// which the change detection in fillNormalLayerData depends on.
			table.addSortCriteria(sortCriterias);
			table.sort();
			// 填充分组数据
			fillNormalLayerData();
			// 根据列展开取值，准备数据
			allocateColumnExpandData();
		}
	}
	
	//处理基于逐层展开数据的groupcell
	private void fillLayerData(){
		CacheTable table = tableTrace.getData();
		int groupCount = groupCells.size();
		for(int i=0; i<groupCount; i++){
			ReportCell cell = groupCells.get(i);
		}		
	}
	// 把列展开数据到每一行，这里是通过引用传递，所以不影响原来的行
	private void allocateColumnExpandData() {
		ReportSection section = tableTrace.getSection();
		// 找出列展开项
		if (!section.hasColumnExpand()) {
			return;
		}
		// Only cells in detail rows (type 7) that are column-expansion targets, have a non-empty
		// key and have source type 0 take part.
		int rowCount = section.getRowCount();
		ArrayList<ReportCell> cellArray = new ArrayList<ReportCell>();
		ReportRow row = null;
		for (int i = 0; i < rowCount; i++) {
			row = section.getRow(i);
			if (row.getType() == 7) {
				int cellCount = row.getCellCount();
				for (int j = 0; j < cellCount; j++) {
					ReportCell cell = row.getCell(j);
					String key = cell.getKey();
					if (cell.isColumnExpandTarget() && key != null && !key.isEmpty()
							&& cell.getSourceType() == 0) {
						cellArray.add(cell);
					}
				}
			}
		}
		LayerTableData layerData = tableTrace.getLayerData();
		CacheTable orgTable = layerData.getData();
		int dataRowCount = layerData.getRowCount();
		IDataRow dataRow = null;
		// Only layer rows of type 1 are cast to ExpandDataRow; group head, tail and plain detail
		// rows are left untouched, and each cell marks at most one member of each expand row.
		for (int i = 0; i < dataRowCount; i++) {
			dataRow = layerData.getRow(i);
			if (dataRow.getType() == 1) {
				// 展开行
				Iterator<ReportCell> it = cellArray.iterator();
				ReportCell cell = null;
				while (it.hasNext()) {
					cell = it.next();
					findRowInExpandRow(orgTable, (ExpandDataRow) dataRow, cell);
				}
			}
		}
	}

	// 找出在展开行中的满足展开条件的对应的行
	private IDataRow findRowInExpandRow(CacheTable orgTable, ExpandDataRow expandRow, ReportCell cell) {
		// Returns the first member row whose table values equal every expand item's value for its
		// key, compared with ReportDataUtil.equals, or null when none matches; with an empty item
		// list the first member matches at once. Example: items {type=A, level=2} skip a member
		// with type B at the first item and select a member holding A and 2.
		IDataRow row = null;
		RefDetailDataRow tmpRow = null;
		ArrayList<ColumnExpandItem> columnExpandItems = cell.getColumnExpandItems();
		ColumnExpandItem columnExpandItem = null;
		Iterator<ColumnExpandItem> it = null;
		int size = expandRow.size();
		Object value = null;
		boolean found = false;
		for (int i = 0; i < size; i++) {
			tmpRow = (RefDetailDataRow) expandRow.getRow(i);
			// found starts true for each member and is cleared by the first mismatching item,
			// which also stops checking that member.
			found = true;
			it = columnExpandItems.iterator();
			while (it.hasNext()) {
				columnExpandItem = it.next();
				value = orgTable.getFieldValue(tmpRow.getIndex(), columnExpandItem.getKey());
				if (!ReportDataUtil.equals(columnExpandItem.getValue(), value)) {
					found = false;
					break;
				}
			}
			if (found) {
				row = tmpRow;
				// 记录列索引
				tmpRow.setColumnExpandIndex(cell.getColumnExpandIndex());
				// 记录列展开项
				tmpRow.setColumnExpandItemArray(cell.getColumnExpandItems());
				break;
			}
		}
		return row;
	}

	/**
	 * Copies every data-source row of the detail table into a new CacheTable whose columns come
	 * from the report's table metadata, reading each column by its key, then stores the table on
	 * the trace.
	 */
	private void peekTableData() {
		int minFillRowCount = 0;
		ReportSection section = tableTrace.getSection();
		minFillRowCount = section.getMinFillRowCount();
		ITableData tableData = dataSource.getTableData(detailTableKey);
		MetaReportDataTable metaTable = context.getMetaReport().getDataSource().get(detailTableKey);
		int count = tableData.getCount();
		CacheTable table = TableUtil.newEmptyTable(metaTable);
		int columnCount = table.getColumnCount();
		CacheRow row = null;
		for (int i = 0; i < count; i++) {
			row = new CacheRow(columnCount);
			for (int j = 0; j < columnCount; j++) {
				Object value = tableData.getFieldValue(i, table.getColumnKey(j));
				row.setValue(j, value);
			}
			table.addRow(row);
		}
		// 数据行数补足为MinFillRowCount的整数倍，不足时补充空行
		if (minFillRowCount > 0) {
			// Example: 7 rows with minFillRowCount 5 leave remainder 2, so 3 empty rows are added
			// for 10; 0 rows leave remainder 0 and get no padding. The padding rows are added
			// before doProcess sorts, so they are sorted with the data.
			int remainder = count % minFillRowCount;
			if (remainder != 0) {
				int addedCount = minFillRowCount - remainder;
				for (int i = 0; i < addedCount; i++) {
					row = new CacheRow(columnCount);
					row.setEmpty(true);
					table.addRow(row);
				}
			}
		}
		tableTrace.setData(table);
	}

	/**
	 * Walks the sorted table once and emits layer rows in display order; a group ends when its
	 * value changes from the previous row, so the input must already be sorted by the group
	 * columns.
	 */
	private void fillNormalLayerData() {
		ReportSection section = tableTrace.getSection();
		CacheTable table = tableTrace.getData();
		int count = table.getCount();
		LayerTableData layerData = new LayerTableData();
		layerData.setData(table);
		Object[] groupValues = null;
		Object[] lastGroupValues = null;
		// 当前分组数据
		GroupDataRow[] groupDataRows = null;
		// 分组字段对应的在表中的索引值
		int[] groupKeyIndexes = null;
		// 分组字段个数
		int groupCount = groupCells.size();
		// 是否有分组
		boolean hasGroup = groupCount > 0;
		// 是否有列展开
		boolean hasColumnExpand = section.hasColumnExpand();
		if (hasGroup) {
			groupValues = new Object[groupCount];
			lastGroupValues = new Object[groupCount];
			groupKeyIndexes = new int[groupCount];
			int length = groupCells.size();
			for (int i = 0; i < length; i++) {
				// Group values are read by the cell's key index, while the sort criteria were
				// keyed by the cell's field key.
				groupKeyIndexes[i] = table.findIndex(groupCells.get(i).getKey());
			}
			groupDataRows = new GroupDataRow[groupCount];
		}
		// 有列展开时，按主键值把明细行合并到展开行中
		int[] primaryKeyIndexes = null;
		int primaryKeyCount = 0;
		// Maps a row's primary-key values to the expand row that merges all rows sharing them; the
		// ComparableArray comparator decides which keys count as equal.
		final TreeMap<ComparableArray, ExpandDataRow> primaryValue2RowMap = new TreeMap<ComparableArray, ExpandDataRow>(ComparableArray.newComparator());
		if (hasColumnExpand) {
			ArrayList<String> primaryKeys = getPrimaryKeys(section);
			primaryKeyCount = primaryKeys.size();
			primaryKeyIndexes = new int[primaryKeyCount];
			for (int i = 0; i < primaryKeyCount; i++) {
				primaryKeyIndexes[i] = table.findIndex(primaryKeys.get(i));
			}
		}
		CacheRow dataRow = null;
		RefDetailDataRow refRow = null;
		int j = 0;
		int k = 0;
		Object[] tableValues = null;
		ExpandDataRow expandRow = null;
		for (int i = 0; i < count; i++) {
			// 原始数据行
			dataRow = table.getRow(i);
			// 生成数据行引用
			refRow = new RefDetailDataRow(i, dataRow.isEmpty());
			// 记录明细行
			layerData.addDetailRow(refRow);
			if (hasGroup) {
				// 每一次处理一行，执行一次所有分组字段的分组判断，避免从外到内的多次循环
				for (j = 0; j < groupCount; j++) {
					// 新的分组值和原来的分组值进行比较，如果值发生变化，生成分组头或分组尾
					// 当前行对应的分组值
					groupValues[j] = table.getFieldValue(i, groupKeyIndexes[j]);
					// 上一分组值为空（一般是第一行）或分组值发生变化时，需要插入组头
					if (lastGroupValues[j] == null || !lastGroupValues[j].equals(groupValues[j])) {
						// 如果不是第一次，计算上一组数据并生成组尾数据
						if (lastGroupValues[j] != null) {
							// Tails close the innermost open groups first, from the last level
							// down to level j, because a change at level j ends every group nested
							// in it. Example with groups A, B and rows (a1,b1), (a1,b2), (a2,b1):
							// row 1 closes B=b1, and row 2 closes B=b2 then A=a1.
							for (k = groupCount - 1; k >= j; k--) {
								if(lastGroupValues[k]== null){continue;} //当其中某子组其中一项groupvalue为空，则不生成
								// The tail wraps the same group row as its head; it is always
								// recorded as a group row but only shown when the body has a tail
								// row for that level.
								RefGroupDataRow tailGroupRow = new RefGroupDataRow(groupDataRows[k]);
								layerData.addGroupRow(tailGroupRow);
								if (groupTailFlag.get(k)) {
									layerData.addRow(tailGroupRow);
								}
							}
						}
						// 生成组头数据
						GroupDataRow headGroupRow = new GroupDataRow(i);
						headGroupRow.setGroupKey(groupCells.get(j).getKey());
						headGroupRow.setGroupValue(groupValues[j]);
						// This becomes the open group at level j and collects children until the
						// next head at this level.
						groupDataRows[j] = headGroupRow;
						primaryValue2RowMap.clear();
						if (groupHeadFlag.get(j)) {
							layerData.addRow(headGroupRow);
						}
						layerData.addGroupRow(headGroupRow);
						// 作为上一级分组的子组
						if (j > 0) {
							// The parent level was handled earlier in this same pass over j, so
							// groupDataRows[j - 1] is already the current parent.
							groupDataRows[j - 1].addRow(headGroupRow);
						}
						// 其他子组需要进行重置
						for (k = j + 1; k < groupCount; k++) {
							// Clearing inner values forces every deeper level to open a new head
							// in this same row, even when its value equals the previous row's; for
							// (a1,b1) then (a2,b1), B=b1 opens again under a2.
							lastGroupValues[k] = null;
						}
					}
					lastGroupValues[j] = groupValues[j];
					// 生成行
					if (j == groupCount - 1) {
						// Detail rows attach only to the innermost group; outer groups hold only
						// their child groups.
						groupDataRows[j].addRow(refRow);
						if (hasColumnExpand) {
							tableValues = getTableValues(table, i, primaryKeyCount, primaryKeyIndexes);
							ComparableArray primaryValue = new ComparableArray(primaryKeyCount, tableValues);
							// Rows with equal primary-key values share one ExpandDataRow only within
							// the same group, because the map is cleared whenever a group head opens.
							expandRow = primaryValue2RowMap.get(primaryValue);
							if (expandRow == null) {
								expandRow = new ExpandDataRow();
								primaryValue2RowMap.put(primaryValue, expandRow);
								// The expand row enters the layer when its first member appears,
								// so it takes that position; later members join it without adding
								// a layer row.
								layerData.addRow(expandRow);
							} 
							expandRow.add(refRow);
						} else {
							layerData.addRow(refRow);
						}
					}
				}
			}else if(hasColumnExpand){
				// Without groups the map is never cleared, so rows anywhere in the table with
				// equal primary-key values merge into one expand row.
				tableValues = getTableValues(table, i, primaryKeyCount, primaryKeyIndexes);
				ComparableArray primaryValue = new ComparableArray(primaryKeyCount, tableValues);
				expandRow = primaryValue2RowMap.get(primaryValue);
				if (expandRow == null) {
					expandRow = new ExpandDataRow();
					primaryValue2RowMap.put(primaryValue, expandRow);
					layerData.addRow(expandRow);
				} 
				expandRow.add(refRow);
			} else {
				layerData.addRow(refRow);
			}
		}
		// 最终的组尾数据
		if (hasGroup) {
			// After the last row, every level still open is closed, innermost first, the same way
			// as on a value change at level 0.
			for (k = groupCount - 1; k >= 0; k--) {
				if(lastGroupValues[k]== null){continue;} //当其中某子组其中一项groupvalue为空，则不生成
				RefGroupDataRow tailGroupRow = new RefGroupDataRow(groupDataRows[k]);
				layerData.addGroupRow(tailGroupRow);
				if (groupTailFlag.get(k)) {
					layerData.addRow(tailGroupRow);
				}
			}
		}
		tableTrace.setLayerData(layerData);
		// The trace count is the number of layer rows, and filling starts from layer row 0.
		tableTrace.setCount(layerData.getRowCount());
		tableTrace.setPos(0);
	}
	/**
	 * Collects the keys of primary cells in detail rows (type 7), skipping null or empty keys, in
	 * row then cell order; these keys decide which rows merge under column expansion.
	 */
	private ArrayList<String> getPrimaryKeys(ReportSection section) {
		ArrayList<String> primaryKeys = new ArrayList<String>();
		int rowCount = section.getRowCount();
		ReportRow row = null;
		for (int i = 0; i < rowCount; i++) {
			row = section.getRow(i);
			if (row.getType() == 7) {
				int cellCount = row.getCellCount();
				ReportCell cell = null;
				for (int j = 0; j < cellCount; j++) {
					cell = row.getCell(j);
					if (cell.isPrimary()) {
						String key = cell.getKey();
						if (key != null && !key.isEmpty()) {
							primaryKeys.add(key);
						}
					}
				}
			}
		}
		return primaryKeys;
	}
	
	/**
	 * Reads one row's values at the given column indexes; size sets the array length and must not
	 * exceed keyIndexes.length.
	 */
	private Object[] getTableValues(CacheTable table, int index, int size, int[] keyIndexes){
		Object[] primaryValues = new Object[size];
		for (int i = 0; i < size; i++) {
			primaryValues[i] = table.getFieldValue(index, keyIndexes[i]);
		}
		return primaryValues;
	}
	public String getDetailTableKey() {
		return detailTableKey;
	}

	/**
	 * Scans type-7 body rows for group cells (group type 1 or 2) and sort cells (any other cell
	 * with non-zero sort type); detailTableKey ends up as the table key of the last type-7 row. A
	 * second pass over type-8 rows sets the head and tail flags.
	 */
	private void extractEssentialInfo() throws Throwable {
		FillTableRowsTrace bodyTrace = tableTrace.getBodyTrace(false);
		ReportRow row = null;
		int rowCount = bodyTrace.getRowCount();
		int cellCount = 0;
		ReportCell cell = null;
		groupCells = new ArrayList<ReportCell>();
		groupHeadFlag = new ArrayList<Boolean>();
		groupTailFlag = new ArrayList<Boolean>();
		StringHashMap<Integer> groupIndexMap = new StringHashMap<>();
		int groupType = 0;
		Integer groupIndex = 0;
		int index = 0;
		for (int i = 0; i < rowCount; i++) {
			row = bodyTrace.getRow(i); 
			if (row.getType() == 7) {
				detailTableKey = row.getTableKey();
				cellCount = row.getCellCount();
				for (int j = 0; j < cellCount; j++) {
					cell = row.getCell(j);
					groupType = cell.getGroupType();
					if (groupType == 1 || groupType == 2) { // 如果是分组列，那么进行分组处理
						groupCells.add(cell);
						// index equals the cell's position in groupCells and in both flag lists,
						// so the type-8 pass can set the matching flag.
						groupIndexMap.put(cell.getKey(), index);
						groupHeadFlag.add(false);
						groupTailFlag.add(false);
						index++;
						// 树形分组
						if(groupType == 2){
							hasTreeGroup = true;
						}
					} else if (cell.getSortType() != 0) { // 如果是排序列，那么进行排序处理
						sortCells.add(cell);
					}
				}
			}
		}
		// 分组行标记对应分组是否有组头或组尾
		for (int i = 0; i < rowCount; i++) {
			row = bodyTrace.getRow(i);
			if (row.getType() == 8) {
				// Type-8 rows whose group key matches no group cell are ignored, and any matching
				// row that is not a group head counts as a tail.
				groupIndex = groupIndexMap.get(row.getGroupKey());
				if (groupIndex != null) {
					if (row.isGroupHead()) {
						groupHeadFlag.set(groupIndex, true);
					} else {
						groupTailFlag.set(groupIndex, true);
					}
				}
			}
		}
	}

	/**
	 * Prints 35 % 9 = 8, the same remainder step used for padding: 35 rows with minFillRowCount 9
	 * leave 8, so one empty row would be added.
	 */
	public static final void main(String[] args) {
		int dividend = 35;
		int divisor = 9;
		int remainder = dividend % divisor;
		System.out.println(remainder);
	}
}
