/*
 * Holds a key and a caption fixed at construction; equality and hash treat null fields as equal to
 * each other, and the string form is the key alone.
 */
package com.vellelia.yes.dev.editor.grid;

/**
 * Plain key and caption pair; two pairs are equal when both key and caption are equal.
 */
public class DataKeyAndCaption implements IDataKeyAndCaption {

	private String key = null;

	private String caption = null;

	public DataKeyAndCaption(String key, String caption) {
		this.key = key;
		this.caption = caption;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getCaption() {
		return caption;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof DataKeyAndCaption)) {
			return false;
		}
		DataKeyAndCaption other = (DataKeyAndCaption) obj;
		return equalsString(key, other.key) && equalsString(caption, other.caption);
	}

	private static boolean equalsString(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals: a null field counts as 0, and the key is weighted by 31, so
		// swapping key and caption usually gives a different hash.
		return (key == null ? 0 : key.hashCode()) * 31 + (caption == null ? 0 : caption.hashCode());
	}

	@Override
	public String toString() {
		// The caption is left out, so wherever this pair is turned into text, only the key
		// appears.
		return key;
	}
}
