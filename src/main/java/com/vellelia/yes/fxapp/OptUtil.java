package com.vellelia.yes.fxapp;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yigo.meta.common.MetaInplaceToolbar;
import com.vellelia.yigo.meta.common.MetaInplaceToolbarCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IInplaceToolBarCallback;

import java.util.List;

/**
 * Operations of a form's tool bar.
 */
public class OptUtil {

	/**
	 * The operations that stand for a tagged operation: those the handler of the solution's inplace
	 * tool bar with the tag gives. Null when the solution has no such tool bar or its handler cannot
	 * be made.
	 */
	public static List<MetaOperation> replaceInplaceToolBar(IForm form, MetaOperation metaOperation) throws Throwable {
		MetaForm metaForm = form.getMetaForm();
		MetaProject metaProject = metaForm.getProject();
		MetaSolution metaSolution = metaProject.getSolution();
		MetaInplaceToolbarCollection collection = metaSolution.getInplaceToolBarCollection();
		if (collection == null) {
			return null;
		}
		// The operation's tag names the inplace tool bar.
		MetaInplaceToolbar inplace = collection.get(metaOperation.getTag());
		if (inplace == null) {
			return null;
		}
		IInplaceToolBarCallback callback = null;
		// The cast stands inside the try, so a handler that cannot be loaded or made, or is not an
		// IInplaceToolBarCallback, gives null.
		try {
			callback = (IInplaceToolBarCallback) ReflectUtil.newInstance(inplace.getHandler());
		} catch (Throwable e) {
			return null;
		}
		// Errors thrown by replace itself are not caught.
		return callback.replace(form, metaOperation);
	}
}
