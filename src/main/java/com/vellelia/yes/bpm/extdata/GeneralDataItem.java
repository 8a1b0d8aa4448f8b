/*
 * Data item that holds a fixed value given at construction; eval returns it unchanged and the base
 * class caches it.
 */
package com.vellelia.yes.bpm.extdata;

import com.vellelia.yigo.bpm.common.BPMContext;

public class GeneralDataItem extends DataItem {

	private Object value = null;

	public GeneralDataItem(Object value, int dataType, boolean persistance) {
		super(dataType, persistance);
		this.value = value;
	}

	@Override
	protected Object eval(BPMContext context) throws Throwable {
		return this.value;
	}

}
