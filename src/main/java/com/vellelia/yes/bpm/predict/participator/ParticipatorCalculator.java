package com.vellelia.yes.bpm.predict.participator;

import com.vellelia.yes.bpm.engine.participator.ParticipatorResolver;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.gop.bpm.participator.process.ProcessFactory;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaBasicParameterCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDynamicParticipatorGroup;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaStaticParticipatorGroup;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Predicts the participators of a node that has no running instance yet: the participators of its
 * collection resolved to operators (each once), with the delegations in force for the node applied.
 * Built for a dynamic participator group, it turns each parameter row of the group into a static
 * group the way the running engine does.
 */
class ParticipatorCalculator {
	private MetaParticipatorCollection collection = null;
	/**
	 * Set only by the group constructor. collection stays null then, so calculate starts from an
	 * empty set.
	 */
	MetaDynamicParticipatorGroup group = null;

	ParticipatorCalculator(MetaParticipatorCollection collection) {
		this.collection = collection;
	}

	ParticipatorCalculator(MetaDynamicParticipatorGroup group) {
		this.group = group;
	}

	List<ParticipatorData> calculate(DefaultContext context, MetaProcess process, MetaNode node) throws Throwable {
		// Keyed by operator ID, so an operator named by several participators appears once; a
		// later put replaces the earlier data.
		HashMap<Long, ParticipatorData> participators = new HashMap<Long, ParticipatorData>();
		if (this.collection != null) {
			for (Participator participator : this.collection) {
				ArrayList<Long> ids = ProcessFactory.getProcess(participator).process(context, participator);
				// A participator that resolves to null adds nobody.
				if (ids != null) {
					for (Long id : ids) {
						participators.put(id, new ParticipatorData(id));
					}
				}
			}
		}
		// Delegations are searched only after all participators are collected, on the same map;
		// what the map holds afterwards is returned.
		SeaProxy sea = new SeaProxy();
		sea.init(context, process.getKey(), node.getKey());
		sea.search(participators);
		// Taken from a HashMap, so the operators come in no fixed order.
		return new ArrayList<ParticipatorData>(participators.values());
	}

	/**
	 * Only usable on an instance built from a group; with the collection constructor the group is
	 * null.
	 */
	MetaStaticParticipatorGroup toParticipatorGroup(MetaBasicParameterCollection parameters) throws Throwable {
		return new ParticipatorResolver(this.group).createStaticGroup(parameters);
	}
}
