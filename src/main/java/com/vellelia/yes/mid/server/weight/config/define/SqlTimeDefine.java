package com.vellelia.yes.mid.server.weight.config.define;

public class SqlTimeDefine extends WeightItemDefine {

	/**
	 * 构造执行时间限制的制定对象
	 * 
	 * @param warn
	 * @param limit
	 */
	public SqlTimeDefine(long warn, long limit) {
		// Stored as given; nothing checks that warn is below limit.
		super(warn, limit);
	}

}
