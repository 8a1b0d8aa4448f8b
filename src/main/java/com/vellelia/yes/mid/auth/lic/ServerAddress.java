/*
 * One licensed server address; LicenseChecker compares both parts case-insensitively with the
 * request's host and port.
 */
package com.vellelia.yes.mid.auth.lic;

final class ServerAddress {
	String host = "";
	String port = "";
}
