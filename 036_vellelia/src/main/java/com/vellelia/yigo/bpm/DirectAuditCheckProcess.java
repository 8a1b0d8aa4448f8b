/*
 * As a service process on the document in context, checks an existing document whose track has an
 * entry of type 0 and none of type 6. It loads the direct-transition records of the document's
 * process instance and marks deleted each record whose audit node conditions watch a column that
 * has changed. A change is found by comparing the current and original values of modified rows in
 * the tables the conditions name. If any record was deleted, the instance data container is saved
 * once.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.data.row.RDirectTransition;
import com.vellelia.yes.bpm.engine.data.table.TDirectTransition;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTDirectTransition;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTableTrigger;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 跳过直接审批节点检查，即判断被标记为直接审批的节点里面的数据，是否对于模板的变更
 */
public class DirectAuditCheckProcess implements IServiceProcess<DefaultContext> {

	@Override
	public void process(DefaultContext context) throws Throwable {
		boolean isChange = false;
		Document doc = context.getDocument();
		// A new document has no original values to compare, so nothing is checked.
		if (doc.isNew()) {
			return;
		}
		// 轨迹中包含类型0且不包含类型6时才检查
		isChange = doc.getDocumentTrack().contains(0, "")
				&& !doc.getDocumentTrack().contains(6, "");
		if (!isChange) {
			return;
		}
		// 获取当前单据的流程实例
		BPMContext bpmContext = new BPMContext(context);
		BPMInstance instance = BPMInstanceFactory.getBPMInstanceByOID(bpmContext, doc.getOID(), true);
		if (instance == null) {
			// 如果，没有实例
			return;
		}
		// 加载到内存，再将正式表中的数据转换成内存中的数据结构的行
		TDirectTransition directTransition = instance.getInstanceData()
				.getDirectTransition();
		// After loading, each row is also added to the virtual table for its inline node ID, so
		// the per-node view holds the same rows before any are marked deleted.
		directTransition.load(context.getDBManager());
		for (Iterator<RDirectTransition> iterator = directTransition.iterator(); iterator.hasNext();) {
			RDirectTransition tempRow = iterator.next();
			VTDirectTransition vTable = directTransition.getVTDirectTransitionMap()
					.get(tempRow.getInlineNodeID());
			vTable.internalAddRow(tempRow);
		}
		boolean needSave = false;
		for (RDirectTransition transition : (Iterable<RDirectTransition>) (Iterable) directTransition.visableRows()) {
			if (checkDataChanged(transition, instance, doc)) {
				// 如果，数据变化了，将原行数据标记删除，那么引擎将在持久化时删除掉
				transition.setDeleted();
				// 用于最后保存重做表的数据
				needSave = true;
			}
		}
		if (needSave) {
			// The deletions take effect only through this save of the instance data.
			bpmContext.getInstanceDataContainer().save();
		}
	}

	/**
	 * 检查直接审批条件中的数据是否有变
	 * 
	 * @param transition 直接审批的记录行
	 * @param instance 流程实例
	 * @param doc 当前单据
	 * @return 数据有变化时返回true
	 */
	private boolean checkDataChanged(RDirectTransition transition, BPMInstance instance, Document doc) {
		// 取得被标记为直接审批的节点项
		MetaAudit nodeModel = (MetaAudit) instance.getNodeByID(transition.getInlineNodeID(), transition.getNodeID())
				.getNodeModel();

		for (Iterator<MetaTableTrigger> it = nodeModel.getDirectAuditCondition().iterator(); it.hasNext();) {
			MetaTableTrigger mtt = it.next();
			DataTable table = doc.get(mtt.getKey());
			// Tables that are missing or empty, and conditions with no watched columns, cannot
			// show a change.
			if (table == null || table.isEmpty() || mtt.getColumnKeyList().size() <= 0) {
				continue;
			}
			table.beforeFirst();
			while (table.next()) {
				// Only rows in state 2 are compared. Each watched column uses its data type's
				// compare on the current and original values, and the first difference returns
				// true.
				if (table.getState() == 2) {
					for (String colKey : (ArrayList<String>) (ArrayList) mtt.getColumnKeyList()) {
						if (table.getMetaData().getColumnInfo(colKey).getDataTypeAction()
								.compare(table.getObject(colKey), table.getOriginalObject(colKey)) != 0) {
							// 这一行的数据发生了变化
							return true;
						}
					}
				}
			}
		}
		// No watched column differs in any condition table.
		return false;
	}

}
