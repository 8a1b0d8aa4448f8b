/*
 * Data item whose value is its stored formula text evaluated by the context's mid parser, then
 * cached by the base class.
 */
package com.vellelia.yes.bpm.extdata;

import com.vellelia.yigo.bpm.common.BPMContext;

public class FormulaDataItem extends DataItem {
	private String content;

	public FormulaDataItem(String content, int dataType, boolean persistance) {
		super(dataType, persistance);
		this.content = content;
	}

	@Override
	protected Object eval(BPMContext context) throws Throwable {
		return context.getMidParser().eval(0, this.content);
	}

}
