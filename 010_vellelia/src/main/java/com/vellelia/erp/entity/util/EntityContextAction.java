package com.vellelia.erp.entity.util;

/**
 * 对EntityContext的操作
 */
public class EntityContextAction {

}
