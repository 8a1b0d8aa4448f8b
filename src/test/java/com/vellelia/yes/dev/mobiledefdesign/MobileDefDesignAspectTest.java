/*
 * Builds a mobile definition with no navigation bar setting and a background task collection
 * holding one GPS location task with a receive service. On the FX thread it loads the definition
 * into a design aspect and saves it back. The definition must still hold exactly one background
 * task afterwards.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yigo.meta.mobiledef.MetaBackgroundTaskCollection;
import com.vellelia.yigo.meta.mobiledef.MetaGPSLocationTask;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A mobile definition opened in the designer loads into the aspect and saves back from it.
 */
class MobileDefDesignAspectTest {

	@BeforeAll
	static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
	}

	@Test
	void definitionWithBackgroundTaskLoadsAndSaves() throws Exception {
		// The future carries the task count, or the failure, back to the test thread. The wait is
		// 10 seconds.
		CompletableFuture<Integer> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				MetaMobileDef def = new MetaMobileDef();
				def.setHasNavigationBar(null);
				// a stored definition with one background task and no navigation bar setting
				MetaBackgroundTaskCollection tasks = (MetaBackgroundTaskCollection) def.createChildMetaObject(null,
						null, null, MetaBackgroundTaskCollection.TAG_NAME, null, 0);
				MetaGPSLocationTask task = new MetaGPSLocationTask();
				task.setReceiveService("ReceiveGPS");
				tasks.add(task);

				MobileDefDesignAspect aspect = new MobileDefDesignAspect(null);
				aspect.setMetaObject(def);
				// load comes before save, so save writes the aspect's copy of the loaded data back
				// into the same definition.
				aspect.load();
				aspect.save();
				// The size is read from def itself, not from the local tasks variable.
				result.complete(def.getBackgroundTaskCollection().size());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		assertEquals(1, result.get(10, TimeUnit.SECONDS));
	}
}
