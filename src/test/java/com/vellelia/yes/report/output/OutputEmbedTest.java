/*
 * Checks that an OutputEmbed holding a text object and a chart object survives a trip through its
 * JSON form. The embed is written, turned into text and parsed again. fromJSON on a fresh embed
 * must then rebuild each entry as its own subclass, in the same order, with the values set before.
 */
package com.vellelia.yes.report.output;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class OutputEmbedTest {
	@Test
	void jsonRoundTripRebuildsEachObjectByItsType() throws Throwable {
		OutputEmbedText text = new OutputEmbedText();
		text.setX(10);
		text.setY(20);
		text.setWidth(100);
		text.setHeight(30);
		text.setText("Total");
		text.setForeColor(new OutputColor(255, 0, 0));
		OutputEmbedChart chart = new OutputEmbedChart();
		chart.setX(5);
		chart.setWidth(200);

		OutputEmbed embed = new OutputEmbed();
		embed.add(text);
		embed.add(chart);

		OutputEmbed read = new OutputEmbed();
		// Going through toString and a new JSONObject means the read sees only what the text
		// carries.
		read.fromJSON(new JSONObject(embed.toJSON().toString()));

		assertEquals(2, read.size());
		OutputEmbedText t = assertInstanceOf(OutputEmbedText.class, read.get(0));
		assertEquals(10, t.getX());
		assertEquals(20, t.getY());
		assertEquals(100, t.getWidth());
		assertEquals(30, t.getHeight());
		assertEquals("Total", t.getText());
		assertEquals(255, t.getForeColor().getR());
		// No back colour was set, so it must come back as null.
		assertNull(t.getBackColor());
		OutputEmbedChart c = assertInstanceOf(OutputEmbedChart.class, read.get(1));
		assertEquals(5, c.getX());
		assertEquals(200, c.getWidth());
	}
}
