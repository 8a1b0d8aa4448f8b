/*
 * Expression function that empties form components for a reset. It walks every component of the
 * current form and clears those the metadata marks for cleaning. It also clears condition
 * components marked for reset, optionally limited to one table, and it always returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class ClearComponentValuesFunction extends BaseViewFunctionImpl {
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] paras, IExecutor executor) throws Throwable {
		// The optional first argument names a table; left null, every resettable condition is
		// cleared whatever its table key.
		String colTableKey = null;
		
		if (paras.length > 0) {
			colTableKey = TypeConvertor.toString(paras[0]);
		}
		
		IForm form = context.getForm();
		int componentCount = form.getComponentCount();
		IComponent cp = null;
		for (int i = 0; i < componentCount; i++) {
			cp = form.getComponent(i);
			MetaComponent metaCp = (MetaComponent) cp.getMetaObject();
			MetaCondition condition = metaCp.getCondition();
			
			// Components that a reset empties (clearable, not conditions, labels or buttons) are always
			// reset, whatever table is given.
			if (metaCp.needClean()) {
				cp.setValue(null, false);
			} else if (condition != null && condition.needReset()) {
				// For example, with argument "T1" a condition bound to table "T2" keeps its value.
				if (colTableKey == null || colTableKey.equals(condition.getTableKey())) {
					cp.setValue(null, false);
				}
			}
		}
		return true;
	}

	private ViewQueryFunction queryFunction;

	ClearComponentValuesFunction(ViewQueryFunction queryFunction) {
		super();
		this.queryFunction = queryFunction;
	}

}
