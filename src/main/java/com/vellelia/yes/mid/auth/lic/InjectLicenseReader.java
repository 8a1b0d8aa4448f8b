/*
 * Entry point that triggers LicenseReader.read() to load and cache the license.
 */
package com.vellelia.yes.mid.auth.lic;

public class InjectLicenseReader
{
    public static void main()
    {
        LicenseReader.read();
    }
}
