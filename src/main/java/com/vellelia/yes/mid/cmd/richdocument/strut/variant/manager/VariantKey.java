/*
 * Cache key made of a numeric type, a user id and a string key. equals compares all three fields,
 * and the string is upper-cased at construction, so keys that differ only in case are equal.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant.manager;

/**
 * 方案内容缓存key对象
 */
public class VariantKey {

	private int type;
	private Long userId;
	private String key;

	VariantKey(int type, Long userId, String key) {
		this.type = type;
		this.userId = userId;
		// A null key throws NullPointerException here.
		this.key = key.toUpperCase();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + userId.hashCode();
		result = 62 + type;

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof VariantKey) {
			VariantKey vo = (VariantKey) obj;
			// A null userId would throw here, because equals is called on it.
			return this.type == vo.type && this.userId.equals(vo.userId) && this.key.equals(vo.key);

		}

		return false;
	}

	public static VariantKey newInstance(int type, Long userId, String key) {
		return new VariantKey(type, userId, key);
	}
}
