/*
 * Runs one check on the FX thread. A field limited to 3 characters is given an 8-character value
 * from code, and one more character is inserted at its end, which must leave the text as it was.
 */
package com.vellelia.yes.design.basis.prop.editor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A property text field whose stored value is longer than its limit takes no more typing.
 */
class TextFieldExTest {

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

	private static <T> T onFx(Callable<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	@Test
	void typingIntoOverlongValue() throws Exception {
		onFx(() -> {
			TextFieldEx field = new TextFieldEx();
			field.setMaxLength(3);
			field.setValueEx("Customer");
			// end() puts the caret after the last character with no selection, so replaceSelection
			// works as a plain insert.
			field.end();
			field.replaceSelection("s");
			assertEquals("Customer", field.getText());
			return null;
		});
	}
}
