/*
 * Converts between an int and four big-endian bytes, so each method undoes the other.
 */
package com.vellelia.yes.view.util.wkcert;

public class ByteUtil {

	/**
	 * Reads b[offset..offset+3] with the first byte highest; {0,0,1,2} gives 258.
	 */
	public static int bytes2int(byte[] b, int offset) {

		int mask = 0xff;

		int temp = 0;

		int res = 0;

		for (int i = 0; i < 4; i++) {

			res <<= 8;

			temp = b[offset + i] & mask;

			res |= temp;

		}

		return res;

	}

	public static byte[] int2bytes(int num) {

		byte[] b = new byte[4];

		for (int i = 0; i < 4; i++) {

			b[i] = (byte) (num >>> (24 - i * 8));

		}

		return b;

	}
}
