/*
 * Adds a two-level header under the sample grid's first column, removes its middle level with
 * RemoveGridSiblingColumnCmd, undoes that, and compares row 0 before and after. The setup copies
 * the sample solution into a temporary directory shared by the class, loads its metadata and
 * builds the workspace on the JavaFX application thread. The test body runs on that thread too and
 * hands its two snapshots back through a CompletableFuture, so the comparison and any assertion
 * failure happen on the test thread.
 */
package com.vellelia.yes.dev.formdesign2.cmd.grid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.formdesign2.FormEditor2;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.Parent;
import javafx.scene.Scene;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Removing the only child of a grid header column in the form designer, then undoing it.
 */
class RemoveGridSiblingColumnCmdTest {

	@TempDir
	static Path dir;

	static String solutionPath;

	static DesignWorkspace workspace;

	@BeforeAll
	static void loadSolution() throws Throwable {
		try {
			// Throws IllegalStateException when another test class already started the toolkit.
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		Path sample = Path.of("src/main/resources/solutions/sample");
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = dir.resolve(sample.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
		solutionPath = dir.toString();
		GlobalSetting.setSolutionPath(solutionPath);
		ResMetaLoader.load(solutionPath);
		CompletableFuture<DesignWorkspace> ws = new CompletableFuture<>();
		// If the constructor throws, the future is never completed and get fails with a
		// TimeoutException after 60 seconds.
		Platform.runLater(() -> ws.complete(new DesignWorkspace()));
		workspace = ws.get(60, TimeUnit.SECONDS);
	}

	/**
	 * Copies row 0's cells into an array, so a snapshot stays fixed even if the model later
	 * changes the same row object; assertArrayEquals then compares the cells pairwise with equals.
	 */
	private static Object[] cellsOf(DesignGridModel2 model) {
		Object[] cells = new Object[model.getRow(0).size()];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = model.getRow(0).get(i);
		}
		return cells;
	}

	@Test
	void undoRestoresTheCellsOfAChildSpanningTwoLeaves() throws Exception {
		CompletableFuture<Object[][]> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				CacheForm form = Cache.getInstance().getFormList().getBy("Customer");
				String project = form.getProject().getKey();
				FormEditor2 editor = (FormEditor2) ProjectEditorFactory.getInstance(solutionPath).newEditor(project,
						GlobalSetting.getMetaFactory().getProjectResolver(solutionPath, project), form.getResource(),
						"Form", workspace, "Customer", false, solutionPath);
				editor.load();
				// The editor is not added to the workspace container; the form is reached through
				// its first tab, whose content is the form aspect.
				DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) ((FormUIAspect2) editor.getTabs().get(0).getContent())
						.getForm().getRoot();
				DesignGrid2 grid = (DesignGrid2) panel.getComponents().get(2);
				// the grid's skin, which the column commands lay out, is built once it is shown
				Parent root = grid.toNode().getParent();
				// Walking up to the topmost ancestor gives a node with no parent, which the Group
				// can take without detaching the grid from the nodes around it.
				while (root.getParent() != null) {
					root = root.getParent();
				}
				new Scene(new Group(root));
				// applyCss on the scene's content is what builds the skins.
				root.applyCss();
				DesignGridModel2 model = grid.getModel();
				// header Name > Group > (Part1, Part2): Group, the only child of Name, spans two leaves
				DesignGridColumn2 name = model.getColumn(0);
				DesignGridColumn2 group = new DesignGridColumn2(model, "Group", "Group");
				grid.appendChildColumn(0, name, group);
				grid.appendChildColumn(0, group, new DesignGridColumn2(model, "Part1", "Part1"));
				grid.appendChildColumn(0, group, new DesignGridColumn2(model, "Part2", "Part2"));
				// Taken after the header is built, so undo must bring row 0 back to this state,
				// not to the sample's.
				Object[] before = cellsOf(model);

				RemoveGridSiblingColumnCmd cmd = new RemoveGridSiblingColumnCmd(grid, 0, group);
				// Run directly on the command, not through the form handler.
				cmd.doCmd();
				cmd.undoCmd();
				result.complete(new Object[][] { before, cellsOf(model) });
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		// Waits up to 60 seconds; a failure inside the job is rethrown wrapped in an
		// ExecutionException.
		Object[][] cells = result.get(60, TimeUnit.SECONDS);
		assertArrayEquals(cells[0], cells[1]);
	}
}
