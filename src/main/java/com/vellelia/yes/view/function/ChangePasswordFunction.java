/*
 * Changes a user's password by sending both the old and the new password to the service encrypted.
 * It fetches an RSA public key from the proxy, encrypts each password with it, hex-encodes the
 * ciphertext and then Base64-encodes that hex text. The arguments are user OID, old password and
 * new password, in that order.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import org.apache.commons.codec.binary.Hex;

final class ChangePasswordFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction viewBasisFunction;

	ChangePasswordFunction(ViewBasisFunction viewBasisFunction) {
		super();
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		// All three arguments are needed; fewer raise error 117 with the function name.
		if (args.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, funcName));
		}

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		String publicKey = proxy.getPublicKey("");

		long userOID = TypeConvertor.toLong(args[0]);

		RSA rsa = new RSA();

		byte[] src = TypeConvertor.toString(args[1]).getBytes();
		byte[] enc = rsa.encryptByPublic(src, publicKey);
		// The hex characters of the ciphertext, not its raw bytes, are what gets Base64-encoded;
		// the new password below goes through the same steps, so both reach changePWD in the same
		// form.
		byte[] pwd = new String(Hex.encodeHex(enc)).getBytes();
		String oldpwd = new String(Base64.encode(pwd));

		src = TypeConvertor.toString(args[2]).getBytes();
		enc = rsa.encryptByPublic(src, publicKey);
		pwd = new String(Hex.encodeHex(enc)).getBytes();
		String newpwd = new String(Base64.encode(pwd));

		proxy.changePWD(userOID, oldpwd, newpwd);
		return true;
	}
}
