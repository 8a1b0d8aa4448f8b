/*
 * Adds four pages to a wizard list on the FX thread, selects the second page, removes the first,
 * and asks the underlying control which index is selected. The page at that index must be the same
 * object as the page that was selected before the removal. Only the identity check runs on the
 * test thread.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl.impl_WizardList2;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The pages of the form designer's wizard list.
 */
class DesignWizardList2Test {

	@BeforeAll
	static void startFx() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
	}

	/**
	 * Runs the task on the FX thread and blocks the caller for up to 60 seconds. A Throwable from
	 * the task comes back wrapped in ExecutionException.
	 */
	private static <T> T onFx(Callable<T> task) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(60, TimeUnit.SECONDS);
	}

	@Test
	void removingAPageBeforeTheSelectedOneKeepsItSelected() throws Exception {
		Object[] items = onFx(() -> {
			DesignWizardList2 list = new DesignWizardList2(null);
			DesignWizardItem first = new DesignWizardItem(list);
			DesignWizardItem second = new DesignWizardItem(list);
			list.addWizardItem(-1, first);
			list.addWizardItem(-1, second);
			list.addWizardItem(-1, new DesignWizardItem(list));
			list.addWizardItem(-1, new DesignWizardItem(list));
			list.setSelectedIndex(1);
			// Removing index 0 shifts the second page from index 1 to index 0, so the control's
			// selected index has to fall from 1 to 0 for the check to pass.
			list.removeTabPaneItem(0);
			impl_WizardList2 impl = (impl_WizardList2) list.toNode();
			// Both objects are returned so that assertSame compares identity rather than equality.
			return new Object[] { second, list.getWizardItem(impl.getSelectedIndex()) };
		});
		assertSame(items[0], items[1]);
	}
}
