/*
 * Form rights object for a form key whose defStatus starts out false.
 */
package com.vellelia.yigo.mid.rights;

import com.vellelia.yigo.struct.rights.BaseFormRights;

public class RightsObject extends BaseFormRights {
	public RightsObject(String formKey) {
		super(formKey);
		this.defStatus = false;
	}
}
