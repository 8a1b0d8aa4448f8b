/*
 * Starts the toolkit and the client once and installs a rights provider that grants every right.
 * Each test then builds a fresh Customer form in a TabContainer held by a Scene. All form and grid
 * work runs on the JavaFX thread through onFx. onFx blocks the test thread for the result and
 * rethrows the job's own exception, so assertThrows sees the view's exception type.
 */
package com.vellelia.yes.view.function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.container.TabContainer;
import com.vellelia.yes.fxapp.form.rights.FxRightsProvider;
import com.vellelia.yes.fxapp.main.ApplicationStart;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yes.fxapp.ui.builder.AppUIBuilder;
import com.vellelia.yes.fxapp.ve.FxGlobalEnv;
import com.vellelia.yes.fxapp.ve.FxVE;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.uilogic.UICheckRuleProcess;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.base.IComponent;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Scene;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Formulas on the sample Customer form, evaluated by the form through the view function map the
 * client's start-up fills (ViewFunctionProvider): a value function, a row function over the grid,
 * a loop over the grid's rows, a member of a JSON variable, a function given too few arguments, and
 * the UI logic's check rule on an empty required field.
 */
class ViewFunctionProviderTest {

	@BeforeAll
	static void startClient() throws Throwable {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// the toolkit runs already
		}
		String sample = new File(ViewFunctionProviderTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI())
				.getParent();
		new ApplicationStart(sample).init();
		// the workspace reads the solution first (AppWorkspace), which loads its form list
		MetaFactory.getGlobalInstance().getSolution();
		// the form rights a logged-in user gets from the server (behind the licence check): all
		RightsProviderFactory.setInstance(ve -> new FxRightsProvider(ve) {
			// Any form key, document and work item get a new FormRights with all visible, enable
			// and operation rights set, so rights hide or disable no component.
			@Override
			public FormRights getFormRights(String key, Document doc, long workitemID) {
				FormRights rights = new FormRights(key);
				rights.setAllVisibleRights();
				rights.setAllEnableRights();
				rights.setAllOptRights(true);
				return rights;
			}
		});
	}

	/**
	 * Like Callable, but it may throw Throwable, so a job can call form methods that declare it.
	 */
	interface FxJob<T> {
		T call() throws Throwable;
	}

	/**
	 * Runs the job on the FX thread and waits up to 60 seconds. ExecutionException is unwrapped so
	 * callers get the job's own Throwable, while a timeout surfaces as TimeoutException.
	 */
	static <T> T onFx(FxJob<T> job) throws Throwable {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Platform.runLater(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		try {
			return result.get(60, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			throw e.getCause();
		}
	}

	/**
	 * Builds the form on the FX thread. The container is placed in an 800 by 600 Scene first, and
	 * the host hands out one FxVE and refuses setVE.
	 */
	static Form build(MetaForm metaForm) throws Throwable {
		return onFx(() -> {
			FxVE ve = new FxVE(FxGlobalEnv.getInstance());
			TabContainer container = new TabContainer();
			new Scene(container, 800, 600);
			AppUIBuilder builder = new AppUIBuilder();
			builder.setVEHost(new IVEHost() {
				public VE getVE() {
					return ve;
				}

				public void setVE(VE other) {
					throw new UnsupportedOperationException();
				}
			});
			builder.setFormSite(new FormSite());
			builder.setContainer(container);
			builder.setMetaForm(metaForm);
			builder.setOperationState(1);
			return (Form) builder.build(builder.newEmpty());
		});
	}

	/**
	 * Every call asks the global meta factory for the Customer form; the check rule test clones it
	 * before editing.
	 */
	static MetaForm customer() throws Throwable {
		return MetaFactory.getGlobalInstance().getMetaForm("Customer");
	}

	@Test
	void valueFunctionReadsTheComponent() throws Throwable {
		Form form = build(customer());
		Object value = onFx(() -> {
			// Sets Code to C-7 and reads it back through the GetValue formula within the same FX
			// job.
			form.setValue("Code", "C-7", true);
			return form.eval(0, "GetValue('Code')");
		});
		assertEquals("C-7", value);
	}

	@Test
	void rowFunctionCountsTheGridRows() throws Throwable {
		Form form = build(customer());
		IImplGrid grid = (IImplGrid) form.findComponent("Names");
		Object before = onFx(() -> form.eval(0, "GetRowCount('Names')"));
		// Inserts at index equal to the current count, so the row goes at the end.
		onFx(() -> GridUtils.insertRow(grid, grid.getRowCount(), false));
		Object after = onFx(() -> form.eval(0, "GetRowCount('Names')"));
		assertEquals(grid.getRowCount(), ((Number) after).intValue());
		// The formula's count must rise by exactly one and match the grid's own row count.
		assertEquals(((Number) before).intValue() + 1, ((Number) after).intValue());
	}

	@Test
	void loopVisitsEachFilledRowOfTheGrid() throws Throwable {
		Form form = build(customer());
		IImplGrid grid = (IImplGrid) form.findComponent("Names");
		// rows: "A", an empty row, "C"
		onFx(() -> {
			grid.setValueAt(0, "CellName", "A", true);
			GridUtils.insertRow(grid, grid.getRowCount(), false);
			grid.setValueAt(grid.getRowCount() - 1, "CellName", "C", true);
			return null;
		});
		// loop 'Names' (true) runs its body per row with CellName bound to that row's cell. The
		// result A;C; shows that the empty row is not visited.
		Object value = onFx(() -> form.eval(0, "var s = ''; loop 'Names' (true) { s = s + CellName + ';' }; s"));
		assertEquals("A;C;", value);
	}

	@Test
	void memberOfAJsonVariableIsSet() throws Throwable {
		Form form = build(customer());
		// A member assigned on a new JSON object reads back as the value set.
		Object value = onFx(() -> form.eval(0, "var j = NewJSONObject(); j.Name = 'C-7'; j.Name"));
		assertEquals("C-7", value);
	}

	@Test
	void functionWithoutItsArgumentFailsWithTheViewError() throws Throwable {
		Form form = build(customer());
		// onFx rethrows the cause, so the ViewException from eval reaches assertThrows unwrapped.
		ViewException e = assertThrows(ViewException.class, () -> onFx(() -> form.eval(0, "GetValue()")));
		// Both the code and the message text are pinned, so changing either breaks this test.
		assertEquals(117, e.getCode());
		assertEquals("GetValue函数的参数个数不足", e.getMessage());
	}

	@Test
	void checkRuleFailsOnEmptyRequiredField() throws Throwable {
		// Edits go through the clone rather than the object the factory returns.
		MetaForm metaForm = (MetaForm) customer().clone();
		MetaComponent code = metaForm.componentByKey("Code");
		code.setRequired(true);
		// The rule fails while Code is empty, as it is on a new form.
		code.setCheckRule("GetValue('Code')<>''");
		code.setErrorInfo("Code is required");
		Form form = build(metaForm);
		IComponent comp = form.findComponent("Code");
		onFx(() -> {
			// checkAll runs the form's check rules. Afterwards the component must carry the
			// required flag, the error state and the error text set on its meta component.
			new UICheckRuleProcess(form).checkAll();
			return null;
		});
		assertTrue(comp.isRequired());
		assertTrue(comp.isError());
		assertEquals("Code is required", comp.getErrorMsg());
	}
}
