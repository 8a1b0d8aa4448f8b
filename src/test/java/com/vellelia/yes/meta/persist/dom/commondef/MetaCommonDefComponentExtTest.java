package com.vellelia.yes.meta.persist.dom.commondef;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaComponentExt;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A CommonDef whose ComponentExtCollection holds a component extension loads with
 * MetaCommonDefLoad and is written back by MetaCommonDefSave to the same element tree.
 */
public class MetaCommonDefComponentExtTest {

	private static final String COMMON_DEF = "<CommonDef><ComponentExtCollection>"
			+ "<ComponentExt Description=\"Codes upper case\" MatchRule=\"TextEditor[Key='Code']\">"
			+ "<Properties Case=\"Upper\" MaxLength=\"20\" Tip=\"\"/></ComponentExt>"
			+ "</ComponentExtCollection></CommonDef>";

	/** Tags, attributes (sorted by name) and nesting. */
	private static String tree(Element element) {
		StringBuilder sb = new StringBuilder(element.getTagName());
		NamedNodeMap attrs = element.getAttributes();
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (int i = 0; i < attrs.getLength(); i++) {
			sorted.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		sb.append(sorted).append('(');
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
		assertEquals(tree(DomHelper.createDocument(COMMON_DEF).getDocumentElement()), tree(written));
	}
}
