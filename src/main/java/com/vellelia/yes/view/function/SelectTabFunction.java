/*
 * Script function that looks up a component by the key in the first argument and, when its parent
 * is a tab panel, selects that component's tab. A hidden component returns false without any
 * selection. A visible component returns true whether or not it sits in a tab panel.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.ITabPanel;

final class SelectTabFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;
	
	SelectTabFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
        IForm form = context.getForm();

        if (args.length > 0) {
		    String key = TypeConvertor.toString(args[0]);
		    IComponent comp = form.findComponent(key);
		    if (!comp.isVisible()) {
		        return false;
		    }
		    
		    IComponent parentComp = comp.getParent();
		    // component type 5: tab panel
		    if (parentComp != null && parentComp.getComponentType() == 5) {
		        ITabPanel tabPanel = (ITabPanel)parentComp;
		        
		        tabPanel.selectTab(comp);
		    }

		    return true;
        }

        // This line is reached only with no arguments, because every path that has an argument
        // returns earlier.
        throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
    }

}
