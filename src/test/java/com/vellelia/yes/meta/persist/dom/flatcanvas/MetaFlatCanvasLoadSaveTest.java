package com.vellelia.yes.meta.persist.dom.flatcanvas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yigo.meta.factory.MetaResourceResolver;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A flat canvas paper as the designer creates it is saved to its file and read back the same;
 * a missing file reads as no paper.
 */
public class MetaFlatCanvasLoadSaveTest {

	@Test
	public void paperReadsBackAfterSave(@TempDir File dir) throws Throwable {
		MetaFCPaper paper = new MetaFCPaper();
		paper.setKey("Board1");
		paper.setCaption("Sales board");
		// The size is set on the paper's board but read back from the paper itself.
		paper.getMetaBoard().setWidth(800);
		paper.getMetaBoard().setHeight(600);

		MetaResourceResolver resolver = new MetaResourceResolver(dir.getAbsolutePath());
		new MetaFlatCanvasSave(paper).save(resolver, "Board1.xml");
		MetaFCPaper read = new MetaFlatCanvasLoad(2).load(resolver, "Board1.xml");

		assertEquals("Board1", read.getKey());
		assertEquals("Sales board", read.getCaption());
		assertEquals(800, read.getWidth());
		assertEquals(600, read.getHeight());
	}

	@Test
	public void missingFileGivesNoPaper(@TempDir File dir) throws Throwable {
		// A name never saved gives null, not an exception.
		assertNull(new MetaFlatCanvasLoad(2).load(new MetaResourceResolver(dir.getAbsolutePath()), "None.xml"));
	}
}
