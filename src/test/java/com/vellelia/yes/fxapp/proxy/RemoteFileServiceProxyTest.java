/*
 * Starts a JDK HttpServer on a loopback port whose attach context answers every request with an
 * HTML page and status 500, then points ProxySetting at it and calls
 * RemoteFileServiceProxy.downloadDataFile. The test expects an HttpResponseException that carries
 * the 500 status, and it expects no file at the requested target path. The server is stopped in
 * finally, so a failed assertion does not leave it running.
 */
package com.vellelia.yes.fxapp.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.vellelia.yes.fxapp.ve.FxVE;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.apache.http.client.HttpResponseException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's file proxy (HttpClientRequest) against a local HTTP server whose attach servlet
 * fails with an error page instead of JSON.
 */
class RemoteFileServiceProxyTest {

	@Test
	void downloadAgainstAnErrorPageFailsWithTheHttpStatus(@TempDir Path dir) throws Throwable {
		// Port 0 lets the system pick a free port, which is read back below, and backlog 0 takes
		// the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/yes/attach", exchange -> {
			// The request body is read in full before replying, so the server consumes everything
			// the proxy sent.
			exchange.getRequestBody().readAllBytes();
			byte[] reply = "<html><body>Internal Server Error</body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			// The declared length equals the bytes written, so the client receives a complete HTML
			// body under the 500 status.
			exchange.sendResponseHeaders(500, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		try {
			// The base URL ends in /yes, which places the /yes/attach context above under it.
			ProxySetting.setURL("http://127.0.0.1:" + server.getAddress().getPort() + "/yes");
			FxVE ve = new FxVE(null);
			ve.getEnv().setClientID("client-1");
			RemoteFileServiceProxy proxy = new RemoteFileServiceProxy(ve);
			File saved = dir.resolve("out/data.bin").toFile();
			HttpResponseException e = assertThrows(HttpResponseException.class,
					() -> proxy.downloadDataFile("Customer", "Photo", saved.getAbsolutePath(), 1L));
			assertEquals(500, e.getStatusCode());
			// The failed download must not leave a file, even a partial one, at the requested
			// path.
			assertFalse(saved.exists());
		} finally {
			server.stop(0);
		}
	}
}
