/*
 * Works out who the participators are, for a single node and for the groups of a dynamic
 * participator group. For one node, calculateParticpator first asks the template from the
 * context's VE for a participator list, then passes the chosen collection to a
 * ParticipatorCalculator. For a group, calculateParticpatorGroup walks the group's parameter
 * collections in order. A static collection becomes one group. A mid-formula returning a DataTable
 * gives one group per table row, and an SQL query parameter gives one group per result row through
 * QuerySqlUtil. All resulting groups go into a single collection in the order they are found.
 */
package com.vellelia.yes.bpm.predict.participator;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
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
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDynamicParticipatorGroup;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorGroupCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.Iterator;
import java.util.List;

public class PPUtil {

	/**
	 * 解析好单个环节的参与者
	 */
	public static List<ParticipatorData> calculateParticpator(MetaParticipatorCollection collection,
			DefaultContext _context, MetaProcess process, MetaNode node) throws Throwable {
		// With no template, the collection passed in is used unchanged.
		Template t =  BPMUtil.getTemplate(_context.getVE());
		if (t != null) {
			Spoon spoon = new Spoon();
			List<Participator> vs = t.getParticipatorList(_context, process, node, null, spoon);
			// The template's list replaces the caller's collection only when the spoon comes back
			// marked. Otherwise the returned list is ignored.
			if (spoon.isMarked()) {
				// A new collection is built and the local parameter is reassigned, so the caller's
				// collection object is not modified.
				collection = new MetaParticipatorCollection();
				for (Participator param : vs) {
					collection.add(param);
				}
			}
		}
		ParticipatorCalculator pc = new ParticipatorCalculator(collection);
		return pc.calculate(_context, process, node);
	}
	
	@SuppressWarnings("unchecked")
	/**
	 * 解析（多实例中的）参与者组
	 */
	public static MetaParticipatorGroupCollection calculateParticpatorGroup(MetaDynamicParticipatorGroup multiGroup, DefaultContext _context) throws Throwable {
		ParticipatorCalculator pc = new ParticipatorCalculator(multiGroup);
		MetaParticipatorGroupCollection pColletion = new MetaParticipatorGroupCollection();//存放已解析为参与者的参数
		// Reads the collections through the calculator's group field instead of multiGroup
		// directly.
		Iterator<?> collection = pc.group.getMetaParameterCollections().iterator();
		
		while (collection.hasNext()) {
			MetaBasicParameterCollection param = (MetaBasicParameterCollection) collection.next();
			// A collection whose tag name matches neither of the two below adds nothing to the
			// result.
			if (param.getTagName().equals("StaticParameterCollection")) {
				MetaBasicParameterCollection staticParam = param;
				pColletion.add(pc.toParticipatorGroup(staticParam));
			} else if (param.getTagName().equals("DynamicParameterCollection")) {
				MetaBasicParameterCollection dynamicParam = param;
				Iterator<?> tables = dynamicParam.iterator();
				while (tables.hasNext()) {
					MetaBasicParameter childParam = (MetaBasicParameter) tables.next();
					if (childParam.getTagName().equals("MidFormulaParameter")) {
						MetaMidFormulaParameter childParam0 = (MetaMidFormulaParameter) childParam;
						// A result that is null or not a DataTable adds no group.
						Object o = _context.getMidParser().eval(0, childParam0.getFormula());
						if (o != null) {
							if (o instanceof DataTable) {
								DataTable dt = (DataTable) o;
								DataTableMetaData dtmd = dt.getMetaData();
								int count = dtmd.getColumnCount();
								// Moves the cursor back to the start so every row is read, even if
								// the table was already iterated.
								dt.beforeFirst();
								while (dt.next()) {
									MetaStaticParameterCollection c = new MetaStaticParameterCollection();
									for (int j = 0; j < count; j++) {
										MetaStaticParameter p = new MetaStaticParameter();
										ColumnInfo col = dtmd.getColumnInfo(j);
										p.setFieldKey(col.getColumnKey());
										// Each cell is stored as a static parameter whose formula
										// is the cell's string form, keyed by the column key and
										// typed by the column. For example, a 3-row table with
										// columns A and B yields 3 groups of 2 parameters each.
										p.setFormula(dt.getObject(col.getColumnKey()).toString());
										p.setDataType(col.getDataType());
										c.add(p);
									}
									pColletion.add(pc.toParticipatorGroup(c));
								}
							}
						}
					} else if (childParam.getTagName().equals("SqlQueryParameter")) {
						MetaSqlQueryParameter childParam0 = (MetaSqlQueryParameter) childParam;
						// Comes back with one MetaStaticParameterCollection per result row, each
						// turned into one group below.
						MetaParameterCollections tables0 = QuerySqlUtil.ExecSql(_context,
								childParam0,MetaParameterCollections.class);
						Iterator<?> rows = tables0.iterator();
						while (rows.hasNext()) {
							MetaBasicParameterCollection c = (MetaBasicParameterCollection) rows.next();
							pColletion.add(pc.toParticipatorGroup(c));
						}
					}
				}
			}
		}
		return pColletion;

	}

}
