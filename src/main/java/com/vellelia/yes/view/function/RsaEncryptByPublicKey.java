/*
 * Script function that RSA-encrypts the string form of its first argument with the public key
 * fetched through the service proxy and returns the ciphertext as Base64 text.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

/**
 * 加密数据
 * 从服务端获取公钥做加密
 */
final class RsaEncryptByPublicKey extends BaseViewFunctionImpl {
	private ViewUtilFunction utilFunction;

	RsaEncryptByPublicKey(ViewUtilFunction caller) {
		this.utilFunction = caller;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		String dest = TypeConvertor.toString(args[0]);
		RSA rsa = new RSA();
		// getBytes() without a charset uses the JVM's default encoding, so the bytes that get
		// encrypted depend on that setting.
		byte[] data = rsa.encryptByPublic(dest.getBytes(), ServiceProxyFactory.getInstance().newProxy(context.getVE()).getPublicKey(""));
		return new String(Base64.encode(data));
	}
}
