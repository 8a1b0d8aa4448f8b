/*
 * Wraps a string so that equals and hashCode ignore letter case, which lets it act as a
 * case-insensitive key in hash collections. Instances come only from getKey(String).
 */
package com.vellelia.yes.util;

import java.io.Serializable;

public class KeyIngoreCase implements Serializable {
	private static final long serialVersionUID = 1L;
	int hash;
	final String key;

	@Override
	public boolean equals(Object obj) {
		if (this.key == null) {
			return (((KeyIngoreCase) obj).key == null);
		}
		if (obj == null || !(obj instanceof KeyIngoreCase)) {
			return false;
		}
		return (this.key.equalsIgnoreCase(((KeyIngoreCase) obj).key));
	}

	public static KeyIngoreCase getKey(String key) {
		return new KeyIngoreCase(key);
	}

	public String getKey() {
		return key;
	}

	@Override
	public int hashCode() {
		if (key == null) {
			return 0;
		}
		int hash = this.hash;
		// The lowercase hash is computed once and cached, but a hash of zero is recomputed on
		// every call.
		if (hash == 0) {
			hash = key.toLowerCase().hashCode();
			this.hash = hash;
		}
		return hash;
	}

	private KeyIngoreCase(String key) {
		this.key = key;
	}
	@Override
	public String toString() {
		return this.key;
	}
}
