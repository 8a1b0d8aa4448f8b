package com.vellelia.yigo.mid.extend;

import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

/**
 * A data object's security check, named by class in its metadata: run on the document the server
 * loads, saves or deletes; it throws when the current user may not do so.
 */
public interface ISecurityProvider {

	/**
	 * Returning normally lets the load, save or delete go on. Only a throw refuses it.
	 */
	public void doCheck(VE ve, String formKey, Document document) throws Throwable;
}
