/*
 * Copies the sample solution into a temporary directory, cuts the grid row collection out of the
 * Customer form's XML, and loads metadata and a workspace from that copy before the test runs. The
 * test then opens the form in a form editor on the FX thread, takes the third component of the
 * root layout panel as a grid, and checks its key and column count on the test thread. The static
 * fields pass the solution path and the workspace from setup to the test, so the test depends on
 * setup having finished.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.persist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.formdesign2.FormEditor2;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample form, stored with a grid that has no row collection, opened in the form designer.
 */
class DesignFormLoad2Test {

	@TempDir
	static Path dir;

	static String solutionPath;

	static DesignWorkspace workspace;

	@BeforeAll
	static void loadSolution() throws Throwable {
		// Platform.startup throws IllegalStateException when the toolkit already runs in this JVM,
		// so any test class after the first one ends up in the catch.
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// Keeps the FX thread alive after the last window closes, so later test classes in the
		// same run can still post work to it.
		Platform.setImplicitExit(false);
		Path sample = Path.of("src/main/resources/solutions/sample");
		try (Stream<Path> files = Files.walk(sample)) {
			// Files.walk returns the root first and each directory before its contents, so every
			// target directory exists before a file is copied into it.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = dir.resolve(sample.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
		Path form = dir.resolve("basic/Form/Customer.xml");
		String xml = Files.readString(form, StandardCharsets.UTF_8);
		// DOTALL lets .* cross line breaks, and the greedy match runs from the first opening tag
		// to the last closing tag. Any whitespace before the opening tag is removed with it.
		xml = Pattern.compile("\\s*<GridRowCollection>.*</GridRowCollection>", Pattern.DOTALL).matcher(xml)
				.replaceFirst("");
		Files.writeString(form, xml, StandardCharsets.UTF_8);
		solutionPath = dir.toString();
		// The global solution path is set before ResMetaLoader reads the copy.
		GlobalSetting.setSolutionPath(solutionPath);
		ResMetaLoader.load(solutionPath);
		CompletableFuture<DesignWorkspace> ws = new CompletableFuture<>();
		// The workspace is built on the FX thread. get waits up to 60 seconds and wraps a failure
		// in ExecutionException.
		Platform.runLater(() -> ws.complete(new DesignWorkspace()));
		workspace = ws.get(60, TimeUnit.SECONDS);
	}

	@Test
	void gridWithoutRowsOpensInTheDesigner() throws Exception {
		CompletableFuture<DesignGrid2> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				// Looks the form up by key in the cache that ResMetaLoader filled.
				CacheForm form = Cache.getInstance().getFormList().getBy("Customer");
				String project = form.getProject().getKey();
				FormEditor2 editor = (FormEditor2) ProjectEditorFactory.getInstance(solutionPath).newEditor(project,
						GlobalSetting.getMetaFactory().getProjectResolver(solutionPath, project), form.getResource(),
						"Form", workspace, "Customer", false, solutionPath);
				editor.load();
				// The casts expect the first tab to hold a FormUIAspect2 and the root to be a grid
				// layout panel. If either cast fails, the ClassCastException reaches the test
				// through completeExceptionally.
				DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) ((FormUIAspect2) editor.getTabs().get(0).getContent())
						.getForm().getRoot();
				// Index 2 is the root panel's third child.
				result.complete((DesignGrid2) panel.getComponents().get(2));
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		DesignGrid2 grid = result.get(60, TimeUnit.SECONDS);
		assertEquals("Names", grid.getKey());
		assertEquals(2, grid.getModel().getColumnCount());
	}
}
