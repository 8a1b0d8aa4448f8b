package com.vellelia.yigo.view.model;

import com.vellelia.yigo.meta.commondef.MetaOperation;
import java.util.List;

/**
 * Fills the inplace tool bar of a form (the operations a workflow adds).
 */
public interface IInplaceToolBarCallback {
	/**
	 * Returns the operations that stand on the tool bar in place of action.
	 */
	public List<MetaOperation> replace(IForm form, MetaOperation action) throws Throwable;
}
