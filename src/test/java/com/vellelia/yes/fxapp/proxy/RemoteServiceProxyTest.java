package com.vellelia.yes.fxapp.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.vellelia.yes.fxapp.ve.FxVE;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The client's service proxy against a server that answers GetPreLoadForm as the server's
 * command does (one object a form: path, close, target): the client gets the entry paths.
 */
class RemoteServiceProxyTest {

	@Test
	void preLoadEntryPathsAreReadFromTheServersItems() throws Throwable {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/yes/servlet", exchange -> {
			byte[] reply = "{\"data\":[{\"path\":\"basic/Customer\",\"close\":false,\"target\":0},{\"path\":\"basic/Country\",\"close\":true,\"target\":1}]}"
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		try {
			ProxySetting.setURL("http://127.0.0.1:" + server.getAddress().getPort() + "/yes");
			RemoteServiceProxy proxy = new RemoteServiceProxy(new FxVE(null));
			assertEquals(Arrays.asList("basic/Customer", "basic/Country"), proxy.getPreLoadEntryPaths());
		} finally {
			server.stop(0);
		}
	}
}
