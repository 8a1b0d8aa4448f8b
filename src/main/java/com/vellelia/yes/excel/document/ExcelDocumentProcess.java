/*
 * Builds, for each table key, an ExcelDataTable that arranges the document's row indexes the way
 * the workbook's grids will print them. process walks every grid of every sheet, and
 * processExcelGrid files each data row under a primary-key expand row, under a group row keyed by
 * the grid's group fields, or as a plain detail row. groupRowProcess then regroups the group rows
 * level by level, tagging detail rows with a level#value sign and inserting head and tail
 * placeholder rows for each group. The finished map is handed to the ExcelContext at the end of
 * process.
 */
package com.vellelia.yes.excel.document;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.parser.ExcelContext;
import com.vellelia.yes.excel.template.ExcelSheet;
import com.vellelia.yes.excel.template.ExcelWorkbook;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExcelDocumentProcess {
	private ExcelWorkbook workbook;
	private Document document;
	/**
	 * Filled by processExcelGrid and given to the context only after every grid has been
	 * processed.
	 */
	private HashMap<String, ExcelDataTable> excelDataTableMap = new HashMap<>();
	private MetaDataObject metaDataObject;
	private ExcelContext excelContext;

	public ExcelDocumentProcess(MetaDataObject metaDataObject, ExcelWorkbook workbook, Document document,
			ExcelContext excelContext) {
		this.workbook = workbook;
		this.document = document;
		this.metaDataObject = metaDataObject;
		this.excelContext = excelContext;
	}

	public void process() {
		Iterator<ExcelSheet> sheetIter = workbook.iterator();
		while (sheetIter.hasNext()) {
			ExcelSheet sheet = sheetIter.next();
			ArrayList<ExcelGridInfo> gridInfoList = sheet.getGridInfoList();
			for (ExcelGridInfo gridInfo : gridInfoList) {
				this.processExcelGrid(sheet, document, gridInfo);
			}
		}
		excelContext.setExcelDataTableMap(excelDataTableMap);
	}

	private void processExcelGrid(ExcelSheet sheet, Document document, ExcelGridInfo gridInfo) {
		// 取出表具体信息
		String tableKey = gridInfo.getTableKey();
		// Grids not bound to a table are skipped and get no entry in the map.
		if (StringUtil.isBlankOrNull(tableKey)) {
			return;
		}
		MetaTable metaTable = this.metaDataObject.getMetaTable(tableKey);

		List<String> tColumns = new ArrayList<>(); // 主键列
		List<Integer> tTypes = new ArrayList<>(); // 主键列类型
		List<Integer> allColTypes = new ArrayList<>(); // 分组列类型

		// Types are collected in the same order as the group field list so makeMultiKey can pair
		// each field with its type.
		for (String columnName : gridInfo.getGroupFieldList()) {
			MetaColumn column = metaTable.get(columnName);
			int type = DBTypeUtil.dataType2JavaDataType(column.getDataType());
			allColTypes.add(type);
		}

		// Grids bound to the same table key share one ExcelDataTable, so their rows accumulate in
		// it.
		ExcelDataTable excelDataTable = this.excelDataTableMap.get(tableKey);
		if (!this.excelDataTableMap.containsKey(tableKey)) {
			excelDataTable = new ExcelDataTable();
			this.excelDataTableMap.put(tableKey, excelDataTable);
		}

		DataTable dataTable = document.get(tableKey);
		// A table missing from the document counts as zero rows, yet the grid still gets its entry
		// and its group pass.
		int rowCount = dataTable == null ? 0 : dataTable.size();

		// 获取主键
		Iterator<MetaColumn> iter = metaTable.iterator();
		while (iter.hasNext()) {
			MetaColumn column = iter.next();
			if (column.getIsPrimary()) {
				tColumns.add(column.getBindingDBColumnName());
				tTypes.add(DBTypeUtil.dataType2JavaDataType(column.getDataType()));
			}
		}
		String[] columns = tColumns.toArray(new String[] {});
		Integer[] types = tTypes.toArray(new Integer[] {});

		for (int i = 0; i < rowCount; i++) {
			if (gridInfo.isColumnExpand()) {
				// In column-expand grids, rows with equal primary key values are collected under
				// one expand row, each as a detail row holding its row index.
				MultiKey key = this.makeMultiKey(dataTable, i, columns, types);
				ExcelExpandDataRow expandRow = excelDataTable.getExpandRow(key);
				if (expandRow == null) {
					expandRow = new ExcelExpandDataRow();
					excelDataTable.addExpandDataRow(key, expandRow);
				}

				ExcelDetailDataRow detailRow = new ExcelDetailDataRow();
				detailRow.setRowIndex(i);
				expandRow.addDetailRow(detailRow);
			} else {
				if (gridInfo.isHasGroup()) {
					// Rows are signed here only for level 1; signs for the other levels are added
					// when groupRowProcess regroups by level.
					Integer level = 1;
					String sign = "";
					MultiKey multiKey = this.makeMultiKey(dataTable, i, gridInfo.getGroupFieldList().toArray(new String[] {}),
							allColTypes.toArray(new Integer[] {}));
					// Rows with equal values in all group fields share one group row; the first
					// row of such a group records the value of each level's definition column and
					// fixes the sign, for example 1#North for a level-1 value North.
					ExcelGroupDataRow excelGroupDataRow = excelDataTable.getGroupRow(multiKey);
					if (excelGroupDataRow == null) {
						excelGroupDataRow = new ExcelGroupDataRow();

						for (Map.Entry<Integer, GroupInfo> entry : gridInfo.getGroupLevelMap().entrySet()) {
							Object value = dataTable.getObject(i, entry.getValue().getDefinition());
							excelGroupDataRow.addValueMap(entry.getKey(), value);
						}

						excelDataTable.addGroupDataRow(multiKey, excelGroupDataRow);
						excelDataTable.addGroupDataRowToList(excelGroupDataRow);

						// 拼凑标识
						Object mValue = excelGroupDataRow.getValueMap().get(level);
						sign = TypeConvertor.toString(level) + "#" + TypeConvertor.toString(mValue);
					} else {
						// Later rows of an existing group reuse the level-1 sign already stored on
						// the group's last row.
						List<IExcelDataRow> detailRows = excelGroupDataRow.getDetailRows();
						sign = ((ExcelDetailDataRow) excelGroupDataRow.getRow(detailRows.size() - 1)).getSign(level);
					}
					ExcelDetailDataRow detailRow = new ExcelDetailDataRow();
					detailRow.setRowIndex(i);
					detailRow.addSign(level, sign);
					detailRow.addDefinition(level, gridInfo.getGroupLevelMap().get(level).getDefinition());
					excelGroupDataRow.addDetailRow(detailRow);
				} else {
					ExcelDetailDataRow detailRow = new ExcelDetailDataRow();
					detailRow.setRowIndex(i);
					excelDataTable.addDetailRow(detailRow);
				}
			}
		}
		this.groupRowProcess(gridInfo, excelDataTable);
	}

	/**
	 * Runs one regroup pass per level in the map's iteration order, then copies the rows of the
	 * groups from the last pass into the table's flat detail list.
	 */
	private void groupRowProcess(ExcelGridInfo gridInfo, ExcelDataTable excelDataTable) {
		Map<Integer, GroupInfo> groupLevelMap = gridInfo.getGroupLevelMap();
		for (Map.Entry<Integer, GroupInfo> entry : groupLevelMap.entrySet()) {
			this.buildDetailRowAndGroupRow(entry.getKey(), gridInfo, excelDataTable);
		}
		if (excelDataTable.getSortList() != null) {
			for (ExcelGroupDataRow row : excelDataTable.getSortList()) {
				excelDataTable.addAllDetailRow(row);
			}
		}
	}

	/**
	 * Each pass merges the current groups by this level's value: the first pass reads the groups
	 * built from the data, later passes read the previous pass's sort list, which is why
	 * setSortMap and setSortList are updated at the end. A new merged group gets the level's head
	 * rows before any contents, each data row inside is signed for this level, and tail rows are
	 * added once all groups are filled.
	 */
	private void buildDetailRowAndGroupRow(Integer level, ExcelGridInfo gridInfo, ExcelDataTable excelDataTable) {
		HashMap<String, ExcelGroupDataRow> sortMap = new HashMap<>();
		ArrayList<ExcelGroupDataRow> sortList = new ArrayList<ExcelGroupDataRow>();

		ArrayList<ExcelGroupDataRow> groupList;
		if (excelDataTable.getSortMap() == null) {
			groupList = excelDataTable.getGroupList();
		} else {
			groupList = excelDataTable.getSortList();
		}

		for (ExcelGroupDataRow dataRow : groupList) {
			ExcelGroupDataRow groupDataRow = dataRow;
			Object mValue = groupDataRow.getValueMap().get(level);
			String sign = TypeConvertor.toString(level) + "#" + TypeConvertor.toString(mValue);
			ExcelGroupDataRow tmpDataRow = sortMap.get(sign);

			if (tmpDataRow == null) {
				tmpDataRow = new ExcelGroupDataRow();
				sortMap.put(sign, tmpDataRow);
				sortList.add(tmpDataRow);
				tmpDataRow.addAllValueMap(groupDataRow.getValueMap());
				this.addHeadGroupRow(gridInfo, level, sign, tmpDataRow);
			}

			// 将明细行放入临时组中
			Iterator<IExcelDataRow> rowIter = groupDataRow.iterator();
			while (rowIter.hasNext()) {
				IExcelDataRow row = rowIter.next();
				// Only data rows are signed; head and tail rows from earlier passes move into the
				// merged group as they are.
				if (row.getType().equalsIgnoreCase("Detail")) {
					ExcelDetailDataRow detailDataRow = (ExcelDetailDataRow) row;
					detailDataRow.addSign(level, sign);// 记录它们所在的组
					detailDataRow.addDefinition(level, gridInfo.getGroupLevelMap().get(level).getDefinition());
				}
				tmpDataRow.addDetailRow(row);
			}
		}
		excelDataTable.setSortMap(sortMap);
		excelDataTable.setSortList(sortList);

		// 尾
		for (ExcelGroupDataRow dataRow : sortList) {
			this.addTailGroupRow(gridInfo, level, dataRow);
		}
	}

	/**
	 * Adds the configured number of head placeholder rows when the group position is head or all;
	 * a level with no group info adds nothing.
	 */
	private void addHeadGroupRow(ExcelGridInfo gridInfo, Integer level, String sign, ExcelGroupDataRow tmpDataRow) {
		GroupInfo groupInfo = gridInfo.getGroupLevelMap().get(level);
		if (groupInfo == null) {
			return;
		}
		String groupPosition = groupInfo.getGroupPosition();
		if ("head".equalsIgnoreCase(groupPosition) || "all".equalsIgnoreCase(groupPosition)) {
			int groupHeadRowCount = groupInfo.getGroupHeadRowCount();
			for (int i = 1; i <= groupHeadRowCount; i++) {
				ExcelGroupDetailRow detailRow = new ExcelGroupDetailRow();
				detailRow.setGroupLevel(level);
				detailRow.setExcelRow(groupInfo.getExcelRow());
				detailRow.setSign(sign);
				detailRow.setDefinition(groupInfo.getDefinition());
				tmpDataRow.addDetailRow(detailRow);
			}
		}
	}

	// 将明细行缓存放在各组中
	private void addTailGroupRow(ExcelGridInfo gridInfo, Integer level, ExcelGroupDataRow groupDataRow) {
		Object mValue = groupDataRow.getValueMap().get(level);
		String sign = TypeConvertor.toString(level) + "#" + TypeConvertor.toString(mValue);

		ArrayList<IExcelDataRow> groupDetailRowList = new ArrayList<>();
		ArrayList<IExcelDataRow> detailRowList = new ArrayList<>();

		// Splits the group's contents into placeholder rows and everything else; only head rows
		// with this level's sign get that list as their detail rows, so rows of earlier levels
		// keep theirs.
		Iterator<IExcelDataRow> iter = groupDataRow.iterator();
		while (iter.hasNext()) {
			IExcelDataRow row = iter.next();
			if (row.getType().equalsIgnoreCase("GroupDetail")) {
				groupDetailRowList.add(row);
			} else {
				detailRowList.add(row);
			}
		}

		for (IExcelDataRow dataRow : groupDetailRowList) {
			ExcelGroupDetailRow groupDetailRow = (ExcelGroupDetailRow) dataRow;
			if (groupDetailRow.getSign().equalsIgnoreCase(sign)) {
				groupDetailRow.setDetailRows(detailRowList);
			}
		}

		GroupInfo groupInfo = gridInfo.getGroupLevelMap().get(level);
		String groupPosition = groupInfo.getGroupPosition();
		// Tail rows are appended after the contents and all share the same detail list instance.
		if ("tail".equalsIgnoreCase(groupPosition) || "all".equalsIgnoreCase(groupPosition)) {
			int groupTailRowCount = groupInfo.getGroupTailRowCount();
			for (int i = 1; i <= groupTailRowCount; i++) {
				ExcelGroupDetailRow detailRow = new ExcelGroupDetailRow();
				detailRow.setGroupLevel(level);
				detailRow.setExcelRow(groupInfo.getExcelRow());
				detailRow.setSign(sign);
				detailRow.setDefinition(groupInfo.getDefinition());
				detailRow.setDetailRows(detailRowList);
				groupDataRow.addDetailRow(detailRow);
			}
		}
	}

	/**
	 * Builds a key from row i with one node per column in array order; types must have at least as
	 * many entries as columns.
	 */
	private MultiKey makeMultiKey(DataTable dataTable, int i, String[] columns, Integer[] types) {
		MultiKey multiKey = new MultiKey();
		int length = columns.length;
		for (int j = 0; j < length; j++) {
			multiKey.addValue(new MultiKeyNode(types[j], dataTable.getObject(i, columns[j])));
		}
		return multiKey;
	}

	public ExcelDataTable getExcelDataTable(String tableKey) {
		return excelDataTableMap.get(tableKey);
	}
}
