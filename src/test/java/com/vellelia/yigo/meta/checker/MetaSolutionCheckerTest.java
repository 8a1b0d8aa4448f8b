/*
 * Checks what MetaSolutionChecker and MetaDataElementDefProcess do with domain keys when a second
 * solution, "Ext", sits beside the one registered under "". factory() builds a fake IMetaFactory
 * as a dynamic proxy. It answers only from the two maps below, keyed by solution key, so each test
 * shapes the definitions simply by filling those maps.
 */
package com.vellelia.yigo.meta.checker;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataelement.MetaDataElementDef;
import com.vellelia.yigo.meta.domain.MetaDomain;
import com.vellelia.yigo.meta.domain.MetaDomainDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaDataElementDefProcess;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MetaSolutionCheckerTest {

	/**
	 * These maps are shared with the proxy's handler, which reads them on every call. Entries put
	 * after factory() returns are still seen, and the second "Ext" registration in the first test
	 * relies on this.
	 */
	private final Map<String, MetaDomainDef> domainDefs = new HashMap<String, MetaDomainDef>();
	private final Map<String, MetaDataElementDef> elementDefs = new HashMap<String, MetaDataElementDef>();

	/** A factory that only answers the domain and data element definitions of its maps. */
	private IMetaFactory factory() {
		// The handler answers getDomainDef and getDataElementDef by looking up their first
		// argument. Any other method throws UnsupportedOperationException with the method's name,
		// so code that touches more of IMetaFactory fails loudly.
		return (IMetaFactory) Proxy.newProxyInstance(IMetaFactory.class.getClassLoader(), new Class<?>[] { IMetaFactory.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getDomainDef")) {
						return domainDefs.get(args[0]);
					}
					if (method.getName().equals("getDataElementDef")) {
						return elementDefs.get(args[0]);
					}
					throw new UnsupportedOperationException(method.getName());
				});
	}

	/**
	 * Builds a definition with one domain per key, in the order given; with no keys the definition
	 * is empty.
	 */
	private static MetaDomainDef domains(String... keys) {
		MetaDomainDef def = new MetaDomainDef();
		for (String key : keys) {
			MetaDomain domain = new MetaDomain();
			domain.setKey(key);
			def.getDomainCollection().add(domain);
		}
		return def;
	}

	private static MetaDataElement element(String key, String domainKey) {
		MetaDataElement element = new MetaDataElement();
		element.setKey(key);
		element.setDomainKey(domainKey);
		return element;
	}

	@Test
	void otherSolutionMayNotRedefinePrimaryKeys() throws Throwable {
		domainDefs.put("", domains("Code", "Name"));
		domainDefs.put("Ext", domains("Amount", "Name"));
		MetaSolutionChecker checker = new MetaSolutionChecker();
		// "Ext" repeats Name, a key the "" definition already has, so the check throws
		// MetaException. With Amount alone, as the last call shows, the check passes.
		assertThrows(MetaException.class, () -> checker.postLoadSolution(factory(), "Ext", false));
		// the primary solution itself is not checked
		assertDoesNotThrow(() -> checker.postLoadSolution(factory(), "", true));
		domainDefs.put("Ext", domains("Amount"));
		assertDoesNotThrow(() -> checker.postLoadSolution(factory(), "Ext", false));
	}

	@Test
	void dataElementTakesSolutionDomainElsePrimary() throws Throwable {
		MetaDomainDef primary = domains("Code", "Name");
		MetaDomainDef ext = domains("Name");
		domainDefs.put("", primary);
		domainDefs.put("Ext", ext);
		// The process resolves the domain keys of data elements for solution "Ext".
		MetaDataElementDefProcess process = new MetaDataElementDefProcess(factory(), "Ext");

		MetaDataElement name = element("CustomerName", "Name");
		process.call(name);
		// Name exists in Ext's own definition, so the element gets Ext's domain object, not the
		// one registered under "".
		assertSame(ext.getDomain("Name"), name.getDomain());

		MetaDataElement code = element("CustomerCode", "Code");
		process.call(code);
		// Code is absent from Ext, so the lookup falls back to the definition registered under "".
		assertSame(primary.getDomain("Code"), code.getDomain());

		// A domain key found in neither definition raises MetaException.
		assertThrows(MetaException.class, () -> process.call(element("X", "Missing")));
	}
}
