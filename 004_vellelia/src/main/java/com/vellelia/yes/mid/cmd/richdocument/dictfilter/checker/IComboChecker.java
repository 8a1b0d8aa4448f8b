/*
 * Declares one check callback taking a rich document context, a field key, an index, the changed
 * field keys and a meta object; it may throw any Throwable.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.checker;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.Set;

public interface IComboChecker {
    public void check(RichDocumentContext rtx, String fieldKey, int index, Set<String> changedFields, AbstractMetaObject obj) throws Throwable;
}
