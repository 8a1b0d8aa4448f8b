/*
 * Writes the values of a saved or deleted document back into the source documents its rows were
 * mapped from. doDataFeedback runs the whole pass: it prepares the context, then handles every row
 * of every table that has a MapKey column. For each row, processRow climbs the row's FeedbackNode
 * parents, and feedbackTo computes the old and new values and writes them into each matching
 * parent. The source documents are kept as SavePacks in savePacks across all rows and are saved at
 * the end. The metadata, document and delete flag must be set, through the constructor or the
 * setters, before doDataFeedback runs.
 */
package com.vellelia.yes.mid.datamap.calculate;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.datamap.IFeedbackProxy;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Writes the values of a saved (or deleted) document back into the source documents its rows were
 * mapped from (the data map's feedback definitions), and keeps their map counts. Each source
 * document is loaded once per SOID; all of them are saved after every MapKey row is handled.
 */
public class FeedbackProxy implements IFeedbackProxy {

	/**
	 * Must be set before doDataFeedback, which reads its project, table collection and main table
	 * key.
	 */
	private MetaDataObject metaDataObject;

	private Document document;

	/**
	 * When true, every mapped row is handled as deleted (state 3), whatever its own row state is.
	 */
	private boolean delete = false;

	/**
	 * This field, context and statusCollection are filled by doDataFeedback; the private methods
	 * rely on them being set.
	 */
	private IMetaFactory metaFactory;

	private DefaultContext context;

	/**
	 * The status list of the document's project; when it is null, statusReached always returns
	 * false.
	 */
	private MetaStatusCollection statusCollection;

	/** The source documents, by SOID; saved in ascending SOID order. */
	private final TreeMap<Long, SavePack> savePacks = new TreeMap<Long, SavePack>();

	/**
	 * Used by FeedbackProxyFactory; FeedbackHandler then fills the fields through the setters.
	 */
	public FeedbackProxy() {
	}

	public FeedbackProxy(MetaDataObject metaDataObject, Document document, boolean delete) {
		this.metaDataObject = metaDataObject;
		this.document = document;
		this.delete = delete;
	}

	@Override
	public void setMetaDataObject(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
	}

	@Override
	public void setDocument(Document document) {
		this.document = document;
	}

	@Override
	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	@Override
	public void doDataFeedback(DefaultContext context) throws Throwable {
		this.context = context;
		this.metaFactory = context.getVE().getMetaFactory();
		this.statusCollection = this.metaFactory.getStatusCollectionByProjectKey(this.metaDataObject.getProject().getKey());
		// Fills an empty form key with the data object's key, but only when a form of that key
		// exists.
		if (context.getFormKey() == null || context.getFormKey().isEmpty()) {
			String formKey = this.metaDataObject.getKey();
			if (this.metaFactory.hasMetaForm(formKey)) {
				context.setFormKey(formKey);
			}
		}
		// head tables stand on their row, so formulas without a row read it
		for (MetaTable metaTable : this.metaDataObject.getTableCollection()) {
			if (metaTable.getTableMode() == 0) {
				DataTable dt = this.document.get(metaTable.getKey());
				if (dt != null) {
					dt.first();
				}
			}
		}
		// Only tables that carry a MapKey column take part in the feedback.
		for (MetaTable metaTable : this.metaDataObject.getTableCollection()) {
			MetaColumn mapKeyColumn = metaTable.get("MapKey");
			if (mapKeyColumn != null) {
				processMapKeyColumn(metaTable, mapKeyColumn);
			}
		}
		// A pack that has no save flag and an empty save filter map is left unsaved.
		for (SavePack pack : this.savePacks.values()) {
			// the nodes mark the columns they wrote back in the pack's save filter
			if (pack.isNeedSave() || !pack.getSaveFilterMap().isEmpty()) {
				Document doc = pack.getDocument();
				DefaultContext saveContext = ContextBuilder.getDefaultContext(this.context, doc);
				saveContext.putOption("Feedback", true);
				new SaveData(doc.getMetaDataObject(), pack.getSaveFilterMap(), doc).midLaunchSave(saveContext);
			}
		}
	}

	/**
	 * The source document a row was mapped from, loaded once per SOID.
	 */
	public SavePack getDocument(DefaultContext context, String dataObjectKey, Long soid) throws Throwable {
		SavePack pack = this.savePacks.get(soid);
		if (pack == null) {
			// The load runs in a new DefaultContext built from the given one, so it does not touch
			// the caller's context.
			Document doc = new LoadData(dataObjectKey, soid.longValue()).load(new DefaultContext(context), null);
			pack = new SavePack(doc);
			this.savePacks.put(soid, pack);
		}
		return pack;
	}

	private void processMapKeyColumn(MetaTable metaTable, MetaColumn mapKeyColumn) throws Throwable {
		DataTable dt = this.document.get(metaTable.getKey());
		// A table the document does not contain gives nothing to feed back.
		if (dt == null) {
			return;
		}
		for (int i = 0; i < dt.size(); i++) {
			String mapKey = dt.getString(i, mapKeyColumn.getKey());
			if (mapKey == null || mapKey.isEmpty()) {
				continue;
			}
			// a map key of another kind (an extension's map) is not this proxy's
			if (this.metaFactory.getDataMapList().get(mapKey) == null) {
				continue;
			}
			// A row is handled only when this table is the target of the map's primary source
			// table.
			MetaMap metaMap = this.metaFactory.getDataMap(mapKey);
			String primaryTableKey = metaMap.getDataMapParas(this.metaFactory).getPrimarySourceTableKey();
			if (!metaTable.getKey().equalsIgnoreCase(metaMap.getSourceTable(primaryTableKey).getTargetTableKey())) {
				continue;
			}
			// The para is set before the relation check, so it keeps the last map key reached,
			// even when that map is then skipped.
			this.context.setPara("feedbackMapKey", mapKey);
			if (!metaMap.getMapRelationValue()) {
				continue;
			}
			// The delete flag overrides the row's own state with 3.
			processRow(metaMap, metaTable, i, this.delete ? 3 : dt.getState(i));
		}
	}

	/**
	 * Row states: 0 unchanged, 1 new, 2 modified, 3 deleted.
	 */
	private void processRow(MetaMap metaMap, MetaTable metaTable, int row, int rowState) throws Throwable {
		// The current document gets its own SavePack here; it is not cached in savePacks.
		FeedbackNode node = new FeedbackNode(this.metaDataObject, new SavePack(this.document), metaTable.getKey(), row);
		boolean initData = false;
		// a new or deleted row pushes or pulls one count on the row it was mapped from
		if (metaMap.isMarkMapCount() && (rowState == 1 || rowState == 3)) {
			FeedbackNode parentNode = node.getParentNode(this.context, this.metaFactory, this);
			node.initFeedBackData();
			node.reSetPos();
			initData = true;
			if (parentNode != null) {
				// A new row adds a count on its parent row, and a deleted row removes one.
				parentNode.setMapCountField(rowState == 1);
			}
		}
		MetaFeedbackCollection feedbacks = metaMap.getFeedbackCollection();
		// With no feedback objects, only the map count handling above applies.
		if (feedbacks == null || feedbacks.size() == 0) {
			return;
		}
		// Both flags start true. With a status set, they tell whether the current value (new) and
		// the original value (base) of main row 0 have reached the status. For example, with the
		// status at 30, a current value of 40 and an original value of 20, newReached is true and
		// baseReached is false.
		boolean baseReached = true;
		boolean newReached = true;
		String statusFieldKey = feedbacks.getStatusFieldKey();
		String statusValue = feedbacks.getStatusValue();
		if (statusFieldKey != null && !statusFieldKey.isEmpty() && statusValue != null && !statusValue.isEmpty()) {
			DataTable mainTable = this.document.get(this.metaDataObject.getMainTableKey());
			newReached = statusReached(TypeConvertor.toInteger(mainTable.getObject(0, statusFieldKey)), statusValue);
			baseReached = statusReached(TypeConvertor.toInteger(mainTable.getOriginalObject(0, statusFieldKey)), statusValue);
		}
		String condition = feedbacks.getCondition();
		// With a condition present, the flags are checked later, on the first matching parent.
		if ((condition == null || condition.isEmpty()) && !baseReached && !newReached) {
			return;
		}
		// The loop ends once every key has been found or when the chain of parents ends.
		HashSet<String> keys = new HashSet<String>();
		for (Iterator<MetaFeedbackObject> it = feedbacks.iterator(); it.hasNext();) {
			keys.add(it.next().getKey());
		}
		boolean conditionDone = false;
		FeedbackNode pNode = node;
		// climbs the chain of source documents; each feedback object is written at most once
		while (!keys.isEmpty()) {
			pNode = pNode.getParentNode(this.context, this.metaFactory, this);
			if (pNode == null) {
				break;
			}
			// Parents that no feedback object names are passed over, but the climb goes on through
			// them.
			if (!keys.remove(pNode.getKey())) {
				continue;
			}
			// Data is set up only once a relevant parent is found, unless the map count step has
			// already done it.
			if (!initData) {
				node.initFeedBackData();
				node.reSetPos();
				initData = true;
			}
			if (!conditionDone) {
				if (condition != null && !condition.isEmpty()) {
					// The condition is evaluated twice, first on the original values and then on
					// the current ones. It can only narrow the flags, and it resets the
					// original-value mode to false afterwards.
					this.context.setOriginalValue(true);
					baseReached = baseReached && TypeConvertor.toBoolean(this.context.getMidParser().eval(0, condition));
					this.context.setOriginalValue(false);
					newReached = newReached && TypeConvertor.toBoolean(this.context.getMidParser().eval(0, condition));
					if (!baseReached && !newReached) {
						break;
					}
				}
				conditionDone = true;
			}
			// An unchanged row whose mapped data has changed counts as modified for this parent
			// and for every later one.
			if (rowState == 0 && node.checkDataModify()) {
				rowState = 2;
			}
			feedbackTo(pNode, node, metaMap, rowState, baseReached, newReached);
		}
	}

	private void feedbackTo(FeedbackNode pNode, FeedbackNode node, MetaMap metaMap, int rowState, boolean baseReached,
			boolean newReached) throws Throwable {
		for (Iterator<MetaTargetTable> itTable = metaMap.getTargetTableCollection().iterator(); itTable.hasNext();) {
			MetaTargetTable targetTable = itTable.next();
			Integer targetIndex = node.getIndexByTableKey(targetTable.getKey());
			// Target tables that have no mapped row index for this node are skipped.
			if (targetIndex == null) {
				continue;
			}
			DataTable targetData = this.document.get(targetTable.getKey());
			// formulas of the target fields read the mapped row
			targetData.setPos(targetIndex.intValue());
			for (Iterator<MetaTargetField> itField = targetTable.iterator(); itField.hasNext();) {
				MetaTargetField targetField = itField.next();
				if (targetField.size() == 0) {
					continue;
				}
				String fieldCondition = targetField.getCondition();
				// The field condition is evaluated once, on the current values only.
				if (fieldCondition != null && !fieldCondition.isEmpty()
						&& !TypeConvertor.toBoolean(this.context.getMidParser().eval(0, fieldCondition))) {
					continue;
				}
				for (Iterator<MetaFeedback> itFeedback = targetField.iterator(); itFeedback.hasNext();) {
					MetaFeedback feedback = itFeedback.next();
					// Only feedbacks that target the parent's data object are written.
					if (!pNode.getKey().equalsIgnoreCase(feedback.getDataObjectKey())) {
						continue;
					}
					// These are per-feedback copies, so a feedback's own condition narrows only
					// that feedback.
					boolean fbBaseReached = baseReached;
					boolean fbNewReached = newReached;
					String fbCondition = feedback.getCondition();
					if (fbCondition != null && !fbCondition.isEmpty()) {
						this.context.setOriginalValue(true);
						fbBaseReached = fbBaseReached && TypeConvertor.toBoolean(this.context.getMidParser().eval(0, fbCondition));
						this.context.setOriginalValue(false);
						fbNewReached = fbNewReached && TypeConvertor.toBoolean(this.context.getMidParser().eval(0, fbCondition));
					}
					Object newValue;
					Object oldValue;
					// field type 0 reads a column of the mapped row, 1 evaluates its formula, 2 is a
					// constant
					switch (targetField.getType()) {
					case 0:
						newValue = targetData.getObject(targetIndex.intValue(), targetField.getDefinition());
						oldValue = targetData.getOriginalObject(targetIndex.intValue(), targetField.getDefinition());
						break;
					case 1:
						newValue = this.context.getMidParser().eval(0, targetField.getDefinition());
						this.context.setOriginalValue(true);
						oldValue = this.context.getMidParser().eval(0, targetField.getDefinition());
						this.context.setOriginalValue(false);
						break;
					case 2:
						newValue = feedback.getConstValue();
						oldValue = feedback.getConstValue();
						break;
					// This continue moves on to the next feedback of the field.
					default:
						continue;
					}
					// OpSign 0 feeds back the difference, 1 writes the value itself
					if (feedback.getOpSign() == 0) {
						// feedbackDelta gets both values and both flags and works out the amount
						// from them.
						pNode.feedbackDelta(rowState, feedback, oldValue, newValue, fbBaseReached, fbNewReached);
					} else if (feedback.getOpSign() == 1) {
						// A value is written only when the new state is reached and the row is not
						// deleted. An unchanged row whose base was already reached is skipped: for
						// state 0, base true and new true skip the write, while base false and new
						// true write it.
						if (!fbNewReached || rowState == 3 || (rowState == 0 && fbBaseReached)) {
							continue;
						}
						if (feedback.isNeedTypeConvert()) {
							newValue = TypeConvertor.toDataType(feedback.getTargetFieldDataType(), newValue);
						}
						pNode.feedback(feedback.getTableKey(), feedback.getFieldKey(), newValue);
					} else {
						continue;
					}
					// After each write, the post formula runs in a context on the source document.
					MetaBaseScript trigger = feedback.getPostFormulaTrigger();
					if (trigger != null && trigger.getContent() != null && !trigger.getContent().isEmpty()) {
						DefaultContext triggerContext = ContextBuilder.getDefaultContext(this.context, pNode.getDocument());
						triggerContext.getMidParser().eval(0, trigger.getContent());
					}
				}
			}
		}
	}

	/**
	 * Whether the status value has reached the status of the given key, by the project's status
	 * order.
	 */
	private boolean statusReached(Integer value, String statusKey) {
		// With a null value or no status list, the status is treated as not reached.
		if (value == null || this.statusCollection == null) {
			return false;
		}
		for (Iterator<MetaStatus> it = this.statusCollection.iterator(); it.hasNext();) {
			MetaStatus status = it.next();
			// Keys are matched ignoring case; for example, a value of 40 against a status valued
			// 30 gives 40 >= 30, which is true. A key that is not found returns false.
			if (status.getKey().equalsIgnoreCase(statusKey)) {
				return value.compareTo(Integer.valueOf(status.getValue())) >= 0;
			}
		}
		return false;
	}
}
