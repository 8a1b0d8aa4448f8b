package com.vellelia.erp.entity.util;

/**
 * 单据表类型的子实体
 */
public class AbstractTableEntity
{
}
