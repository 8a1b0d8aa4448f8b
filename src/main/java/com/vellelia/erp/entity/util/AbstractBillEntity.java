package com.vellelia.erp.entity.util;

/**
 * 单据类型的实体类基类
 */
public class AbstractBillEntity
{
}
