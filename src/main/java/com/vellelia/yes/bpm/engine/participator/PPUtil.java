/*
 * Resolves workflow participators from metadata. Administrators and participator collections go to
 * ParticipatorResolver, and dynamic participator groups are expanded into static groups built from
 * static collections, formula DataTables or SQL results. Before a collection is resolved, a
 * next-operator JSON string on the workitem being updated takes priority and is consumed.
 * Otherwise a template may substitute the node's participator list. calSrcParticipator keeps that
 * same precedence but builds bare ParticipatorData from the IDs, while calParticipator and
 * calParticipattor enrich IDs through SeaProxy and deduplicate them.
 */
package com.vellelia.yes.bpm.engine.participator;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.util.QuerySqlUtil;
import com.vellelia.yes.gop.bpm.external.ExternalResourceProxy;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.gop.bpm.participator.process.OperatorPP;
import com.vellelia.yes.gop.bpm.participator.process.ProcessFactory;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaBasicParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaBasicParameterCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaMidFormulaParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaParameterCollections;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaSqlQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameterCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDynamicParticipatorGroup;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorGroupCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaAdministratorCollection;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PPUtil {

	public static List<Long> calculateAdministrator(MetaAdministratorCollection administrator, BPMContext context)
			throws Throwable {
		return new ParticipatorResolver(administrator).resolveAdministrators(context);
	}

	/**
	 * Adds one static group per static parameter collection, one per row of a formula's DataTable
	 * and one per collection returned by an SQL query, in the order they appear. Collections and
	 * parameters with any other tag name add nothing.
	 */
	public static MetaParticipatorGroupCollection calculateParticpatorGroup(MetaDynamicParticipatorGroup group,
			BPMContext context) throws Throwable {
		ParticipatorResolver parse = new ParticipatorResolver(group);
		MetaParticipatorGroupCollection result = new MetaParticipatorGroupCollection();
		MetaParameterCollections parameterCollections = parse.dynamicGroup.getMetaParameterCollections();
		for (MetaBasicParameterCollection parameterCollection : parameterCollections) {
			if (parameterCollection.getTagName().equals("StaticParameterCollection")) {
				MetaBasicParameterCollection mbpc = parameterCollection;
				result.add(parse.createStaticGroup(mbpc));
				continue;
			}
			if (!parameterCollection.getTagName().equals("DynamicParameterCollection")) {
				continue;
			}
			for (MetaBasicParameter parameter : parameterCollection) {
				if (parameter.getTagName().equals("MidFormulaParameter")) {
					MetaMidFormulaParameter formulaParameter = (MetaMidFormulaParameter) parameter;

					Object val = context.getMidParser().eval(0, formulaParameter.getFormula());
					// A formula that evaluates to null or to anything other than a DataTable
					// contributes no groups.
					if (val == null || !(val instanceof DataTable))
						continue;
					DataTable table = (DataTable) val;
					DataTableMetaData tableMetaData = table.getMetaData();
					int count = tableMetaData.getColumnCount();
					// This collection is created once per row, so each row's group holds only the
					// parameters of that row.
					for (table.beforeFirst(); table.next();) {
						MetaStaticParameterCollection groupCollection = new MetaStaticParameterCollection();
						for (int i = 0; i < count; i++) {
							MetaStaticParameter staticParameter = new MetaStaticParameter();
							ColumnInfo columnInfo = tableMetaData.getColumnInfo(i);
							staticParameter.setFieldKey(columnInfo.getColumnKey());
							// Each cell is stored as text through toString, and its column's data
							// type is kept alongside. Example: a table with columns OperatorID and
							// Dept and two rows yields two groups of two static parameters each.
							staticParameter.setFormula(table.getObject(columnInfo.getColumnKey()).toString());
							staticParameter.setDataType(columnInfo.getDataType());
							groupCollection.add(staticParameter);
						}
						result.add(parse.createStaticGroup(groupCollection));
					}
					continue;
				}
				if (!parameter.getTagName().equals("SqlQueryParameter")) {
					continue;
				}
				// The query result is mapped straight into parameter collections, and each one
				// becomes its own static group.
				MetaParameterCollections metaParameterCollections = QuerySqlUtil.ExecSql(context,
						(MetaSqlQueryParameter) parameter, MetaParameterCollections.class);
				for (Iterator<MetaBasicParameterCollection> iterator = metaParameterCollections.iterator(); iterator
						.hasNext();) {
					MetaBasicParameterCollection mbpc = iterator.next();
					result.add(parse.createStaticGroup(mbpc));
				}
			}
		}
		return result;
	}

	public static ArrayList<ParticipatorData> calculateParticpator(MetaParticipatorCollection ppc, BPMContext context)
			throws Throwable {
		return calculateParticpator(ppc, context, false);
	}

	public static ArrayList<ParticipatorData> calculateParticpator(MetaParticipatorCollection ppc, BPMContext context,
			boolean fromSource) throws Throwable {

		// 指定下一节点执行人
		if (context.getUpdateWorkitem() != null) {
			// When this string is present, both the template and the passed collection are
			// ignored.
			String nextOpStr = context.getUpdateWorkitem().getNextOpStr();
			if (nextOpStr != null && nextOpStr.length() > 0) {
				// The string is cleared before it is parsed so that it applies to a single
				// resolution. A later call on the same context falls through to the template or to
				// ppc.
				context.getUpdateWorkitem().setNextOpStr(null);
				PPObject pnObj = new PPObject();
				pnObj.fromJSON(new JSONObject(nextOpStr));

				MetaParticipatorCollection operatorPPC = PPUtil.toPC(pnObj);
				ParticipatorResolver resolver = new ParticipatorResolver(operatorPPC);

				return resolver.resolveParticipators(context);
			}
		}

		// The template's list replaces ppc only when it marks the spoon. Otherwise that list is
		// discarded and ppc is resolved as passed.
		Template template = BPMUtil.getTemplate(context.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			VirtualInstance virtualIns = context.getActiveNode().getVirtualInstance();
			MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(context.getVE(),
					virtualIns.getDefinationKey(), virtualIns.getVersion());
			// This runs whenever a template exists, so the context's inline flag is updated even
			// when the spoon stays unmarked.
			context.setIsInline(virtualIns.isInlineInstance());
			List<Participator> pList = template.getParticipatorList(context, metaProcess,
					context.getActiveNode().getNodeModel(), null, spoon);
			if (spoon.isMarked()) {
				ppc = new MetaParticipatorCollection();
				for (Participator p : pList) {
					ppc.add(p);
				}
			}
		}

		ParticipatorResolver resolver = new ParticipatorResolver(ppc);

		return resolver.resolveParticipators(context);
	}

	public static ArrayList<ParticipatorData> calculateParticpator(PPObject obj, BPMContext context)
			throws Throwable {
		// Resolving through the two-argument form means a pending next-operator string or a
		// marking template still takes precedence over obj.
		MetaParticipatorCollection ppc = toPC(obj);
		return calculateParticpator(ppc, context);
	}

	/**
	 * Type 1 wraps a single operator ID and type 2 an operator list, each in one OperatorPP. Type
	 * 3 turns each table row into a dictionary participator keyed Operator or Role from its Type
	 * column, with Info as the item ID. Rows with any other Type, and any other type value, add
	 * nothing, which can leave the collection empty.
	 */
	private static MetaParticipatorCollection toPC(PPObject obj) {
		MetaParticipatorCollection ppc = new MetaParticipatorCollection();
		int type = obj.getType().intValue();
		if (type == 1) {
			Long operatorID = obj.getOperatorID();
			OperatorPP pp = new OperatorPP();
			pp.add(operatorID);
			ppc.add(pp);
		} else if (type == 2) {
			ArrayList<Long> operatorList = obj.getOperatorList();
			OperatorPP pp = new OperatorPP(operatorList);
			ppc.add(pp);

		} else if (type == 3) {
			DataTable complexOperatorTable = obj.getComplexOperatorTable();
			for (complexOperatorTable.beforeFirst(); complexOperatorTable.next();) {
				String tp = complexOperatorTable.getString("Type");
				String id = complexOperatorTable.getString("Info");

				// 直接根据类型来创建元数据对象
				if (tp.equals("Operator")) {
					MetaDictionary mDic = new MetaDictionary();

					mDic.setItemID(id);
					mDic.setDictionaryKey("Operator");

					ppc.add(mDic);
				} else if (tp.equals("Role")) {
					MetaDictionary mDic = new MetaDictionary();

					mDic.setItemID(id);
					mDic.setDictionaryKey("Role");

					ppc.add(mDic);
				}
			}
		}
		return ppc;
	}

	/**
	 * Uses the same precedence as calculateParticpator (consumed next-operator string, then a
	 * marking template, then ppc), but ends in calSrcOperator. As a result, no SeaProxy search is
	 * made.
	 */
	public static ArrayList<ParticipatorData> calSrcParticipator(MetaParticipatorCollection ppc, BPMContext context)
			throws Throwable {
		// 指定下一节点执行人
		if (context.getUpdateWorkitem() != null) {
			String nextOpStr = context.getUpdateWorkitem().getNextOpStr();
			if (nextOpStr != null && nextOpStr.length() > 0) {
				context.getUpdateWorkitem().setNextOpStr(null);
				PPObject pnObj = new PPObject();
				pnObj.fromJSON(new JSONObject(nextOpStr));

				MetaParticipatorCollection ppc2 = PPUtil.toPC(pnObj);

				return calSrcOperator(ppc2, context);
			}
		}

		Template template = BPMUtil.getTemplate(context.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			VirtualInstance virtualIns = context.getActiveNode().getVirtualInstance();
			MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(context.getVE(),
					virtualIns.getDefinationKey(), virtualIns.getVersion());
			context.setIsInline(virtualIns.isInlineInstance());
			List<Participator> pList = template.getParticipatorList(context, metaProcess,
					context.getActiveNode().getNodeModel(), null, spoon);
			if (spoon.isMarked()) {
				ppc = new MetaParticipatorCollection();
				for (Participator p : pList) {
					ppc.add(p);
				}
			}
		}

		return calSrcOperator(ppc, context);
	}

	/**
	 * Applies the ordered external-link rules of PPInOrderUtil but runs each participator process
	 * once and reuses its result. It deduplicates with a HashSet and creates ParticipatorData
	 * directly from each operator ID.
	 */
	private static ArrayList<ParticipatorData> calSrcOperator(MetaParticipatorCollection ppc, BPMContext context) throws Throwable {
		ArrayList<ParticipatorData> pDataList = new ArrayList<ParticipatorData>();
		HashSet<Long> set = new HashSet<Long>();
		boolean needGlobal = false;
		for (Participator pp : ppc) {
			if (pp instanceof MetaExternalLink) {
				needGlobal = true;
			}

			ArrayList<Long> operator = new ArrayList<Long>();
			try {
				operator = ProcessFactory.getProcess(pp).process(context, pp);
			} catch (Exception e) {
				// Any process failure is logged and then rethrown as a BPMError carrying the
				// active node's caption, or an empty caption when no node is active.
				LogSvr.getInstance().error(context.getEnv(), e);
				ExecNode node = context.getActiveNode();
				String nodeCaption = "";
				if(node != null)
					nodeCaption = node.getCaption();
				throw BPMError.getBPMError(context.getEnv(), 29, new Object[] { nodeCaption });
			}
			
			// Once an external link has been seen, a non-null result alone is returned. A null
			// result skips this entry and returns the loop to normal accumulation.
			if (needGlobal) {
				if (operator != null) {
					pDataList.clear();
					set.clear();
					for (Long operatorID : operator) {
						if (set.add(operatorID)) {
							ParticipatorData pd = new ParticipatorData(operatorID);
							pDataList.add(pd);
						}
					}
					return pDataList;
				} else {
					needGlobal = false;
					continue;
				}
			}
			for (Long operatorID : operator) {
				if (set.add(operatorID)) {
					ParticipatorData pd = new ParticipatorData(operatorID);
					pDataList.add(pd);
				}
			}
		}
		// needGlobal can only be false here, so after every full pass the global result replaces
		// everything gathered whenever it parses to a non-null list.
		if (!needGlobal) {
			ExternalResourceProxy exp = new ExternalResourceProxy(context);
			Object result = exp.globalCalculate(9);
			ArrayList<Long> operator = exp.parseParticipator(result);
			if (operator != null) {
				pDataList.clear();
				set.clear();
				for (Long operatorID : operator) {
					if (set.add(operatorID)) {
						ParticipatorData pd = new ParticipatorData(operatorID);
						pDataList.add(pd);
					}
				}
				return pDataList;
			}
		}
		return pDataList;
	}

	/**
	 * Only the operator ID of pd is used. That ID is placed in a map keyed by itself, SeaProxy's
	 * map search works on the map, and the returned list is built from the map's values after the
	 * search.
	 */
	public static List<ParticipatorData> calParticipator(ParticipatorData pd, BPMContext context)
			throws Throwable {

		SeaProxy sea = new SeaProxy();
		sea.init(context);

		long operatorID = pd.getOperatorID();
		HashMap<Long, ParticipatorData> map = new HashMap<Long, ParticipatorData>();
		map.put(operatorID, new ParticipatorData(operatorID));
		sea.search(map);
		ArrayList<ParticipatorData> pList = new ArrayList<ParticipatorData>(map.values());
		return pList;
	}

	/**
	 * Expands each input through calParticipator and keeps only the first ParticipatorData per
	 * operator ID, in input order. Example: inputs for IDs 4, 4 and 6 give two results, 4 then 6.
	 */
	public static ArrayList<ParticipatorData> calParticipattor(ArrayList<ParticipatorData> list, BPMContext context)
			throws Throwable {
		SeaProxy sea = new SeaProxy();
		sea.init(context);
		HashSet<Long> set = new HashSet<Long>();
		ArrayList<ParticipatorData> result = new ArrayList<ParticipatorData>();
		for (ParticipatorData data : list) {
			List<ParticipatorData> participators = calParticipator(data, context);
			for (ParticipatorData p : participators) {
				if (set.add(p.getOperatorID())) {
					result.add(p);
				}
			}
		}
		return result;
	}

}
