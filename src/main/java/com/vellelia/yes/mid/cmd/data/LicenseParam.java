/*
 * Holds one key and value pair of product parameters; both stay empty strings until
 * LicenseInfo4.read fills them.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseParam
{
    /**
     * 上下文
     */
    private DataContext context;
    String key;                 // 参数名称
    String value;               // 参数值

    LicenseParam(DataContext context)
    {
        this.context = context;

        this.key = "";
        this.value = "";
    }
}
