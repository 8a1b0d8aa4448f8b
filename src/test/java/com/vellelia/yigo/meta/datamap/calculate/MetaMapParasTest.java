package com.vellelia.yigo.meta.datamap.calculate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The parameters of the sample data map (Customer -> Country) as the mid layer reads them.
 */
public class MetaMapParasTest {

	@Test
	public void sampleMapGivesPrimaryTablesFocusAndEdges() throws Throwable {
		// The resource only locates the sample folder; the resolver factory takes the folder, not
		// Solution.xml.
		String path = new File(MetaMapParasTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI())
				.getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(path));
		// The solution is loaded before the data map is looked up.
		factory.getSolution();
		MetaMap map = factory.getDataMap("CustomerToCountry");
		MetaMapParas paras = map.getDataMapParas(factory);

		assertEquals("Customer", paras.getPrimarySourceTableKey());
		assertEquals("Country", paras.getPrimaryTgtTableKey());
		// the sample map pushes no quantity and picks no map per row
		assertNull(paras.getFocusField());
		assertFalse(paras.isNeedMapValue());
		assertNull(paras.getMapKeyField());
		// a field that maps to no target field is dropped from the map
		assertNull(map.getSourceTable("Customer").get("CountryID"));
		// The map has one edge, the primary one, running from Customer to Country.
		assertEquals(Arrays.asList("Customer"), paras.getPrimaryMapEdge().getSourceTableList());
		assertEquals(Arrays.asList("Country"), paras.getPrimaryMapEdge().getTargetTableList());
		// The head tables are the same single tables the edge joins.
		assertEquals(Arrays.asList("Customer"), paras.getSourceHeadTableList());
		assertEquals(Arrays.asList("Country"), paras.getTargetHeadTableList());
	}
}
