package com.vellelia.yigo.meta.strings;

import com.vellelia.yigo.meta.base.IMetaResolver;

/**
 * A string file found by an i18n scan: which meta object it is for (key), its language and where
 * to read it.
 */
public class MetaStringTableProfile {
	/**
	 * All fields start null. MetaStringTable.load(profile) reads through the resolver, the file
	 * path and the language, so these must be set first.
	 */
	private String key = null;
	private String filePath = null;
	private String lang = null;
	private IMetaResolver resolver = null;

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getLang() {
		return this.lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public IMetaResolver getResolver() {
		return this.resolver;
	}

	public void setResolver(IMetaResolver resolver) {
		this.resolver = resolver;
	}
}
