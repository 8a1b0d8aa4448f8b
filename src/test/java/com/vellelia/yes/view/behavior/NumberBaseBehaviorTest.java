/*
 * Starts the JavaFX toolkit and the client against the sample solution once. It then builds a
 * number editor for an empty Customer form on the JavaFX thread and checks that an editor in
 * integer mode keeps a value too large for an int. The FX job hands its value or error back
 * through a CompletableFuture, so the test thread can assert on it.
 */
package com.vellelia.yes.view.behavior;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.control.NumberEditor;
import com.vellelia.yes.fxapp.main.ApplicationStart;
import com.vellelia.yes.fxapp.ui.builder.AppUIBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.NumberEditorBuilder;
import com.vellelia.yes.fxapp.ve.FxGlobalEnv;
import com.vellelia.yes.fxapp.ve.FxVE;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormSite;

import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A number editor made by the desktop client's builder (NumberEditorBuilder) on a form of the
 * sample solution, after the client's start-up wiring, on the JavaFX thread.
 */
class NumberBaseBehaviorTest {

	@BeforeAll
	static void startClient() throws Throwable {
		try {
			// Platform.startup throws IllegalStateException when the toolkit already runs, as when
			// another test class in the same JVM started it; that case is ignored.
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// the toolkit runs already
		}
		// The solution folder is the parent directory of Solution.xml as found on the test class
		// path.
		String sample = new File(NumberBaseBehaviorTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI())
				.getParent();
		new ApplicationStart(sample).init();
		// Reads the solution before any form is looked up by key.
		MetaFactory.getGlobalInstance().getSolution();
	}

	@Test
	void integerCellKeepsAWholeNumberAboveTheIntRange() throws Throwable {
		CompletableFuture<Object> result = new CompletableFuture<Object>();
		Platform.runLater(() -> {
			try {
				FxVE ve = new FxVE(FxGlobalEnv.getInstance());
				AppUIBuilder builder = new AppUIBuilder();
				// The host hands out the one FxVE made above; setVE is not meant to be called.
				builder.setVEHost(new IVEHost() {
					public VE getVE() {
						return ve;
					}

					public void setVE(VE other) {
						throw new UnsupportedOperationException();
					}
				});
				builder.setFormSite(new FormSite());
				builder.setMetaForm(MetaFactory.getGlobalInstance().getMetaForm("Customer"));
				Form form = (Form) builder.newEmpty();
				// the editor and its behavior as the builder makes them; IntegerValue set as its build does
				NumberEditor editor = new NumberEditorBuilder().create(null, form, null, null, null);
				editor.setIntegerValue(true);
				// 5000000000 is above Integer.MAX_VALUE, 2147483647, so any narrowing to int would
				// change it.
				editor.setValue(new BigDecimal("5000000000"), false, false);
				result.complete(editor.getValue());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// get waits at most 60 seconds; a failure on the FX thread comes back wrapped in
		// ExecutionException.
		assertEquals(new BigDecimal("5000000000"), result.get(60, TimeUnit.SECONDS));
	}
}
