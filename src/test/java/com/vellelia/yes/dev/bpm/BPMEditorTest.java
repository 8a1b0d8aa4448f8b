/*
 * Copies the sample solution into a class-wide temporary folder, loads its resources and builds
 * one design workspace before the test runs. It then opens the CustomerApproval process through
 * the project editor factory on the FX thread. There it checks where the Apply node starts, moves
 * the node with the aspect's reposition command, and saves. Finally it reads the file back with
 * the process loader on the test thread to check the stored positions.
 */
package com.vellelia.yes.dev.bpm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample process in the BPM designer, opened as the designer opens it (a copy of the sample
 * solution, the editor made by the editor factory for the workspace): a node moved by the
 * designer's command is written to the process file at its new place.
 */
class BPMEditorTest {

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
		// These global settings point at the copy and are set before the workspace is built on the
		// FX thread.
		GlobalSetting.setSolutionPath(dir.toString());
		ResMetaLoader.load(dir.toString());
		workspace = onFx(() -> new DesignWorkspace());
	}

	@Test
	void nodeMovedAndSaved() throws Exception {
		String resource = dir.resolve("basic/BPM/CustomerApproval.xml").toString();
		onFx(() -> {
			BPMEditor editor = (BPMEditor) ProjectEditorFactory.getInstance(dir.toString()).newEditor("basic",
					GlobalSetting.getMetaFactory().getProjectResolver(dir.toString(), "basic"), resource, "Process",
					workspace, "CustomerApproval", false, dir.toString());
			editor.load();
			workspace.getEditorContainer().addPlugin(editor);

			BPMAspect aspect = (BPMAspect) editor.getCenter();
			DesignProcessDefinition process = aspect.getProcess();
			DesignBaseNode apply = process.getNodeByKey("Apply");
			assertEquals(140, apply.getX(), 0.1);
			// The node is selected before fireNodeRePosition. The offsets 30 and 20 take X from
			// 140 to 170 and put Y at 135, as the saved file shows.
			process.selectComponent(apply, false);
			aspect.fireNodeRePosition(process, apply, 30, 20);
			editor.save();
			return null;
		});

		MetaProcessLoad load = new MetaProcessLoad(2);
		load.load(GlobalSetting.getMetaFactory().getProjectResolver(dir.toString(), "basic"), resource);
		MetaProcess saved = (MetaProcess) load.getRootMetaObject();
		MetaNode apply = saved.get("Apply");
		assertEquals(170, apply.getNodeGraphic().getX());
		assertEquals(135, apply.getNodeGraphic().getY());
		// Begin's X of 40 and a size of 4 show that the move changed only Apply's place in the
		// file.
		assertEquals(40, saved.get("Begin").getNodeGraphic().getX());
		assertEquals(4, saved.size());
	}
}
