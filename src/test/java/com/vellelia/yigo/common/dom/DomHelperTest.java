/*
 * Writes attributes with DomHelper.writeAttr, serialises the document, parses it again and reads
 * the attributes back with defaults. A value equal to its default is left out, and reading a
 * missing attribute yields the default. A second test parses markup and checks child lookup.
 */
package com.vellelia.yigo.common.dom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.vellelia.yigo.common.def.HAlignment;

class DomHelperTest {

	@Test
	void defaultsAreNotWrittenAndReadBack() throws Exception {
		Document doc = DomHelper.createDocument();
		Element element = doc.createElement("Grid");
		doc.appendChild(element);
		// Left equals the default Left, so no HAlign attribute is written; reading with default
		// Left still parses to LEFT.
		DomHelper.writeAttr(element, "HAlign", HAlignment.toString(HAlignment.LEFT), "Left");
		DomHelper.writeAttr(element, "VAlign", "Top", "Center");
		// 120 differs from the default -1, so Width is written and reads back as 120.
		DomHelper.writeAttr(element, "Width", 120, -1);
		DomHelper.writeAttr(element, "Visible", true, true);
		// A null value with a null default is skipped too; readBool then returns the null default.
		DomHelper.writeAttr(element, "Enable", (Boolean) null, null);
		assertFalse(element.hasAttribute("HAlign"));
		assertFalse(element.hasAttribute("Visible"));
		assertFalse(element.hasAttribute("Enable"));

		Element read = DomHelper.createDocument(new ByteArrayInputStream(DomHelper.toBytes(doc))).getDocumentElement();
		assertEquals(HAlignment.LEFT, HAlignment.parse(DomHelper.readAttr(read, "HAlign", "Left")));
		assertEquals("Top", DomHelper.readAttr(read, "VAlign", "Center"));
		assertEquals(120, DomHelper.readAttr(read, "Width", -1));
		assertTrue(DomHelper.readAttr(read, "Visible", true));
		assertNull(DomHelper.readBool(read, "Enable", null));
		// Height was never written, so readInt returns its null default.
		assertNull(DomHelper.readInt(read, "Height", null));
	}

	@Test
	void childListSkipsTextAndMatchesTagIgnoringCase() throws Exception {
		// The root holds whitespace, Row, text, row and Col; only the three elements count as
		// children.
		Element root = DomHelper.createDocument("<Rows> <Row Key=\"a\"/>text<row Key=\"b\"/><Col/></Rows>")
				.getDocumentElement();
		assertEquals(3, DomHelper.getChildList(root).size());
		// Row and row both match Row, so tag matching ignores case.
		assertEquals(2, DomHelper.getChildList(root, "Row").size());
		// getElement gives the Row with key a, the first match in document order.
		assertEquals("a", DomHelper.getElement(root, "ROW").getAttribute("Key"));
	}
}
