/*
 * Loads SQL time warn and limit thresholds from WeightConfig.xml into a map keyed by lower-case,
 * pipe-joined paths such as service|cmd|macro, and answers getWarn and getLimit by walking a key
 * up toward its parents. The singleton calls reload in its constructor, and reload reparses
 * through doInit only when the file's modification time or size differs from what was last
 * recorded. doInit walks SqlTime, Service, Cmd and Macro elements, and each level passes its full
 * key down to its children. Keys that match nothing fall back to the default definition.
 */
package com.vellelia.yes.mid.server.weight.config;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.server.weight.config.define.SqlTimeDefine;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServiceSqlTimeLevelConfig extends AbstractWeightConfig {
	/** 实例化一个本类，实现简单的单例 */
	private static final ServiceSqlTimeLevelConfig instance = new ServiceSqlTimeLevelConfig();

	/** 在配置文件中，目前使用SqlTime进行分组 */
	private static final String SP = "|";// 剥离用以最简化分组
	private static final String TAG_SqlTime = "SqlTime";// 剥离用以最简化分组
	private static final String TAG_Service = "Service";// 剥离用以最简化分组
	private static final String TAG_Cmd = "Cmd";// 剥离用以最简化分组
	private static final String TAG_Macro = "Macro";// 剥离用以最简化分组
	private static final String ATTR_Key = "Key";// 剥离用以最简化分组
	private static final String ATTR_Warn = "Warn";// 剥离用以最简化分组
	private static final String ATTR_Limit = "Limit";// 剥离用以最简化分组

	/** 用以防止重复加载 */
	private boolean bLoading = false;

	/** 默认的Warn与Limit，如果找不到定义，则使用默认的warn与默认的limit */
	private static final long DEFAULT_SQLTIME_WARN = 1000;
	private static final long DEFAULT_SQLTIME_LIMIT = 10000;
	/**
	 * Replaced by the SqlTime element's values on each parse that finds one; it keeps its previous
	 * value when a parse has no SqlTime element.
	 */
	private SqlTimeDefine defaultSqlTimeDefine = new SqlTimeDefine(DEFAULT_SQLTIME_WARN, DEFAULT_SQLTIME_LIMIT);

	// 权重指标定义配置文件修改时间：以此来判定是否已经更改并进行重新加载，修改时间和文件大小，可以用来进行基本校验
	private long curLastModifiedTime;
	/**
	 * Both start at 0, so on the first reload an existing file normally counts as changed.
	 */
	private long curLastSize;

	/**
	 * 通用key值所对应的Warn和Limit，例如：demo1|Main|AfterQuery<br>
	 * 所有的key值全部转为小写<br>
	 */
	private ConcurrentHashMap<String, SqlTimeDefine> mapSqlTimeDefine = new ConcurrentHashMap<String, SqlTimeDefine>();

	private ServiceSqlTimeLevelConfig() {
		this.reload();
	}

	/**
	 * 重新加载配置文件
	 */
	public void reload() {
		// 预防多次进入
		File settingFile = PropertyUtil.getPropertiesFile("WeightConfig.xml");
		// Does nothing while doInit has bLoading set, or when the file is absent or unchanged.
		if (!bLoading && checkChanged(settingFile)) {
				doInit(settingFile);
		}
	}

	/**
	 * 初始化，真正实现重新加载文件的地方
	 */
	private void doInit(File file) {
		try (FileInputStream hFile = new FileInputStream(file)) {
			bLoading = true;

			// 设置上次加载时间及大小
			curLastModifiedTime = file.lastModified();
			curLastSize = file.length();

			// 加载文件并循环其中的参数定义
			Document doc = DomHelper.createDocument(hFile);
			// Entries from the previous load are dropped here, so a failure during the walk below
			// leaves only the entries recorded before it.
			mapSqlTimeDefine.clear();
			// 加载并循环其中的weight结构
			Element rootElement = doc.getDocumentElement();
			// Only SqlTime children of the root are read; when several exist, the last one sets
			// the default and all of their Service entries share one map.
			for (Element weightElement : (List<Element>) (List) DomHelper.getChildList(rootElement)) {
				if (weightElement.getTagName().equals(TAG_SqlTime)) {
					// 应用通用参数或服务端默认参数
					defaultSqlTimeDefine = createSqlTimeDefine(weightElement);
					// 循环获取SqlTime参数设置
					prepareServiceSqlTimeDefine(weightElement);
				}
			}
		} catch (Throwable e) {
			// Any failure is only printed; if the file cannot be parsed, definitions already
			// stored in the map are kept.
			e.printStackTrace();
		} finally {
			bLoading = false;
		}
	}

	/**
	 * 循环获取SqlTime参数设置
	 * 
	 * @param weightElement
	 */
	private void prepareServiceSqlTimeDefine(Element weightElement) {
		for (Element sqlTimeElement : (List<Element>) (List) DomHelper.getChildList(weightElement)) {
			// 循环获取Service级别参数设置
			if (sqlTimeElement.getTagName().equals(TAG_Service)) {
				// The empty prefix makes recordSqlTimeDefine store the bare Key attribute, which
				// then becomes the prefix for its Cmd children.
				prepareCmdSqlTimeDefine(recordSqlTimeDefine(sqlTimeElement, ""), sqlTimeElement);
			}
		}
	}

	/**
	 * 循环获取Cmd级别参数设置
	 * 
	 * @param serviceSqlTimeDefine
	 * @param serviceElement
	 */
	private void prepareCmdSqlTimeDefine(String serviceSqlTimeDefine, Element serviceElement) {
		for (Element cmdElement : (List<Element>) (List) DomHelper.getChildList(serviceElement)) {
			// 循环获取Cmd级别的Weight参数读取
			if (cmdElement.getTagName().equals(TAG_Cmd)) {
				prepareMacroSqlTimeDefine(recordSqlTimeDefine(cmdElement, serviceSqlTimeDefine), cmdElement);
			}
		}
	}

	/**
	 * 循环获取Macro级别参数设置
	 * 
	 * @param cmdSqlTimeDefine
	 * @param cmdElement
	 */
	private void prepareMacroSqlTimeDefine(String cmdSqlTimeDefine, Element cmdElement) {
		for (Element macroElement : (List<Element>) (List) DomHelper.getChildList(cmdElement)) {
			// 循环获取Macro级别的Weight参数读取
			if (macroElement.getTagName().equals(TAG_Macro)) {
				// Macro is the deepest level, so the key returned here is not passed further.
				recordSqlTimeDefine(macroElement, cmdSqlTimeDefine);
			}
		}
	}

	/**
	 * 在服务对象空间放进服务与命令的定义
	 * 
	 * @param weightElement
	 * @param superDefine
	 *            上级key
	 * @return 当前定义的完整key
	 */
	private String recordSqlTimeDefine(Element weightElement, String superDefine) {
		SqlTimeDefine d = createSqlTimeDefine(weightElement);

		// Example: Key AfterQuery under prefix demo1|Main becomes demo1|Main|AfterQuery and is
		// stored as demo1|main|afterquery; the key returned to children keeps its case and is
		// lowered again when they are stored.
		String c = weightElement.getAttribute(ATTR_Key);
		// 所有的key值全部转为小写
		if (!StringUtil.isBlankOrNull(superDefine)) {
			c = superDefine + SP + c;
		}
		// A repeated key overwrites the earlier definition.
		mapSqlTimeDefine.put(c.toLowerCase(), d);

		return c;
	}

	/**
	 * 取得指定key的警告值
	 * 
	 * @param key
	 *            服务|命令|增补宏key
	 * @return
	 */
	@Override
	public long getWarn(String key) {
		// The key must not be null, because it is lower-cased before the lookup.
		return getSqlTimeDefine(key.toLowerCase()).getWarn();
	}

	/**
	 * 取得指定key的限制值
	 * 
	 * @param key
	 *            服务|命令|增补宏key
	 * @return
	 */
	@Override
	public long getLimit(String key) {
		// 由于上级service和cmd的key值进行了黏贴处理，所以可以直接进行方法
		return getSqlTimeDefine(key.toLowerCase()).getLimit();
	}

	private SqlTimeDefine getSqlTimeDefine(String key) {
		// Example: for demo1|main|afterquery with only demo1 stored, there is no exact match, so
		// the key is cut at its last | to demo1|main and then to demo1, which matches. A key with
		// no stored ancestor ends up empty and gets the default.
		while (!StringUtil.isBlankOrNull(key)) {
			if (mapSqlTimeDefine.containsKey(key)) {
				// 直接匹配
				return mapSqlTimeDefine.get(key);
			} else if (StringUtil.instr(key, SP, "")) {
				// 向上级匹配
				int i = key.lastIndexOf(SP);
				key = StringUtil.left(key, i);
			} else {
				// 匹配到了顶层
				key = "";
			}
		}
		// Also reached at once for a blank key.
		return defaultSqlTimeDefine;
	}

	private SqlTimeDefine createSqlTimeDefine(Element weightElement) {
		// A missing Warn or Limit falls back to the built-in default, not to the parent level, so
		// a Cmd without Limit gets 10000 even under a Service that sets one.
		long w = DEFAULT_SQLTIME_WARN;
		if (weightElement.hasAttribute(ATTR_Warn)) {
			w = TypeConvertor.toLong(weightElement.getAttribute(ATTR_Warn));
		}

		long l = DEFAULT_SQLTIME_LIMIT;
		if (weightElement.hasAttribute(ATTR_Limit)) {
			l = TypeConvertor.toLong(weightElement.getAttribute(ATTR_Limit));
		}

		return new SqlTimeDefine(w, l);
	}

	/**
	 * 检测文件是否发生了更改
	 * 
	 * @param file
	 * @return boolean 发生改变返回true，否则返回false
	 */
	private boolean checkChanged(File file) {
		// Returning false for a missing file makes reload keep the definitions already loaded.
		if (file == null || !file.exists()) {
			return false;
		}

		long lastModifiedTime = file.lastModified();
		long lastSize = file.length();

		// A new modification time or a new size counts as a change; the same values in both mean
		// no reload.
		if (lastModifiedTime != curLastModifiedTime || lastSize != curLastSize)
			return true;

		return false;
	}

	public static ServiceSqlTimeLevelConfig getInstance() {
		return instance;
	}
}
