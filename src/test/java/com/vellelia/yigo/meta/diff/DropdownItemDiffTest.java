/*
 * Round-trips edits to one dropdown item through the form diff machinery. loadForm reads the
 * sample Customer form source and inserts a dropdown button with two items, so each call yields a
 * fresh, identical form. The test edits the first item's text and OnClick script, then divides the
 * edited form against a fresh load into a MetaDiff. It writes that diff to a DOM document, loads
 * it back and merges it into a third fresh load, which must then carry both edits while the second
 * item stays as it was.
 */
package com.vellelia.yigo.meta.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.meta.diff.load.MetaFormDiffLoad;
import com.vellelia.yigo.meta.diff.save.MetaDiffSaveAdapter;
import com.vellelia.yigo.meta.diff.save.MetaFormDiffSave;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The diff of a dropdown item, which is a component: its text goes through the component diff,
 * its OnClick script through the item's own.
 */
class DropdownItemDiffTest {

	/** The sample Customer form with a dropdown button of two items added to its main panel. */
	private static MetaForm loadForm() throws Throwable {
		// The path is relative to the working directory, so the test reads the form source from
		// the module's resources folder, not from the classpath.
		String xml = new String(Files.readAllBytes(Paths.get("src/main/resources/solutions/sample/basic/Form/Customer.xml")),
				StandardCharsets.UTF_8);
		// replace inserts the button's XML in front of each occurrence of "<RowDefCollection". The
		// Copy item carries an OnClick script; the Print item has none.
		xml = xml.replace("<RowDefCollection", "<DropdownButton Key=\"More\" Caption=\"More\" X=\"1\" Y=\"1\">"
				+ "<DropdownItemCollection>"
				+ "<DropdownItem Key=\"Copy\" Text=\"Copy\"><OnClick><![CDATA[Copy();]]></OnClick></DropdownItem>"
				+ "<DropdownItem Key=\"Print\" Text=\"Print\"/>"
				+ "</DropdownItemCollection></DropdownButton><RowDefCollection");
		MetaFormLoad load = new MetaFormLoad(2);
		load.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return (MetaForm) load.getRootMetaObject();
	}

	private static MetaDropdownItemCollection items(MetaForm form) {
		return ((MetaDropdownButton) form.componentByKey("More")).getItemCollection();
	}

	@Test
	void mergesAnItemsTextAndOnClick() throws Throwable {
		MetaForm edited = loadForm();
		// The item is edited in place on this form only; the divide below compares it against a
		// separate, unedited load.
		MetaDropdownItem copy = items(edited).get(0);
		copy.setText("Copy Row");
		copy.getOnClick().setContent("CopyRow();");

		MetaDiff diff = new MetaDiff();
		// The diff key is built from the form key and the edited form's tag name.
		diff.setKey(DiffKeyUtil.getMetaDiffKey("Customer", edited.getTagName()));
		MetaDiffSaveAdapter adapter = new MetaDiffSaveAdapter(new MetaFormDiffSave(edited));
		// The divide compares a fresh load with edited and records the differences into diff
		// through adapter, which was built around the edited form.
		DiffActionManager.getInstance().doDiffDivideAction("Customer", loadForm(), edited, diff, adapter);
		Document doc = adapter.saveAsDocument(diff);
		MetaFormDiffLoad diffLoad = new MetaFormDiffLoad(2);
		diffLoad.load(doc);

		MetaForm merged = loadForm();
		// The merge takes the loader that produced the diff as well as the diff itself.
		DiffActionManager.getInstance().doDiffMergeAction(merged, (MetaDiff) diffLoad.getRootMetaObject(), diffLoad);
		MetaDropdownItemCollection mergedItems = items(merged);
		assertEquals(2, mergedItems.size());
		assertEquals("Copy Row", mergedItems.get(0).getText());
		// trim ignores any whitespace around the loaded script text, so only the script itself is
		// compared.
		assertEquals("CopyRow();", mergedItems.get(0).getOnClick().getContent().trim());
		// The unedited Print item keeps its text, and the count of 2 shows that no item was added
		// or lost.
		assertEquals("Print", mergedItems.get(1).getText());
	}
}
