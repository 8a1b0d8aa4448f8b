/*
 * Holds the byte arrays that DbDateLicenseChecker turns into strings with new String: the key
 * algorithm name, the two Base64 public keys chosen by the file marker, the message keys passed to
 * StringTable.getString, and the license file name. ServerDBDateCmd assigns a fresh instance to
 * each new checker.
 */
package com.vellelia.yes.mid.cmd.date;

final class DbDateLicenseKeys {
	// 算法
	byte[] algorithmName = { 82, 83, 65 };

	// 公钥 -- 普通
	byte[] publicKeyPlain = "PUBLIC_KEY_PLAIN_PLACEHOLDER".getBytes();

	// 公钥 -- yigo
	byte[] publicKeyYigo = "PUBLIC_KEY_YIGO_PLACEHOLDER".getBytes();

	// 错误信息
	byte[] msgLicenseFile = { 73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };

	byte[] msgHostPort = { 85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114 };

	byte[] msgExpired = { 76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100 };

	byte[] msgSessionLimit = { 67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101,
			101, 100 };

	byte[] msgMapLimit = { 77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };

	byte[] msgMigrationLimit = { 77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101,
			101, 100 };

	/**
	 * Appended to SvrInfo.getWorkDir() with no separator added.
	 */
	byte[] licenseFileName = { 108, 105, 99, 101, 110, 115, 101 };

}
