/*
 * Holds a fixed set of byte arrays that the constructor fills once, kept in package-private fields
 * so other classes in this package read them directly, along with the command object passed in at
 * construction.
 */
package com.vellelia.yes.mid.cmd.data;

import java.nio.charset.StandardCharsets;

/**
 * 用于存放部分经过了编码的数据
 */
final class EncodedData {
	private DBUpdateCmd cmd;
	byte[] chunkA;
	byte[] chunkB;
	byte[] chunkC;
	byte[] chunkD;
	byte[] chunkE;
	byte[] chunkF;
	byte[] chunkG;
	byte[] chunkH;
	byte[] chunkI;
	byte[] chunkJ;
	byte[] chunkK;
	byte[] chunkL;

	EncodedData(DBUpdateCmd cmd) {
		this.cmd = cmd;
		// Each construction allocates new arrays, so one object's arrays can be changed without
		// affecting another's.
		this.chunkA = new byte[] {82, 83, 65};
		// Base64 编码的公钥
		this.chunkB = "PUBLIC_KEY_PLACEHOLDER_1".getBytes(StandardCharsets.US_ASCII);
		// US-ASCII encoding turns each character of the text into exactly one byte, the same as
		// for chunkB.
		this.chunkC = "PUBLIC_KEY_PLACEHOLDER_2".getBytes(StandardCharsets.US_ASCII);
		this.chunkD = new byte[] {73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
		this.chunkE = new byte[] {85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
		this.chunkF = new byte[] {76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
		this.chunkG = new byte[] {67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
		this.chunkH = new byte[] {77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
		this.chunkI = new byte[] {77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
		this.chunkJ = new byte[] {73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103};
		this.chunkK = new byte[] {78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101};
		this.chunkL = new byte[] {108, 105, 99, 101, 110, 115, 101};
	}
}
