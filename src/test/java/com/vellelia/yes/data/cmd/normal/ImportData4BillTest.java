/*
 * Runs ImportData4Bill on a semicolon-separated text in sections and reads the values back from
 * the Customer document it fills. Each test imports afresh through importSample, which returns the
 * very document passed to the import.
 */
package com.vellelia.yes.data.cmd.normal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Text sections ("Table:" line, header line, data lines) of the sample Customer are filled into
 * the document: the head from its one data line, the detail from every data line.
 */
class ImportData4BillTest {

	/**
	 * Each section has a Table: line naming the table, then a header line of column keys, then
	 * data lines. Every data line starts with an extra cell x ahead of the header's columns, so
	 * Ace lines up with Name and Ann with ContactName.
	 */
	private static final String TEXT = "Table:Customer;\nCode;Name;\nx;C001;Ace;\n"
			+ "Table:CustomerContact;\nContactName;Phone;\nx;Ann;111;\nx;Bob;222;\n";

	private Document importSample() throws Throwable {
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		MetaDataObject customer = factory.getDataObject("Customer");
		Document document = DocumentUtil.newDocument(customer);
		// The text goes in as UTF-8 bytes, and the import writes into the document passed in.
		new ImportData4Bill("Customer", null, customer, TEXT.getBytes(StandardCharsets.UTF_8), document).importData();
		return document;
	}

	@Test
	void headSectionWithOneDataLineIsFilled() throws Throwable {
		DataTable head = importSample().get("Customer");
		// first() moves onto the head row before getString reads it.
		head.first();
		assertEquals("Ace", head.getString("Name"));
	}

	@Test
	void detailSectionKeepsItsFirstDataLine() throws Throwable {
		DataTable contacts = importSample().get("CustomerContact");
		// The two data lines Ann and Bob give two contact rows.
		assertEquals(2, contacts.size());
		contacts.first();
		assertEquals("Ann", contacts.getString("ContactName"));
	}
}
