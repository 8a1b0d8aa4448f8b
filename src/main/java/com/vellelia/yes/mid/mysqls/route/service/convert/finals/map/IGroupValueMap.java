/*
 * Converts one grouping value into its final value; each implementation supplies the rule.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.finals.map;

/**
 * @description 根据分组值 => 终值的映射
 */
public interface IGroupValueMap {
	
	Object getFinalValue(Object groupValue);
	
}
