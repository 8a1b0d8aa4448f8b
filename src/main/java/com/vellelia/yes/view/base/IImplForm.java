package com.vellelia.yes.view.base;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * A form as a client implements it (JavaFX, web): the view model's form plus the hooks the formula
 * parser and the opts call on the implementation.
 */
public interface IImplForm extends IForm {
	/**
	 * value and parm carry the macro's input; the result is whatever the client's macro gives
	 * back.
	 */
	public Object implMacro(ViewEvalContext viewCtx, EvalScope ctx, String macroExpr, Object value, Object[] parm) throws Throwable;
	public Object reverseEval(String script, SyntaxTree syntaxTree, ViewEvalContext context, EvalScope scope) throws Throwable;
	/**
	 * Switches loading of this form between asynchronous and synchronous.
	 */
	public void setAsyncLoad(boolean asyncLoad);
}
