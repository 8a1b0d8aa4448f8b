package com.vellelia.yes.dev.datamap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IProgressInd;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaMap;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample data map in the data map designer, opened as the designer opens it (selected in the
 * resource tree) and saved with no edit: the file holds what the map's own writer writes for the map
 * as read, plus the places the designer gives its tables.
 */
class DataMapEditorTest {

	@TempDir
	static Path dir;

	static DesignWorkspace workspace;

	interface FxJob<T> {
		T call() throws Throwable;
	}

	/**
	 * Runs the job on the JavaFX thread and blocks the caller for up to 60 seconds; a throwable
	 * from the job comes back from get wrapped in an ExecutionException.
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
			// Platform.startup throws IllegalStateException when the toolkit already runs in this
			// JVM, so a second test class gets through here.
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// Keeps the JavaFX runtime alive once no window is left, so later tests in the same JVM
		// can still post work to it.
		Platform.setImplicitExit(false);
		Path sample = Path.of("src/main/resources/solutions/sample");
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// The first path walked is the sample folder itself; it relativizes to an empty
				// path and resolves to dir, which already exists.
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
		GlobalSetting.setAppPath(dir.toString() + "/");
		workspace = onFx(() -> {
			DesignWorkspace ws = DesignWorkspace.getActiveWorkspace();
			ws.setProgressInd(new IProgressInd() {
				public void show() {
				}

				public void hide() {
				}
			});
			ws.getLeftPane().loadResourceTree(dir.toString());
			return ws;
		});
	}

	/** The map's item in the resource tree, selected as when the designer opens the map from it. */
	private static void selectInTree(String key) throws Exception {
		ResourceTree tree = workspace.getLeftPane().getResourcePane().getTree();
		// The tree may be filled after loadResourceTree returns, so this polls every 500 ms up to
		// 120 times (60 seconds). It sleeps off the JavaFX thread so that thread stays free to
		// fill the tree.
		for (int i = 0; i < 120; i++) {
			Thread.sleep(500);
			if (onFx(() -> tree.getRoot() != null && select(tree, tree.getRoot(), key))) {
				return;
			}
		}
		throw new AssertionError("no tree item " + key);
	}

	/**
	 * Depth-first search that selects the first item with the key. Every child must be a
	 * ResourceTreeItem, or the cast fails.
	 */
	private static boolean select(ResourceTree tree, TreeItem<?> item, String key) {
		for (TreeItem<?> child : item.getChildren()) {
			if (key.equals(((ResourceTreeItem) child).getKey())) {
				tree.getSelectionModel().select((ResourceTreeItem) child);
				return true;
			}
			if (select(tree, child, key)) {
				return true;
			}
		}
		return false;
	}

	@Test
	void savedBackUnchanged() throws Exception {
		IMetaResolver resolver = GlobalSetting.getMetaFactory().getProjectResolver(dir.toString(), "basic");
		String resource = dir.resolve("basic/DataMap/CustomerToCountry.xml").toString();
		String expected = dir.resolve("basic/DataMap/Expected.xml").toString();
		// The expected file is what the map's own writer makes of the map as read, with no
		// designer in between.
		MetaMapLoad load = new MetaMapLoad(2);
		load.load(resolver, resource);
		new MetaMapSave((MetaMap) load.getRootMetaObject()).save(resolver, expected);

		// the designer places the map's two tables and writes their X, Y, Width and Height, which the
		// sample does not hold; the rest stays as the map was read, and a second save keeps it all
		String saved = openAndSave(resolver, resource);
		// Drops only the four placement attributes whose values are plain digits; any other
		// difference fails.
		assertEquals(Files.readString(Path.of(expected)), saved.replaceAll(" (X|Y|Width|Height)=\"\\d+\"", ""));
		// A second open and save must write the same text, placements included.
		assertEquals(saved, openAndSave(resolver, resource));
	}

	private static String openAndSave(IMetaResolver resolver, String resource) throws Exception {
		// Selected before the editor is made, as when the designer opens the map from the tree.
		selectInTree("CustomerToCountry");
		onFx(() -> {
			DataMapEditor editor = (DataMapEditor) ProjectEditorFactory.getInstance(dir.toString()).newEditor("basic",
					resolver, resource, "Map", workspace, "CustomerToCountry", false, dir.toString());
			editor.load();
			workspace.getEditorContainer().addPlugin(editor);
			editor.save();
			return null;
		});
		return Files.readString(Path.of(resource));
	}
}
