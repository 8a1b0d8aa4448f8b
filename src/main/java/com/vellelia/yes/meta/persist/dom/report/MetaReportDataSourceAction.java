/*
 * Gives the report DataSource element an action whose load and save both leave the item and the
 * element unchanged.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.report.MetaReportDataSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportDataSourceAction extends BaseDomAction<MetaReportDataSource> {

    public void load(Document document, Element node, MetaReportDataSource item, int runType) {

    }

    public void save(Document document, Element node, MetaReportDataSource item, int runType) {

    }
}
