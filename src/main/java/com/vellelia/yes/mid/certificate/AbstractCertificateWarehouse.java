/*
 * Provides shared signature and fingerprint checks over a key-to-alias map that subclasses fill in
 * initKeyAndAlias through addKey. A public check first tests the key against that map. It then
 * asks the subclass for the private key and, for fingerprints, the stored fingerprint, and passes
 * them to the subclass's comparison.
 */
package com.vellelia.yes.mid.certificate;

import com.vellelia.yigo.mid.base.CertificateException;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.security.PrivateKey;
import java.util.HashMap;

public abstract class AbstractCertificateWarehouse<K> {
	protected static final String X509 = "X.509";
	protected static final String KEY_STORE = "JKS";
	/**
	 * Maps each key to its alias; contain tests membership with containsKey, so a key mapped to a
	 * null alias still counts as present.
	 */
	private HashMap<K, String> keyAndAliasMap = new HashMap<K, String>();

    protected abstract void initKeyAndAlias(DefaultContext ctx) throws Throwable;
    protected abstract PrivateKey getPrivateKey(DefaultContext ctx, K key, String password) throws Throwable;
    protected abstract String getFingerprint(DefaultContext ctx, K key) throws Throwable;
    protected abstract boolean doCheck(String data, String signed, PrivateKey privateKey);
    protected abstract void doCheckFingerprint(String fingerprint, String keyStr, String signed, PrivateKey privateKey);
    /**
     * 根据指纹,获取对应的操作员ID
     * @param ctx
     * @param fingerprint
     * @return
     * @throws Throwable
     */
    public abstract Long getOperatorIDByFingerprint(DefaultContext ctx, String fingerprint) throws Throwable;

    /**
     * Returns the subclass's comparison result; a key missing from the map throws
     * CertificateException with code 1 before any private key is loaded.
     */
    public boolean check(DefaultContext ctx, K key, String password, String data, String signed) throws Throwable {
        if (this.contain(key)) {
            return this.doCheck(data, signed, this.getPrivateKey(ctx, key, password));
        } else {
            throw new CertificateException(1, "Certificate not found or expired!");
        }
    }

	public void checkFingerprint(DefaultContext ctx, K key, String password, String keyStr, String signed) throws Throwable {
        if (this.contain(key)) {
        	// Arguments evaluate left to right, so the fingerprint is looked up before the private
        	// key, and its lookup error is the one raised when both are missing.
        	this.doCheckFingerprint(this.getFingerprint(ctx, key), keyStr, signed, this.getPrivateKey(ctx, key, password));
        } else {
            throw new CertificateException(1, "Certificate not found or expired!");
        }
	}
    
    protected void addKey(K keyStr, String alias) {
        this.keyAndAliasMap.put(keyStr, alias);
    }

    public boolean contain(K keyStr) {
        return this.keyAndAliasMap.containsKey(keyStr);
    }

    public String getAlias(K keyStr) {
        return this.keyAndAliasMap.get(keyStr);
    }
}
