/*
 * Starts the whole designer on a temporary application folder, copies the sample solution into it,
 * loads that solution into the workspace's resource tree, and runs the create-form handler with a
 * dialog whose fields are filled by reflection. Every UI step goes through onFx, which waits up to
 * 60 seconds. The test polls because the workspace and the tree fill in later. The result is
 * checked three ways: the file as read back by the form loader, the design cache's form list, and
 * the tree under the form folder.
 */
package com.vellelia.yes.dev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.dialog.NewFormDialog;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.common.i18n.DefaultLocale;
import com.vellelia.yigo.meta.form.MetaForm;

import javafx.application.Platform;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A new form made through the designer's create-form handler in the sample project's form folder,
 * with the solution loaded into the workspace's resource tree as the designer loads it: the form
 * is written to the folder, listed in the tree and in the design cache.
 */
class CreateFormHandlerTest {

	@TempDir
	Path dir;

	/**
	 * Unlike Callable, call may throw any Throwable, and onFx passes it back to the test thread.
	 */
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

	/**
	 * Searches depth first, testing each child before its own subtree, and returns the first match
	 * or null. Every child is cast to ResourceTreeItem, so the tree must hold only that type.
	 */
	private static ResourceTreeItem find(TreeItem<?> item, Predicate<ResourceTreeItem> test) {
		for (TreeItem<?> child : item.getChildren()) {
			ResourceTreeItem r = (ResourceTreeItem) child;
			if (test.test(r)) {
				return r;
			}
			ResourceTreeItem found = find(r, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Reaches the dialog's text fields by their declared names through reflection, without showing
	 * the dialog. A name the class does not declare makes getDeclaredField throw
	 * NoSuchFieldException.
	 */
	private static void setText(NewFormDialog dialog, String field, String text) throws Exception {
		Field f = NewFormDialog.class.getDeclaredField(field);
		f.setAccessible(true);
		((TextField) f.get(dialog)).setText(text);
	}

	@Test
	void newFormCreatedAndSaved() throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		// the designer starts with no locale set, on its application folder with the shipped
		// i18n.properties; the locale DevSuite applies from it names the form template to use
		GlobalSetting.setAppPath(dir.toString() + "/");
		Files.copy(DevSuite.class.getResourceAsStream("/i18n.properties"), dir.resolve("i18n.properties"));
		DefaultLocale.setDefaultLocale(null);
		DesignWorkspace started = onFx(() -> {
			new DevSuite().start(new Stage());
			return DesignWorkspace.getActiveWorkspace();
		});
		// Waits until the active workspace has a parent node before using it, polling every 500 ms
		// for up to 60 seconds.
		for (int i = 0; i < 120 && onFx(() -> started.getParent() == null); i++) {
			Thread.sleep(500);
		}
		assertEquals("zh-CN", DefaultLocale.getDefaultLocale().getLocale());
		Path solution = dir.resolve("sample");
		Path sample = Path.of("src/main/resources/solutions/sample");
		try (Stream<Path> files = Files.walk(sample)) {
			// Files.walk gives each directory before its contents, so every target folder exists
			// before files are copied into it.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = solution.resolve(sample.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
		DesignWorkspace workspace = onFx(() -> {
			DesignWorkspace ws = DesignWorkspace.getActiveWorkspace();
			ws.setProgressInd(new IProgressInd() {
				public void show() {
				}

				public void hide() {
				}
			});
			ws.getLeftPane().loadResourceTree(solution.toString());
			return ws;
		});
		ResourceTree tree = workspace.getLeftPane().getResourcePane().getTree();
		ResourceTreeItem formFolder = null;
		for (int i = 0; i < 120 && formFolder == null; i++) {
			Thread.sleep(500);
			// The form folder is the first item of subtype 5 or 6 that has a project profile. The
			// tree may still be empty or only partly built, so the search repeats every 500 ms for
			// up to 60 seconds.
			formFolder = onFx(() -> tree.getRoot() == null ? null
					: find(tree.getRoot(), r -> (r.getSubType() == 5 || r.getSubType() == 6) && r.getProjectProfile() != null));
		}
		assertNotNull(formFolder, "the sample project's form folder in the resource tree");
		ResourceTreeItem folder = formFolder;
		// This search runs after the folder was found, so the tree is already filled. The project
		// is the item keyed basic that has a profile and a type other than 3.
		ResourceTreeItem project = onFx(() -> find(tree.getRoot(),
				r -> r.getProjectProfile() != null && "basic".equals(r.getKey()) && r.getType() != 3));

		onFx(() -> {
			NewFormDialog dialog = new NewFormDialog();
			setText(dialog, "keyText", "Supplier");
			setText(dialog, "captionText", "Supplier");
			// handle runs inside onFx, and the checks below run only after onFx returns, so they
			// see the file and the cache as the handler left them.
			new CreateFormHandler(workspace, project, folder, null, dialog, false, tree).handle(null);
			return null;
		});

		Path file = solution.resolve("basic/Form/Supplier.xml");
		assertTrue(Files.exists(file), "the new form's file");
		MetaFormLoad load = new MetaFormLoad(2);
		load.load(GlobalSetting.getMetaFactory().getProjectResolver(solution.toString(), "basic"), file.toString());
		MetaForm form = (MetaForm) load.getRootMetaObject();
		assertEquals("Supplier", form.getKey());
		assertEquals("Supplier", form.getCaption());
		assertNotNull(Cache.getInstance().getFormList().getBy("Supplier"));
		assertNotNull(onFx(() -> find(folder, r -> "Supplier".equals(r.getKey()))));
	}
}
