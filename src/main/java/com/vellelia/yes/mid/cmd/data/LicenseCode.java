/*
 * Holds one code string from a license record; it stays empty until read assigns it.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseCode
{
    /**
     * 上下文
     */
    private DataContext context;
    String key;                  // 码CODE

    LicenseCode(DataContext context)
    {
        this.context = context;

        this.key = "";
    }
}
