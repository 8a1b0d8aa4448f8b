/*
 * Turns process metadata into lists of user ids for a BPM node: administrators, participators, or
 * a static participator group built from a dynamic one. Each constructor sets just one of the
 * three metadata fields, so only the matching method has a non-null source. Participator
 * resolution runs each participator through a ProcessFactory processor and gathers ids into a map.
 * An external link result or a global external calculation can replace that map, and virtual
 * instances then go to SeaProxy. The map is instance state, so ids from earlier calls on the same
 * resolver stay in it.
 */
package com.vellelia.yes.bpm.engine.participator;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.gop.bpm.external.ExternalResourceProxy;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.gop.bpm.participator.process.ProcessFactory;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaBasicParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaBasicParameterCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDynamicParticipatorGroup;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaStaticParticipatorGroup;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.Administrator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaAdministratorCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ParticipatorResolver {

	private MetaParticipatorCollection participatorCollection = null;
	MetaDynamicParticipatorGroup dynamicGroup = null;
	private MetaAdministratorCollection administratorCollection = null;
	/**
	 * Keyed by user id, so a user returned by several participators appears once, and later
	 * entries replace earlier ones.
	 */
	private HashMap<Long, ParticipatorData> participatorDataMap = new HashMap<Long, ParticipatorData>();

	ParticipatorResolver(MetaParticipatorCollection participatorCollection) throws Throwable {
		this.participatorCollection = participatorCollection;
	}

	public ParticipatorResolver(MetaDynamicParticipatorGroup dynamicGroup) throws Throwable {
		this.dynamicGroup = dynamicGroup;
	}

	ParticipatorResolver(MetaAdministratorCollection administratorCollection) throws Throwable {
		this.administratorCollection = administratorCollection;
	}

	/**
	 * Joins each administrator's processor result in collection order. Duplicates are kept, and a
	 * null or empty result adds nothing.
	 */
	public final List<Long> resolveAdministrators(BPMContext context) throws Throwable {
		List<Long> ret = new ArrayList<Long>();
		Administrator next;
		for (Iterator<Administrator> iterator = this.administratorCollection.iterator(); iterator.hasNext(); ) {
			next = iterator.next();
			List<Long> partial = null;
			try {
				partial = ProcessFactory.getProcess(next).process(context, next);
			} catch (Exception e) {
				LogSvr.getInstance().error(context.getEnv(), e);
				// Any processor failure is logged and then raised as BPM error 2.
				throw BPMError.getBPMError(context.getEnv(), 2, new Object[] {});
			}
			if (partial != null && partial.size() > 0) {
				ret.addAll(partial);
			}
		}
		return ret;
	}

	public final ArrayList<ParticipatorData> resolveParticipators(BPMContext context) throws Throwable {
		boolean hasExternalLink = false;
		Participator participator;
		for (Iterator<Participator> iterator = this.participatorCollection.iterator(); iterator.hasNext(); ) {
			participator = iterator.next();
			// Set before processing, so the check below knows whether this participator was an
			// external link.
			if (participator instanceof MetaExternalLink) {
				hasExternalLink = true;
			}

			ArrayList<Long> partial = new ArrayList<Long>();
			try {
				partial = ProcessFactory.getProcess(participator).process(context, participator);
			} catch (Exception e) {
				LogSvr.getInstance().error(context.getEnv(), e);
				ExecNode activeNode = context.getActiveNode();
				String caption = "";
				if (activeNode != null) {
					caption = activeNode.getCaption();
				}
				throw BPMError.getBPMError(context.getEnv(), 29, new Object[] { caption });
			}
			// An external link with a non-null result wins outright: the map is cleared and filled
			// with only its ids. The loop then stops with the flag still true, which also skips
			// the global calculation below. A null result resets the flag, so later participators
			// and the global step proceed as usual.
			if (hasExternalLink) {
				if (null != partial) {
					this.participatorDataMap.clear();
					for (Long userId : partial) {
						this.participatorDataMap.put(userId, new ParticipatorData(userId));
					}
					break;
				}
				hasExternalLink = false;
			}
			if (partial != null) {
				Iterator iterator1 = partial.iterator();
				while (iterator1.hasNext()) {
					Long userId = (Long) iterator1.next();
					this.participatorDataMap.put(userId, new ParticipatorData(userId));
				}
			}
		}
		// Reached when no external link gave a non-null result. A non-null parsed list from the
		// global calculation then replaces everything gathered so far, and a null list leaves the
		// map unchanged.
		if (!hasExternalLink) {
			ArrayList<Long> linkUserIds = null;
			ExternalResourceProxy proxy = new ExternalResourceProxy(context);
			Object uris = proxy.globalCalculate(9);
			linkUserIds = proxy.parseParticipator(uris);
			if (null != linkUserIds) {
				this.participatorDataMap.clear();
				for (Long userId : linkUserIds) {
					this.participatorDataMap.put(userId, new ParticipatorData(userId));
				}
			}
		}

		// 如果是虚拟流程实例，交由 SeaProxy 处理参与者
		if (context.getActiveNode() != null && context.getActiveNode().getVirtualInstance() != null) {
			SeaProxy seaProxy = new SeaProxy();
			seaProxy.init(context);
			seaProxy.search(participatorDataMap);
		}

		// Copies the map values into a new list, so the order follows HashMap iteration, not
		// participator order.
		ArrayList<ParticipatorData> partial = new ArrayList<ParticipatorData>();
		partial.addAll(participatorDataMap.values());
		return partial;
	}

	/**
	 * Needs the dynamic-group constructor. Works on a clone, so the dynamic group's own query
	 * parameters are left untouched.
	 */
	public final MetaStaticParticipatorGroup createStaticGroup(MetaBasicParameterCollection parameterCollection) {
		MetaStaticParticipatorGroup ret = new MetaStaticParticipatorGroup();
		MetaParticipatorCollection clonedCollection = (MetaParticipatorCollection) this.dynamicGroup.getParticipatorCollection()
				.clone();
		ret.setParticipatorCollection(clonedCollection);
		Map<String, MetaBasicParameter> parameterMap = new HashMap();

		// Each entry is cast to MetaStaticParameter and indexed by its field key. A repeated key
		// keeps the last parameter.
		for (Object obj : parameterCollection) {
			MetaBasicParameter parameter = (MetaBasicParameter) obj;
			parameterMap.put(((MetaStaticParameter) parameter).getFieldKey(), parameter);
		}

		for (Iterator<Participator> iterator = ret.getParticipatorCollection().iterator(); iterator.hasNext(); ) {
			Participator participator = iterator.next();
			// Only Query participators carry parameters to rewrite, and other kinds pass through
			// unchanged.
			if (participator.getTagName().equals("Query")) {
				MetaQuery query = (MetaQuery) participator;
				for (Iterator<?> iterator2 = query.getQueryParameterCollection().iterator(); iterator2.hasNext(); ) {
					MetaQueryParameter parameter = (MetaQueryParameter) iterator2.next();
					// The query parameter's formula is looked up as a field key. With no matching
					// static parameter, it keeps its own formula.
					Object param = (Object) parameterMap.get(parameter.getFormula());
					if (param != null) {
						String formula = ((MetaStaticParameter) param).getFormula();
						// For these three data types the value is quoted, so a static formula abc
						// becomes 'abc'. Other types take the formula as it is.
						if (1002 == parameter.getDataType() || 1003 == parameter.getDataType()
								|| 1004 == parameter.getDataType()) {
							formula = "'" + formula + "'";
						}
						parameter.setFormula(formula);
					}
				}
			}
		}

		return ret;
	}
}
