package com.vellelia.yes.meta.persist.dom.commondef;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaComponentExt;
import com.vellelia.yigo.meta.domain.MetaDomainDef;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A CommonDef whose ComponentExtCollection holds a component extension loads with
 * MetaCommonDefLoad and is written back by MetaCommonDefSave to the same element tree; the sample
 * solution's domain definition likewise through MetaDomainDefLoad and MetaDomainDefSave.
 */
public class MetaCommonDefComponentExtTest {

	/**
	 * Tip is an empty attribute on purpose. The tree comparison includes it, so the save must
	 * write empty property values back.
	 */
	private static final String COMMON_DEF = "<CommonDef><ComponentExtCollection>"
			+ "<ComponentExt Description=\"Codes upper case\" MatchRule=\"TextEditor[Key='Code']\">"
			+ "<Properties Case=\"Upper\" MaxLength=\"20\" Tip=\"\"/></ComponentExt>"
			+ "</ComponentExtCollection></CommonDef>";

	/** Tags, attributes (sorted by name) and nesting. */
	private static String tree(Element element) {
		StringBuilder sb = new StringBuilder(element.getTagName());
		NamedNodeMap attrs = element.getAttributes();
		// Sorted by name so the comparison does not depend on the order the parser or the save
		// lists attributes in. TreeMap prints them as {Case=Upper, MaxLength=20, Tip=}.
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (int i = 0; i < attrs.getLength(); i++) {
			sorted.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		sb.append(sorted).append('(');
		// Only element children count. Text, whitespace and comments are skipped, so layout
		// differences between the two documents do not matter.
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				sb.append(tree((Element) child));
			}
		}
		return sb.append(')').toString();
	}

	@Test
	public void componentExtLoadsAndSavesBackToTheSameTree() throws Throwable {
		MetaCommonDefLoad load = new MetaCommonDefLoad(2);
		load.load(new ByteArrayInputStream(COMMON_DEF.getBytes(StandardCharsets.UTF_8)));
		MetaCommonDef commonDef = (MetaCommonDef) load.getRootMetaObject();

		MetaComponentExt ext = commonDef.getComponentExtCollection().get(0);
		assertEquals("TextEditor[Key='Code']", ext.getMatchRule());
		assertEquals("Upper", ext.getProperties().getAttr("Case"));

		Element written = new MetaCommonDefSave(commonDef).getDocument().getDocumentElement();
		// The expected tree is parsed from the same string the load read.
		assertEquals(tree(DomHelper.createDocument(COMMON_DEF).getDocumentElement()), tree(written));
	}

	@Test
	public void sampleDomainDefSavesBackToTheSameTree() throws Throwable {
		// This path is relative to the working directory, so the test must run from the project
		// root.
		Path file = Path.of("src/main/resources/solutions/sample/Domain/Domain.xml");
		MetaDomainDefLoad load = new MetaDomainDefLoad(2);
		try (InputStream in = Files.newInputStream(file)) {
			load.load(in);
		}
		Element written = new MetaDomainDefSave((MetaDomainDef) load.getRootMetaObject()).getDocument()
				.getDocumentElement();
		// The file is opened a second time because the first stream was used up by the load.
		try (InputStream in = Files.newInputStream(file)) {
			assertEquals(tree(DomHelper.createDocument(in).getDocumentElement()), tree(written));
		}
	}
}
