package com.vellelia.yigo.meta.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.meta.diff.load.MetaFormDiffLoad;
import com.vellelia.yigo.meta.diff.save.MetaDiffSaveAdapter;
import com.vellelia.yigo.meta.diff.save.MetaFormDiffSave;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;
import com.vellelia.yigo.meta.form.MetaForm;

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

	private static MetaForm loadCustomerForm() throws Throwable {
		MetaFormLoad load = new MetaFormLoad(2);
		try (InputStream in = Files.newInputStream(Paths.get("016_vellelia/src/main/resources/solutions/sample/basic/Form/Customer.xml"))) {
			load.load(in);
		}
		return (MetaForm) load.getRootMetaObject();
	}

	@Test
	void dividesSavesLoadsAndMergesACaptionChange() throws Throwable {
		MetaForm baseline = loadCustomerForm();
		MetaForm edited = loadCustomerForm();
		edited.componentByKey("Code").setCaption("Customer Code");

		MetaDiff diff = new MetaDiff();
		diff.setKey(DiffKeyUtil.getMetaDiffKey("Customer", edited.getTagName()));
		MetaDiffSaveAdapter adapter = new MetaDiffSaveAdapter(new MetaFormDiffSave(edited));
		DiffActionManager.getInstance().doDiffDivideAction("Customer", baseline, edited, diff, adapter);
		Document doc = adapter.saveAsDocument(diff);

		MetaFormDiffLoad diffLoad = new MetaFormDiffLoad(2);
		diffLoad.load(doc);
		MetaDiff loaded = (MetaDiff) diffLoad.getRootMetaObject();
		assertNotNull(loaded.getDiffCollection());

		MetaForm merged = loadCustomerForm();
		DiffActionManager.getInstance().doDiffMergeAction(merged, loaded, diffLoad);
		assertEquals("Customer Code", merged.componentByKey("Code").getCaption());
		assertEquals("Country", merged.componentByKey("Country").getCaption());
	}
}
