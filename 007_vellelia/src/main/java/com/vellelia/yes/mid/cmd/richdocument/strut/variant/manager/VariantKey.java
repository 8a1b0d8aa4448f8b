/*
 * Holds a type code, a user id and a key string, set once in the constructor, and serves as the
 * lookup key for VariantCache.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant.manager;

/**
 * 变式缓存使用的key
 */
public class VariantKey {
	
	private int type;
	
	private Long userId;
	
	private String key;

	/**
	 * Package-private, so code outside this package builds keys through newInstance.
	 */
	VariantKey(int type, Long userId, String key) {
		this.type = type;
		this.userId = userId;
		this.key = key;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 31;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + userId.hashCode();
		return 62 + type;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof VariantKey) {
			VariantKey tmp = (VariantKey) obj;
			// Keys are equal only when the type, user id and key string all match.
			return (this.type == tmp.type && this.userId.equals(tmp.userId) && this.key.equals(tmp.key)) ? true : false;
		}
		
		return false;
	}
	
	public static VariantKey newInstance(int type, Long userId, String key) {
		return new VariantKey(type, userId, key);
	}
}
