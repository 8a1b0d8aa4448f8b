/*
 * Loads slow-SQL settings from each project's SlowSqlSetting.xml into the shared
 * SlowSqlSetting.instance and keeps them current. invoke opens each project's file into the
 * settingStream field, reloadSetting reads and closes that stream, and parseSettingXml writes the
 * values it finds. For every project whose file exists, a thread is started that sleeps
 * reloadIntervalSeconds, then reopens and reparses the file while holding a lock on this object,
 * since all threads share the stream field and the interval. Each parse replaces the global set of
 * unlimited-time SQL, so the project parsed last decides its contents.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.Charsets;
import org.apache.commons.io.IOUtils;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InitSlowSqlSetting implements IStartListener {
	private InputStream settingStream;
	private long lastLoadTime = 0;
	private long lastCheckTime = 0;
	/**
	 * Read again before every sleep, so a ReloadSettingTime parsed during a reload takes effect
	 * from the next wait; parseSettingXml never sets it below 300.
	 */
	private int reloadIntervalSeconds = 300; // 重新加载的间隔（秒）

	@Override
	public void invoke(DefaultContext context) throws Throwable {
		final IMetaFactory factory = context.getVE().getMetaFactory();
		List<String> keys = factory.getProjectKeys();
		for (int i = 0; i < keys.size(); ++i) {
			// The field keeps only the stream of the last project read. Each reload thread opens
			// its own project's file again when it wakes.
			final String key = keys.get(i);
			settingStream = factory.getProjectResolver(key).read("SlowSqlSetting.xml", 0);
			if (settingStream == null) {
				// 没有SlowSqlSetting.xml的情况下，保持默认值
				continue;
			}

			reloadSetting();
			// 启动一个循环线程，按设置的间隔重新加载慢SQL设置
			Thread reloadThread = new Thread(new Runnable() {

				@Override
				public void run() {
					for (;;) {
						try {
							// Seconds are turned into milliseconds here, for example 300 becomes
							// 300000.
							Thread.sleep(reloadIntervalSeconds * 1000);
							synchronized (InitSlowSqlSetting.this) {
								// A null stream makes reloadSetting do nothing, so the settings
								// from the previous read stay in force.
								settingStream = factory.getProjectResolver(key).read("SlowSqlSetting.xml", 0);
								reloadSetting();
							}
						} catch (Throwable e) {
							LogSvr.getInstance().error("ReloadSlowSqlSetting出错", e);
						}
					}
				}
			}, "ReloadSlowSqlSetting");
			reloadThread.start();
		}
	}

	private void reloadSetting() throws Throwable {
		if (settingStream != null) {
			// The whole file is read as UTF-8 text before parsing.
			String xml = IOUtils.toString(settingStream, Charsets.toCharset("utf-8"));
			// The stream is closed after it is read; each reload opens a new stream first, and
			// reload errors only reach the log above.
			settingStream.close();
			parseSettingXml(xml);
		}
	}

	private void parseSettingXml(String xml) throws Throwable {
		Document doc = DomHelper.createDocument(xml);
		Element root = doc.getDocumentElement();
		NodeList nodes = root.getChildNodes();
		Set<String> unlimitTimeSqls = new HashSet<String>();
		// Only element children of the root are examined; text, whitespace and comment nodes are
		// skipped.
		for (int i = 0, size = nodes.getLength(); i < size; ++i) {
			Node node = nodes.item(i);
			if (!(node instanceof Element)) {
				continue;
			}

			Element element = (Element) node;
			if (element.getTagName().equals("SlowSql")) {
				// A missing attribute leaves the earlier value of the setting in place.
				if (element.hasAttribute("SlowSqlMaxTime")) {
					int slowSqlMaxTime = TypeConvertor.toInteger(element.getAttribute("SlowSqlMaxTime"));
					// 消除参数为负数或零的情况
					SlowSqlSetting.instance.slowSqlMaxTime = (slowSqlMaxTime > 0 ? slowSqlMaxTime : 1);
				}

				if (element.hasAttribute("ReloadSettingTime")) {
					int reloadSettingTime = TypeConvertor.toInteger(element.getAttribute("ReloadSettingTime"));
					// Values under 300 are raised to 300: 120 gives 300, while 600 stays 600.
					this.reloadIntervalSeconds = (reloadSettingTime < 300 ? 300 : reloadSettingTime);
				}
			} else if (element.getTagName().equals("UnlimitTimeSql")) {
				// 取出CDATA中的内容作为一条SQL
				NodeList sqlNodes = element.getChildNodes();
				for (int j = 0, sqlSize = sqlNodes.getLength(); j < sqlSize; ++j) {
					Node sqlNode = sqlNodes.item(j);
					if (sqlNode instanceof CDATASection) {
						String sql = sqlNode.getTextContent();
						unlimitTimeSqls.add(sql);
						// 只取第一个CDATASection
						break;
					}
				}
			}
		}
		// The new set replaces the old one whole, so a file without UnlimitTimeSql elements leaves
		// the set empty.
		SlowSqlSetting.instance.unlimitTimeSqls = unlimitTimeSqls;
	}
}
