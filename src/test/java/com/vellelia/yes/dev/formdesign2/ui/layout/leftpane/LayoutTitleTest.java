/*
 * Gives a title strip a new view keyed OrderView and finds the property whose key matches the
 * layout caption description. It sets "Order Head" through that property's value, then reads back
 * the view's caption and the text of the label found by style class. Both must equal the new text,
 * so one property edit has to reach both the meta object and the visible label.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.leftpane;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.prop.description.PanelDesicription;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import javafx.application.Platform;
import javafx.scene.control.Label;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The title strip above the layout's component tree, as the property grid edits it.
 */
class LayoutTitleTest {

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
	 * Runs the task on the FX thread and waits up to 60 seconds. Failures come back as
	 * ExecutionException.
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
	void editingTheViewCaptionUpdatesMetaAndTitle() throws Exception {
		String[] shown = onFx(() -> {
			LayoutTitle title = new LayoutTitle();
			MetaView view = new MetaView();
			view.setKey("OrderView");
			title.setMetaObject(view);
			String key = PanelDesicription.layoutCaption().getKey();
			// Every property with that key gets the value. If no key matches, nothing changes and
			// both assertions fail.
			for (Property p : title.getPropertyList().getProperties()) {
				if (key.equals(p.getKey())) {
					p.getPropertyValue().setValue("Order Head");
				}
			}
			// lookup returns the first node in the title's subtree with this style class. It
			// returns null if there is none, which makes getText throw.
			Label label = (Label) title.lookup(".design-form-title-label");
			return new String[] { view.getCaption(), label.getText() };
		});
		assertEquals("Order Head", shown[0]);
		assertEquals("Order Head", shown[1]);
	}
}
