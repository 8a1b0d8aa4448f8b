/*
 * Host and MAC text pair for one licensed server, set by LicenseData.
 */
package com.vellelia.yes.mid.auth.lic;

final class ServerEntry
{
    String host = "";
    String mac = "";
    private LicenseDecoder loader = null;

    ServerEntry(LicenseDecoder loader) {
        this.loader = loader;
    }
}
