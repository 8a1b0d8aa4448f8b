/*
 * Opens the Customer form of a copied sample solution in the form designer on the JavaFX
 * application thread, then runs a table key command on its text field Code and undoes it. The
 * setup copies the sample tree into a temporary directory, loads its metadata and builds one
 * workspace. onFx posts the test's body to the FX thread and waits up to 60 seconds, rethrowing a
 * failure wrapped in an ExecutionException.
 */
package com.vellelia.yes.dev.formdesign2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.formdesign2.cmd.ref.ModifyControlTableKeyCmd2;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The table key of the sample form's text field "Code" changed in the form designer and undone:
 * the field is bound to its column again.
 */
class ModifyControlTableKeyCmd2Test {

	@TempDir
	static Path dir;

	static DesignWorkspace workspace;

	interface FxJob<T> {
		T call() throws Throwable;
	}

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
		GlobalSetting.setSolutionPath(dir.toString());
		ResMetaLoader.load(dir.toString());
		workspace = onFx(() -> new DesignWorkspace());
	}

	@Test
	void undoBindsTheControlToItsColumnAgain() throws Exception {
		onFx(() -> {
			CacheForm cached = Cache.getInstance().getFormList().getBy("Customer");
			String project = cached.getProject().getKey();
			FormEditor2 editor = (FormEditor2) ProjectEditorFactory.getInstance(dir.toString()).newEditor(project,
					GlobalSetting.getMetaFactory().getProjectResolver(dir.toString(), project), cached.getResource(),
					"Form", workspace, "Customer", false, dir.toString());
			editor.load();
			workspace.getEditorContainer().addPlugin(editor);
			DesignForm2 form = editor.uiAspect.getForm();
			// Component 0 of the root panel is Code; its MetaComponent is what the assertions
			// read.
			BaseDesignComponent2 code = ((DesignGridLayoutPanel2) form.getRoot()).getComponents().get(0);
			MetaComponent meta = (MetaComponent) code.getMetaObject();
			// The objects and their old table keys are built in step, one entry each, in the same
			// order.
			List<IPropertyObject> objects = new ArrayList<>();
			objects.add(code);
			ArrayList<Object> oldTableKeys = new ArrayList<>();
			// Read before the command runs, so undo has the key to put back.
			oldTableKeys.add(meta.getTableKey());

			// The new table key is the empty string.
			ModifyControlTableKeyCmd2 cmd = new ModifyControlTableKeyCmd2(editor.uiAspect.getRightPane(),
					form.getMetaForm(), "", objects, oldTableKeys);
			// Run directly rather than through the form handler, so the test undoes this same
			// command itself.
			cmd.doCmd();
			// Clearing the table key clears the column key too.
			assertEquals("", meta.getColumnKey());
			cmd.undoCmd();

			// Undo must restore the column binding as well, not only the table key.
			assertEquals("Code", meta.getColumnKey());
			return null;
		});
	}
}
