/*
 * Expression function that logs in as a guest from a form expression. It reads the user name and
 * password, plus optional tenant, language, client and column arguments. Each column argument is
 * evaluated as an expression on the current form, then everything goes to GuestLogin.doLogin with
 * the form's VE; it returns true once doLogin returns.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.GuestLogin;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.HashMap;
import java.util.Map;

final class GuestLoginFunction extends BaseViewFunctionImpl {
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] paras, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		VE ve = form.getVE();
		
		// The first two arguments are required; with fewer, indexing paras throws
		// ArrayIndexOutOfBoundsException.
		String userName = TypeConvertor.toString(paras[0]);
		String userPwd = TypeConvertor.toString(paras[1]);
		
		// Absent optional arguments fall back to -1 for tenant and language and to an empty client
		// ID.
		long nTennantID = -1L;
		if (paras.length > 2) {
			nTennantID = TypeConvertor.toLong(paras[2]);
		}
		
		int nMetaLanguage = -1;
		if (paras.length > 3) {
			nMetaLanguage = TypeConvertor.toInteger(paras[3]);
		}
		
		String nClientID = "";
		if (paras.length > 4) {
			nClientID = TypeConvertor.toString(paras[4]);
		}
		
		
		HashMap<String, String> columnParasStr = null;
		if (paras.length > 5) {
			String strColumnParas = TypeConvertor.toString(paras[5]);
			columnParasStr = ModalCallbackUtil.split(strColumnParas);
		}
		
		Map<String, Object> columnParas = new HashMap<String, Object>();
		if (columnParasStr != null) {
			for (String key : columnParasStr.keySet()) {
				// Each map value is expression text; only its evaluated result is passed on, under
				// the same key.
				columnParas.put(key, form.eval(0, columnParasStr.get(key), context, null));
			}
		}
		
		GuestLogin login = new GuestLogin();
		login.doLogin(ve, userName, userPwd, 1, nTennantID, nMetaLanguage, nClientID, null, columnParas);

		return true;
	}

	private ViewSessionFunction sessionFunction;

	GuestLoginFunction(ViewSessionFunction sessionFunction) {
		super();
		this.sessionFunction = sessionFunction;
	}
}
