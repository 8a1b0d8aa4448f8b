/*
 * Builds the default print report for the sample Customer form through ReportDomUtil and checks
 * the shape of its grid. The report should have three sections. The second is a paragraph of field
 * cells, and the third is a table whose first row carries captions.
 */
package com.vellelia.yes.automap.print.template;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportGridSection;
import com.vellelia.yigo.meta.report.ReportSectionType;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The default print template of the sample Customer form: a title, a paragraph of its head fields
 * and a table of its grid under the grid's column captions.
 */
class ReportDomUtilTest {

	@Test
	void defaultTemplateOfTheSampleForm() throws Throwable {
		// File(URI) accepts only file: URIs, so the sample solution must sit in a directory on the
		// classpath, not inside a jar.
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		// The solution is read first; the form and the data object below are both looked up on
		// this same factory.
		factory.getSolution();
		MetaForm form = factory.getMetaForm("Customer");

		MetaReport report = ReportDomUtil.createDefaultReport("CustomerPrint", "Customer", form, factory.getDataObject("Customer"), null);

		assertEquals("Customer", report.getFormKey());
		// Section 0 is not inspected; only the paragraph at index 1 and the table at index 2 are.
		assertEquals(3, report.getGrid().size());
		MetaReportGridSection head = report.getGrid().get(1);
		assertEquals(ReportSectionType.PARAGRAPH, head.getType());
		// Field keys sit at cells 1 and 3 of the first paragraph row; cells 0 and 2 are not
		// checked.
		assertEquals("Code", head.getRows().get(0).get(1).getFieldKey());
		assertEquals("CountryID", head.getRows().get(0).get(3).getFieldKey());
		MetaReportGridSection table = report.getGrid().get(2);
		assertEquals(ReportSectionType.TABLE, table.getType());
		assertEquals("Name", table.getRows().get(0).get(0).getCaption());
		assertEquals("Country", table.getRows().get(0).get(1).getCaption());
	}
}
