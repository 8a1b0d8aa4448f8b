/*
 * Holds one host and port pair that a version 2 or later license accepts.
 */
package com.vellelia.yigo.mid.document;

final class LicenseEndpoint {
	String host = "";
	String port = "";
}
