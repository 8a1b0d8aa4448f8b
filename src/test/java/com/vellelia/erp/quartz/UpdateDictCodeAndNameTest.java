/*
 * Runs UpdateDictCodeAndName.doJob against fake metadata and a fake database. setUp registers a
 * reference relation from Customer.CountryID to Country in InitDictReferenceRelation.RelationMap.
 * A proxy meta factory builds a minimal form for any key, and a proxy DB manager records the SQL
 * of each execPrepareQuery. Each such query also adds Country item 8 to the job's static pending
 * map, as if it were saved mid-run. The tests seed that map, run the job, and check which OIDs
 * remain pending and which SQL ran; tearDown clears all the static state the tests touch.
 */
package com.vellelia.erp.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.erp.config.InitDictReferenceRelation.Relation;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The job updates the dictionaries saved before its run and keeps those saved during it.
 */
class UpdateDictCodeAndNameTest {
	private final List<String> queries = new ArrayList<>();
	private DefaultContext context;

	/**
	 * Minimal form: its data source points at a data object whose main table is named key and
	 * whose display columns are Code and Name; the proxy factory serves every getMetaForm call
	 * from here.
	 */
	private static MetaForm form(String key) {
		MetaTable table = new MetaTable();
		table.setKey(key);
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setDisplayColumns("Code;Name");
		dataObject.setMainTable(table);
		MetaDataSource source = new MetaDataSource();
		source.setRefObjectKey(key);
		source.setDataObject(dataObject);
		MetaForm form = new MetaForm();
		form.setKey(key);
		form.setDataSource(source);
		return form;
	}

	/**
	 * A concurrent key set lets the fake query add item 8 while the job works on the same set
	 * without ConcurrentModificationException.
	 */
	private static Set<Long> pending(Long... oids) {
		Set<Long> set = ConcurrentHashMap.newKeySet();
		Collections.addAll(set, oids);
		return set;
	}

	@BeforeEach
	void setUp() throws Throwable {
		// Customer.CountryID refers to the Country dictionary
		Constructor<Relation> relation = Relation.class.getDeclaredConstructor(InitDictReferenceRelation.class, MetaForm.class,
				MetaDataObject.class, String.class, String.class, String.class, Boolean.class);
		// Relation is an inner class, so its constructor takes the enclosing
		// InitDictReferenceRelation as first parameter; access checks are turned off to call it
		// reflectively.
		relation.setAccessible(true);
		List<Relation> relations = new ArrayList<>();
		relations.add(relation.newInstance(new InitDictReferenceRelation(), null, null, "Customer", "Customer", "CountryID", false));
		InitDictReferenceRelation.RelationMap.put("Country", relations);

		// getMetaForm returns form(key); every other method returns null.
		IMetaFactory factory = (IMetaFactory) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IMetaFactory.class },
				(proxy, method, args) -> "getMetaForm".equals(method.getName()) ? form((String) args[0]) : null);
		// result.get("Country") must already hold a set here, otherwise the add throws
		// NullPointerException; each test puts Country before running the job.
		IDBManager manager = (IDBManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IDBManager.class },
				(proxy, method, args) -> {
					if ("execPrepareQuery".equals(method.getName())) {
						queries.add((String) args[0]);
						// the Country dictionary item 8 is saved while the job runs
						UpdateDictCodeAndName.result.get("Country").add(8L);
						return new DataTable();
					}
					return null;
				});
		DictCacheProxyFactory.setInstance(ctx -> null);
		// Anonymous MidVE whose only override hands out the proxy meta factory.
		context = new DefaultContext(new MidVE(null, "", null) {
			public IMetaFactory getMetaFactory() {
				return factory;
			}
		});
		context.setDBManager(manager);
	}

	@AfterEach
	void tearDown() {
		// These maps and the cache factory are static, so clearing them keeps one test's pending
		// items and relations from reaching the next.
		UpdateDictCodeAndName.result.clear();
		InitDictReferenceRelation.RelationMap.remove("Country");
		DictCacheProxyFactory.setInstance(null);
	}

	@Test
	void itemSavedDuringTheRunStaysPending() throws Throwable {
		// Worked example: 7 is pending before the run, the job's query adds 8, and afterwards only
		// 8 remains, so the job removed what it handled and kept what arrived during its query.
		UpdateDictCodeAndName.result.put("Country", pending(7L));
		new UpdateDictCodeAndName().doJob(context, null);
		assertEquals(Collections.singleton(8L), UpdateDictCodeAndName.result.get("Country"));
	}

	@Test
	void dictionaryNothingRefersToDoesNotStopTheOthers() throws Throwable {
		// "Unused" comes before "Country" in the map's order
		UpdateDictCodeAndName.result.put("Unused", pending(5L));
		UpdateDictCodeAndName.result.put("Country", pending(7L));
		// Unused has no entry in RelationMap, yet Country must still be processed.
		new UpdateDictCodeAndName().doJob(context, null);
		// Exactly one SQL ran, and it selects from Country for oid 7 alone.
		assertEquals(1, queries.size());
		assertTrue(queries.get(0).contains("from Country where oid in ( 7 )"));
	}
}
