package com.vellelia.yes.design.basis.prop.editor.exp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.ExpEditorUtil;

import org.junit.jupiter.api.Test;

/**
 * The formula editor offers the tables of a form; a form that is not in the cache has none.
 */
class TableKeyAndCaptionInfoTest {

	@Test
	void formNotCachedHasNoTables() {
		// This form is never put in the cache, so the table list is empty, not null.
		assertTrue(ExpEditorUtil.getKeyAndCaptionInfos("G5_NotCachedForm", true).getDataList().isEmpty());
	}
}
