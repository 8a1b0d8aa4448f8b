/*
 * Contract for reading, merging and checking one operator's rights on a form key; each call is
 * handed the DefaultContext it works in.
 */
package com.vellelia.yes.bpm.schema;

import com.vellelia.yigo.mid.base.DefaultContext;

public interface IBPMSchemaProxy {

	public PermInfo getPerm(DefaultContext context,String formKey) throws Throwable;
	
	public void addPerm(DefaultContext context,String formKey,PermInfo permInfo) throws Throwable;
	
	public boolean ifOpenForm(DefaultContext context,String formKey,Long OID,Long operatorID) throws Throwable;
}
