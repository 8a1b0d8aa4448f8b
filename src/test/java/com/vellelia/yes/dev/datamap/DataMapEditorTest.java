package com.vellelia.yes.dev.datamap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaMap;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample data map in the data map designer, opened as the designer opens it and saved with no
 * edit: the file holds what the map's own writer writes for the map as read.
 */
class DataMapEditorTest {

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
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		Path sample = Path.of("016_vellelia/src/main/resources/solutions/sample");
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
	void savedBackUnchanged() throws Exception {
		IMetaResolver resolver = GlobalSetting.getMetaFactory().getProjectResolver(dir.toString(), "basic");
		String resource = dir.resolve("basic/DataMap/CustomerToCountry.xml").toString();
		String expected = dir.resolve("basic/DataMap/Expected.xml").toString();
		MetaMapLoad load = new MetaMapLoad(2);
		load.load(resolver, resource);
		new MetaMapSave((MetaMap) load.getRootMetaObject()).save(resolver, expected);

		onFx(() -> {
			DataMapEditor editor = (DataMapEditor) ProjectEditorFactory.getInstance(dir.toString()).newEditor("basic",
					resolver, resource, "Map", workspace, "CustomerToCountry", false, dir.toString());
			editor.load();
			workspace.getEditorContainer().addPlugin(editor);
			editor.save();
			return null;
		});

		assertEquals(Files.readString(Path.of(expected)), Files.readString(Path.of(resource)));
	}
}
