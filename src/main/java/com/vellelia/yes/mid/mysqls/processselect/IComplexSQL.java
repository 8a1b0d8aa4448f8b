/*
 * Defines an interface with no members, so implementing it requires no methods.
 */
package com.vellelia.yes.mid.mysqls.processselect;

public interface IComplexSQL {

	// 复杂SQL接口。
	// 实现这个接口的类为非标准SQL结构，用于判断SQL类型是否支持。
}
