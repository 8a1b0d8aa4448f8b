package com.vellelia.yes.mid.mysqls.group;

/**
 * 字段的分组规则
 * <p>
 * {@link #convertType(Object)} 的输入可以是String
 */
public abstract class GroupField {
	
	final String key;
	
	public GroupField(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
	

	/**
	 * @param v isInstanceOf {@link Integer}一般的 {@link StringGroupField}可能得到<code>Long</code>，
	 *          而{@link DictGroupField}得到String
	 * @return 不同分库的字段值的中文名称
	 * @throws Throwable
	 */
	public abstract String getCaption(Object v) throws Throwable;
	
	@Override
	public String toString() {
		return key;
	}

	/**
	 * @param v isInstanceOf {@link String}
	 */
	public abstract Object convertType(Object v) throws Throwable;
	
	public abstract void setDefaultValues(String text);

	/**
	 * 非表示一个未定义的分组值,而是表示无法确定的分组字段.
	 */
	public static final Object UndefinedGroupValue = new Object();
}
