/*
 * Empty type; LicenseInfo.read stores one instance per entry it skips, so only their number is
 * kept.
 */
package com.vellelia.yes.mid.auth.lic;

final class LicenseStub {
}
