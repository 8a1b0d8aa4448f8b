/*
 * Classifies collected functions; each constant carries an integer code, and that code is what the
 * function_type column stores.
 */
package com.vellelia.erp.common.auth.def;

/**
 * 功能类型
 */
public enum FunctionType {

    /**
     * 宏函数
     */
    MACRO(100),
    /**
     * 界面相关(返回值校验)
     */
    UI(200),
    /**
     * 返回值判断其他条件
     */
    EXT(300),
    /**
     * 未知类型
     */
    UN_KNOWN(-999),
    ;

    private final int code;

    FunctionType(int code) {
        this.code = code;
    }

    /**
     * Linear scan of the constants; a code none of them has, such as 400, gives null.
     */
    public static FunctionType getByCode(int code) {
        for (FunctionType value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
