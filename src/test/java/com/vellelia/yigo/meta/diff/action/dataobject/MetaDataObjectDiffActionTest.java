/*
 * Checks that merging a diff node which records a delete removes a status trigger from the data
 * object's trigger collection. The delete is recorded under the key that CollectionUtil gives the
 * trigger when it converts the collection, so the merge can match it by that key.
 */
package com.vellelia.yigo.meta.diff.action.dataobject;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaStatusTrigger;
import com.vellelia.yigo.meta.dataobject.MetaStatusTriggerCollection;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;
import com.vellelia.yigo.meta.diff.util.CollectionUtil;

import org.junit.jupiter.api.Test;

class MetaDataObjectDiffActionTest {

	/** A merged delete of a status trigger removes it from the data object. */
	@Test
	void mergeDeletesStatusTrigger() throws Exception {
		MetaStatusTriggerCollection triggers = new MetaStatusTriggerCollection();
		MetaStatusTrigger trigger = new MetaStatusTrigger();
		trigger.setStatusKey("S1");
		triggers.add(trigger);
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setStatusTriggerCollection(triggers);
		// Converting the collection gives each trigger the key the diff machinery uses; the single
		// element's key is the one recorded below.
		IKeyPairElements<IKeyPairElement<?>> elements = CollectionUtil.trans2KeyPairElements(triggers);
		MetaDiffNode node = new MetaDiffNode();
		node.recordDelete(elements.getElementsList().iterator().next().getKey(), trigger, triggers);

		// The merge gets only the data object and the node; the other arguments are null.
		new MetaDataObjectDiffAction().mergeDiffNode(dataObject, null, node, null);

		// triggers is the same collection set on dataObject, so its size shows the effect of the
		// merge.
		assertEquals(0, triggers.size());
	}
}
