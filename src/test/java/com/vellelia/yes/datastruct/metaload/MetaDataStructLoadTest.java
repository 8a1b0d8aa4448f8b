/*
 * Builds a one-table data struct document in memory, writes one column into it with the column
 * save action, then loads the whole document and checks that the column's table key and reference
 * column come back. The empty element is attached under the column collection before save fills
 * it, so the loader finds the column where it reads columns.
 */
package com.vellelia.yes.datastruct.metaload;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructColumn;
import com.vellelia.yigo.common.dom.DomHelper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A data struct column written by its save action reads back through MetaDataStructLoad.
 */
class MetaDataStructLoadTest {

	@Test
	void savedColumnKeepsItsTable() throws Throwable {
		String xml = "<DataStruct Key=\"CustomerStruct\" Caption=\"Customer\">"
				+ "<DataStructTableCollection><DataStructTable Key=\"Head\" RefTable=\"Customer\"/></DataStructTableCollection>"
				+ "<DataStructColumnCollection/></DataStruct>";
		Document doc = DomHelper.createDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		MetaDataStructColumn column = new MetaDataStructColumn();
		column.setKey("CustomerCode");
		column.setCaption("Code");
		// Head is the Key of the only table declared in the XML, so the loaded column names a
		// table the struct really has.
		column.setDataStructTableKey("Head");
		column.setRefColumn("Code");
		Element columns = (Element) doc.getElementsByTagName("DataStructColumnCollection").item(0);
		Element saved = doc.createElement("DataStructColumn");
		columns.appendChild(saved);
		new MetaDataStructColumnAction().save(doc, saved, column, 0);

		MetaDataStructLoad load = new MetaDataStructLoad(1);
		load.load(doc);
		MetaDataStruct struct = (MetaDataStruct) load.getRootMetaObject();

		MetaDataStructColumn loaded = null;
		for (MetaDataStructColumn c : struct.getColumnCollection()) {
			if ("CustomerCode".equals(c.getKey())) {
				loaded = c;
			}
		}
		// If no loaded column has the key CustomerCode, loaded stays null and this call throws
		// NullPointerException before any comparison is made.
		assertEquals("Head", loaded.getDataStructTableKey());
		assertEquals("Code", loaded.getRefColumn());
	}
}
