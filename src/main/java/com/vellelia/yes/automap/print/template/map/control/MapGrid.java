/*
 * Maps a grid definition onto a report table section, turning its visible columns into header rows
 * and report columns and its rows of type 2 into detail rows. mapSelf creates the section under
 * the grid's key and records the report grid, which initNodeProperties later hands to each cell
 * mapper. Headers are built recursively: createHeadRows fills the shared headRows array with one
 * row per nesting depth, merges each group caption across its leaf columns, and returns the leaf
 * columns. Those leaves then set the column widths and decide which detail cells are kept, while
 * expand columns add list items to a count that narrows the width split.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.PrintMapFactory;
import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportColumn;
import com.vellelia.yes.automap.print.template.map.bridge.ReportColumnExpand;
import com.vellelia.yes.automap.print.template.map.bridge.ReportFormat;
import com.vellelia.yes.automap.print.template.map.bridge.ReportGrid;
import com.vellelia.yes.automap.print.template.map.bridge.ReportListItem;
import com.vellelia.yes.automap.print.template.map.bridge.ReportRow;
import com.vellelia.yes.automap.print.template.map.bridge.ReportSection;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.def.ColumnExpandType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.Iterator;

public class MapGrid extends AbstractMapComponent {

	private static int Level_Count = 3;
	/**
	 * One header row per nesting depth, index 0 at the top, filled from 0 without gaps, so the
	 * first null marks the end; it is rebuilt on every initNodeProperties call.
	 */
	private ReportRow[] headRows = null;

	public MapGrid(AbstractMetaObject meta) {
		super(meta);
	}

	@Override
	public AbstractReportNode mapSelf(ReportGrid parentNode) {
		this.setReportGrid(parentNode);
		return parentNode.createSection(((MetaGrid) meta).getKey());
	}

	@Override
	public void initNodeProperties(AbstractReportNode currentNode) {
		headRows = new ReportRow[Level_Count];
		MetaGrid mgrid = (MetaGrid) this.meta;
		ReportSection detailSection = (ReportSection) currentNode;
		detailSection.setType("Table");
		detailSection.setTableKey(mgrid.getTableKey());

		MetaGridColumnCollection columns = this.getVisibleColumns(mgrid.getColumnCollection());
		// With no visible column the section keeps only its type and table key, and gets no
		// columns, header rows or detail rows.
		if (columns.size() == 0) {
			return;
		}

		int expandCount[] = { 0 };
		MetaGridColumnCollection leafColumns = this.createHeadRows(columns, 0, -1, expandCount);

		// a total width of 540 is shared by the leaf columns; the last one takes the remainder
		int columnWidth = 540 / (leafColumns.size() + (expandCount[0] > 0 ? expandCount[0] - 1 : 0));
		// Running sum of the widths given so far; e.g. 7 leaf columns and no expand items give 540
		// / 7 = 77 each, and the last column gets 540 - 6 * 77 = 78.
		int colWidth = 0;

		// Expand items enlarge the divisor by expandCount - 1, e.g. 4 leaves and 3 items give 540
		// / 6 = 90 per column.
		for (int i = 0; i < leafColumns.size(); i++) {
			MetaGridColumn column = leafColumns.get(i);
			ReportColumn sc = detailSection.createColumn(column.getKey(), column.getCaption());
			if (column.isColumnExpand()) {
				sc.setExpandKey(column.getColumnExpand().getColumnKey());
				sc.setType("Expand");
			}
			sc.setWidth(i == (leafColumns.size() + (expandCount[0] > 0 ? expandCount[0] - 1 : 0)) - 1 ? 540 - colWidth : columnWidth);
			colWidth += columnWidth;
		}

		// Header rows go in before any detail row, top level first.
		for (int i = 0; i < headRows.length; i++) {
			if (headRows[i] == null) {
				break;
			}

			headRows[i].setType("DetailHead");
			detailSection.addRow(headRows[i]);
		}

		this.hasExpandColumn(leafColumns);
		Iterator<MetaGridRow> iterator = mgrid.getRowCollection().iterator();
		while (iterator.hasNext()) {
			MetaGridRow row = iterator.next();
			if (row.getRowType() == 2) {
				ReportRow mapRow = new ReportRow();
				mapRow.setType("Detail");
				mapRow.setTableKey(mgrid.getTableKey());

				// Advances only when a cell's type has a mapper, so after an unsupported type it
				// trails the cell position.
				int i = 0;
				Iterator<MetaGridCell> celliterator = row.iterator();
				while (celliterator.hasNext()) {
					MetaGridCell cell = celliterator.next();
					// Cells whose key matches no visible leaf column key, ignoring case, are left
					// out of the row.
					if (!this.isVisibleCell(cell, leafColumns))
						continue;

					MetaGridColumn column = leafColumns.get(i);

					ReportCell mapCell = mapRow.createCell(cell.getKey(), cell.getCaption());
					mapCell.setFieldKey(cell.getColumnKey());
					mapCell.setSourceType("Field");
					mapCell.setTableKey(mgrid.getTableKey());

					// An unsupported cell type is only logged, and its cell stays in the row with
					// just its field binding.
					AbstractMapComponent mapComponent = PrintMapFactory.createMapForProperties(cell.getCellType(), cell, cell.getProperties());
					if (mapComponent != null) {
						mapComponent.setReportGrid(this.getReportGrid());
						mapComponent.initNodeProperties(mapCell);
						i++;
					} else {
						LogSvr.getInstance().info("unsupport celltype " + cell.getCellType());
					}
				}

				detailSection.addRow(mapRow);
			}
		}
	}

	/**
	 * Builds header row i and returns the leaf columns left to right, or null for a null or empty
	 * collection, which callers read as a leaf. mergePos is the last cell index already in the
	 * parent row, and i must stay below Level_Count.
	 */
	private MetaGridColumnCollection createHeadRows(MetaGridColumnCollection columns, int i, int mergePos, int expand[]) {
		if (columns == null || columns.size() == 0)
			return null;

		if (headRows[i] == null) {
			headRows[i] = new ReportRow();
		}

		ReportRow row = headRows[i];
		// E.g. a parent row holding cells 0 and 1 passes mergePos 1, so this row gets two empty
		// cells and its first child lands at index 2, where the group's caption cells start.
		while (row.size() <= mergePos) {
			ReportCell rc = row.createCell("", "");
		}
		MetaGridColumnCollection cols = new MetaGridColumnCollection();

		Iterator<MetaGridColumn> iterator = columns.iterator();
		while (iterator.hasNext()) {
			MetaGridColumn column = iterator.next();
			MetaGridColumnCollection tempCols = this.createHeadRows(column.getColumnCollection(), i + 1, row.size() - 1, expand);
			if (tempCols != null) {
				int spanStartPos = row.size();
				Iterator<MetaGridColumn> titer = tempCols.iterator();
				while (titer.hasNext()) {
					MetaGridColumn col = titer.next();
					// The group caption repeats once per leaf so each header row has one cell per
					// leaf column; the first copy carries the span.
					ReportCell rc = row.createCell("", column.getCaption());
					cols.add(col);
				}
				int spanEndPos = row.size() - 1;
				// 合并
				ReportCell rc = row.getItem(spanStartPos);
				rc.setMergedHead(true);
				rc.setMergedColumnSpan(tempCols.size());
				rc.setMergedRowSpan(1);

				for (int k = spanStartPos; k <= spanEndPos; k++) {
					row.getItem(k).setMerged(true);
				}
			} else {
				ReportCell rc = row.createCell("", column.getCaption());
				cols.add(column);
			}
		}

		if (i != 0) {
			return cols;
		}

		// 为里面的每一个空的位置添加ReportCell
		for (int j = 0, size = cols.size(); j < headRows.length; j++) {
			ReportRow curRow = headRows[j];
			if (curRow == null) {
				continue;
			}

			while (curRow.size() < size) {
				curRow.createCell("", "");
			}
		}

		int levelCount = getLevelCount();

		// With one header row nothing spans, and expand headers are not set up, so expand[0] stays
		// 0.
		if (levelCount > 1) {
			ReportRow topRow = headRows[0];
			ReportRow botRow = headRows[levelCount - 1];

			for (int j = 0; j < cols.size(); j++) {
				MetaGridColumn column = cols.get(j);
				ReportCell topCell = topRow.getCell(j);
				// A top-level leaf has no group above it, so its top cell spans all levelCount
				// rows and the cells below are marked merged.
				if (columns.indexOf(column) >= 0) {
					topCell.setMergedHead(true);
					topCell.setMerged(true);
					topCell.setMergedColumnSpan(1);
					topCell.setMergedRowSpan(levelCount);
					for (int k = 1; k < levelCount; k++) {
						row = headRows[k];
						ReportCell cell = row.getCell(j);
						cell.setMerged(true);
						cell.setMergedRowSpan(1);
					}
				}

				if (!column.isColumnExpand()) {
					continue;
				}

				ReportCell botCell = botRow.getCell(j);
				MetaColumnExpand cexpand = column.getColumnExpand();
				// The top cell becomes the expand title, keyed by the column key plus "Title"; the
				// bottom cell takes the key of the column the expansion reads.
				topCell.getColumnExpand().setExpandType("Title");
				topCell.setColumnExpand(true);
				topCell.setKey(column.getKey() + "Title");

				botCell.setColumnExpand(true);
				botCell.setKey(cexpand.getColumnKey());

				if (cexpand.getExpandSourceType() == 1 || cexpand.getExpandSourceType() == 0) {
					ReportColumnExpand rce = botCell.getColumnExpand();
					rce.setSourceType("Data");
					rce.setExpandType(ColumnExpandType.toString(cexpand.getExpandType()));
					rce.setColumnKey(cexpand.getColumnKey());

					String content = cexpand.getContent();
					ReportFormat rf = botCell.getDisplay().getFormat();
					rf.setDataType("List");
					if (content != null) {
						content = content.replaceAll("\"", "");
					}

					if (!StringUtil.isBlankOrNull(content)) {
						// E.g. content "A,x;B" gives items ("x","A") and ("B","B"), with the text
						// after the first comma passed first, and adds 2 to expand[0].
						String[] items = content.split(";");
						for (String item : items) {
							int pos = item.indexOf(',');
							if (pos == -1) {
								rf.addItem(new ReportListItem(item, item));
							} else {
								String v = item.substring(0, pos);
								String d = item.substring(pos + 1);
								rf.addItem(new ReportListItem(d, v));
							}
						}
						expand[0] += items.length;
					}

				}
			}
		}

		return cols;
	}

	private boolean hasExpandColumn(MetaGridColumnCollection columns) {
		Iterator<MetaGridColumn> iterator = columns.iterator();
		while (iterator.hasNext()) {
			MetaGridColumn column = iterator.next();
			if (column.isColumnExpand()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Counts header rows from index 0 up to the first empty slot, which is the column nesting
	 * depth.
	 */
	private int getLevelCount() {
		int levelCount = 0;
		for (ReportRow row : headRows) {
			if (row == null) {
				break;
			}

			levelCount++;
		}

		return levelCount;
	}

	private boolean isVisibleCell(MetaGridCell cell, MetaGridColumnCollection columns) {
		Iterator<MetaGridColumn> iterator = columns.iterator();
		while (iterator.hasNext()) {
			MetaGridColumn column = iterator.next();
			if (column.getKey().equalsIgnoreCase(cell.getKey())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Only the columns passed in are filtered; their nested children are not checked here.
	 */
	private MetaGridColumnCollection getVisibleColumns(MetaGridColumnCollection columns) {
		MetaGridColumnCollection ret = new MetaGridColumnCollection();
		Iterator<MetaGridColumn> iterator = columns.iterator();
		while (iterator.hasNext()) {
			MetaGridColumn column = iterator.next();
			if (this.isColumnVisible(column)) {
				ret.add(column);
			}
		}

		return ret;
	}

	private boolean isColumnVisible(MetaGridColumn column) {
		// Only the text false, in any case, hides a column; null or any other value leaves it
		// visible.
		if ("false".equalsIgnoreCase(column.getVisible())) {
			return false;
		} else {
			return true;
		}
	}
}
