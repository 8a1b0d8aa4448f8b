/*
 * Runs column commands on the sample form's grid Names in the form designer, on the JavaFX
 * application thread through onFx. The setup copies the sample solution into a temporary directory
 * shared by the class, loads its metadata and builds one workspace. Each test opens a fresh editor
 * with openCustomer and merges row 0 of the grid with mergedGrid. Commands go through the form
 * handler's doCmd, so DoCmd.undoCmd and DoCmd.redoCmd act on them.
 */
package com.vellelia.yes.dev.formdesign2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.formdesign2.cmd.grid.RemoveGridColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.grid.SwapGridColumnCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Column commands on the grid "Names" of the sample form (columns Name and Country), with the two
 * cells of the first row merged, run through the designer's command queue.
 */
class GridColumnCmdTest {

	@TempDir
	static Path dir;

	static String solutionPath;

	static DesignWorkspace workspace;

	interface FxJob<T> {
		T call() throws Throwable;
	}

	/**
	 * Blocks the test thread up to 60 seconds; assertion failures inside the job come back wrapped
	 * in an ExecutionException.
	 */
	private static <T> T onFx(FxJob<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(60, TimeUnit.SECONDS);
	}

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
		workspace = onFx(() -> new DesignWorkspace());
	}

	private static FormEditor2 openCustomer() throws Throwable {
		CacheForm form = Cache.getInstance().getFormList().getBy("Customer");
		String project = form.getProject().getKey();
		FormEditor2 editor = (FormEditor2) ProjectEditorFactory.getInstance(solutionPath).newEditor(project,
				GlobalSetting.getMetaFactory().getProjectResolver(solutionPath, project), form.getResource(), "Form",
				workspace, "Customer", false, solutionPath);
		// Must run on the FX thread; the form is loaded before the editor joins the workspace
		// container.
		editor.load();
		workspace.getEditorContainer().addPlugin(editor);
		return editor;
	}

	/** The grid of the opened form, shown in a scene, with the cells of both columns in row 0 merged. */
	private static DesignGrid2 mergedGrid(FormEditor2 editor) {
		// The form's node goes into an 800 by 600 scene; applyCss and layout then give the
		// controls their skins and sizes before the merge.
		Scene scene = new Scene(new StackPane(editor.uiAspect.toNode()), 800, 600);
		scene.getRoot().applyCss();
		scene.getRoot().layout();
		DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) editor.uiAspect.getForm().getRoot();
		// Component 2 of the root panel is the grid Names.
		DesignGrid2 grid = (DesignGrid2) panel.getComponents().get(2);
		grid.merge(0, 0, 1, 0);
		return grid;
	}

	@Test
	void redoOfMergedColumnRemovalMergesTheAreaAgain() throws Exception {
		onFx(() -> {
			FormEditor2 editor = openCustomer();
			DesignGrid2 grid = mergedGrid(editor);
			DesignGridModel2 model = grid.getModel();
			DesignFormHandler handler = (DesignFormHandler) editor.uiAspect.getForm().getListener();

			// Removing column 1 of the merged pair leaves one column, and the column flag of cell
			// (0, 0) drops from 2 to 1.
			handler.doCmd(new RemoveGridColumnCmd(grid, 1));
			assertEquals(1, model.getColumnCount());
			assertEquals(1, model.getCell(0, 0).getColumnFlag());

			// Undo brings back the second column and the flag of 2; redo must then reach the same
			// state as the first removal.
			DoCmd.undoCmd(editor, editor.uiAspect);
			assertEquals(2, model.getColumnCount());
			assertEquals(2, model.getCell(0, 0).getColumnFlag());

			DoCmd.redoCmd(editor, editor.uiAspect);
			assertEquals(1, model.getColumnCount());
			assertEquals(1, model.getCell(0, 0).getColumnFlag());
			return null;
		});
	}

	@Test
	void undoAfterSwapBlockedByMergeKeepsColumnOrder() throws Exception {
		onFx(() -> {
			FormEditor2 editor = openCustomer();
			DesignGrid2 grid = mergedGrid(editor);
			DesignFormHandler handler = (DesignFormHandler) editor.uiAspect.getForm().getListener();

			// The merge keeps the swap from taking effect: Name stays in column 0.
			handler.doCmd(new SwapGridColumnCmd(grid, 0, 1));
			assertEquals("Name", grid.getModel().getColumn(0).getKey());

			// Undo of the blocked swap must not reorder the columns either: Name then Country, as
			// loaded.
			DoCmd.undoCmd(editor, editor.uiAspect);
			assertEquals("Name", grid.getModel().getColumn(0).getKey());
			assertEquals("Country", grid.getModel().getColumn(1).getKey());
			return null;
		});
	}
}
