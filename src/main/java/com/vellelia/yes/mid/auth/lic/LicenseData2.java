/*
 * Holds package-private byte arrays whose contents are written as character literals, so each
 * field keeps a short ASCII text as raw bytes rather than as a String; no code here reads them.
 */
package com.vellelia.yes.mid.auth.lic;

final class LicenseData2 {
	/**
	 * Each char literal becomes a byte by constant narrowing, which compiles only for characters
	 * from 0 to 127, so a non-ASCII letter in any of these arrays would be a compile error.
	 */
	byte[] prefixBytes = { 'R', 'S', 'A' };
	byte[] keyMaterialA = { 'P', 'U', 'B', 'L', 'I', 'C', '_', 'K', 'E', 'Y', '_', 'A' };
	byte[] keyMaterialB = { 'P', 'U', 'B', 'L', 'I', 'C', '_', 'K', 'E', 'Y', '_', 'B' };
	byte[] errorNameOne = { 'I', 'n', 'v', 'a', 'l', 'i', 'd', 'L', 'i', 'c', 'e', 'n', 's', 'e' };
	byte[] errorNameTwo = { 'U', 'r', 'l', 'P', 'o', 'r', 't', 'E', 'r', 'r', 'o', 'r' };
	byte[] errorNameThree = { 'L', 'i', 'c', 'e', 'n', 's', 'e', 'E', 'x', 'p', 'i', 'r', 'e', 'd' };
	byte[] errorNameFour = { 'C', 'o', 'n', 'c', 'u', 'r', 'r', 'e', 'n', 't', 'C', 'o', 'u', 'n', 't', 'E', 'x', 'c', 'e', 'e','d' };
	byte[] errorNameFive = { 'M', 'a', 'p', 'C', 'o', 'u', 'n', 't', 'E', 'x', 'c', 'e', 'e', 'd' };
	byte[] errorNameSix = { 'M', 'i', 'g', 'r', 'a', 't', 'i', 'o', 'n', 'C', 'o', 'u', 'n', 't', 'E', 'x', 'c', 'e', 'e', 'd' };
	byte[] errorNameSeven = { 'I', 'n', 'v', 'a', 'l', 'i', 'd', 'P', 'r', 'o', 'd', 'u', 'c', 't', 'S', 'i', 'g' };
	byte[] errorNameEight = { 'N', 'o', 'P', 'r', 'o', 'd', 'u', 'c', 't', 'L', 'i', 'c', 'e', 'n', 's', 'e' };
	byte[] fieldNameBytes = { 'l', 'i', 'c', 'e', 'n', 's', 'e' };
};
