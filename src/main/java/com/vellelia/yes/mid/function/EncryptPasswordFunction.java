/*
 * Encodes a password given as the first argument: it reads the login settings from the metadata
 * factory and returns a salted hash when the encrypt type is 2, or an RSA encryption of the text
 * in every other case.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;
import com.vellelia.yigo.parser.IExecutor;

final class EncryptPasswordFunction extends BaseMidFunctionImpl {
	private MidUtilFunction owner;

	EncryptPasswordFunction(MidUtilFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base) throws Throwable {
		// The argument is converted to a string first, so non-string values are encoded by their
		// string form.
		String text = TypeConvertor.toString(args[0]);
		MetaSetting loginSetting = context.getVE().getMetaFactory().getSetting();
		// With no settings or no login section, control falls through to RSA encryption.
		if (loginSetting != null) {
			MetaLoginSetting metaLoginSetting = loginSetting.getLogin();
			// encrypt type 2: salted hash instead of RSA
			if (metaLoginSetting != null && metaLoginSetting.getEncryptType() == 2) {
				return SaltHash.createHash(text);
			}
		}
		// Encrypts with the public key held in the system parameters.
		return RSAMidUtil.encryptByPublic(SysPara.getInstance().get("PublicKey"), text);
	}
}
