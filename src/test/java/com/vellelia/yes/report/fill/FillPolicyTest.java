/*
 * Loads the sample solution from the test classpath and makes a new Customer document with two
 * contact rows. It parses an inline report whose table section has a detail row over
 * CustomerContact, fills it into an OutputPageSet, and exports every page to a temporary PDF. The
 * text of page 1, read back with the com.lowagie PDF parser, must contain both rows' name and
 * phone.
 */
package com.vellelia.yes.report.fill;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.vellelia.yes.meta.persist.dom.report.MetaReportLoad;
import com.vellelia.yes.report.ReportDataSource;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.pdfexport.PDFReportExport;
import com.vellelia.yes.report.output.pdfexport.PDFTransContext;
import com.vellelia.yes.report.output.pdfexport.PDFUnitTrans;
import com.vellelia.yes.report.output.transform.ReportTransform;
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
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * A report over the contacts of a sample Customer document is filled (FillPolicy over a
 * ReportDataSource of the document) and written to PDF through the JasperReports export; the PDF
 * holds the rows' text.
 */
class FillPolicyTest {

	/**
	 * The detail row is bound to CustomerContact, so it repeats once per row of that table; there
	 * are two 150-wide columns, one for the name and one for the phone.
	 */
	private static final String REPORT = "<Report Key=\"Contacts\" Caption=\"Contacts\" FormKey=\"Customer\">"
			+ "<DataSource><Table Key=\"CustomerContact\"><Field Key=\"ContactName\"/><Field Key=\"Phone\"/></Table></DataSource>"
			+ "<Grid><Section Key=\"Body\" Type=\"Table\"><Columns><Column Width=\"150\"/><Column Width=\"150\"/></Columns>"
			+ "<Rows><Row Type=\"Detail\" Height=\"20\" TableKey=\"CustomerContact\">"
			+ cell("CName", "ContactName") + cell("CPhone", "Phone") + "</Row></Rows></Section></Grid></Report>";

	/**
	 * Builds a Field cell that reads the given field of CustomerContact and displays it in DejaVu
	 * Sans at size 10.
	 */
	private static String cell(String key, String field) {
		return "<Cell Key=\"" + key + "\" SourceType=\"Field\" TableKey=\"CustomerContact\" FieldKey=\"" + field + "\">"
				+ "<Display><Font Name=\"DejaVu Sans\" Size=\"10\"/></Display></Cell>";
	}

	@Test
	void contactRowsAreFilledAndWrittenToPdf() throws Throwable {
		// The folder holding Solution.xml is the solution root that the resolver reads.
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		// The solution is read before the data object is looked up.
		factory.getSolution();
		Document doc = DocumentUtil.newDocument(factory.getDataObject("Customer"));
		DataTable contacts = doc.get("CustomerContact");
		for (int i = 1; i <= 2; i++) {
			// setObject takes no row index, so it writes to the row just appended, giving Contact
			// 1/555-0001 and then Contact 2/555-0002.
			contacts.append();
			contacts.setObject("ContactName", "Contact " + i);
			contacts.setObject("Phone", "555-000" + i);
		}

		MetaReportLoad load = new MetaReportLoad(1);
		load.load(new ByteArrayInputStream(REPORT.getBytes(StandardCharsets.UTF_8)));
		MetaReport report = (MetaReport) load.getRootMetaObject();
		// The data source holds the document and form key Customer, which matches the report's
		// FormKey.
		FillPolicy policy = new FillPolicy(report, new ReportDataSource(null, null, doc, new Paras(), "Customer"));
		OutputPageSet pages = new OutputPageSet();
		policy.fill(pages);

		Path pdf = Files.createTempFile("contacts", ".pdf");
		// Pages are exported from 0 to size - 1 inclusive, which is every page the fill produced.
		new ReportTransform<PDFTransContext>(new PDFReportExport(new PDFUnitTrans()))
				.export(new PDFTransContext(null, pdf.toString()), pages, 0, pages.size() - 1);
		PdfReader reader = new PdfReader(pdf.toString());
		// Only page 1 is read, so both 20-high rows are expected to fit on the first page.
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		// The reader is closed before the temporary file is deleted.
		Files.delete(pdf);
		// The extracted text is the failure message, so a failing run shows what the PDF actually
		// held.
		assertTrue(text.contains("Contact 1") && text.contains("555-0001") && text.contains("Contact 2") && text.contains("555-0002"), text);
	}
}
