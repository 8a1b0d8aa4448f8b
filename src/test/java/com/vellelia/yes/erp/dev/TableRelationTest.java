package com.vellelia.yes.erp.dev;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The parent chains of a data object's tables, as the data struct checks ask for them.
 */
class TableRelationTest {

	@Test
	void grandchildListedBeforeItsParentStillReachesTheMainTable() throws Throwable {
		// the detail table has no ParentKey (so it hangs off the main table) and comes after its
		// own detail in the collection
		String xml = "<DataObject Key=\"Order\" Caption=\"Order\" PrimaryTableKey=\"OrderHead\">"
				+ "<TableCollection>"
				+ "<Table Key=\"OrderHead\" TableMode=\"Head\"><Column Key=\"OID\" DataType=\"Long\"/></Table>"
				+ "<Table Key=\"OrderBatch\" TableMode=\"Detail\" ParentKey=\"OrderLine\"><Column Key=\"OID\" DataType=\"Long\"/></Table>"
				+ "<Table Key=\"OrderLine\" TableMode=\"Detail\"><Column Key=\"OID\" DataType=\"Long\"/></Table>"
				+ "</TableCollection></DataObject>";
		// The XML is loaded with OrderBatch declared before OrderLine, its parent.
		MetaDataObjectLoad load = new MetaDataObjectLoad(1);
		load.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		MetaDataObject dataObject = (MetaDataObject) load.getRootMetaObject();

		TableRelation relation = TableRelation.getTableRelation(dataObject);

		// The chain runs from the main table down to the direct parent: OrderHead first, then
		// OrderLine.
		assertArrayEquals(new String[] { "OrderHead", "OrderLine" }, relation.getParentTableKeys("OrderBatch"));
		// The answer is given from the first table's side. OrderBatch is a son of OrderHead, two
		// levels down, not only of its direct parent.
		assertEquals(TableRelation.Relation.son, relation.relation("OrderBatch", "OrderHead"));
		// The reverse order gives parent, so both directions are checked.
		assertEquals(TableRelation.Relation.parent, relation.relation("OrderHead", "OrderBatch"));
	}
}
