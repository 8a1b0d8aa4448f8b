/*
 * Builds the property sheet's combination editor on the FX thread for a size property and for a
 * border style property, and checks what it shows and returns. For the size, the editor node is
 * cast to Parent, its first child is taken as the number spinner, and the spinner's text is read
 * after each change. For the border style, a three-part value, and an empty value set after a
 * two-part one, are read back through getResult.
 */
package com.vellelia.yes.design.basis.prop.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yigo.common.def.DefSize;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Spinner;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The size editor of the property sheet (a number and its unit) takes digits only: a typed
 * non-number is put back to the text before it.
 */
class CombinationEditorTest {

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
	void nonNumberInSizeRefused() throws Exception {
		onFx(() -> {
			CombinationEditor editor = new CombinationEditor(0, false, -1);
			PropertyDescription width = new PropertyDescription("Control", "Common", "Width", "Width", 0, "", true,
					true);
			Parent node = (Parent) editor.getEditorNode(null, null, new Property(width, null));
			editor.showInEditor(new DefSize(0, 15));

			@SuppressWarnings("unchecked")
			Spinner<Integer> size = (Spinner<Integer>) node.getChildrenUnmodifiable().get(0);
			assertEquals("15", size.getEditor().getText());

			// The assertion runs right after setText returns, so the refused text must already be
			// undone by then, not on a later focus change or commit.
			size.getEditor().setText("15a");
			assertEquals("15", size.getEditor().getText());

			size.getEditor().setText("120");
			assertEquals("120", size.getEditor().getText());
			return null;
		});
	}

	private static CombinationEditor borderStyleEditor() {
		CombinationEditor editor = new CombinationEditor(2, false, -1);
		PropertyDescription style = new PropertyDescription("Control", "Common", "BorderStyle", "BorderStyle", 0, "",
				true, true);
		editor.getEditorNode(null, null, new Property(style, null));
		return editor;
	}

	@Test
	void threePartBorderStyleShown() throws Exception {
		onFx(() -> {
			CombinationEditor editor = borderStyleEditor();
			editor.showInEditor("solid dashed solid");
			// startsWith leaves room for whatever getResult adds after the three parts.
			assertTrue(editor.getResult().toString().startsWith("solid dashed solid"));
			return null;
		});
	}

	@Test
	void emptyBorderStyleAfterTwoParts() throws Exception {
		onFx(() -> {
			CombinationEditor editor = borderStyleEditor();
			editor.showInEditor("solid dashed");
			// Showing the empty value after a two-part one checks that the earlier parts do not
			// remain in the result.
			editor.showInEditor("");
			assertEquals("", editor.getResult());
			return null;
		});
	}
}
