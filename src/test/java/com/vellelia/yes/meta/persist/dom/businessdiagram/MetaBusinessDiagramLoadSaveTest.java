package com.vellelia.yes.meta.persist.dom.businessdiagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagram;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramLine;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramNode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * A business diagram file (as the designer reads and writes it) goes through its load and save:
 * written back, it reads again to the same diagram; a file whose tag has no action is refused.
 */
public class MetaBusinessDiagramLoadSaveTest {

	/**
	 * Node 1 alone has a Type and node 2 alone a Status, so each optional attribute is checked on
	 * the node that carries it. The line refers to nodes by ID (From 1, To 2), not by key.
	 */
	private static final String DIAGRAM = "<BusinessDiagram Key=\"Sales\" Caption=\"Sales flow\" ShowStatusSymbo=\"true\">"
			+ "<NodeCollection>"
			+ "<Node ID=\"1\" Key=\"Order\" Caption=\"Order\" Type=\"Form\" X=\"10\" Y=\"20\" Width=\"80\" Height=\"40\"/>"
			+ "<Node ID=\"2\" Key=\"Invoice\" Caption=\"Invoice\" Status=\"Done\" X=\"200\" Y=\"20\" Width=\"80\" Height=\"40\"/>"
			+ "</NodeCollection>"
			+ "<LineCollection><Line ID=\"3\" Key=\"OrderToInvoice\" From=\"1\" To=\"2\"/></LineCollection>"
			+ "</BusinessDiagram>";

	private static MetaBusinessDiagram read(byte[] xml) throws Throwable {
		MetaBusinessDiagramLoad load = new MetaBusinessDiagramLoad(2);
		load.load(new ByteArrayInputStream(xml));
		return (MetaBusinessDiagram) load.getRootMetaObject();
	}

	@Test
	public void diagramReadsBackToTheSameDiagramAfterSave() throws Throwable {
		MetaBusinessDiagram first = read(DIAGRAM.getBytes(StandardCharsets.UTF_8));
		// The saved document is turned to bytes and parsed again, so the second read sees only
		// what the save wrote.
		byte[] written = DomHelper.toBytes(new MetaBusinessDiagramSave(first).getDocument());
		MetaBusinessDiagram second = read(written);

		assertEquals("Sales", second.getKey());
		assertEquals("Sales flow", second.getCaption());
		assertTrue(second.isShowStatusSymbo());
		assertEquals(2, second.getNodeCollection().size());
		MetaBusinessDiagramNode invoice = second.getNodeCollection().get("Invoice");
		// The node is fetched by key, but its numeric ID from the file must also come back.
		assertEquals(2, invoice.getID());
		assertEquals("Done", invoice.getStatus());
		assertEquals(200, invoice.getX());
		assertEquals(40, invoice.getHeight());
		assertEquals("Form", second.getNodeCollection().get("Order").getType());
		MetaBusinessDiagramLine line = second.getLineCollection().get("OrderToInvoice");
		assertEquals(1, line.getFromID());
		assertEquals(2, line.getToID());
	}

	@Test
	public void tagWithoutActionIsRefused() {
		// A root named Diagram has no load action. The sub-code is checked, not just the exception
		// type, so other load failures do not pass this test.
		byte[] xml = "<Diagram Key=\"X\"/>".getBytes(StandardCharsets.UTF_8);
		MetaException e = assertThrows(MetaException.class, () -> read(xml));
		assertEquals(MetaException.NO_ACTION_DEFINED, e.getSubCode());
	}
}
