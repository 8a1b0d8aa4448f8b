/*
 * Tells the DOM persistence layer which action handles each tag of a permission configuration
 * document. getActionLookupTable pairs every tag name with a newly built action drawn from the
 * perm, perm.extend and collection packages. MetaPermConfigurationLoad builds a fresh instance of
 * this map whenever it asks for one.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm.extend;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaSourceParaCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaSourceParaAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaEnablePermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaEnablePermItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaOptPermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaOptPermItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaPermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaPermExternalLinkAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaVisiblePermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaVisiblePermItemAction;

public class MetaPermConfigurationActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row holds a tag name followed by its action, 17 rows in all; every call builds new
		// action instances, so no action state carries over between calls.
		return new Object[][] {
			{"ProcessPerm", new MetaProcessPermAction()},
			{"PermConfiguration", new MetaPermConfigurationAction()},
			{"NodePermCollection", new MetaNodePermCollectionAction()},
			{"NodePerm", new MetaNodePermAction()},
			{"InitiatorPermCollection", new MetaInitiatorPermCollectionAction()},
			{"GlobalPermCollection", new MetaGlobalPermCollectionAction()},
			{"ExternalPermCollection", new MetaExternalPermCollectionAction()},
			{"Perm", new MetaPermAction()},
			{"VisiblePerm", new MetaVisiblePermAction()},
			{"VisiblePermItem", new MetaVisiblePermItemAction()},
			{"EnablePerm", new MetaEnablePermAction()},
			{"EnablePermItem", new MetaEnablePermItemAction()},
			{"OptPerm", new MetaOptPermAction()},
			{"OptPermItem", new MetaOptPermItemAction()},
			{"PermExternalLink", new MetaPermExternalLinkAction()},
			{"SourceParaCollection", new MetaSourceParaCollectionAction()},
			{"SourcePara", new MetaSourceParaAction()}
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// This map supplies no host lookup table; every tag it handles comes from
		// getActionLookupTable.
		return null;
	}

}
