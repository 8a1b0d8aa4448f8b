/*
 * Loads the sample solution through two config resolvers and checks the same content each time:
 * the solution key, the type of Customer's Code column, a data element and the Country data
 * object. The HTTP test serves the sample folder from the JDK's built-in HttpServer on a free
 * local port and points RemoteConfigResolver at it. In both cases the resolver is handed to
 * DefaultMetaResolverFactory and DefaultMetaFactory in the same way. A third test covers the file
 * name filter.
 */
package com.vellelia.yigo.meta.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The sample solution read through the config resolvers that MetaResolverFactoryBuilder chooses:
 * the file system one and the HTTP one (here against a local server whose address is the
 * solution path setting).
 */
public class ConfigResolverTest {

	/**
	 * Every getter here goes through the factory, so a resolver that cannot supply a needed file
	 * makes this fail.
	 */
	private static void assertSampleLoaded(DefaultMetaFactory factory) throws Throwable {
		assertEquals("sample", factory.getSolution().getKey());
		MetaColumn code = factory.getDataObject("Customer").getMetaTable("Customer").get("Code");
		assertEquals(1002, code.getDataType().intValue());
		assertNotNull(factory.getDataElementDef("").getDataElement("Code"));
		assertNotNull(factory.getDataObject("Country"));
	}

	@Test
	public void sampleLoadsThroughFileConfigResolver() throws Throwable {
		String path = SampleSolutionLoadTest.samplePath();
		DefaultMetaResolverFactory resolverFactory = new DefaultMetaResolverFactory(new DefaultConfigResolver(), path);
		assertSampleLoaded(new DefaultMetaFactory(resolverFactory));
		// The file resolver also reports a solution version string, which must not be empty.
		assertFalse(resolverFactory.getSolutionVersion().isEmpty());
	}

	@Test
	public void sampleLoadsOverHttp() throws Throwable {
		File root = new File(SampleSolutionLoadTest.samplePath());
		// Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// files as they are; a folder as its entries, one a line, sub folders ending in '/'
		server.createContext("/sample", exchange -> {
			// The request path after "/sample" is resolved under the sample root; for example,
			// /sample/basic/Form/Customer.xml maps to root/basic/Form/Customer.xml.
			File file = new File(root, exchange.getRequestURI().getPath().substring("/sample".length()));
			byte[] body = null;
			if (file.isDirectory()) {
				StringBuilder list = new StringBuilder();
				for (File child : file.listFiles()) {
					list.append(child.getName()).append(child.isDirectory() ? "/\n" : "\n");
				}
				body = list.toString().getBytes(StandardCharsets.UTF_8);
			} else if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
			// A path that is neither a folder nor a file gives 404 with length -1, meaning no
			// body; otherwise the answer is 200 with the exact body length.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			// Closing the exchange ends the response, including the 404 case where no body stream
			// was opened.
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sample";
			RemoteConfigResolver resolver = new RemoteConfigResolver();
			// A file the server cannot find comes back as null from read, not as an exception.
			assertNull(resolver.read(url, "basic", "NoSuchFile.xml", 0));
			assertSampleLoaded(new DefaultMetaFactory(new DefaultMetaResolverFactory(resolver, url)));
		} finally {
			// stop(0) shuts the server down without waiting, and it sits in finally so a failed
			// assertion still frees the port.
			server.stop(0);
		}
	}

	@Test
	public void filterTakesCommaSeparatedPatternsCaseIgnored() {
		// Patterns are split at commas and matched ignoring case, so "*.sql" accepts "a.SQL", and
		// "*" accepts any name.
		assertTrue(DefaultConfigResolver.accepts("*.tvd,*.sql", "a.SQL"));
		assertFalse(DefaultConfigResolver.accepts("*.tvd,*.sql", "a.xml"));
		assertTrue(DefaultConfigResolver.accepts("*", "a.xml"));
	}
}
