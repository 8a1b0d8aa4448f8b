/*
 * Loads a string table for en-US from an inline XML string, edits the sections of the locale map
 * directly, saves the table to a temporary file and loads that file back. The reread checks show
 * that an added section, a removed section and a removed string all reach the saved file.
 */
package com.vellelia.yigo.meta.strings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yes.i18n.IStringMap;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.i18n.XmlStringMapImpl;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A string table read per locale, its sections edited as the multi-language editor does, written
 * with save and read back.
 */
class MetaStringTableTest {

	/**
	 * There are two sections: Strings with two entries and Solution with one. Element names serve
	 * as the section and string keys.
	 */
	private static final String FILE = "<StringTable><Strings><Hello>Hello</Hello><Bye>Bye</Bye></Strings>"
			+ "<Solution><Sample>Sample solution</Sample></Solution></StringTable>";

	@Test
	void sectionsEditedInTheLocaleMapAreSavedAndReadBack(@TempDir Path dir) throws Exception {
		MetaStringTable table = new MetaStringTable();
		table.load("en-US", new ByteArrayInputStream(FILE.getBytes(StandardCharsets.UTF_8)));

		IStringMap map = table.getLocaleMap().get("en-US");
		assertEquals("Bye", map.getSection("Strings").getString("Bye"));
		assertEquals("Sample solution", table.getString("en-US", "Solution", "Sample"));

		// The cast expects load to have built an XmlStringMapImpl for the locale, and that type is
		// what the section edits below go through.
		XmlStringMapImpl xmlMap = (XmlStringMapImpl) map;
		StringSection entry = new StringSection();
		entry.putString("Order", "Orders");
		xmlMap.putSection("Entry", entry);
		xmlMap.removeSection("Solution");
		xmlMap.getSection("Strings").removeString("Bye");

		String file = dir.resolve("Strings.xml").toString();
		// save writes the edited map, not the input string, so the file carries all three edits.
		table.save(file);

		MetaStringTable reread = new MetaStringTable();
		reread.load("en-US", new FileInputStream(file));
		assertEquals("Hello", reread.getString("en-US", "Strings", "Hello"));
		// A removed string reads back as null, not as an empty string.
		assertNull(reread.getString("en-US", "Strings", "Bye"));
		assertEquals("Orders", reread.getString("en-US", "Entry", "Order"));
		assertNull(reread.getLocaleMap().get("en-US").getSection("Solution"));
	}
}
