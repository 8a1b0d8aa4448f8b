package com.vellelia.yes.mid.cmd.data;

/**
 * Owner of the records of a LicenseInfo6 licence (its features, hosts, keys and key/value pairs):
 * they keep a reference to it and use none of its members.
 */
final class LicenseContext2 {
}
