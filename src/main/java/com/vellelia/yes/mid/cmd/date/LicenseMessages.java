/*
 * Keeps the key algorithm name, two public keys, the license file name and the failure message
 * keys as byte arrays. LicenseChecker turns each into a String with the platform default charset
 * before passing it to a file, key or StringTable call.
 */
package com.vellelia.yes.mid.cmd.date;

// 以字节形式保存的常量
final class LicenseMessages 
{
	byte[] keyAlgorithm  = {82, 83, 65};
	
	/**
	 * Used for files without the four-byte prefix; its text is Base64-decoded into an X.509 public
	 * key, as is publicKey's for prefixed files.
	 */
	byte[] legacyPublicKey = "LEGACY_PUBLIC_KEY_PLACEHOLDER".getBytes();
	
	byte[] publicKey = "PUBLIC_KEY_PLACEHOLDER".getBytes();
	
	//未经授权
	byte[] invalidLicenseMsg = {73,110,118,97,108,105,100,76,105,99,101,110,115,101};
	//URL或端口错误
	byte[] urlPortErrorMsg = {85,114,108, 80,111,114,116,69,114,114,111,114};
	//授权过期
	byte[] licenseExpiredMsg = {76,105,99,101,110,115,101,69,120,112,105,114,101,100};
	//并发用户数超过许可范围
	byte[] concurrentCountMsg = {67,111,110,99,117,114,114,101,110,116,67,111,117,110,116,69,120,99,101,101,100};
	//数据映射超出数量
	byte[] mapCountMsg = {77,97,112,67,111,117,110,116,69,120,99,101,101,100};
	//数据迁移超出数量
	byte[] migrationCountMsg = {77,105, 103, 114, 97, 116, 105, 111, 110, 67, 111,117,110, 116, 69, 120, 99, 101, 101, 100};
	
	//授权文件名
	byte[] licenseTag = {108,105,99,101,110,115,101};
}
