/*
 * Recalculates only the condition components of the current form. It walks the items of the form's
 * calc tree and keeps those whose object type is 0 and whose source key names a condition
 * component in the form metadata. It then hands that subset to the form's UI process and returns
 * true; with no UI process it returns false without doing anything.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CalcConditionItemsFunction extends BaseViewFunctionImpl {
	private ViewQueryFunction queryFunction;
	
	CalcConditionItemsFunction(ViewQueryFunction queryFunction) {
		this.queryFunction = queryFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		// The UI process is needed at the end to run calcItems, so without one false is returned
		// before any lookup work.
		if (form.getUIProcess() == null)
			return false;
		MetaForm metaForm = form.getMetaForm();
		// condition components are collected from the calc tree's own item list
		List calcItems = ((IImplForm) form).getImplParas().getFormDependency().getCalcTree().getItemArray();
		List conditionItems = new ArrayList();
		IExprItemObject item;
		MetaComponent comp;
		for (Iterator<IExprItemObject> it = calcItems.iterator(); it.hasNext();) {
			item = it.next();
			// Only items of object type 0 are looked up as components; a source key with no
			// matching component in the metadata is skipped rather than failing.
			if (item.getObjectType() == 0) {
				if ((comp = metaForm.componentByKey(item.getSource())) != null && comp.isCondition())
					conditionItems.add(item);
			}
		}
		
		form.getUIProcess().calcItems(conditionItems);
		return true;
	}

}
