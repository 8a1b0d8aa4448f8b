package com.vellelia.yes.dev.formdesign2.template;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.i18n.DefaultLocale;
import com.vellelia.yigo.meta.form.MetaForm;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Forms made from the designer's templates for a data object of the sample solution, as the
 * solution tree's "new form" from a data object makes them: a bill from Customer and a dictionary
 * from Country, each bound to its data object's table; the New Form Wizard's chain dictionary and
 * view from their templates.
 */
class TemplateUtilTest {

	@TempDir
	Path dir;

	@Test
	void templateFormsBoundToTheirTables() throws Throwable {
		// the designer's shipped locale (i18n.properties), which names the templates
		DefaultLocale.setDefaultLocale(new DefaultLocale("zh", "CN"));
		Path sample = Path.of("src/main/resources/solutions/sample");
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Resolving the relative path as a string against the temp directory copies the
				// sample tree under it; Files.walk yields each directory before its contents, so
				// the directory exists before its files are copied in.
				Path target = dir.resolve(sample.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
		String solutionPath = dir.toString();
		// Load from the copy, not from src/main/resources, so templates resolved during the test
		// come from this throwaway solution.
		ResMetaLoader.load(solutionPath);

		MetaForm bill = TemplateUtil.createTemplateForm(solutionPath, "CustomerBill", "Customer bill", "Customer", 1,
				"Customer", true);
		assertEquals("CustomerBill", bill.getKey());
		assertEquals("Customer", bill.getDataSource().getRefObjectKey());
		assertEquals("Customer", bill.componentByKey("NO").ensureDataBinding().getTableKey());
		assertEquals("BillDate", bill.componentByKey("BillDate").getColumnKey());

		MetaForm dict = TemplateUtil.createTemplateForm(solutionPath, "CountryDict", "Country dictionary", "Country", 2,
				"Country", true);
		assertEquals(2, dict.getFormType());
		assertEquals("Country", dict.getDataSource().getRefObjectKey());
		assertEquals("Country", dict.componentByKey("Code").ensureDataBinding().getTableKey());
		assertEquals("Name", dict.componentByKey("Name").getColumnKey());

		// the New Form Wizard's types, by the names its list gives, take their own templates
		for (String type : new String[] { "ChainDict", "View" }) {
			// The form key and the data object key are both "New" plus the type, with an empty
			// table key and false, unlike the bill and dictionary above.
			MetaForm form = TemplateUtil.createTemplateForm(solutionPath, "New" + type, type, "New" + type,
					FormType.parse(type), "", false);
			// The type must survive parse and toString, so the wizard's list names must match
			// FormType's names exactly.
			assertEquals(type, FormType.toString(form.getFormType()));
		}
	}
}
