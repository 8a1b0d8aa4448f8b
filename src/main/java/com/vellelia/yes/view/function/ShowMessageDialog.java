/*
 * Script function that shows a message box for the calling form. Argument 0 is the message,
 * optional argument 1 picks the button set, and optional argument 2 maps dialog options to
 * expressions. Each mapped option gets a DialogEventCallback that runs its expression when that
 * option fires.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.DialogType;
import com.vellelia.yigo.view.model.component.dialog.IDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示消息框
 */
final class ShowMessageDialog extends BaseViewFunctionImpl {
    
    private ViewUtilFunction utilFunction;

    ShowMessageDialog(ViewUtilFunction caller) {
        this.utilFunction = caller;
    }
    
    @Override
    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
        IForm form = context.getForm();
        if (args.length <= 0) {
            throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
        }
        
        // The environment's head infos are captured now and handed to every callback, which puts
        // them back into the environment before evaluating its expression.
        Map<String, Object> headInfos = context.getVE().getEnv().getHeadInfos();
        String message = TypeConvertor.toString(args[0]);
        // Type 0 is the default. Only the exact, case-sensitive texts "YES_NO" (1) and
        // "YES_NO_CANCEL" (2) change it; any other text keeps 0.
        int dialogType = 0;
        if (args.length > 1) {
        	String type = TypeConvertor.toString(args[1]);
			if (type.equals("YES_NO")) {
				dialogType = 1;
			} else if (type.equals("YES_NO_CANCEL")) {
				dialogType = 2;
			}
		}

		IDialog dialog = DialogFactory.getInstance().create(form);
		dialog.setMessage(message);
		dialog.setType(dialogType);
		dialog.regExceptionHandler(context.getExpHandler());

		if (args.length > 2) {
			// The third argument is split into pairs of option name and expression. A null result
			// registers no callbacks.
			HashMap<String, String> map = ModalCallbackUtil.split(TypeConvertor.toString(args[2]));
			if (map != null) {
				for (String nameKey : map.keySet()) {
					// Each option name is turned into the dialog's option code, and the callback
					// is registered under that code.
					int name1 = DialogType.parseOption(nameKey);
					String expression = map.get(nameKey);
					dialog.regEventCallback(name1, new DialogEventCallback(this, form, headInfos, expression));
				}
			}
		}

		// Message, type, exception handler and callbacks are all applied before the dialog is
		// built and shown.
		dialog.build();
		dialog.show();

		return true;
    }
    
}
