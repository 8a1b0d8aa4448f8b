/*
 * Holds one PasswordRuleChecker built from the expanded rule XML of GetPasswordRuleCmd. The
 * synchronized getter builds it on first use and returns that same object on every later call.
 */
package com.vellelia.yes.mid.certificate.utils;

import com.vellelia.yes.mid.validate.GetPasswordRuleCmd;
import com.vellelia.yigo.common.rule.PasswordRuleChecker;
import com.vellelia.yigo.common.util.TypeConvertor;

public class MidPasswordRuleChecker {
    private static PasswordRuleChecker instance = null;
    
	public static synchronized PasswordRuleChecker getInstance() throws Throwable {
		if (instance == null)
			instance = PasswordRuleChecker.getInstance(TypeConvertor.toString(new GetPasswordRuleCmd().doCmd(null)), true);
		return instance;
	}
}
