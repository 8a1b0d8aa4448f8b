package com.vellelia.erp.view;

import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Creates the database views declared in each project's CreateView.xml, as
 * {@code <View viewname="V_X" viewsql="create view V_X as select ..."/>} elements; a view that
 * already exists is dropped and created again, so a changed definition takes effect. Only the
 * master server runs this DDL.
 */
public class CreateViewByXml {
	private static final Logger logger = LoggerFactory.getLogger(CreateViewByXml.class);

	public void invoke(DefaultContext context) throws Throwable {
		if (!ServerSetting.getInstance().isMaster()) {
			return;
		}
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		IDBManager dbManager = context.getDBManager();
		for (String projectKey : metaFactory.getProjectKeys()) {
			// Projects without a CreateView.xml are skipped.
			InputStream is = metaFactory.getProjectResolver(projectKey).read("CreateView.xml", 1);
			if (is == null) {
				continue;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			NodeList views;
			try {
				// View elements are found at any depth, in document order.
				views = factory.newDocumentBuilder().parse(is).getDocumentElement().getElementsByTagName("View");
			} finally {
				// The stream is closed even when parsing fails, and a parse error ends the run for
				// the remaining projects too.
				is.close();
			}
			for (int i = 0; i < views.getLength(); i++) {
				Element view = (Element) views.item(i);
				String name = view.getAttribute("viewname");
				String sql = view.getAttribute("viewsql");
				// getAttribute gives "" for a missing attribute, so a View element without a name
				// or SQL is skipped.
				if (name.isEmpty() || sql.isEmpty()) {
					continue;
				}
				if (dbManager.checkViewExist(name)) {
					// The existing view is dropped first because viewsql is a plain "create view",
					// which fails when the view exists.
					dbManager.execPrepareUpdate("drop view " + dbManager.keyWordEscape(name));
				}
				// viewsql runs exactly as written, so it must create the view named in viewname.
				dbManager.execPrepareUpdate(sql);
				logger.info("视图 {} 已创建 ({})", name, projectKey);
			}
		}
	}
}
