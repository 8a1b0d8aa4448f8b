/*
 * Builds a process-wide map from item names to group names out of a file in the server work
 * directory. init creates the single instance and fills the map. read loads the file,
 * Base64-decodes it, decrypts it in SEGMENT_SIZE blocks with the embedded key and parses the
 * result with ModuleInfo. readInfo then flattens each group's items into objectMap. getModule and
 * getInstance only read this state, so init must run first or they return null.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.common.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;

public class ModuleLookup {

	private static String keyData = "PUBLIC_KEY_PLACEHOLDER";

	private String keyAlgorithm = new String(new byte[] { 82, 83, 65 });

	private String fileName = new String(new byte[] { 108, 105, 99, 101, 110, 115, 101 });

	/**
	 * Decoded ciphertext is split into blocks of this many bytes, and each block is decrypted on
	 * its own.
	 */
	private static final int SEGMENT_SIZE = 128;

	private HashMap<String, String> objectMap = null;

	private static ModuleLookup instance = null;

	/**
	 * Decodes the Base64 key into an X.509 public key spec and decrypts one block in a single
	 * doFinal call; any failure propagates as an exception.
	 */
	public byte[] decryptByPublic(byte[] data, String key) throws Exception {

		byte[] keyBytes = Base64.decode(key.getBytes());

		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);

		KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);

		PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());

		cipher.init(Cipher.DECRYPT_MODE, publicKey);

		byte[] decode = cipher.doFinal(data);

		return decode;

	}

	private ModuleInfo read() {
		FileInputStream iStream = null;
		try {
			String keyFile = new String(fileName);
			String workDir = SvrInfo.getWorkDir();
			// The path is the work directory string followed directly by the file name, with no
			// separator added.
			File ff = new File(workDir + keyFile);
			if (ff.exists()) {
				iStream = new FileInputStream(ff);
			}
		} catch (Exception e1) {
			return null;
		}

		byte[] readBytes;

		// Any read failure returns null, so a missing or unreadable file has the same result as no
		// data.
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int count = iStream.read(b);
			while (count > 0) {
				outStream.write(b, 0, count);
				count = iStream.read(b);
			}
			readBytes = outStream.toByteArray();
			iStream.close();
			outStream.close();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (iStream != null) {
					iStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		byte[] decodeByte = Base64.decode(readBytes);

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] copyArr = null;
			int bytLen = decodeByte.length;
			// decrypt block by block
			for (int i = 0; i < bytLen; i = i + ModuleLookup.SEGMENT_SIZE) {
				// Example: 300 decoded bytes give blocks 0-127, 128-255 and 256-299; the last
				// block is whatever remains.
				if (i + SEGMENT_SIZE < bytLen) {
					copyArr = Arrays.copyOfRange(decodeByte, i, i + ModuleLookup.SEGMENT_SIZE);
				} else {
					copyArr = Arrays.copyOfRange(decodeByte, i, bytLen);
				}
				byte[] subEnBytes = this.decryptByPublic(copyArr, ModuleLookup.keyData);
				bos.write(subEnBytes);
			}
			byte[] resultBytes = bos.toByteArray();
			bos.close();

			// Any decryption or parse failure above or below returns null instead of partial data.
			ModuleInfo module = new ModuleInfo(this);
			ByteArrayInputStream bis = new ByteArrayInputStream(resultBytes);
			ObjectInputStream ois = new ObjectInputStream(bis);
			module.readFrom(ois);
			bis.close();
			ois.close();
			return module;
		} catch (Exception e) {
			return null;
		}
	}

	public void readInfo() {
		ModuleInfo module = this.read();
		if (!(module == null)) {
			int cnt = module.groups == null ? 0 : module.groups.size();
			for (int k = 0; k < cnt; k++) {
				ModuleGroup group = module.groups.get(k);
				int cntObject = group.items == null ? 0 : group.items.size();
				for (int j = 0; j < cntObject; j++) {
					if (this.objectMap == null) {
						this.objectMap = new HashMap<String, String>();
					}
					// A later group listing the same item overwrites the earlier mapping, so the
					// last group wins.
					this.objectMap.put(group.items.get(j), group.name);
				}
			}
		}
	}

	public String getModule(String key) {
		// Returns null both before the map exists and for unknown keys.
		if (objectMap != null) {
			return this.objectMap.get(key);
		}
		return null;
	}

	public static ModuleLookup getInstance() {
		// Null until init has run.
		return instance;
	}

	public static void init() {
		// Calling init again replaces the instance and rereads the file.
		instance = new ModuleLookup();
		instance.readInfo();
	}
}
