/*
 * Fills one Customer head row, wraps it as the primary source row of a source document, and maps
 * it through CustomerToCountry into a new Country document. prePrecess is run first and must
 * return true; doMap then writes into the target.
 */
package com.vellelia.yes.datamap.calculate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.datamap.document.src.PrimarySrcRow;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.document.tgt.TgtDocument;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The sample data map CustomerToCountry pushes a Customer to a new Country document: code and
 * name are carried over and the Customer's OID lands in ParentID (the map key).
 */
class MapDataTest {

	@Test
	void customerIsPushedToCountry() throws Throwable {
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		Document customer = DocumentUtil.newDocument(factory.getDataObject("Customer"));
		customer.setOID(1001L);
		DataTable head = customer.get("Customer");
		// newDocument already gives the head a row here, with no append; first() moves onto it so
		// the setters and the bookmark below refer to it.
		head.first();
		head.setObject("OID", 1001L);
		head.setObject("SOID", 1001L);
		head.setObject("Code", "C001");
		head.setObject("Name", "Acme");

		SrcDocument src = new SrcDocument(customer);
		// The source row joins the map's parameters to this head row, by its bookmark, and to the
		// document it belongs to.
		src.add(new PrimarySrcRow(factory.getDataMap("CustomerToCountry").getDataMapParas(factory), head.getBookmark(), customer));
		MapData map = new MapData(src, "CustomerToCountry", factory);
		assertTrue(map.prePrecess(null, null, null));
		Document country = DocumentUtil.newDocument(factory.getDataObject("Country"));
		country.setNew();
		map.doMap(new TgtDocument(country));

		DataTable tgt = country.get("Country");
		tgt.first();
		// One joined string checks all three mapped values at once: C001 and Acme copied, and
		// ParentID 1001 taken from the Customer's OID.
		assertEquals("C001/Acme/1001", tgt.getString("Code") + "/" + tgt.getString("Name") + "/" + tgt.getLong("ParentID"));
	}
}
