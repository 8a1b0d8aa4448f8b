package com.vellelia.yes.mid.cmd.data;

/**
 * Owner of the records read from a version 7+ licence configuration: LicenseConfig and its
 * features, hosts, keys and key/value pairs keep a reference to it and use none of its members.
 */
final class ConfigContext {
}
