/*
 * Long group field for modulo-based splitting on a system field; its default values come from
 * modPara alone, so configured defaults are ignored.
 */
package com.vellelia.yes.mid.mysqls.group;

/**
 * 用于对系统字段取余方式的分库。
 */
public class SysGroupField extends LongGroupField {

	private int modPara = 0;

	/**
	 * 系统取余字段的取余分库参数。
	 */
	public int getModPara() {
		return modPara;
	}

	/**
	 * 系统取余字段的取余分库参数。
	 * @param modPara 必须大于等于1
	 */
	public void setModPara(int modPara) {
		if (modPara < 1)
			throw new RuntimeException("SysGroupField标签中ModPara属性必须大于0");
		this.modPara = modPara;
	}

	public SysGroupField(String key) {
		super(key);
	}

	@Override
	public void setDefaultValues(String strValues) {
		// 默认值由取余参数决定，忽略设置
		return;
	}

	/**
	 * 默认值为0到取余参数减1。
	 */
	public Long[] getDefaultValues() {
		// modPara 4 gives {0, 1, 2, 3}; before setModPara, modPara is 0 and the array is empty.
		Long[] r = new Long[this.modPara];
		for (int i = 0; i < this.modPara; i++)
			r[i] = (long) i;
		return r;
	}

	@Override
	public Long[] getValues(Long from, Long to) {
		return null;
	}

}
