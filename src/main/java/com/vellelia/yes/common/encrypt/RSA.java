/*
 * Encrypts and decrypts byte arrays with RSA keys given as Base64 text: public keys in X.509
 * encoding and private keys in PKCS#8. Because one RSA operation handles only a bounded amount of
 * data, each public method slices its input into segments, runs the matching do method on each,
 * and concatenates the outputs. Plaintext is cut every 64 bytes and ciphertext every 128 bytes.
 * Data encrypted with one key of a pair is decrypted with the other through the same segment
 * sizes. Each do method rebuilds the key and cipher on every call.
 */
package com.vellelia.yes.common.encrypt;

import com.vellelia.yes.common.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * 非对称算法加密和解密<br/>
 * RSA算法
 */
public class RSA {

	/** * 加密块大小 */

	private static final int ENCRYPT_SEG = 64;
	
	/** * 解密块大小 */

	private static final int DECRYPT_SEG = 128;

	/**
	 * RSA公钥加密方法
	 * <p/>
	 * 
	 * @param data 需要加密的数据 ，字节数组<br/>
	 * @param key 公钥，字符串 <br/>
	 * @return 加密后的字节数组
	 * @throws Exception
	 */
	public byte[] encryptByPublic(byte[] data, String key) throws Exception {
		// Example: 150 bytes are cut at 0–64, 64–128 and 128–150, giving three cipher blocks
		// written back to back.
		byte[] result = null;
		ByteArrayOutputStream rout = new ByteArrayOutputStream();
		int length = data.length;
		int pos = 0;
		try {
			// Empty input still goes through one cipher call, so the result is one encrypted block
			// rather than an empty array.
			if(length == 0) {
				byte[] tmpResult = doEncryptByPublic(data, key);
				rout.write(tmpResult);				
			}
			else {
				while (pos < length) {
					byte[] tmp = null;
					// The last segment takes whatever remains, which may be shorter than 64 bytes.
					if (pos + ENCRYPT_SEG < length) {
						tmp = Arrays.copyOfRange(data, pos, pos + ENCRYPT_SEG);
					} else {
						tmp = Arrays.copyOfRange(data, pos, length);
					}					
					byte[] tmpResult = doEncryptByPublic(tmp, key);
					rout.write(tmpResult);

					// On the final step pos can pass length; the loop test then ends the loop.
					pos += ENCRYPT_SEG;
				}				
			}
			
			result = rout.toByteArray();
		}finally {
			rout.close();
		}
		
		return result;
	}

	public byte[] doEncryptByPublic(byte[] data, String key)
			throws Exception {
		// The key text is Base64-decoded into an X.509 spec. The cipher is requested by the
		// factory's algorithm name "RSA" alone, so mode and padding are the provider's defaults.
		byte[] keyBytes = Base64.decode(key.getBytes());
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		Key keyInstance = keyFactory.generatePublic(x509KeySpec);
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, keyInstance);

		return cipher.doFinal(data);
	}

	/**
	 * RSA私钥加密方法
	 * <p/>
	 * 
	 * @param data 需要加密的数据 ，字节数组<br/>
	 * @param key 私钥，字符串 <br/>
	 * @return 加密后的字节数组
	 * @throws Exception
	 */
	public byte[] encryptByPrivate(byte[] data, String key) throws Exception {

		// Same slicing as encryptByPublic but with a private key; its output is the input that
		// decryptByPublic undoes.
		byte[] result = null;
		ByteArrayOutputStream rout = new ByteArrayOutputStream();
		int length = data.length;
		int pos = 0;
		try {
			if(length == 0) {
				byte[] tmpResult = doEncryptByPrivate(data, key);
				rout.write(tmpResult);				
			}
			else {
				while (pos < length) {
					byte[] tmp = null;
					if (pos + ENCRYPT_SEG < length) {
						tmp = Arrays.copyOfRange(data, pos, pos + ENCRYPT_SEG);
					} else {
						tmp = Arrays.copyOfRange(data, pos, length);
					}
					byte[] tmpResult = doEncryptByPrivate(tmp, key);
					rout.write(tmpResult);

					pos += ENCRYPT_SEG;
				}				
			}

			result = rout.toByteArray();
		}finally {
			rout.close();
		}
		
		return result;
	}

	public byte[] doEncryptByPrivate(byte[] data, String key)
			throws Exception {
		// The private key text is Base64-decoded into a PKCS#8 spec, and the cipher is built the
		// same way as for public-key encryption.
		byte[] keyBytes = Base64.decode(key.getBytes());
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		Key keyInstance = keyFactory.generatePrivate(pkcs8KeySpec);
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, keyInstance);

		return cipher.doFinal(data);
	}

	/**
	 * RSA私钥解密
	 * 
	 * @param data 需要解密的数据 ，字节数组<br/>
	 * @param key 私钥，字符串 <br/>
	 * @return 解密后的字节数组
	 * @throws Exception
	 */
	public byte[] decryptByPrivate(byte[] data, String key) throws Exception {
		// Decryption assumes every ciphertext block is exactly 128 bytes, the block length of a
		// 1024-bit key. Cutting at any other boundary would hand doFinal a partial block. Empty
		// input skips the loop and yields an empty array, unlike encryption.
		byte[] result = null;
		ByteArrayOutputStream rout = new ByteArrayOutputStream();
		try {
			int length = data.length;
			int pos = 0;

			while (pos < length) {
				byte[] tmp = null;
				if (pos + DECRYPT_SEG < length) {
					tmp = Arrays.copyOfRange(data, pos, pos + DECRYPT_SEG);
				} else {
					tmp = Arrays.copyOfRange(data, pos, length);
				}

				byte[] tmpResult = doDecryptByPrivate(tmp, key);
				rout.write(tmpResult);

				pos += DECRYPT_SEG;
			}

			result = rout.toByteArray();
		}finally {
			rout.close();
		}
		
		return result;
	}

	public byte[] doDecryptByPrivate(byte[] data, String key)
			throws Exception {
		// Rebuilds the private key from PKCS#8 on every segment.
		byte[] keyBytes = Base64.decode(key.getBytes());
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		Key keyInstance = keyFactory.generatePrivate(pkcs8KeySpec);
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, keyInstance);
		
		return cipher.doFinal(data);
	}

	/**
	 * RSA公钥解密
	 * <p/>
	 * 
	 * @param data
	 *            需要解密的数据 ，字节数组<br/>
	 * @param key
	 *            公钥，字符串 <br/>
	 * @return 解密后的字节数组
	 * @throws Exception
	 */
	public byte[] decryptByPublic(byte[] data, String key) throws Exception {
		// Mirrors decryptByPrivate with a public key, undoing encryptByPrivate block by block.
		byte[] result = null;
		ByteArrayOutputStream rout = new ByteArrayOutputStream();
		try {
			int length = data.length;
			int pos = 0;

			while (pos < length) {
				byte[] tmp = null;
				if (pos + DECRYPT_SEG < length) {
					tmp = Arrays.copyOfRange(data, pos, pos + DECRYPT_SEG);
				} else {
					tmp = Arrays.copyOfRange(data, pos, length);
				}

				byte[] tmpResult = doDecryptByPublic(tmp, key);
				rout.write(tmpResult);

				pos += DECRYPT_SEG;
			}

			result = rout.toByteArray();
		}finally {
			rout.close();
		}
		
		return result;
	}

	public byte[] doDecryptByPublic(byte[] data, String key)
			throws Exception {
		byte[] keyBytes = Base64.decode(key.getBytes());
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		// 实例化密钥工厂
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// 产生公钥
		Key keyInstance = keyFactory.generatePublic(x509KeySpec);
		// 数据解密
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, keyInstance);

		return cipher.doFinal(data);
	}
}
