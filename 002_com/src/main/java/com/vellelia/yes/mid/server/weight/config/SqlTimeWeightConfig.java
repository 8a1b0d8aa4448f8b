/*
 * Resolves per-key SQL time warn and limit thresholds from WeightConfig.xml. reload re-reads the
 * file only when its available byte count differs from the last load; doInit then clears both
 * maps, resets the default, and parses each SqlTime element into a default define plus Pattern
 * entries. matchSqlTimeDefine checks a weak cache of earlier wildcard hits, then an exact key,
 * then scans the patterns, and falls back to the default. getWarn and getLimit both go through
 * that lookup.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SqlTimeWeightConfig extends AbstractWeightConfig{
	private static final String TAG_SqlTime = "SqlTime";
	private static final String TAG_Pattern = "Pattern";
	private static final String ATTR_Key = "Key";
	private static final String ATTR_Warn = "Warn";
	private static final String ATTR_Limit = "Limit";
	/**
	 * Set while doInit parses, so a reload that arrives during a parse skips its own load.
	 */
	private boolean bLoading = false;
	private static final long DEFAULT_SQLTIME_WARN = 1000;
	private static final long DEFAULT_SQLTIME_LIMIT = 20000;
	/**
	 * Built-in values of 1000 ms warn and 20000 ms limit, restored as the default at the start of
	 * each parse so a file without SqlTime falls back to them.
	 */
	private SqlTimeDefine initSqlTimeDefine = new SqlTimeDefine(DEFAULT_SQLTIME_WARN, DEFAULT_SQLTIME_LIMIT);
	private SqlTimeDefine defaultSqlTimeDefine = initSqlTimeDefine;
	private long curLastModifiedTime;
	private long curLastSize;
	/**
	 * Caches only keys resolved through a wildcard scan. Keys are held weakly, so an entry goes
	 * once its key string is no longer referenced elsewhere; every access is synchronized on the
	 * map.
	 */
	private WeakHashMap<String, SqlTimeDefine> tmpSqlTimeDefineCache = new WeakHashMap<>();
	/**
	 * Maps each pattern key, literal or wildcard, to its define; preparePatterns fills it.
	 */
	private ConcurrentHashMap<String, SqlTimeDefine> mapSqlTimeDefine = new ConcurrentHashMap<String, SqlTimeDefine>();

	SqlTimeWeightConfig() {
		this.reload();
	}

	public void reload() {
		InputStream weightcfg = PropertyUtil.getAllPropertiesFile("WeightConfig.xml");
		try {
			if (!bLoading && checkChanged(weightcfg)) {
				doInit(weightcfg);
			}
		} finally {
			if (weightcfg != null) {
				try {
					weightcfg.close();
				} catch (IOException e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public long getWarn(String key) {
		SqlTimeDefine define = this.matchSqlTimeDefine(key);
		return define.getWarn();
	}

	@Override
	public long getLimit(String key) {
		SqlTimeDefine define = this.matchSqlTimeDefine(key);
		return define.getLimit();
	}

	/**
	 * Returns the first matching define; the default is returned but never cached.
	 */
	public SqlTimeDefine matchSqlTimeDefine(String key) {
		synchronized (tmpSqlTimeDefineCache) {
			if (tmpSqlTimeDefineCache.containsKey(key)) {
				return tmpSqlTimeDefineCache.get(key);
			}
		}
		if (mapSqlTimeDefine.containsKey(key)) {
			return mapSqlTimeDefine.get(key);
		} else {
			// When several wildcards match, the winner is whichever entry the ConcurrentHashMap
			// iterator reaches first, and that order is not defined.
			Iterator<Map.Entry<String, SqlTimeDefine>> it = mapSqlTimeDefine.entrySet().iterator();
			Map.Entry<String, SqlTimeDefine> e = null;
			while (it.hasNext()) {
				e = it.next();
				if (WildcardUtil.isMatch(key, e.getKey())) {
					synchronized (tmpSqlTimeDefineCache) {
						tmpSqlTimeDefineCache.put(key, e.getValue());
					}
					return e.getValue();
				}
			}
		}
		return defaultSqlTimeDefine;
	}

	private SqlTimeDefine createSqlTimeDefine(Element ele) {
		// Absent attributes fall back to the built-in constants, not to the enclosing SqlTime
		// values; e.g. a Pattern with Warn 500 and no Limit gets warn 500 and limit 20000.
		long warn = ele.hasAttribute(ATTR_Warn) ? TypeConvertor.toLong(ele.getAttribute(ATTR_Warn)) : DEFAULT_SQLTIME_WARN;
		long limit = ele.hasAttribute(ATTR_Limit) ? TypeConvertor.toLong(ele.getAttribute(ATTR_Limit)) : DEFAULT_SQLTIME_LIMIT;
		return new SqlTimeDefine(warn, limit);
	}

	private boolean checkChanged(InputStream weightcfg) {
		// a missing config file keeps the current definitions
		if (weightcfg == null) {
			return false;
		}
		try {
			// Only the byte count is compared, so an edit that keeps the file length is treated as
			// unchanged.
			if (weightcfg.available() != curLastSize) {
				return true;
			}
			return false;
		} catch (IOException e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}

	private void doInit(InputStream weightcfg) {
		bLoading = true;
		// Clearing both maps first drops patterns that the new file no longer lists.
		mapSqlTimeDefine.clear();
		synchronized (tmpSqlTimeDefineCache) {
			tmpSqlTimeDefineCache.clear();
		}
		defaultSqlTimeDefine = initSqlTimeDefine;
		if (weightcfg != null) {
			try {
				curLastSize = weightcfg.available();
				final Document doc = DomHelper.createDocument(weightcfg);
				List<Element> listElements = (List<Element>) (List) DomHelper.getChildList(doc.getDocumentElement());
				for (final Element ele : listElements) {
					if (ele.getTagName().equals(TAG_SqlTime)) {
						// With several SqlTime elements the last one sets the default, while the
						// patterns from all of them accumulate.
						defaultSqlTimeDefine = createSqlTimeDefine(ele);
						preparePatterns(ele);
					}
				}
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				e.printStackTrace();
			} finally {
				bLoading = false;
			}
		}
	}

	private void preparePatterns(Element ele) {
		List<Element> listElements = (List<Element>) (List) DomHelper.getChildList(ele);
		for (final Element e : listElements) {
			if (e.getTagName().equals(TAG_Pattern)) {
				SqlTimeDefine define = createSqlTimeDefine(e);
				String keyStr = e.getAttribute(ATTR_Key);
				// A comma-listed Key registers the same define under each part.
				if (StringUtil.instr(keyStr, ",", "")) {
					String[] splits = StringUtil.split(keyStr, ",");
					for (String str : splits) {
						mapSqlTimeDefine.put(str, define);
					}
				} else {
					mapSqlTimeDefine.put(keyStr, define);
				}
			}
		}
	}

	/**
	 * The holder class defers construction, and so the first file load, to the first call.
	 */
	public static SqlTimeWeightConfig getInstance() {
		return SqlTimeWeightConfigHolder.instance;
	}

}
