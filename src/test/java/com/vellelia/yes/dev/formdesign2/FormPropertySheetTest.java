/*
 * Opens the Customer form of a copied sample solution in the form designer and works on its text
 * field Code, all on the JavaFX application thread through onFx. The setup copies the sample tree
 * into a temporary directory, points the global settings at it, loads its resource metadata and
 * builds one shared workspace. Each test opens its own editor with openWithCodeSelected; one
 * drives the caption property's editor and reads the component's metadata, the other fills the
 * dropdown items dialog's grid and reads the collection it returns.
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
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyCluster;
import com.vellelia.yes.design.basis.prop.base.PropertyPane;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_DropdownItemDialog;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import javafx.application.Platform;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The property sheet the form designer shows for the sample form's text field "Code": an edit of
 * its caption through the caption's editor reaches the field's metadata; the dropdown items dialog
 * of the sheet takes a new item.
 */
class FormPropertySheetTest {

	/**
	 * Static, so both tests share the one copied solution.
	 */
	@TempDir
	static Path dir;

	static DesignWorkspace workspace;

	interface FxJob<T> {
		T call() throws Throwable;
	}

	/**
	 * Waits up to 60 seconds; a failure inside the job comes back wrapped in an ExecutionException
	 * and fails the test.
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
			// Throws IllegalStateException when another test class already started the toolkit in
			// this JVM.
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// Keeps the FX runtime running while no window is open.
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

	/** The sample form opened in the form designer, with its text field "Code" selected. */
	private static FormEditor2 openWithCodeSelected() throws Throwable {
		// Relies on the cache that ResMetaLoader.load filled during setup.
		CacheForm cached = Cache.getInstance().getFormList().getBy("Customer");
		String project = cached.getProject().getKey();
		FormEditor2 editor = (FormEditor2) ProjectEditorFactory.getInstance(dir.toString()).newEditor(project,
				GlobalSetting.getMetaFactory().getProjectResolver(dir.toString(), project), cached.getResource(), "Form",
				workspace, "Customer", false, dir.toString());
		editor.load();
		workspace.getEditorContainer().addPlugin(editor);
		DesignForm2 form = editor.uiAspect.getForm();
		// Component 0 of the root panel is the text field Code.
		BaseDesignComponent2 code = ((DesignGridLayoutPanel2) form.getRoot()).getComponents().get(0);
		// Clearing first leaves Code as the only selected component, which both tests read back as
		// the first selected one.
		form.getSelectionModel().clear();
		form.getSelectionModel().add(code, true);
		editor.uiAspect.refreshSelectionComponents();
		return editor;
	}

	@Test
	void captionChangedThroughItsEditorReachesTheMetadata() throws Exception {
		onFx(() -> {
			FormEditor2 editor = openWithCodeSelected();
			BaseDesignComponent2 code = (BaseDesignComponent2) editor.uiAspect.getForm().getSelectionModel()
					.getFirstSelectedComponent();
			PropertyPane sheet = editor.uiAspect.getRightPane();
			// With Code the only selection, the cluster's same value is Code's caption, "Code".
			PropertyCluster caption = sheet.getPropertyCluster("Caption");
			assertEquals("Code", caption.getSameValue());

			// Property 0 of the cluster belongs to the one selected component.
			Property property = caption.get(0);
			// The editor comes from the property's own factory and is tied to the sheet and the
			// cluster before getEditorNode builds its node; setValue loads the current caption,
			// showInEditor puts in the new text and flush commits it.
			AbstractPropEditor captionEditor = property.getPropertyValue().getEditorFactory().newEditor(code, property);
			captionEditor.setPropertyTable(sheet);
			captionEditor.setCluster(caption);
			captionEditor.getEditorNode(editor.uiAspect, code, property);
			captionEditor.setValue(caption.getSameValue());
			captionEditor.showInEditor("Customer code");
			captionEditor.flush();
			// the designer writes its components' values into the metadata when it saves the form
			editor.uiAspect.save();

			assertEquals("Customer code", ((MetaComponent) code.getMetaObject()).getCaption());
			return null;
		});
	}

	@Test
	void dropdownItemsDialogAddsAnItem() throws Exception {
		onFx(() -> {
			FormEditor2 editor = openWithCodeSelected();
			BaseDesignComponent2 code = (BaseDesignComponent2) editor.uiAspect.getForm().getSelectionModel()
					.getFirstSelectedComponent();
			// The dialog is built for Code, and showContent(null) makes its content without
			// showing it.
			impl_DropdownItemDialog dialog = new impl_DropdownItemDialog(code);
			dialog.showContent(null);
			EnGridEx grid = (EnGridEx) ((VBox) dialog.getDialogPane().getContent()).getChildren().get(0);
			dialog.getDialogPane().applyCss(); // gives the grid its skin, as showing the dialog does
			int row = grid.insertRow(-1, null); // -1: no focus row in the empty grid, as its New button passes
			// Key and text go into the new row by their column keys.
			grid.getModel().setValue(row, "itemkey", "VIP", true);
			grid.getModel().setValue(row, "itemtext", "Valued customer", true);

			// The collection returned holds the single new item, with the key and text set above.
			MetaDropdownItemCollection items = dialog.getContent();
			assertEquals(1, items.size());
			assertEquals("VIP", items.get(0).getKey());
			assertEquals("Valued customer", items.get(0).getText());
			return null;
		});
	}
}
