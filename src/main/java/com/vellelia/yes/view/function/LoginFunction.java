/*
 * Logs a user in from a form expression by passing the form's VE and the arguments to
 * Login.doLogin, then returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.Login;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class LoginFunction extends BaseViewFunctionImpl {

	private ViewSessionFunction sessionFunction;

	LoginFunction(ViewSessionFunction sessionFunction) {
		this.sessionFunction = sessionFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		VE ve = context.getForm().getVE();

		// User code and password are read by position and must be given; only the three later
		// arguments are optional.
		String usercode = TypeConvertor.toString(args[0]);
		String password = TypeConvertor.toString(args[1]);
		// When they are absent, -1 is passed for fid and vid and an empty string for the client
		// language.
		long fid = -1;
		if (args.length > 2) {
			fid = TypeConvertor.toLong(args[2]);
		}
		int vid = -1;
		if (args.length > 3) {
			vid = TypeConvertor.toInteger(args[3]);
		}
		String clientLanguage = "";
		if (args.length > 4) {
			clientLanguage = TypeConvertor.toString(args[4]);
		}
		Login login = new Login();
		login.doLogin(ve, usercode, password, 1, fid, vid, clientLanguage, null);

		return true;
	}
}
