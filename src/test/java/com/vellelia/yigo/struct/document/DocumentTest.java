/*
 * Tests Document as an ordered, keyed set of DataTables: lookup by position and key, a JSON round
 * trip that keeps OID, new flag, values and row states, a head-only document built from the sample
 * solution's metadata and cloned after JSON, and how saving and setModified act on row states and
 * flags.
 */
package com.vellelia.yigo.struct.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class DocumentTest {

	private static DataTable table(String... columns) {
		DataTable table = new DataTable();
		for (String column : columns) {
			// Qty gets 1005, keys ending in OID get 1010 and all others 1002, the same codes
			// DataTableTest uses for Amount, OID and Name.
			table.addColumn(new ColumnInfo(column, column.equals("Qty") ? 1005 : column.endsWith("OID") ? 1010 : 1002));
		}
		return table;
	}

	@Test
	void holdsHeadAndDetailAndSurvivesJSON() throws Throwable {
		Document doc = new Document(null, 100L);
		DataTable head = table("OID", "No");
		head.append();
		head.setLong("OID", 100L);
		head.setString("No", "SO-1");
		DataTable detail = table("OID", "POID", "Item", "Qty");
		for (int i = 1; i <= 2; i++) {
			detail.append();
			detail.setLong("OID", 100L + i);
			detail.setLong("POID", 100L);
			detail.setString("Item", "I" + i);
			detail.setNumeric("Qty", new BigDecimal(i));
		}
		doc.add("Head", head);
		doc.add("Detail", detail);
		doc.setNew();

		assertEquals(2, doc.size());
		assertEquals("Head", doc.get(0).getKey());
		assertEquals(2, doc.get("Detail").size());

		JSONObject json = doc.toJSON();
		// The copy starts with OID -1, so the 100 read back comes from the JSON.
		Document copy = new Document(null, -1L);
		copy.fromJSON(json);
		assertEquals(100L, copy.getOID());
		assertTrue(copy.isNew());
		assertEquals("SO-1", copy.get("Head").getString(0, "No"));
		DataTable detailCopy = copy.get("Detail");
		assertEquals(2, detailCopy.size());
		assertEquals("I2", detailCopy.getString(1, "Item"));
		assertEquals(0, new BigDecimal(2).compareTo(detailCopy.getNumeric(1, "Qty")));
		// The appended rows were never saved, and their state 1 survives the JSON.
		assertEquals(1, detailCopy.getState(1));
	}

	@Test
	void headOnlyDocumentReadFromJSONClonesUnderItsTableKey() throws Throwable {
		// The directory holding the sample Solution.xml on the test class path is the root the
		// resolver reads.
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		MetaDataObject customer = factory.getDataObject("Customer");
		Document doc = DocumentUtil.newDocument(customer);
		DataTable head = doc.get("Customer");
		// Moves to the first head row so that setObject without an index writes Code there.
		head.first();
		head.setObject("Code", "C001");

		Document copy = new Document(customer, -1L);
		copy.fromJSON(doc.toJSON(true));
		Document clone = copy.deepClone();

		assertEquals("C001", clone.get("Customer").getString(0, "Code"));
	}

	@Test
	void saveResetsRowStatesAndOnlyNormalDocumentsBecomeModified() throws Throwable {
		Document doc = new Document(null, 1L);
		DataTable detail = table("Item");
		detail.append();
		detail.setString("Item", "x");
		doc.add("Detail", detail);
		doc.setNew();
		doc.setModified();
		// A new document stays unmodified even after setModified.
		assertFalse(doc.isModified());

		doc.batchUpdate();
		// Saving the document saved its table too: the detail row is back to state 0.
		assertEquals(0, detail.getState(0));
		doc.setNormal();
		doc.setModified();
		assertTrue(doc.isModified());
	}
}
