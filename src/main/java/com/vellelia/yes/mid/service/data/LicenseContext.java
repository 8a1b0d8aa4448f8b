package com.vellelia.yes.mid.service.data;

/**
 * Owner of the records of a LicenseInfo3 licence (its features, keys and key/value pairs): they
 * keep a reference to it and use none of its members.
 */
final class LicenseContext {
}
