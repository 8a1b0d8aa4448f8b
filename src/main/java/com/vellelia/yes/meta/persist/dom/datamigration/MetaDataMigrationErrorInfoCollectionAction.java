/*
 * Gives the ErrorInfoCollection element an action with empty load and save bodies, so neither the
 * element nor the MetaDataMigrationErrorInfoCollection is read or changed here.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.datamigration.error.MetaDataMigrationErrorInfoCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataMigrationErrorInfoCollectionAction extends BaseDomAction<MetaDataMigrationErrorInfoCollection> {
	@Override
	public void load(Document document, Element element, MetaDataMigrationErrorInfoCollection obj, int version) {
	}

	@Override
	public void save(Document document, Element element, MetaDataMigrationErrorInfoCollection obj, int version) {
	}
}
