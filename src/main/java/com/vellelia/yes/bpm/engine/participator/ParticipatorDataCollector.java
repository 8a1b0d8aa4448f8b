/*
 * Turns a collection of participator definitions into a list with one ParticipatorData per
 * distinct user OID. Each participator is passed to the process that ProcessFactory returns for
 * it, and every OID that process yields becomes a key in a shared map. When the context has an
 * active node with a virtual instance, a Sea is initialised from the context and then searches
 * that map. Finally, the map values are copied into a new list. The map is an instance field and
 * is never cleared, so repeated collect calls on one collector accumulate users.
 */
package com.vellelia.yes.bpm.engine.participator;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.bpm.engine.participator.delegate.Sea;
import com.vellelia.yes.bpm.engine.participator.process.ProcessFactory;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class ParticipatorDataCollector {

	private MetaParticipatorCollection collection = null;
	private HashMap<Long, ParticipatorData> participatorDataMap = new HashMap<Long, ParticipatorData>();

	ParticipatorDataCollector(MetaParticipatorCollection collection) throws Throwable {
		this.collection = collection;
	}

	public final ArrayList<ParticipatorData> collect(BPMContext context) throws Throwable {
		for (Iterator<Participator> iter = collection.iterator(); iter.hasNext();) {
			Participator participatorEntity = iter.next();

			for (Long userOID : ProcessFactory.getProcess(participatorEntity).process(participatorEntity, context)) {
				// Keying by OID makes a repeated user replace the earlier entry. For example,
				// processes yielding 5, 7 and then 5 leave two entries.
				this.participatorDataMap.put(userOID, new ParticipatorData(userOID));
			}
		}
		
		if(context.getActiveNode() != null && context.getActiveNode().getVirtualInstance() != null){
			//有激活点数据却没有虚拟计算之后，不需要进行下级节点往上级节点查找参与者信息的操作，因为上级节点信息取的就是本节点上计算出的token
			Sea sea = new Sea();
			sea.init(context);
			// The search receives the collector's own map, not a copy, so it works on the same
			// entries that are returned below.
			sea.search(participatorDataMap);
		}
		ArrayList<ParticipatorData> noRepeatUserArray = new ArrayList<ParticipatorData>();
		// The list order follows HashMap iteration, not the order of the participators or the
		// OIDs.
		noRepeatUserArray.addAll(participatorDataMap.values());
		return noRepeatUserArray;

	}

}
