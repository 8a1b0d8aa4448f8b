/*
 * Drives the Excel template grid designer through its commands and checks the model after each
 * step. Each test creates a designer, shows it in a 900 by 600 stage on the JavaFX application
 * thread, and passes the result to a CompletableFuture that the test thread waits on for 20
 * seconds. onShownDesigner holds that start, show and wait sequence for tests that pass a
 * DesignerJob. The other tests repeat it inline so they can change the steps before the model is
 * read, such as an extra CSS pass or a recording design site.
 */
package com.vellelia.yes.design.template.excel.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.cmd.ChangeTextCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.MergeCellCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.RemoveColumnCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.RemoveRowCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SplitCellCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SwapColumnCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.setWrapTextCmd;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * The grid designer of an Excel template opens on one sheet of 30 by 30 cells; a range merged by
 * its command becomes one cell and is split again when the command is undone.
 */
class CxGridDesignerTest {

	@Test
	void sheetGridMergedAndUndone() throws Exception {
		// Platform.startup throws IllegalStateException once the toolkit is running, so catching
		// it lets tests share one toolkit in any order.
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// Without this the toolkit may exit when the last window is hidden, and a later test's
		// runLater would never run.
		Platform.setImplicitExit(false);
		CompletableFuture<Void> done = new CompletableFuture<>();
		// The stage, scene and designer must be made on the FX application thread; failures are
		// caught as Throwable so assertion errors reach the waiting test thread.
		Platform.runLater(() -> {
			Stage stage = new Stage();
			try {
				CxGridDesigner designer = new CxGridDesigner(null, null);
				stage.setScene(new Scene(designer, 900, 600));
				stage.show();
				InDesignGridModel model = designer.getGrid().getModel();
				assertEquals(30, model.getRowCount());
				assertEquals(30, model.getColumnCount());

				// The assertions read the arguments as left column 1, top row 2, right column 3,
				// bottom row 3. So the head is getCell(2, 1) in row-then-column order and spans
				// rows 2 to 3 (2) by columns 1 to 3 (3).
				MergeCellCmd merge = new MergeCellCmd(designer, 1, 2, 3, 3);
				merge.doCmd();
				InDesignGridCell head = model.getCell(2, 1);
				assertTrue(head.isMergedHead());
				assertEquals(2, head.getMergedRowSpan());
				assertEquals(3, head.getMergedColumnSpan());
				// The bottom-right corner (3, 3) lies inside the range, so it is marked merged
				// without being the head.
				assertTrue(model.getCell(3, 3).isMerged());

				// Undo splits the range again, so neither the former head nor the corner stays
				// merged.
				merge.undoCmd();
				assertFalse(model.getCell(2, 1).isMerged());
				assertFalse(model.getCell(3, 3).isMerged());
				done.complete(null);
			} catch (Throwable t) {
				// done.get rethrows this failure, wrapped in ExecutionException, on the test
				// thread.
				done.completeExceptionally(t);
			} finally {
				// Hiding in finally closes the window even when an assertion has failed.
				stage.hide();
			}
		});
		// A TimeoutException fails the test if the FX thread never completes the future.
		done.get(20, TimeUnit.SECONDS);
	}

	@Test
	void columnDraggedOntoAnotherMovesWithItsWidth() throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		CompletableFuture<Void> done = new CompletableFuture<>();
		Platform.runLater(() -> {
			Stage stage = new Stage();
			try {
				CxGridDesigner designer = new CxGridDesigner(null, null);
				stage.setScene(new Scene(designer, 900, 600));
				stage.show();
				// the header builds its views on layout, as after the first pulse
				designer.applyCss();
				designer.layout();
				designer.applyCss();
				InDesignGridModel model = designer.getGrid().getModel();
				// Giving column 0 a width unlike the others lets the test follow it through the
				// swap.
				model.setLeafColumnWidth(0, 120);

				new SwapColumnCmd(designer, 0, 2).doCmd();
				// The 120 width moves to position 2 while position 0 gets 80.
				assertEquals(120, model.getColumnAt(2).getWidth());
				assertEquals(80, model.getColumnAt(0).getWidth());
				// Key A and caption C stay with positions 0 and 2, so the labels follow the
				// position, not the moved column.
				assertEquals("A", model.getColumnAt(0).getKey());
				assertEquals("C", model.getColumnAt(2).getCaption());
				done.complete(null);
			} catch (Throwable t) {
				done.completeExceptionally(t);
			} finally {
				stage.hide();
			}
		});
		done.get(20, TimeUnit.SECONDS);
	}

	/**
	 * Body run on the FX thread with the shown designer and its model; it may throw, so assertions
	 * and checked exceptions reach the future.
	 */
	private interface DesignerJob {
		void run(CxGridDesigner designer, InDesignGridModel model) throws Exception;
	}

	/**
	 * Runs the job after one CSS and layout pass and waits for it as the inline tests do; any
	 * failure of the job is rethrown from done.get.
	 */
	private static void onShownDesigner(DesignerJob job) throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		CompletableFuture<Void> done = new CompletableFuture<>();
		Platform.runLater(() -> {
			Stage stage = new Stage();
			try {
				CxGridDesigner designer = new CxGridDesigner(null, null);
				stage.setScene(new Scene(designer, 900, 600));
				stage.show();
				designer.applyCss();
				designer.layout();
				job.run(designer, designer.getGrid().getModel());
				done.complete(null);
			} catch (Throwable t) {
				done.completeExceptionally(t);
			} finally {
				stage.hide();
			}
		});
		done.get(20, TimeUnit.SECONDS);
	}

	@Test
	void fontFamilySetOnCellWithoutFont() throws Exception {
		onShownDesigner((designer, model) -> {
			// Cell (5, 5) has not been styled before, so setting a family must also give the cell
			// a font to carry the name.
			designer.getGrid().setFontFamily(5, 5, "Arial");
			assertEquals("Arial", model.getCell(5, 5).getFont().getName());
		});
	}

	@Test
	void mergeKeepsTheOnlyDefinition() throws Exception {
		onShownDesigner((designer, model) -> {
			// Only (2, 2) inside the merged range has a definition, not the head (2, 1); after the
			// merge the head holds it.
			model.getCell(2, 2).getMetaObject().setDefinition("Total");
			new MergeCellCmd(designer, 1, 2, 3, 3).doCmd();
			assertEquals("Total", model.getCell(2, 1).getMetaObject().getDefinition());
		});
	}

	@Test
	void splitUndoneBringsDefinitionsBack() throws Exception {
		onShownDesigner((designer, model) -> {
			model.getCell(2, 1).getMetaObject().setDefinition("Name");
			model.getCell(3, 3).getMetaObject().setDefinition("Total");
			// This merges directly on the grid, not through a command, so only the split below is
			// undone.
			designer.getGrid().merge(1, 2, 3, 3, "");
			SplitCellCmd split = new SplitCellCmd(designer, 1, 2, 3, 3);
			split.doCmd();
			// After the split the corner no longer holds Total; undo puts the definition it had
			// before the merge back.
			assertEquals("", model.getCell(3, 3).getMetaObject().getDefinition());

			split.undoCmd();
			assertEquals("Total", model.getCell(3, 3).getMetaObject().getDefinition());
		});
	}

	@Test
	void columnOfOneColumnMergeRemovedAndUndone() throws Exception {
		onShownDesigner((designer, model) -> {
			// Column 1, rows 2 to 4: a merge 3 rows high and 1 column wide.
			new MergeCellCmd(designer, 1, 2, 1, 4).doCmd();
			RemoveColumnCmd remove = new RemoveColumnCmd(designer, 1, 1);
			remove.doCmd();
			// Removing the merge's only column leaves no head at (2, 1); undo must rebuild the
			// merge with its 3 by 1 span.
			assertFalse(model.getCell(2, 1).isMergedHead());

			remove.undoCmd();
			InDesignGridCell head = model.getCell(2, 1);
			assertTrue(head.isMergedHead());
			assertEquals(3, head.getMergedRowSpan());
			assertEquals(1, head.getMergedColumnSpan());
		});
	}

	@Test
	void headRowOfMergeRemovedAndUndone() throws Exception {
		onShownDesigner((designer, model) -> {
			// Columns 1 to 2, rows 2 to 4, with its head in row 2, the row removed next.
			new MergeCellCmd(designer, 1, 2, 2, 4).doCmd();
			RemoveRowCmd remove = new RemoveRowCmd(designer, 2, 2);
			remove.doCmd();
			// With the head row gone, a head is still found at (2, 1).
			assertTrue(model.getCell(2, 1).isMergedHead());

			remove.undoCmd();
			assertTrue(model.getCell(2, 1).isMergedHead());
			// After undo the head is back in row 2 and row 3 is again an inner, non-head cell of
			// the merge.
			assertFalse(model.getCell(3, 1).isMergedHead());
			assertTrue(model.getCell(3, 1).isMerged());
		});
	}

	@Test
	void escapeAfterToolbarShowsLeftAlignedBoldCellRunsNoCommand() throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		CompletableFuture<Void> done = new CompletableFuture<>();
		Platform.runLater(() -> {
			Stage stage = new Stage();
			try {
				// Collects every command the designer hands to its site, in place of running it.
				List<ICmd> cmds = new ArrayList<>();
				CxGridDesigner designer = new CxGridDesigner(new IGridDesignSite() {
					@Override
					public void doCmd(ICmd cmd) {
						cmds.add(cmd);
					}

					@Override
					public void changeCaption(String caption, String key) {
					}
				}, null);
				stage.setScene(new Scene(designer, 900, 600));
				stage.show();
				designer.applyCss();
				designer.layout();
				InDesignGridModel model = designer.getGrid().getModel();
				// The cell's alignment and bold state are set so that updateToolbar with the
				// one-cell range 1, 1, 1, 1 shows them on the toolbar.
				model.getCell(1, 1).setHAlign(0);
				designer.getGrid().setFontBold(1, 1, true);
				designer.updateToolbar(model, 1, 1, 1, 1);
				// Drops any command produced while the toolbar was updated, so only what follows
				// the Escape key is counted.
				cmds.clear();

				// Escape is fired straight at the grid, and no command may reach the site.
				Event.fireEvent(designer.getGrid(), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
				assertEquals(0, cmds.size());
				done.complete(null);
			} catch (Throwable t) {
				done.completeExceptionally(t);
			} finally {
				stage.hide();
			}
		});
		done.get(20, TimeUnit.SECONDS);
	}

	@Test
	void textCommandWritesTheCell() throws Exception {
		onShownDesigner((designer, model) -> {
			// doCmd reports success as a boolean. The text is then read back from row view 2, cell
			// view 3 of the grid's content.
			assertTrue(new ChangeTextCmd(designer, 2, 3, "Total").doCmd());
			assertEquals("Total", designer.getGrid().getContent().getRowView(2).getCellView(3).getText());
		});
	}

	@Test
	void wrapTextUndoneAndRedone() throws Exception {
		onShownDesigner((designer, model) -> {
			// Cell (1, 1) already wraps before the command, so undo can show that each cell gets
			// back its own earlier value.
			designer.getGrid().setWrapText(1, 1, true);
			// Same argument order as the merge: columns 1 to 2 of row 1, that is cells (1, 1) and
			// (1, 2).
			setWrapTextCmd wrap = new setWrapTextCmd(designer, 1, 1, 2, 1, true);
			wrap.doCmd();
			assertTrue(model.getCell(1, 2).isWrapText());

			wrap.undoCmd();
			// Undo keeps (1, 1) wrapped, as it was before, and clears only (1, 2).
			assertTrue(model.getCell(1, 1).isWrapText());
			assertFalse(model.getCell(1, 2).isWrapText());

			// Running the command again after undo must reapply it.
			wrap.doCmd();
			assertTrue(model.getCell(1, 2).isWrapText());
		});
	}
}
