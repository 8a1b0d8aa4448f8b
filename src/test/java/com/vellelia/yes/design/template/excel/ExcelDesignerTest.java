/*
 * Every test runs on the JavaFX application thread through onFx, which waits up to 20 seconds for
 * the result and passes failures back to the test thread; each test's windows are hidden
 * afterwards. A designer sends its commands to a shared CmdQueue, is loaded, and is shown in a
 * stage so its grid builds its parts. The tests select cells, fire tool bar actions by name on the
 * tab pane, and check the cell model or undo and redo through the queue. Others save the template
 * to XML with MetaExcelTemplateSave and reload it with MetaExcelWorkbookLoad into a new designer.
 */
package com.vellelia.yes.design.template.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSave;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbookLoad;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The template designer's Excel grid: made from a new workbook, its cells merged and split, its
 * font size set and undone through the tool bar's commands, and the template written to XML and
 * read back.
 */
class ExcelDesignerTest {

	@BeforeAll
	static void startToolkit() {
		// Platform.startup may run only once per JVM; a second call throws IllegalStateException,
		// which here means another test class already started the toolkit.
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// With implicit exit on, hiding the last window would shut the toolkit down and every
		// later onFx would time out.
		Platform.setImplicitExit(false);
	}

	/**
	 * Blocks the caller until job has run on the FX thread; exceptions, assertion errors included,
	 * complete the future exceptionally, so get throws ExecutionException, and a job not done in
	 * 20 seconds gives TimeoutException. Calling this from the FX thread itself can only time out,
	 * since the queued job cannot start until the caller returns.
	 */
	private static <T> T onFx(Callable<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	@AfterEach
	void closeWindows() throws Exception {
		onFx(() -> {
			// The window list is copied because hiding a window removes it from
			// Window.getWindows() while forEach walks it.
			new ArrayList<>(Window.getWindows()).forEach(Window::hide);
			return null;
		});
	}

	/**
	 * JUnit makes a new instance per test by default, so each test gets its own queue and undo
	 * reaches only that test's commands.
	 */
	private final CmdQueue cmdQueue = new CmdQueue();

	private ExcelDesigner newDesigner() {
		// Commands from the designer go through cmdQueue.doCmd, which is what lets cmdQueue.undo
		// and redo reverse them.
		ExcelDesigner designer = new ExcelDesigner(cmdQueue::doCmd);
		designer.load();
		return show(designer);
	}

	/** The grid builds its parts with its skin, when it is shown. */
	private static ExcelDesigner show(ExcelDesigner designer) {
		Stage stage = new Stage();
		stage.setScene(new Scene(designer, 900, 600));
		stage.show();
		return designer;
	}

	private static ExcelTableTabPane tabPane(ExcelDesigner designer) {
		// The selection is reset to the first tab on each call, so later actions go to the first
		// sheet.
		ExcelTableTabPane pane = (ExcelTableTabPane) designer.getCenter();
		pane.getSelectionModel().select(0);
		return pane;
	}

	private static ExcelGrid grid(ExcelDesigner designer) {
		return ((ExcelTableTab) tabPane(designer).getTabs().get(0)).getGrid();
	}

	@Test
	void gridMadeAndCellSpanMergedAndSplit() throws Exception {
		onFx(() -> {
			ExcelDesigner designer = newDesigner();
			ExcelGrid grid = grid(designer);
			// A new workbook's first sheet has 30 rows and 30 columns.
			assertEquals(30, grid.getModel().getRowCount());
			assertEquals(30, grid.getModel().getColumnCount());

			// select takes left column, top row, right column, bottom row, while getCell takes
			// row, then column. Here columns 1 to 3 on rows 2 to 3 give a head at getCell(2, 1)
			// spanning 2 rows and 3 columns, and (3, 3) is its bottom-right cell.
			grid.getSelectionModel().select(1, 2, 3, 3);
			tabPane(designer).doAction("merge-cell", null);
			AbstractGridCellModel<?> head = grid.getModel().getCell(2, 1);
			assertTrue(head.isMergedHead());
			assertEquals(2, head.getMergedRowSpan());
			assertEquals(3, head.getMergedColumnSpan());
			assertTrue(grid.getModel().getCell(3, 3).isMerged());

			// split-cell acts on the selection, which still covers the merge just made.
			tabPane(designer).doAction("split-cell", null);
			assertFalse(grid.getModel().getCell(2, 1).isMerged());
			assertFalse(grid.getModel().getCell(3, 3).isMerged());
			return null;
		});
	}

	@Test
	void fontSizeSetByCommandAndUndone() throws Exception {
		onFx(() -> {
			ExcelDesigner designer = newDesigner();
			ExcelGrid grid = grid(designer);
			AbstractGridCellModel<?> cell = grid.getModel().getCell(0, 0);
			// The size is read first so the undo check does not depend on the default font.
			int before = cell.ensureFont().getSize();

			// Columns 0 to 1 of row 0, so both (0, 0) and (0, 1) are expected at 20.
			grid.getSelectionModel().select(0, 0, 1, 0);
			tabPane(designer).doAction("set-font-size", 20);
			assertEquals(20, cell.ensureFont().getSize());
			assertEquals(20, grid.getModel().getCell(0, 1).ensureFont().getSize());

			// A single undo must restore the size of (0, 0).
			cmdQueue.undo();
			assertEquals(before, cell.ensureFont().getSize());
			return null;
		});
	}

	@Test
	void lastColumnHoldingOneColumnMergeDeleted() throws Exception {
		onFx(() -> {
			ExcelDesigner designer = newDesigner();
			// Applying CSS and laying out now puts the grid's skin and its parts in place before
			// the actions run, instead of on a later pulse.
			designer.applyCss();
			designer.layout();
			ExcelGrid grid = grid(designer);
			// Column 29, the last of 30, on rows 2 to 4: a merge one column wide.
			grid.getSelectionModel().select(29, 2, 29, 4);
			tabPane(designer).doAction("merge-cell", null);

			// Deleting the selected last column leaves 29 columns, and (2, 28), the new last
			// column, must hold no merge.
			tabPane(designer).doAction("delete-column", null);
			assertEquals(29, grid.getModel().getColumnCount());
			assertFalse(grid.getModel().getCell(2, 28).isMerged());
			return null;
		});
	}

	@Test
	void templateSavedAndReadBack() throws Exception {
		onFx(() -> {
			ExcelDesigner designer = newDesigner();
			ExcelGrid grid = grid(designer);
			// The text goes on (4, 2), which becomes the head when columns 2 to 3 of row 4 are
			// merged below.
			grid.getModel().getCell(4, 2).setText("Total");
			grid.getSelectionModel().select(2, 4, 3, 4);
			tabPane(designer).doAction("merge-cell", null);
			// The font size applies to the selection, which still covers the merged cells.
			tabPane(designer).doAction("set-font-size", 16);

			MetaExcelWorkbook saved = new MetaExcelWorkbook();
			saved.setKey("Sales");
			designer.save(saved);
			// The workbook is filled by the designer under key Sales and serialized to bytes, so
			// the reload below reads only what was written.
			byte[] xml = DomHelper.toBytes(new MetaExcelTemplateSave(saved).getDocument());

			MetaExcelWorkbookLoad load = new MetaExcelWorkbookLoad(2);
			load.load(DomHelper.createDocument(new ByteArrayInputStream(xml)));
			MetaExcelWorkbook read = (MetaExcelWorkbook) load.getRootMetaObject();
			// The read workbook must hold exactly one entry.
			assertEquals(1, read.size());

			// A second designer on the same queue is loaded with the read workbook and shown, so
			// its grid is rebuilt from the XML alone.
			ExcelDesigner reopened = new ExcelDesigner(cmdQueue::doCmd);
			reopened.load(read, null, null);
			show(reopened);
			ExcelGrid again = grid(reopened);
			AbstractGridCellModel<?> head = again.getModel().getCell(4, 2);
			assertEquals("Total", head.getText());
			assertTrue(head.isMergedHead());
			assertEquals(2, head.getMergedColumnSpan());
			assertEquals(16, head.ensureFont().getSize());
			return null;
		});
	}

	@Test
	void wrapTextAndLastColumnWidthReadBack() throws Exception {
		onFx(() -> {
			ExcelDesigner designer = newDesigner();
			ExcelGrid grid = grid(designer);
			// Wrap text on (1, 1) and width 120 on column 29, the last one, both must survive
			// saving and reloading.
			grid.getModel().getCell(1, 1).setWrapText(true);
			grid.getModel().getColumnAt(29).setWidth(120);

			MetaExcelWorkbook saved = new MetaExcelWorkbook();
			saved.setKey("Sales");
			designer.save(saved);
			byte[] xml = DomHelper.toBytes(new MetaExcelTemplateSave(saved).getDocument());
			MetaExcelWorkbookLoad load = new MetaExcelWorkbookLoad(2);
			load.load(DomHelper.createDocument(new ByteArrayInputStream(xml)));

			ExcelDesigner reopened = new ExcelDesigner(cmdQueue::doCmd);
			reopened.load((MetaExcelWorkbook) load.getRootMetaObject(), null, null);
			show(reopened);
			ExcelGrid again = grid(reopened);
			assertTrue(again.getModel().getCell(1, 1).isWrapText());
			assertEquals(120, again.getModel().getColumnAt(29).getWidth());
			return null;
		});
	}

	@Test
	void newSheetTabShowsTheNewSheet() throws Exception {
		onFx(() -> {
			ExcelDesigner designer = newDesigner();
			ExcelTableTabPane pane = tabPane(designer);
			int count = pane.getTabs().size();

			// Selecting the last tab adds a sheet: the tab list grows by one and the selection
			// must land on index count - 1 of the grown list.
			pane.getSelectionModel().select(count - 1);
			assertEquals(count + 1, pane.getTabs().size());
			assertSame(pane.getTabs().get(count - 1), pane.getSelectionModel().getSelectedItem());
			return null;
		});
	}

	@Test
	void newSheetUndoneAndRedoneKeepsSheetsAndTabsAlike() throws Exception {
		onFx(() -> {
			ExcelDesigner designer = newDesigner();
			ExcelTableTabPane pane = tabPane(designer);
			int sheets = pane.getWorkbookModel().getSheetModels().size();

			pane.getSelectionModel().select(pane.getTabs().size() - 1);
			assertEquals(sheets + 1, pane.getWorkbookModel().getSheetModels().size());
			// Undo drops the sheet from the model, yet the pane still shows sheets + 1 tabs, one
			// more tab than sheets, as it did before the new sheet.
			cmdQueue.undo();
			assertEquals(sheets, pane.getWorkbookModel().getSheetModels().size());
			assertEquals(sheets + 1, pane.getTabs().size());
			cmdQueue.redo();
			assertEquals(sheets + 1, pane.getWorkbookModel().getSheetModels().size());
			return null;
		});
	}

	@Test
	void firstSheetOfWorkbookWithoutSheetsUndone() throws Exception {
		onFx(() -> {
			// A workbook model with no sheets: the pane shows a single tab, selecting it adds the
			// first sheet for 2 tabs, and undo goes back to 1.
			ExcelTableTabPane pane = new ExcelTableTabPane(new ExcelWorkbookModel());
			// A pane built without a designer gets its handler here, so its commands reach
			// cmdQueue and can be undone.
			pane.setCmdHandler(cmdQueue::doCmd);
			Stage stage = new Stage();
			stage.setScene(new Scene(pane, 900, 600));
			stage.show();

			pane.getSelectionModel().select(0);
			assertEquals(2, pane.getTabs().size());
			cmdQueue.undo();
			assertEquals(1, pane.getTabs().size());
			return null;
		});
	}

	@Test
	void rowInsertedAtTopAndDeletedKeepsCellEditor() throws Exception {
		onFx(() -> {
			ExcelDesigner designer = newDesigner();
			designer.applyCss();
			designer.layout();
			ExcelGrid grid = grid(designer);
			// After inserting and deleting a row at the top-left cell, the cell editor must still
			// have a parent in the grid's content.
			grid.getSelectionModel().select(0, 0, 0, 0);
			tabPane(designer).doAction("insert-row", null);
			tabPane(designer).doAction("delete-row", null);
			assertNotNull(grid.getContent().getCellEditor().getParent());
			return null;
		});
	}
}
