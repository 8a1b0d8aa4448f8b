/*
 * Singleton that supplies warn and limit thresholds for SQL time by category, read from
 * WeightConfig.xml. reload parses the file only when its reported size differs from the last
 * parse; doInit rebuilds a map of Pattern keys plus a default taken from the SqlTime element.
 * matchSqlTimeDefine resolves a category by checking, in turn, the match cache, the exact key, the
 * wildcard patterns and finally the default.
 */
package com.vellelia.yes.mid.server.weight.config;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.server.weight.config.define.SqlTimeDefine;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.wildcard.WildcardUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;

public class SqlTimeWeightConfig  extends AbstractWeightConfig {

	/**
	 * Holder idiom: class initialization creates the instance, and runs its first reload, once, on
	 * the first getInstance call.
	 */
	private static class InstanceHolder {
		private static final SqlTimeWeightConfig INSTANCE = new SqlTimeWeightConfig();
	}

	private static final String TAG_SqlTime = "SqlTime";
	private static final String TAG_Pattern = "Pattern";

	private static final String ATTR_Key = "Key";
	private static final String ATTR_Warn = "Warn";
	private static final String ATTR_Limit = "Limit";

	/**
	 * Set while doInit runs, so a reload arriving in the meantime returns without parsing.
	 */
	private boolean bLoading = false;

	private static final long DEFAULT_SQLTIME_WARN = 1000;
	private static final long DEFAULT_SQLTIME_LIMIT = 20000;
	/**
	 * The built-in fallback of 1000 warn and 20000 limit; doInit resets defaultSqlTimeDefine to it
	 * before each parse, and a SqlTime element may then replace it.
	 */
	private SqlTimeDefine initSqlTimeDefine = new SqlTimeDefine(DEFAULT_SQLTIME_WARN, DEFAULT_SQLTIME_LIMIT);
	private SqlTimeDefine defaultSqlTimeDefine = initSqlTimeDefine;

	// SqlTimeWeightConfig 信息
	private long curLastModifiedTime;
	/**
	 * Size reported by available() at the last parse; it starts at 0, so the first stream
	 * reporting a non-zero size is parsed.
	 */
	private long curLastSize;
	/**
	 * Caches wildcard matches per category, with weak keys so entries can go once a category
	 * string is no longer referenced. It is guarded by its own monitor because WeakHashMap is not
	 * synchronized.
	 */
	private WeakHashMap<String, SqlTimeDefine> tmpSqlTimeDefineCache = new WeakHashMap<String, SqlTimeDefine>();
	private ConcurrentHashMap<String, SqlTimeDefine> mapSqlTimeDefine = new ConcurrentHashMap<String, SqlTimeDefine>();

	SqlTimeWeightConfig() {
		reload();
	}

	/**
	 * A missing file only logs a warning; checkChanged then gets null, returns false and the
	 * current settings stay. The stream is closed on every path.
	 */
	public void reload() {
		InputStream is = null;
		try {
			is = PropertyUtil.getAllPropertiesFile("WeightConfig.xml");
		} catch (Exception e) {
			LogSvr.getInstance().warn("WeightConfig.xml 不存在 忽略");
		}
		try {
			if (bLoading) {
				return;
			}
			if (checkChanged(is)) {
				doInit(is);
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public long getWarn(String category) {
		return matchSqlTimeDefine(category).getWarn();
	}

	@Override
	public long getLimit(String category) {
		return matchSqlTimeDefine(category).getLimit();
	}

	/**
	 * A category that matches no pattern is not cached, so it is scanned again on every call. When
	 * several patterns match, the first one met in ConcurrentHashMap iteration order wins, and
	 * that order does not follow the file.
	 */
	public SqlTimeDefine matchSqlTimeDefine(String category) {
		synchronized (tmpSqlTimeDefineCache) {
			if (tmpSqlTimeDefineCache.containsKey(category)) {
				return tmpSqlTimeDefineCache.get(category);
			}
		}
		if (mapSqlTimeDefine.containsKey(category)) {
			return mapSqlTimeDefine.get(category);
		}
		for (Map.Entry<String, SqlTimeDefine> entry : mapSqlTimeDefine.entrySet()) {
			if (WildcardUtil.isMatch(category, entry.getKey())) {
				synchronized (tmpSqlTimeDefineCache) {
					tmpSqlTimeDefineCache.put(category, entry.getValue());
				}
				return entry.getValue();
			}
		}
		return defaultSqlTimeDefine;
	}

	private SqlTimeDefine createSqlTimeDefine(Element tag) {
		// A missing attribute falls back to the built-in value, so a Pattern with only Warn keeps
		// the 20000 limit.
		long warn = tag.hasAttribute(ATTR_Warn) ? TypeConvertor.toLong(tag.getAttribute(ATTR_Warn)) : DEFAULT_SQLTIME_WARN;
		long limit = tag.hasAttribute(ATTR_Limit) ? TypeConvertor.toLong(tag.getAttribute(ATTR_Limit)) : DEFAULT_SQLTIME_LIMIT;
		return new SqlTimeDefine(warn, limit);
	}

	private boolean checkChanged(InputStream is) {
		if (is == null)
			return false;
		try {
			// Only a different size counts as a change; a new file of the same size is not parsed.
			if (is.available() != curLastSize)
				return true;
		} catch (IOException e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
		return false;
	}

	private void doInit(InputStream is) {
		// Clearing first means a failed parse leaves no patterns and the built-in default.
		// curLastSize is stored before parsing, so a file that fails is not retried until its size
		// changes.
		bLoading = true;
		mapSqlTimeDefine.clear();
		synchronized (tmpSqlTimeDefineCache) {
			tmpSqlTimeDefineCache.clear();
		}
		defaultSqlTimeDefine = initSqlTimeDefine;
		if (is == null)
			return;
		try {
			curLastSize = is.available();
			Element xmlhead = DomHelper.createDocument(is).getDocumentElement();
			List<Element> childList = DomHelper.getChildList(xmlhead);
			for (Element tag : childList) {
				// Every SqlTime child is applied in turn: the last one sets the default, and all
				// of them add their patterns.
				if (tag.getTagName().equals(TAG_SqlTime)) {
					defaultSqlTimeDefine = createSqlTimeDefine(tag);
					preparePatterns(tag);
				}
			}
		} catch (Throwable cause) {
			LogSvr.getInstance().error(cause.getMessage(), cause);
			cause.printStackTrace();
		} finally {
			bLoading = false;
		}
	}
	
	private void preparePatterns(Element tag) {
		List<Element> childList = DomHelper.getChildList(tag);
		for (Element child : childList) {
			if (child.getTagName().equals(TAG_Pattern)) {
				SqlTimeDefine sqlTimeDefine = createSqlTimeDefine(child);
				String key = child.getAttribute(ATTR_Key);
				// A key that StringUtil.instr finds holding a comma is split, and each part is
				// mapped to the same define. A later Pattern with the same key replaces an earlier
				// one.
				if (StringUtil.instr(key, ",", "")) {
					String[] keys = StringUtil.split(key, ",");
					for (String one : keys) {
						mapSqlTimeDefine.put(one, sqlTimeDefine);
					}
				} else {
					mapSqlTimeDefine.put(key, sqlTimeDefine);
				}
			}
		}
	}
	

	public static SqlTimeWeightConfig getInstance() {
		return InstanceHolder.INSTANCE;
	}

}
