package com.vellelia.erp.entity.util;

/**
 * 单据对象实体操作的工具类
 */
public class EntityUtil {

}
