/*
 * Sets two media flags on a view info dialog on the FX thread and reads the mask back. The mask
 * must equal the same bitwise OR of the two flags.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import com.vellelia.yigo.common.def.Media;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The view info dialog shows a view's media as ticks in a check combo and reads them back.
 */
class ViewInfoDialogTest {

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

	/**
	 * Uses a Supplier, so the job cannot throw checked exceptions. The caller waits only 10
	 * seconds.
	 */
	private static <T> T onFx(Supplier<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(job.get());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(10, TimeUnit.SECONDS);
	}

	@Test
	void severalMediaSurviveLoadAndSave() throws Exception {
		int media = onFx(() -> {
			ViewInfoDialog dialog = new ViewInfoDialog("View");
			// The assertion compares the whole mask, so it fails if either flag is lost or any
			// other flag is added.
			dialog.setMedia(Media.PC | Media.ANDROID);
			return dialog.getMedia();
		});
		assertEquals(Media.PC | Media.ANDROID, media);
	}
}
