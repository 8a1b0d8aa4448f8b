/*
 * Computes a node's participators by walking a participator collection in order. Each entry is
 * resolved to operator IDs, and each ID not seen before is turned into ParticipatorData by a
 * SeaProxy search. Deduplication runs across all entries, so an ID keeps the position of its first
 * occurrence. An external link entry with a non-null result replaces everything gathered so far,
 * and otherwise a global external calculation may replace the list after the loop.
 */
package com.vellelia.yes.bpm.engine.participator;

import com.vellelia.yes.gop.bpm.external.ExternalResourceProxy;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.gop.bpm.participator.process.ProcessFactory;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 这个用来按照顺序计算节点的参与者
 * 
 *
 */
public class PPInOrderUtil {

	public static ArrayList<ParticipatorData> calculateParticpator(MetaParticipatorCollection ppc, BPMContext context)
			throws Throwable {
		SeaProxy sea = new SeaProxy();
		sea.init(context);

		ArrayList<ParticipatorData> pDataList = new ArrayList<ParticipatorData>();
		TreeSet<Long> set = new TreeSet<Long>();

		// Becomes true at the first external link entry and is reset to false when that entry
		// resolves to null.
		boolean needGlobal = false;
		for (Participator pp : ppc) {
			if (pp instanceof MetaExternalLink) {
				needGlobal = true;
			}
			if (needGlobal) {
				// The process runs a second time to fetch the list it reported as non-null; that
				// list alone is returned, discarding earlier entries.
				if (ProcessFactory.getProcess(pp).process(context, pp) != null) {
					set.clear();
					pDataList.clear();
					ArrayList<Long> operator = ProcessFactory.getProcess(pp).process(context, pp);
					for (Long operatorID : operator) {
						if (set.add(operatorID)) {
							ParticipatorData ppData = sea.search(operatorID);
							pDataList.add(ppData);
						}
					}
					return pDataList;
				} else {
					needGlobal = false;
					continue;
				}
			}
			ArrayList<Long> operator = ProcessFactory.getProcess(pp).process(context, pp);
			for (Long operatorID : operator) {
				if (set.add(operatorID)) {
					ParticipatorData ppData = sea.search(operatorID);
					pDataList.add(ppData);
				}
			}
		}
		// The loop either returns or leaves needGlobal false, so this global calculation is tried
		// after every full pass. Example: entries giving [5,3] and then [3,7] produce 5,3,7, and a
		// non-null parsed result of [8] turns the list into just 8.
		if (!needGlobal) {
			ExternalResourceProxy exp = new ExternalResourceProxy(context);
			Object result = exp.globalCalculate(9);
			ArrayList<Long> operator = exp.parseParticipator(result);
			if (operator != null) {
				set.clear();
				pDataList.clear();
				for (Long operatorID : operator) {
					if (set.add(operatorID)) {
						ParticipatorData ppData = sea.search(operatorID);
						pDataList.add(ppData);
					}
				}
				return pDataList;
			}
		}
		return pDataList;
	}
}
