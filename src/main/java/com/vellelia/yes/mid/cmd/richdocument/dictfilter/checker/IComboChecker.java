/*
 * Contract for checking one metadata object of a form at a row bookmark. The check is handed
 * errorInfoSet, a set of CheckErrorInfo whose equality merges identical errors.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.checker;

import com.vellelia.yes.mid.cmd.richdocument.strut.CheckErrorInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.Set;

public interface IComboChecker {
	
	void check(RichDocumentContext _context, String formKey, int bookmark, Set<CheckErrorInfo> errorInfoSet,
			AbstractMetaObject metaObject) 
			throws Throwable;
	
}
