package com.vellelia.yigo.meta.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.meta.diff.load.MetaFormDiffLoad;
import com.vellelia.yigo.meta.diff.save.MetaDiffSaveAdapter;
import com.vellelia.yigo.meta.diff.save.MetaFormDiffSave;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The designer's diff job on the sample Customer form, as FormDiffEditor runs it: divide an edited
 * form against its baseline into a diff, write the diff as a document, read it back, and merge it
 * into a fresh baseline.
 */
class FormDiffTest {

	/**
	 * The path is relative to the working directory, so the test has to run from the module root.
	 */
	private static MetaForm loadCustomerForm() throws Throwable {
		MetaFormLoad load = new MetaFormLoad(2);
		try (InputStream in = Files.newInputStream(Paths.get("src/main/resources/solutions/sample/basic/Form/Customer.xml"))) {
			load.load(in);
		}
		return (MetaForm) load.getRootMetaObject();
	}

	/**
	 * Divides edited against a fresh baseline, writes the diff and reads it back as the diff file
	 * loader does, then merges it into another fresh baseline.
	 */
	private static MetaForm roundTrip(MetaForm edited) throws Throwable {
		// A fresh baseline shares no objects with edited, so the divide has real differences to
		// find.
		MetaForm baseline = loadCustomerForm();
		MetaDiff diff = new MetaDiff();
		// The diff key is built from the form key and the tag name.
		diff.setKey(DiffKeyUtil.getMetaDiffKey("Customer", edited.getTagName()));
		MetaDiffSaveAdapter adapter = new MetaDiffSaveAdapter(new MetaFormDiffSave(edited));
		DiffActionManager.getInstance().doDiffDivideAction("Customer", baseline, edited, diff, adapter);
		Document doc = adapter.saveAsDocument(diff);

		MetaFormDiffLoad diffLoad = new MetaFormDiffLoad(2);
		diffLoad.load(doc);
		MetaDiff loaded = (MetaDiff) diffLoad.getRootMetaObject();
		// The diff read back must hold a collection before it is merged.
		assertNotNull(loaded.getDiffCollection());

		// The diff is merged into another fresh load, not into the baseline it was divided
		// against.
		MetaForm merged = loadCustomerForm();
		DiffActionManager.getInstance().doDiffMergeAction(merged, loaded, diffLoad);
		return merged;
	}

	@Test
	void dividesSavesLoadsAndMergesACaptionChange() throws Throwable {
		MetaForm edited = loadCustomerForm();
		// Only Code's caption is edited.
		edited.componentByKey("Code").setCaption("Customer Code");

		MetaForm merged = roundTrip(edited);
		assertEquals("Customer Code", merged.componentByKey("Code").getCaption());
		// Country is untouched and keeps its caption, so the merge changes only what the diff
		// names.
		assertEquals("Country", merged.componentByKey("Country").getCaption());
	}

	/** A keyed collection: a column deleted and one added after the first come back in place. */
	@Test
	void mergesAddedAndDeletedGridColumns() throws Throwable {
		MetaForm edited = loadCustomerForm();
		// The test expects the sample grid to hold two columns, Name first.
		MetaGridColumnCollection columns = ((MetaGrid) edited.componentByKey("Names")).getColumnCollection();
		// Drops the second column.
		columns.remove(1);
		MetaGridColumn remark = new MetaGridColumn();
		remark.setKey("Remark");
		remark.setCaption("Remark");
		// Remark takes the removed column's place, so the diff must carry the position as well as
		// the key.
		columns.add(1, remark);

		MetaGrid grid = (MetaGrid) roundTrip(edited).componentByKey("Names");
		// One column was removed and one added, so the count stays 2.
		assertEquals(2, grid.getColumnCount());
		assertEquals("Name", grid.getColumn(0).getKey());
		assertEquals("Remark", grid.getColumn(1).getKey());
		assertEquals("Remark", grid.getColumn(1).getCaption());
	}

	/** A component deleted from its panel is deleted from the merged form; its neighbours stay. */
	@Test
	void mergesADeletedComponent() throws Throwable {
		MetaForm edited = loadCustomerForm();
		MetaPanel panel = (MetaPanel) edited.componentByKey("Main");
		// Removed through its panel, as the designer does it.
		panel.removeComponent(edited.componentByKey("Country"));

		MetaForm merged = roundTrip(edited);
		assertNull(merged.componentByKey("Country"));
		// One fewer than the sample's Main panel holds.
		assertEquals(2, ((MetaPanel) merged.componentByKey("Main")).getComponentCount());
		// A neighbour of the deleted component is still there.
		assertNotNull(merged.componentByKey("Names"));
	}
}
