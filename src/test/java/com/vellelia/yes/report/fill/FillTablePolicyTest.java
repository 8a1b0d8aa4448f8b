/*
 * Builds the same sample Customer document with a single contact row. It fills a report whose
 * table section has a detail row over CustomerContact and a TableTitleTail row with a constant
 * caption. Nothing is exported: each page's JSON is joined in order, and the test checks the
 * tail's text comes after the row's name.
 */
package com.vellelia.yes.report.fill;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.meta.persist.dom.report.MetaReportLoad;
import com.vellelia.yes.report.ReportDataSource;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * A table section with a title tail row is filled over the contacts of a sample Customer
 * document; the tail row comes after the detail rows.
 */
class FillTablePolicyTest {

	/**
	 * The tail row has no TableKey and carries a Const cell, so its text is the caption "End of
	 * list" rather than a field value.
	 */
	private static final String REPORT = "<Report Key=\"Contacts\" Caption=\"Contacts\" FormKey=\"Customer\">"
			+ "<DataSource><Table Key=\"CustomerContact\"><Field Key=\"ContactName\"/></Table></DataSource>"
			+ "<Grid><Section Key=\"Body\" Type=\"Table\"><Columns><Column Width=\"150\"/></Columns><Rows>"
			+ "<Row Type=\"Detail\" Height=\"20\" TableKey=\"CustomerContact\"><Cell Key=\"CName\" SourceType=\"Field\""
			+ " TableKey=\"CustomerContact\" FieldKey=\"ContactName\"/></Row>"
			+ "<Row Type=\"TableTitleTail\" Height=\"20\"><Cell Key=\"End\" SourceType=\"Const\" Caption=\"End of list\"/></Row>"
			+ "</Rows></Section></Grid></Report>";

	@Test
	void titleTailRowIsFilled() throws Throwable {
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		Document doc = DocumentUtil.newDocument(factory.getDataObject("Customer"));
		DataTable contacts = doc.get("CustomerContact");
		// One row is enough to tell the tail from the detail rows.
		contacts.append();
		contacts.setObject("ContactName", "Contact 1");

		MetaReportLoad load = new MetaReportLoad(1);
		load.load(new ByteArrayInputStream(REPORT.getBytes(StandardCharsets.UTF_8)));
		FillPolicy policy = new FillPolicy((MetaReport) load.getRootMetaObject(),
				new ReportDataSource(null, null, doc, new Paras(), "Customer"));
		OutputPageSet pages = new OutputPageSet();
		policy.fill(pages);

		StringBuilder json = new StringBuilder();
		// Pages are appended in page order, so text positions in the string follow page order and
		// row order within each page.
		for (int i = 0; i < pages.size(); i++) {
			json.append(pages.get(i).toJSON());
		}
		// indexOf gives -1 when text is absent, so the first check makes sure "Contact 1" is
		// present. The second then holds only if "End of list" is present and lies after it: with
		// "Contact 1" at 40, "End of list" at 90 passes, and at -1 it fails.
		assertTrue(json.indexOf("Contact 1") >= 0 && json.indexOf("End of list") > json.indexOf("Contact 1"), json.toString());
	}
}
