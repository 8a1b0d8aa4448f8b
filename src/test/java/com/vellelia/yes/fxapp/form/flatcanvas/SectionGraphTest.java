/*
 * Checks that a row section drawn without a sign value still draws its texts. A proxy draw board
 * records each method called on it, in order. Loading the row data must call drawSection and then
 * drawText for the section's one text.
 */
package com.vellelia.yes.fxapp.form.flatcanvas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCText;

class SectionGraphTest {

	@Test
	void rowSectionWithoutSignValueDrawsItsTexts() throws Throwable {
		MetaFCSection section = new MetaFCSection();
		section.setKey("Row1");
		// The section's one text; its constructor arguments are (5, 7).
		MetaFCText text = new MetaFCText(5, 7);
		text.setKey("Text1");
		section.getGraph().addText(text);

		List<String> drawn = new ArrayList<>();
		// Records the name of every board method called and returns null for each.
		IDrawBoard board = (IDrawBoard) Proxy.newProxyInstance(IDrawBoard.class.getClassLoader(),
				new Class<?>[] { IDrawBoard.class }, (proxy, method, args) -> {
					drawn.add(method.getName());
					return null;
				});

		// No sign value is given, and the map passed is empty.
		new SectionGraph(section).loadRowData4SingleGraph(null, new HashMap<Object, Integer>(), board, null, null);

		assertEquals(List.of("drawSection", "drawText"), drawn);
	}
}
