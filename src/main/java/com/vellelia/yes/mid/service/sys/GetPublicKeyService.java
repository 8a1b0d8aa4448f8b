/*
 * Returns the server's RSA public key in one of two forms, chosen by the isWeb argument. Web
 * callers get a JSON object holding the key's modulus and public exponent as hex strings. Other
 * callers get the raw PublicKey system parameter. The hex pair is worked out from that parameter
 * on the first web request. It is then kept in static fields shared by all instances, so later
 * requests skip the decoding.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONObject;

public class GetPublicKeyService implements IServiceProvider<NullContext> {

	/**
	 * Hex-encoded modulus and exponent, cached across all instances; both stay null until
	 * getPublicKey has run once.
	 */
	private static String modulus = null;
	private static String exponent = null;

	@Override
	public String getServiceName() {
		return "GetPublicKey";
	}

	@Override
	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
		return new NullContext(factory.createVE());
	}

	@Override
	public void dealWithEnv(NullContext context, String cmd, IServiceEnvData envData) throws Throwable {

	}

	@Override
	public void checkSecurity(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public Object process(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		// TypeConvertor turns the raw argument into a boolean, and only a true result takes the
		// web branch.
		boolean isWeb = TypeConvertor.toBoolean(arguments.get("isWeb"));
		if (isWeb) {
			if (modulus == null || exponent == null) {
				getPublicKey();
			}
			JSONObject resultJson = new JSONObject();
			resultJson.put("modulus", modulus);
			resultJson.put("exponent", exponent);
			return resultJson;
		} else {
			return SysPara.getInstance().get("PublicKey");
		}
	}

	@Override
	public void dealWithResult(NullContext context, String cmd, Object result) throws Throwable {

	}

	@Override
	public void preProcess(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public void postProcess(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public IServiceProvider<NullContext> newInstance() {
		return new GetPublicKeyService();
	}

	@Override
	public String getServiceId(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
		return getServiceName() + "/" + cmd;
	}

	public void getPublicKey() throws Throwable {
		String publickey = SysPara.getInstance().get("PublicKey");
		// The parameter is treated as Base64 text of an X.509 SubjectPublicKeyInfo encoding, which
		// KeyFactory parses into an RSAPublicKey. If the parameter yields null, getBytes throws
		// NullPointerException.
		byte[] pubkey = Base64.decode(publickey.getBytes());
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(pubkey);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		RSAPublicKey pub = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);

		// BigInteger.toByteArray gives two's-complement bytes, so a value whose top bit is set
		// gains a leading zero byte, and its hex then starts with 00.
		modulus = new String(Hex.encodeHex(pub.getModulus().toByteArray()));

		exponent = new String(Hex.encodeHex(pub.getPublicExponent().toByteArray()));	

	}

}
