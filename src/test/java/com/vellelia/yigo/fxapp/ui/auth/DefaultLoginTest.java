/*
 * Builds the client's login screen against a server URL with no listener and checks that its
 * content pane still gets exactly one child. The test wires its own FxVE with a meta factory for
 * the sample solution and installs the remote proxy factory. The earlier factory is restored
 * afterwards, so other tests keep theirs.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.fxapp.proxy.ProxySetting;
import com.vellelia.yes.fxapp.proxy.RemoteServiceProxyFactory;
import com.vellelia.yes.fxapp.ve.FxVE;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.view.proxy.IServiceProxyFactory;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLClassLoader;

import javafx.application.Platform;
import javafx.scene.layout.StackPane;

import org.junit.jupiter.api.Test;

/**
 * The built-in login screen of the desktop client while the server cannot be reached.
 */
class DefaultLoginTest {

	@Test
	void loginScreenIsBuiltWhenTheServerCannotBeReached() throws Throwable {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// The toolkit keeps running after its last window closes, so later tests in the same JVM
		// can still use it.
		Platform.setImplicitExit(false);
		String sample = new File(DefaultLoginTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		// The meta factory reads the sample solution's folder, the parent of Solution.xml on the
		// class path.
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		// Only the meta factory is supplied; the plugin class loader and report function map are
		// null, and unload does nothing.
		FxVE ve = new FxVE(new IGlobalEnv() {
			public IMetaFactory getMetaFactory() {
				return factory;
			}

			public URLClassLoader getPluginsClassLoader() {
				return null;
			}

			public ExtReportFuncImplMap getExtReportFuncImplMap() {
				return null;
			}

			public void unload() {
			}
		});
		int closedPort;
		// Port 0 asks the system for a free port. Closing the socket at once leaves that port with
		// no listener, so connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// The login's server calls go to the /yes path on that closed port.
		ProxySetting.setURL("http://127.0.0.1:" + closedPort + "/yes");
		IServiceProxyFactory previous = ServiceProxyFactory.getInstance();
		// as the client's start installs it
		ServiceProxyFactory.setInstance(new RemoteServiceProxyFactory());
		try {
			DefaultLogin login = new DefaultLogin();
			login.setVE(ve);
			// create must build the screen without failing, even though the server cannot be
			// reached.
			login.create();
			assertEquals(1, ((StackPane) login.getContentPane()).getChildren().size());
		} finally {
			// Restored even when the login fails, since the proxy factory is one shared instance.
			ServiceProxyFactory.setInstance(previous);
		}
	}
}
