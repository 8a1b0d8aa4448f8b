package com.vellelia.yes.meta.persist.dom.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.parameter.MetaParameter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A parameter file written by MetaParameterSave reads back through MetaParameterLoad unchanged.
 */
public class MetaParameterLoadSaveTest {

	@Test
	public void savedParametersLoadBack() throws Throwable {
		// Plant has no Caption, so the second ParameterID shows how an absent caption is saved.
		String xml = "<Parameter><ParameterID Key=\"Org\" Caption=\"Organization\"/><ParameterID Key=\"Plant\"/></Parameter>";
		MetaParameterLoad load = new MetaParameterLoad(1);
		load.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		MetaParameter parameter = (MetaParameter) load.getRootMetaObject();

		Document saved = new MetaParameterSave(parameter).getDocument();
		assertEquals("Parameter", saved.getDocumentElement().getTagName());
		assertEquals(2, saved.getDocumentElement().getElementsByTagName("ParameterID").getLength());
		// Empty attributes are left out on save.
		assertFalse(((Element) saved.getElementsByTagName("ParameterID").item(1)).hasAttribute("Caption"));

		MetaParameterLoad reload = new MetaParameterLoad(1);
		// Read again from the saved bytes, so the reload sees only what the save wrote.
		reload.load(new ByteArrayInputStream(DomHelper.toBytes(saved)));
		MetaParameter again = (MetaParameter) reload.getRootMetaObject();
		assertEquals(2, again.size());
		assertEquals("Organization", again.get("Org").getCaption());
		// Index 1 is Plant, so file order is kept through the round trip.
		assertEquals("Plant", again.get(1).getKey());
	}
}
