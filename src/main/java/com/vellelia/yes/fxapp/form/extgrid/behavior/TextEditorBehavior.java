/*
 * Single-line text grid column: the editor gets case type, trim flag, invalid characters and
 * maximum length before the data is bound, and typed text is passed through the inherited rules.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceTextEditor;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

/**
 * 表格中单行TextEditor列的数据定义、显示和编辑行为
 * 
 */
public class TextEditorBehavior extends TextBaseBehavior {

	public TextEditorBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceTextEditor ite = new InplaceTextEditor();
		
		ite.setCaseType(caseType);
		ite.setTrim(isTrim);
		ite.setInvalidChars(invalidChars);
		ite.setMaxLength(maxLength);
		// Data is bound last, after every text rule has been set on the editor.
		ite.setValue(data);
		return ite;
	}

	/**
	 * A typed text is kept as the text rules (case, invalid characters, length) make it.
	 */
	@Override
	public String checkValid(String caption) {
		return applyRules(caption);
	}

}
