package com.vellelia.yes.meta.persist.dom.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaColumnBinding;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A component's check rule is its DataBinding's CheckRule attribute, and a column binding's default
 * formula is the text of its DefaultFormulaValue child: read, edited and written back through
 * MetaFormLoad / MetaFormSave.
 */
class MetaFormCheckRuleTest {

	/**
	 * Code has a DataBinding with CheckRule and ErrorInfo. Name has none, which the
	 * unbound-component test relies on. Flag's default formula is held in CDATA.
	 */
	private static final String FORM = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<Form Key=\"CheckRules\" Caption=\"CheckRules\" FormType=\"Entity\">\n"
			+ "  <DataSource RefObjectKey=\"Customer\"/>\n"
			+ "  <Body><Block><GridLayoutPanel Key=\"Main\" Caption=\"Main\">\n"
			+ "    <TextEditor Key=\"Code\" Caption=\"Code\" X=\"0\" Y=\"0\">\n"
			+ "      <DataBinding TableKey=\"Customer\" ColumnKey=\"Code\" CheckRule=\"Code!=''\" ErrorInfo=\"Code needed\"/>\n"
			+ "    </TextEditor>\n"
			+ "    <TextEditor Key=\"Name\" Caption=\"Name\" X=\"1\" Y=\"0\"/>\n"
			+ "    <RowDefCollection RowGap=\"4\"><RowDef Height=\"30px\"/></RowDefCollection>\n"
			+ "    <ColumnDefCollection ColumnGap=\"8\"><ColumnDef Width=\"50%\"/><ColumnDef Width=\"50%\"/></ColumnDefCollection>\n"
			+ "  </GridLayoutPanel></Block></Body>\n"
			+ "  <DataBindingCollection><TableBinding Key=\"Customer\">\n"
			+ "    <ColumnBinding Key=\"Flag\"><DefaultFormulaValue><![CDATA[ToInt(1)]]></DefaultFormulaValue></ColumnBinding>\n"
			+ "  </TableBinding></DataBindingCollection>\n"
			+ "</Form>\n";

	private static MetaForm load(String xml) throws Throwable {
		MetaFormLoad load = new MetaFormLoad(1);
		load.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return (MetaForm) load.getRootMetaObject();
	}

	private static Element dataBindingOf(Document doc, String componentKey) {
		NodeList list = doc.getElementsByTagName("DataBinding");
		for (int i = 0; i < list.getLength(); i++) {
			Element binding = (Element) list.item(i);
			// A DataBinding belongs to the component whose element is its direct parent, matched
			// on that parent's Key.
			if (componentKey.equals(((Element) binding.getParentNode()).getAttribute("Key"))) {
				return binding;
			}
		}
		// Throws instead of returning null, so a missing binding fails with the component key in
		// the message.
		throw new AssertionError("no DataBinding under " + componentKey);
	}

	@Test
	void componentCheckRuleIsTheDataBindingCheckRuleAttribute() throws Throwable {
		MetaForm form = load(FORM);
		MetaComponent code = form.componentByKey("Code");
		assertEquals("Code!=''", code.getCheckRule());
		assertEquals("Code needed", code.getErrorInfo());

		code.setCheckRule("Len(Code)>2");
		Document saved = new MetaFormSave(form).getDocument();
		Element binding = dataBindingOf(saved, "Code");
		assertEquals("Len(Code)>2", binding.getAttribute("CheckRule"));
		// The rule must be written only as the attribute, never also as a CheckRule child element.
		assertEquals(0, binding.getElementsByTagName("CheckRule").getLength());
		// the component element itself carries no check rule of its own
		assertFalse(((Element) binding.getParentNode()).hasAttribute("CheckRule"));
	}

	@Test
	void checkRuleSetOnAnUnboundComponentIsWrittenAsADataBinding() throws Throwable {
		MetaForm form = load(FORM);
		MetaComponent name = form.componentByKey("Name");
		// An unbound component reports an empty rule, not null.
		assertEquals("", name.getCheckRule());

		name.setCheckRule("Len(Name)>3");
		Document saved = new MetaFormSave(form).getDocument();
		assertEquals("Len(Name)>3", dataBindingOf(saved, "Name").getAttribute("CheckRule"));

		// The saved text is loaded again, to show the new DataBinding reads back as the
		// component's rule.
		MetaForm again = load(DomHelper.toString(saved));
		assertEquals("Len(Name)>3", again.componentByKey("Name").getCheckRule());
	}

	@Test
	void columnBindingDefaultFormulaIsItsChildTextAndKeepsItsKey() throws Throwable {
		MetaForm form = load(FORM);
		MetaColumnBinding column = form.getDataBindingCollection().get("Customer").get("Flag");
		assertEquals("ToInt(1)", column.getDefaultFormulaValue());

		Document saved = new MetaFormSave(form).getDocument();
		Element written = (Element) saved.getElementsByTagName("ColumnBinding").item(0);
		assertEquals("Flag", written.getAttribute("Key"));
		// Checked with contains, so whitespace around the formula in the written text does not
		// fail the test.
		assertTrue(written.getElementsByTagName("DefaultFormulaValue").item(0).getTextContent().contains("ToInt(1)"));

		MetaForm again = load(DomHelper.toString(saved));
		assertEquals("ToInt(1)", again.getDataBindingCollection().get("Customer").get("Flag").getDefaultFormulaValue());
	}
}
