package com.vellelia.yes.fxapp.ui.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.container.TabContainer;
import com.vellelia.yes.fxapp.form.rights.FxRightsProvider;
import com.vellelia.yes.fxapp.main.ApplicationStart;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yes.fxapp.ve.FxGlobalEnv;
import com.vellelia.yes.fxapp.ve.FxVE;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IPanel;
import com.vellelia.yes.view.base.IImplGrid;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sample Customer form built by the desktop client's form builder from its metadata (after
 * the client's start-up wiring), on the JavaFX thread: its panel, text editor and grid are
 * there, a value typed into the text editor reaches the document, and a grid row is added and
 * removed.
 */
class AppUIBuilderTest {

	/**
	 * Runs once for the class: the toolkit, the client's start-up on the sample solution, and a
	 * rights provider that grants everything.
	 */
	@BeforeAll
	static void startClient() throws Throwable {
		try {
			// Platform.startup throws IllegalStateException when the toolkit is already running.
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// the toolkit runs already
		}
		// new File(URI) needs a file: URI, so the sample solution must be a plain folder on the
		// test class path, not inside a jar.
		String sample = new File(AppUIBuilderTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI())
				.getParent();
		// The start-up has to run before the meta factory is used below.
		new ApplicationStart(sample).init();
		// the workspace reads the solution first (AppWorkspace), which loads its form list
		MetaFactory.getGlobalInstance().getSolution();
		// the form rights a logged-in user gets from the server (behind the licence check): all
		RightsProviderFactory.setInstance(ve -> new FxRightsProvider(ve) {
			@Override
			public FormRights getFormRights(String key, Document doc, long workitemID) {
				// Every form key gets full rights, whatever the document and work item.
				FormRights rights = new FormRights(key);
				rights.setAllVisibleRights();
				rights.setAllEnableRights();
				rights.setAllOptRights(true);
				return rights;
			}
		});
	}

	/**
	 * Unlike Supplier, the job may throw checked exceptions.
	 */
	interface FxJob<T> {
		T call() throws Throwable;
	}

	/**
	 * Runs the job on the JavaFX thread and blocks for up to 60 seconds; if that time runs out, a
	 * TimeoutException is thrown.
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
		} catch (java.util.concurrent.ExecutionException e) {
			// The job's own throwable is rethrown unwrapped, so assertions see the original
			// exception type.
			throw e.getCause();
		}
	}

	/** The sample Customer form, new (so it takes input), in a tab container shown in a scene. */
	static Form buildCustomer() throws Throwable {
		return onFx(() -> {
			FxVE ve = new FxVE(FxGlobalEnv.getInstance());
			TabContainer container = new TabContainer();
			new Scene(container, 800, 600);
			AppUIBuilder builder = new AppUIBuilder();
			builder.setVEHost(new IVEHost() {
				public VE getVE() {
					return ve;
				}

				// The builder only reads the VE, so replacing it is refused.
				public void setVE(VE other) {
					throw new UnsupportedOperationException();
				}
			});
			builder.setFormSite(new FormSite());
			builder.setContainer(container);
			builder.setMetaForm(MetaFactory.getGlobalInstance().getMetaForm("Customer"));
			builder.setOperationState(1);
			// A new, empty document is built for the form.
			Form form = (Form) builder.build(builder.newEmpty());
			container.applyCss();
			container.layout();
			return form;
		});
	}

	@Test
	void sampleFormHasItsPanelAndGridControls() throws Throwable {
		Form form = buildCustomer();
		IComponent main = form.findComponent("Main");
		assertTrue(main instanceof IPanel, String.valueOf(main));
		assertTrue(form.findComponent("Code") != null);
		assertTrue(form.findComponent("Names") instanceof IImplGrid);
		assertEquals(2, ((IImplGrid) form.findComponent("Names")).getColumnCount());
	}

	@Test
	void textTypedIntoTheEditorReachesTheDocument() throws Throwable {
		Form form = buildCustomer();
		onFx(() -> {
			// The editor's inner TextField is found by its style class.
			TextField field = (TextField) ((BaseComponent) form.findComponent("Code")).toNode().lookup(".text-field");
			field.setText("C-001");
			// Enter follows setText as a user's commit would; the document is checked only after
			// this job has finished.
			field.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
			return null;
		});
		// This is read off the JavaFX thread, after onFx has returned.
		assertEquals("C-001", form.getDocument().get("Customer").getObject("Code"));
	}

	@Test
	void gridRowIsAddedAndRemoved() throws Throwable {
		Form form = buildCustomer();
		IImplGrid grid = (IImplGrid) form.findComponent("Names");
		int rows = grid.getRowCount();
		// before the grid's automatic empty last row (filling the last row appends a new empty one)
		int added = onFx(() -> GridUtils.insertRow(grid, rows - 1, false));
		assertEquals(rows + 1, grid.getRowCount());
		onFx(() -> {
			// The row gets a value before it is deleted, so the deletion applies to a row that
			// holds data.
			grid.setValueAt(added, "CellName", "Ann", true);
			return GridUtils.deleteRow(grid, added, false);
		});
		// The row count is back to what it was before the insert.
		assertEquals(rows, grid.getRowCount());
	}
}
