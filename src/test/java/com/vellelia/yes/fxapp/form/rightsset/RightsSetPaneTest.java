/*
 * Builds a dictionary rights pane and a form rights pane over a one-entry list, loads role 1 and
 * saves with no entry chosen. Each test passes when saveRights returns without throwing. The
 * remote rights proxy factory is a process-wide setting, so each test installs it and restores the
 * previous one in finally.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.proxy.RemoteSetRightsProxyFactory;
import com.vellelia.yes.fxapp.ve.FxVE;
import com.vellelia.yigo.view.proxy.ISetRightsProxyFactory;
import com.vellelia.yigo.view.proxy.SetRightsProxyFactory;

import javafx.application.Platform;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

/**
 * Saving the rights of a role while no dictionary or form is chosen in the pane's list.
 */
class RightsSetPaneTest {

	/**
	 * Platform.startup throws IllegalStateException when the toolkit already runs, so every test
	 * can call this. Turning off implicit exit keeps the toolkit alive when no window is open.
	 */
	private static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
	}

	@Test
	void savingWithoutAChosenDictionarySavesNothing() throws Throwable {
		startToolkit();
		ISetRightsProxyFactory previous = SetRightsProxyFactory.getInstance();
		// as the client's start installs it
		SetRightsProxyFactory.setInstance(new RemoteSetRightsProxyFactory());
		try {
			DictRightsSetPane pane = new DictRightsSetPane(new FxVE(null),
					new JSONArray("[{\"key\":\"Customer\",\"caption\":\"Customer\"}]"));
			pane.loadData("Role", 1L);
			pane.saveRights();
		} finally {
			SetRightsProxyFactory.setInstance(previous);
		}
	}

	@Test
	void savingWithoutAChosenFormSavesNothing() throws Throwable {
		startToolkit();
		ISetRightsProxyFactory previous = SetRightsProxyFactory.getInstance();
		SetRightsProxyFactory.setInstance(new RemoteSetRightsProxyFactory());
		try {
			FormRightsSetPane pane = new FormRightsSetPane(new FxVE(null),
					new JSONArray("[{\"key\":\"Customer\",\"caption\":\"Customer\"}]"));
			pane.loadData("Role", 1L);
			pane.saveRights();
		} finally {
			SetRightsProxyFactory.setInstance(previous);
		}
	}
}
