/*
 * Checks that a dict combo builds its popup tree from its properties. The combo is built on the FX
 * thread from properties with multi-selection and independent set. getDictTree must return one
 * tree on both calls, with check boxes shown and independent set.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

class DictComboSkinTest {

	@Test
	void popupTreeIsBuiltWithTheComboSettings() throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		// Carries both trees to the test thread, where the assertions run.
		CompletableFuture<DictTree[]> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				MetaDictProperties meta = new MetaDictProperties();
				meta.setAllowMultiSelection(true);
				meta.setIndependent(true);
				DictCombo combo = new DictCombo(meta);
				// Calling getDictTree twice checks that the tree is built once and then reused.
				result.complete(new DictTree[] { combo.getDictTree(), combo.getDictTree() });
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		// Waits up to 60 seconds for the FX thread; a failure there is rethrown.
		DictTree[] trees = result.get(60, TimeUnit.SECONDS);
		assertNotNull(trees[0]);
		assertSame(trees[0], trees[1]);
		assertTrue(trees[0].isShowCheckBox());
		assertTrue(trees[0].isIndependent());
	}
}
