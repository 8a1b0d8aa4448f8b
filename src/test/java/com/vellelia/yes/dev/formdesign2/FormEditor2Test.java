/*
 * Drives the Customer form of a copied sample solution through the form designer on the JavaFX
 * application thread. The class setup copies the sample tree into a temporary directory that every
 * test shares, points the global settings at it, loads its resource metadata and builds one
 * workspace. Each test then opens its own editor with openCustomer inside onFx, which blocks the
 * test thread until the job ends. The tests check the design surface as loaded, the undo of a
 * component added through the command handler, and the XML written on save; the save test puts the
 * file back afterwards.
 */
package com.vellelia.yes.dev.formdesign2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.NewComponentToGridLayoutCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDict2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTextEditor2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample form in the form designer, opened as the designer opens it (a copy of the sample
 * solution loaded into the design cache, the editor made by the editor factory for the workspace).
 */
class FormEditor2Test {

	/**
	 * Static, so one directory serves the whole class: it is created before the setup runs and
	 * shared by all tests, including the one that writes Customer.xml.
	 */
	@TempDir
	static Path dir;

	static String solutionPath;

	/**
	 * Built once on the FX thread; each opened editor is added to its editor container, so editors
	 * from earlier tests stay there.
	 */
	static DesignWorkspace workspace;

	/**
	 * Like Callable but may throw any Throwable, so a job can call openCustomer, which declares
	 * Throwable.
	 */
	interface FxJob<T> {
		T call() throws Throwable;
	}

	/**
	 * Waits up to 60 seconds; a failure in the job, assertion errors included, comes back from get
	 * wrapped in an ExecutionException, and a stalled FX thread gives a TimeoutException.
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
			// Throws IllegalStateException when the toolkit is already running in this JVM, as
			// when another test class started it first.
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// Keeps the FX runtime alive with no window showing, since the tests never open one.
		Platform.setImplicitExit(false);
		Path sample = Path.of("src/main/resources/solutions/sample");
		// Files.walk visits a directory before its contents, so each target directory exists
		// before a file is copied into it.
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
		// Relies on the cache that ResMetaLoader.load filled during setup; the cached entry gives
		// the project key and the resource path.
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

	/**
	 * Keys in the panel's order, so the assertions check order as well as membership.
	 */
	private static List<String> keys(DesignGridLayoutPanel2 panel) {
		List<String> keys = new ArrayList<>();
		for (BaseDesignComponent2 c : panel.getComponents()) {
			keys.add(c.getKey());
		}
		return keys;
	}

	/** A text editor "Remark" put by the designer's command into a new third row of the panel. */
	private static DesignGridLayoutPanel2 addRemark(FormEditor2 editor) {
		// The root is cast to a grid layout panel, which the first test asserts for the sample
		// form.
		DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) editor.uiAspect.getForm().getRoot();
		DesignFormHandler handler = (DesignFormHandler) editor.uiAspect.getForm().getListener();
		handler.fireGridLayoutPanelNewRow(panel, 2, 30);
		// Sent through the form handler rather than run directly, which is what lets DoCmd.undoCmd
		// reverse it in the undo test.
		handler.doCmd(new NewComponentToGridLayoutCmd(panel, ControlType.TEXTEDITOR, "Remark", "Remark", 0, 2, 0, 2,
				null, null, "", false));
		return panel;
	}

	@Test
	void sampleFormOpensOnTheDesignSurface() throws Exception {
		onFx(() -> {
			FormEditor2 editor = openCustomer();
			BaseDesignComponent2 root = editor.uiAspect.getForm().getRoot();
			assertTrue(root instanceof DesignGridLayoutPanel2);
			assertEquals("Main", root.getKey());
			DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) root;
			assertEquals(List.of("Code", "Country", "Names"), keys(panel));
			assertTrue(panel.getComponents().get(0) instanceof DesignTextEditor2);
			assertTrue(panel.getComponents().get(1) instanceof DesignDict2);
			// Component 2 is Names; the cast fails the test if it is not a grid.
			DesignGrid2 grid = (DesignGrid2) panel.getComponents().get(2);
			assertEquals(2, grid.getModel().getColumnCount());
			assertEquals("Name", grid.getModel().getColumn(0).getKey());
			assertEquals("Country", grid.getModel().getColumn(1).getKey());
			assertEquals("CellName", grid.getModel().getDetailRow().get(0).getKey());
			assertEquals("CellCountry", grid.getModel().getDetailRow().get(1).getKey());
			return null;
		});
	}

	@Test
	void componentAddedByCommandIsUndone() throws Exception {
		onFx(() -> {
			FormEditor2 editor = openCustomer();
			DesignGridLayoutPanel2 panel = addRemark(editor);
			assertEquals(List.of("Code", "Country", "Names", "Remark"), keys(panel));
			assertTrue(editor.isModified());

			// The check on the form's key set shows undo drops Remark from the form as a whole,
			// not only from the panel's children.
			DoCmd.undoCmd(editor, editor.uiAspect);
			assertEquals(List.of("Code", "Country", "Names"), keys(panel));
			assertFalse(editor.uiAspect.getForm().getKeys().contains("Remark"));
			return null;
		});
	}

	@Test
	void formSavedToXmlWithAddedComponent() throws Throwable {
		Path file = dir.resolve("basic/Form/Customer.xml");
		// Read before any change, so the finally block restores the shared copy whatever the
		// outcome and whatever order the tests run in.
		byte[] original = Files.readAllBytes(file);
		try {
			onFx(() -> {
				FormEditor2 editor = openCustomer();
				addRemark(editor);
				editor.save();
				return null;
			});
			// Read back through the metadata loader rather than compared as text, so the check
			// covers what a later load of the form sees.
			MetaFormLoad load = new MetaFormLoad(2);
			try (InputStream in = Files.newInputStream(file)) {
				load.load(in);
			}
			MetaForm saved = (MetaForm) load.getRootMetaObject();
			MetaComponent main = saved.componentByKey("Main");
			List<String> keys = new ArrayList<>();
			for (int i = 0; i < main.getComponentCount(); i++) {
				keys.add(main.getComponent(i).getKey());
			}
			assertEquals(List.of("Code", "Country", "Names", "Remark"), keys);
			assertEquals(ControlType.TEXTEDITOR, saved.componentByKey("Remark").getControlType());
			assertEquals(ControlType.GRID, saved.componentByKey("Names").getControlType());
		} finally {
			Files.write(file, original);
		}
	}
}
