/*
 * Builds report metadata with one column 80 wide and three rows 30 high whose cells form one
 * merge. The head in row 0 spans three rows, and rows 1 and 2 hold member cells. On the FX thread
 * the report is loaded into a body pane, GridInsertRowCmd runs with arguments 0, 1 and true, and
 * the pane is saved back. The cell now at row index 2 of section 0 is checked. Its row span field
 * must be 2, which is its offset from the head.
 */
package com.vellelia.yes.dev.report.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.dev.report.body.ReportBodyLoad;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.ReportBodySave;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportGrid;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;
import com.vellelia.yigo.meta.report.MetaReportGridColumns;
import com.vellelia.yigo.meta.report.MetaReportGridRow;
import com.vellelia.yigo.meta.report.MetaReportGridRows;
import com.vellelia.yigo.meta.report.MetaReportGridSection;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * A report of one column and three rows merged into one area; a row is inserted below the second
 * row in the designer and the report saved.
 */
class GridInsertRowCmdTest {

	@Test
	void rowInsertedBelowSecondMergedRowPointsToHead() throws Exception {
		// This class has no @BeforeAll, so the test starts the toolkit itself.
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		MetaReport report = new MetaReport();
		MetaReportGridSection section = new MetaReportGridSection();
		MetaReportGridColumns columns = new MetaReportGridColumns();
		MetaReportGridColumn column = new MetaReportGridColumn();
		column.setWidth(80);
		columns.add(column);
		MetaReportGridRows rows = new MetaReportGridRows();
		for (int i = 0; i < 3; i++) {
			MetaReportGridRow row = new MetaReportGridRow();
			row.setHeight(30);
			MetaReportGridCell cell = new MetaReportGridCell();
			cell.setMerged(true);
			cell.setMergedHead(i == 0);
			// The head stores its spans and members store their offset from the head. So row 0
			// gets row 3 and column 1, row 1 gets row 1 and column 0, and row 2 gets row 2 and
			// column 0.
			cell.setMergedRowSpan(i == 0 ? 3 : i);
			// Members share the head's column, so their column offset is 0.
			cell.setMergedColumnSpan(i == 0 ? 1 : 0);
			row.add(cell);
			rows.add(row);
		}
		section.setColumns(columns);
		section.setRows(rows);
		MetaReportGrid grid = new MetaReportGrid();
		grid.add(section);
		report.setGrid(grid);

		CompletableFuture<MetaReportGridCell> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				ReportBodyPane pane = new ReportBodyPane(null);
				new ReportBodyLoad(report, pane).load();
				// Runs on the pane built by the load step. The report metadata only changes
				// through the save that follows.
				new GridInsertRowCmd(pane, 0, 1, true).doCmd();
				new ReportBodySave(report, pane).save();
				// Row index 2 is read as the new row. The old third row has moved to index 3, and
				// this test does not check it.
				result.complete(report.getGrid().get(0).getRows().get(2).get(0));
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		MetaReportGridCell inserted = result.get(60, TimeUnit.SECONDS);
		assertEquals(2, inserted.getMergedRowSpan(), "row offset of the new cell from the merge head");
	}
}
