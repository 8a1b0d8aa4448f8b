/*
 * Checks how domain and data element definitions are loaded through the meta factory. The first
 * test calls getSolution on the sample solution, then reads the definitions registered under ""
 * and checks that Customer's Code column is bound to them. The second test writes a minimal
 * solution into a temporary folder, whose only data element names an undefined domain, and expects
 * getSolution to fail.
 */
package com.vellelia.yigo.meta.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.domain.MetaDomain;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The domain and data element definitions of a solution (its Domain and DataElement folders),
 * loaded through the meta factory, and a data object column bound to a data element.
 */
public class DomainDataElementLoadTest {

	@Test
	public void sampleSolutionGivesDomainAndDataElement() throws Throwable {
		DefaultMetaFactory factory = new DefaultMetaFactory(
				new DefaultMetaResolverFactory(SampleSolutionLoadTest.samplePath()));
		// getSolution is called first because it runs the load; the second test shows that data
		// element errors surface from this call.
		factory.getSolution();

		MetaDomain domain = factory.getDomainDef("").getDomain("Code");
		assertEquals(1002, domain.getDataType().intValue());
		MetaDataElement element = factory.getDataElementDef("").getDataElement("Code");
		assertEquals("Code", element.getDomainKey());
		// The element is linked to the very domain object the definition returns.
		assertSame(domain, element.getDomain());

		// Customer's Code column names the data element and takes type and size from its domain
		MetaColumn code = factory.getDataObject("Customer").getMetaTable("Customer").get("Code");
		assertSame(element, code.getDataElement());
		assertEquals(1002, code.getDataType().intValue());
		assertEquals(50, code.getLength().intValue());
	}

	@Test
	public void dataElementOfUnknownDomainIsRefused(@TempDir Path dir) throws Throwable {
		// Only Solution.xml, setting.xml and one data element file exist. With no domain
		// definition at all, NoSuchDomain cannot be resolved.
		write(dir.resolve("Solution.xml"), "<Solution Key=\"s\" Caption=\"S\"/>");
		write(dir.resolve("setting.xml"), "<Setting/>");
		write(dir.resolve("DataElement").resolve("DataElement.xml"), "<DataElementDef><DataElementCollection>"
				+ "<DataElement Key=\"Name\" DomainKey=\"NoSuchDomain\"/></DataElementCollection></DataElementDef>");
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(dir.toString()));
		MetaException e = assertThrows(MetaException.class, factory::getSolution);
		// The exception carries sub-code 4215 and a message that includes the missing domain key.
		assertEquals(4215, e.getSubCode());
		assertEquals("域NoSuchDomain没有定义", e.getMessage());
	}

	private static void write(Path file, String xml) throws Exception {
		// Creates missing parent folders, such as DataElement, before writing; Files.write creates
		// the file or truncates an existing one.
		Files.createDirectories(file.getParent());
		// The XML declaration says UTF-8, and the bytes are encoded as UTF-8 to match.
		Files.write(file, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
	}
}
