package com.vellelia.yes.mid.cmd.richdocument.strut;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The project file walk hands each listed file's content to the visitor, also for names with
 * upper-case letters on a case-sensitive file system.
 */
class IDLookupVisitXmlTest {

	@Test
	void visitorGetsContentOfMixedCaseFiles() throws Throwable {
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		IMetaResolver resolver = new DefaultMetaResolverFactory(sample).newMetaResolver("/basic");
		Map<String, String> contents = new HashMap<String, String>();
		// A null stream is stored as null instead of throwing, so a file handed over without
		// content fails on assertNotNull below.
		IDLookup.visitXmlInProject(".xml", "DataObject", "basic", resolver,
				(projectKey, fileName, in) -> contents.put(fileName, in == null ? null : new String(in.readAllBytes(), "UTF-8")));
		// Customer.xml is mixed case, and on a case-sensitive file system any other casing of the
		// name finds no file.
		assertNotNull(contents.get("Customer.xml"));
		assertTrue(contents.get("Customer.xml").contains("Customer"));
	}
}
