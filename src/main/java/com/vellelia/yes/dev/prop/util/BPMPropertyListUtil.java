/*
 * Builds the list of editable properties for one diagram element of a process model, choosing the
 * set by an integer element type. getProperty switches on that type and joins arrays from the
 * private helpers with PropertyUtil.concat, then passes the result to PropertyUtil.newProperties.
 * Each helper creates new Property objects on every call. Each one pairs a BPMDescription
 * descriptor with an editor bound to the element, and every editor except the three image editors
 * in the base set also gets the target metadata object. Many element types share the 12-entry
 * base-node set, with revoke, user-task, timer, audit, data-map, subprocess or countersign groups
 * added on top.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextCheckInvalidPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.BPMDescription;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.AssistanceNodeCollectionDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.AuditTimerDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.CountersignTimerDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.DataMapInfoCollectionDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.OperationCollectionDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.ParticipatorCollectionDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.PermDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.TimerItemCollectionDialog;
import com.vellelia.yes.dev.prop.propitem.ConditionTypeItem;
import com.vellelia.yes.dev.prop.propitem.DataMapSyncTriggerItem;
import com.vellelia.yes.dev.prop.propitem.DenyNodeKeyItem;
import com.vellelia.yes.dev.prop.propitem.DenyNodeKeyItems;
import com.vellelia.yes.dev.prop.propitem.ProcessItem;
import com.vellelia.yes.dev.prop.propitem.StatusItem;
import com.vellelia.yes.dev.prop.propitem.SubProcessSyncModeItem;
import com.vellelia.yes.dev.prop.propitem.SwimlineDirectionItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import javafx.collections.ObservableList;

/*
 * 根据不同的图元类型，动态加载图元的属性集合，封装到 Property[] 主要包括三大类：
 * <p>1. 线
 */
public class BPMPropertyListUtil {

	/**
	 * Returns the property list for elementType. Here element is the diagram object being edited
	 * and target is the metadata object handed to the editors. Only case 11 uses exp, passing it
	 * on to getStateProperty. Cases 5, 8, 12, 13 and 14 get only the 12 base-node entries. Cases 1
	 * and 2 get only the 5 transition entries. Case 20 gets the 9 swimline entries and no
	 * base-node entries.
	 */
	public static ObservableList<Property> getProperty(int elementType, IPropertyObject element,
			AbstractMetaObject target, String exp) {
		// This stays null for any elementType that no case matches, including negative values and
		// values above 24. The default branch leaves it unchanged, so newProperties then receives
		// null.
		Property[] property = null;
		switch (elementType) {
		// 1.1 线
		case 0:
			// Case 0 appends the sequence-flow pair (a state combo and a condition text) after the
			// 5 transition entries, giving 7 entries. Cases 1 and 2 below stop at the 5 transition
			// entries.
			property = PropertyUtil.concat(getTransitionProperty(element, target), getSequenceFlowProperty(element, target));
			break;
		case 1:
			property = getTransitionProperty(element, target);
			break;
		case 2:
			property = getTransitionProperty(element, target);
			break;
		// 1.2 节点
		case 3:
			// 开始节点
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), getBeginNodeProperty(element, target));
			break;
		// Cases 3 and 4 each add one status combo to the 12 base entries, 13 in total. The
		// begin-status and end-status editors differ, but each is built on its own new
		// StatusItem(false).
		case 4:
			// 结束节点
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), getEndNodeProperty(element, target));
			break;
		case 5:
			property = getBaseNodeProperty(element, target);
			break;
		case 6:
			// 人工节点
			Property[] userTask = PropertyUtil.concat(getUserTaskProperty(element, target),
			// 增加计时器属性
					getUserTaskTimerProperty(element, target));
			// The nesting gives base first, then the revoke condition, then the 7 user-task
			// entries, then the user-task timer: 12 + 1 + 7 + 1 = 21 entries. Cases 16 and 17
			// reuse this same layout and append one more group.
			Property[] property1 = PropertyUtil.concat(getRevokeConditionProperty(element, target), userTask);
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), property1);
			break;
		case 7:
			// Service Task 节点
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), getServiceTaskProperty(element, target));
			break;
		case 8:
			property = getBaseNodeProperty(element, target);
			break;
		case 9:
			// 审批节点
			Property[] userTaskAudit = PropertyUtil.concat(getUserTaskProperty(element, target),
			// 增加审批属性
					getAuditProperty(element, target));
			// Case 9 replaces the timer with the 3 audit entries, giving 12 + 1 + 7 + 3 = 23.
			Property[] property2 = PropertyUtil.concat(getRevokeConditionProperty(element, target), userTaskAudit);
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), property2);
			break;
		case 10:
			// Case 10 adds a single decision-condition formula entry to the base set, 13 in total.
			property = PropertyUtil.concat(getBaseNodeProperty(element, target),
					// 增加判断属性
					getDecisionProperty(element, target));
			break;
		case 11:
			// 状态节点
			Property[] assistance = PropertyUtil.concat(getStateProperty(element, target, exp),
					// 增加workitemrevoke
					getRevokeConditionProperty(element, target));
			// Case 11 puts the 7 state entries before the revoke condition, the reverse of cases 6
			// and 9, where the revoke condition comes before the task entries. With base first
			// this gives 12 + 7 + 1 = 20.
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), assistance);
			break;
		case 12:
			property = getBaseNodeProperty(element, target);
			break;
		case 13:
			property = getBaseNodeProperty(element, target);
			break;
		case 14:
			property = getBaseNodeProperty(element, target);
			break;
		case 15:
			// Case 15 adds the two complex-join entries, a join-count spinner and a join-condition
			// script, for 14 in total.
			property = PropertyUtil.concat(getBaseNodeProperty(element, target),
					// 增加复杂网关的属性
					getComplexJoinProperty(element, target));
			break;
		case 16:
			Property[] userTaskTransferBill = PropertyUtil.concat(getUserTaskProperty(element, target),
			// 增加计时器属性
					getUserTaskTimerProperty(element, target));
			// Case 16 repeats the case 6 layout (21 entries) and appends the 4 data-map entries,
			// giving 25. No other case uses getDataMapProperty.
			Property[] property3 = PropertyUtil.concat(getRevokeConditionProperty(element, target), userTaskTransferBill);
			// 增加DataMap属性
			property = PropertyUtil.concat(PropertyUtil.concat(getBaseNodeProperty(element, target), property3), getDataMapProperty(element, target));
			break;
		case 17:
			Property[] subProcess = PropertyUtil.concat(getUserTaskProperty(element, target),
			// 增加计时器属性
					getUserTaskTimerProperty(element, target));
			// Case 17 repeats the case 6 layout and appends the 3 subprocess entries, giving 24.
			Property[] property4 = PropertyUtil.concat(getRevokeConditionProperty(element, target), subProcess);
			// 增加SubProcess属性
			property = PropertyUtil.concat(PropertyUtil.concat(getBaseNodeProperty(element, target), property4), getSubProcessProperty(element, target));
			break;
		case 18:
			// InLineProcess 节点
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), getInLineProcessProperty(element, target));
			break;
		case 19:
			// Case 19 uses the countersign timer instead of the user-task timer. It has no
			// revoke-condition group and appends the 6 countersign entries: 12 + 7 + 1 + 6 = 26.
			Property[] contSignTask = PropertyUtil.concat(getUserTaskProperty(element, target),
			// 增加计时器属性
					getCountersignTimerProperty(element, target));
			// 增加ContSign属性
			property = PropertyUtil.concat(PropertyUtil.concat(getBaseNodeProperty(element, target), contSignTask), getCounterSignProperty(element, target));
			break;
		case 20:
			// 泳道
			property = getSwimlineProperty(element, target);
			break;
		case 21:
			// Case 21 puts the 8 action entries before the revoke condition, on top of the base
			// set: 12 + 8 + 1 = 21.
			Property[] action = PropertyUtil.concat(getStateActionProperty(element, target),
			// 增加workitemrevoke
					getRevokeConditionProperty(element, target));
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), action);
			break;
		case 22:
			// 分支网关
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), getGateWayProperty(element, target));
			break;
		case 23:
			// Case 23 uses getMultiUserTaskProperty, whose 8 entries start with an in-order flag
			// and use different editor classes from getUserTaskProperty. Adding base, revoke and
			// the user-task timer gives 12 + 1 + 8 + 1 = 22.
			Property[] multiUserTask = PropertyUtil.concat(getMultiUserTaskProperty(element, target),
			// 增加计时器属性
					getUserTaskTimerProperty(element, target));
			Property[] property5 = PropertyUtil.concat(getRevokeConditionProperty(element, target), multiUserTask);
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), property5);
			break;
		case 24:
			// Case 24 pairs the ordinary user-task entries with getMultitAuditProperty, which
			// differs from getAuditProperty only in the item list behind the deny-node-key combo:
			// 12 + 1 + 7 + 3 = 23.
			Property[] multiUserTaskAudit = PropertyUtil.concat(getUserTaskProperty(element, target),
			// 增加多人审批属性
					getMultitAuditProperty(element, target));
			Property[] property6 = PropertyUtil.concat(getRevokeConditionProperty(element, target), multiUserTaskAudit);
			property = PropertyUtil.concat(getBaseNodeProperty(element, target), property6);
			break;
		default:
			break;
		}
		// The returned ObservableList is whatever newProperties builds from the combined array;
		// this method does not change it afterwards.
		return PropertyUtil.newProperties(property);
	}

	// complex
	private static Property[] getComplexJoinProperty(IPropertyObject element, AbstractMetaObject target) {
		// The spinner's second argument, 2.147483647E09, equals Integer.MAX_VALUE written as a
		// double. Its first and third arguments are both 0.0.
		Property complexJoin1 = new Property(BPMDescription.joinCount(),
				new JoinCountEditor(new SpinnerPropEditorFactory(0.0, 2.147483647E09, 0.0), element, target));
		// The join condition opens a script formula dialog built with "JoinCondition" and an empty
		// second argument. The service-task and action entries use the same dialog class with
		// "Action".
		Property complexJoin2 = new Property(BPMDescription.joinConditon(),
				new ComplexJoinConditionProperty(
					new TextButtonPropEditorFactory(new TextFormulaScriptDialog("JoinCondition", "")), element, target));
		return new Property[] { complexJoin1, complexJoin2 };
	}

	// 基础节点属性
	private static Property[] getBaseNodeProperty(IPropertyObject element, AbstractMetaObject target) {
		// 节点基本属性
		Property Node1 = new Property(BPMDescription.elementType(PropGroupType.Node),
				new NodeTypeEditor(TextPropEditorFactory.getInstance(), element, target));
		// The type and ID entries use the plain text factory. The key entry below is the only
		// entry in this file built on TextCheckInvalidPropEditorFactory; the swimline and
		// transition keys use the plain text factory.
		Property Node2 = new Property(BPMDescription.elementID(PropGroupType.Node),
				new NodeIdEditor(TextPropEditorFactory.getInstance(), element, target));
		Property Node3 = new Property(BPMDescription.elementKey(PropGroupType.Node),
				new NodeKeyProperty(TextCheckInvalidPropEditorFactory.getInstance(), element, target));
		Property Node4 = new Property(BPMDescription.elementCaption(PropGroupType.Node),
				new NodeCaptionProperty(TextPropEditorFactory.getInstance(), element, target));
		// The three image entries (current, past and last) are the only editors in this file built
		// without target; they receive only the element.
		Property Node5 = new Property(BPMDescription.elementImage(PropGroupType.Node),
				new NodeImageProperty(TextPropEditorFactory.getInstance(), element));
		Property Node6 = new Property(BPMDescription.elementPastImage(PropGroupType.Node),
				new PastImageProperty(TextPropEditorFactory.getInstance(), element));
		Property Node7 = new Property(BPMDescription.elementLastImage(PropGroupType.Node),
				new LastImageProperty(TextPropEditorFactory.getInstance(), element));
		// The bpm-state spinner gets -1.0 and Double.MAX_VALUE as its first two arguments and 0.0
		// as its third. The join-count spinner instead has 0.0 first and Integer.MAX_VALUE second.
		Property Node8 = new Property(BPMDescription.elementBpmState(PropGroupType.Node),
				new NodeBpmStateProperty(new SpinnerPropEditorFactory(-1.0, Double.MAX_VALUE, 0.0),
				element, target));
		// The workitem-revoke and sync entries both use a combo over TrueFalseItem.getInstance().
		// The retreat-caption and revoke-trigger entries create a TextPropEditorFactory with new
		// instead of calling getInstance().
		Property Node9 = new Property(BPMDescription.workitemRevoke(PropGroupType.Node),
				new WorkitemRevokeProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), element, target));
		Property Node10 = new Property(BPMDescription.retreatCaption(PropGroupType.Node),
				new NodeRetreatCaptionProperty(new TextPropEditorFactory(), element, target));
		Property Node11 = new Property(BPMDescription.revokeTrigger(PropGroupType.Node),
				new NodeRevokeTriggerProperty(new TextPropEditorFactory(), element, target));
		Property Node12 = new Property(BPMDescription.sync(PropGroupType.Node),
				new SyncProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), element, target));
		// 返回一个数组
		return new Property[] { Node1, Node2, Node3, Node4, Node5, Node6, Node7, Node8, Node9, Node10, Node11, Node12 };
	}

	// 开始节点属性
	private static Property[] getBeginNodeProperty(IPropertyObject element, AbstractMetaObject target) {
		// 开始节点独有属性
		Property beginNode1 = new Property(BPMDescription.beginStatus(),
				new BeginStatusProperty(new ComboBoxPropEditorFactory(new StatusItem(false)), element, target));
		return new Property[] { beginNode1 };
	}

	// 结束节点的属性
	private static Property[] getEndNodeProperty(IPropertyObject element, AbstractMetaObject target) {
		// 结束节点独有的属性
		Property endNode1 = new Property(BPMDescription.endStatus(),
				new EndStatusProperty(new ComboBoxPropEditorFactory(new StatusItem(false)), element, target));
		return new Property[] { endNode1 };
	}

	// 人工节点的属性
	private static Property[] getUserTaskProperty(IPropertyObject element, AbstractMetaObject target) {
		// The create and finish triggers open a string formula dialog built with null. The later
		// entries open the permission, operation, assistance-node and participator dialogs, each
		// obtained through getInstance().
		Property userTask1 = new Property(BPMDescription.createTrigger(),
				new UserTaskCreateTriggerProperty2(new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property userTask2 = new Property(BPMDescription.finishTrigger(),
				new FinishTriggerProperty(new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		// This set uses the classes suffixed 2 (UserTaskCreateTriggerProperty2 and
		// AutoIgnoreNoParticipatorProperty2). getMultiUserTaskProperty uses the classes without
		// the suffix for the same descriptors.
		Property userTask3 = new Property(BPMDescription.autoIgnoreNoParticipator(), new AutoIgnoreNoParticipatorProperty2(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), element, target));
		Property userTask4 = new Property(BPMDescription.userTaskPerm(),
				new UserTaskPermProperty(new TextButtonPropEditorFactory(PermDialog.getInstance()), element, target));
		Property userTask5 = new Property(BPMDescription.operationCollection(), new UserTaskOperationCollectionProperty(
				new TextButtonPropEditorFactory(OperationCollectionDialog.getInstance()), element, target));
		Property userTask6 = new Property(BPMDescription.assistanceCollection(),
				new UserTaskAssistanceProperty(new TextButtonPropEditorFactory(AssistanceNodeCollectionDialog.getInstance()),
						element, target));
		Property userTask7 = new Property(BPMDescription.participatorCollection(),
				new UserTaskParticipatorProperty(new TextButtonPropEditorFactory(ParticipatorCollectionDialog.getInstance()), element, target));
		return new Property[] { userTask1, userTask2, userTask3, userTask4, userTask5, userTask6, userTask7 };
	}

	// 审批节点的属性
	private static Property[] getAuditProperty(IPropertyObject element, AbstractMetaObject target) {
		// The audit timer uses TimerItemCollectionProperty with AuditTimerDialog.
		// getCountersignTimerProperty builds the same editor class with CountersignTimerDialog
		// instead.
		Property Audit1 = new Property(BPMDescription.auditTimerCollection(),
				new TimerItemCollectionProperty(new TextButtonPropEditorFactory(AuditTimerDialog.getInstance()), element, target));
		// Deny-to-last-node builds a new TrueFalseItem here, whereas the base set calls
		// TrueFalseItem.getInstance().
		Property Audit2 = new Property(BPMDescription.auditDenyToLastNode(),
				new DenyToLastNodeProperty(new ComboBoxPropEditorFactory(new TrueFalseItem()), element, target));
		// This deny-node-key combo lists a DenyNodeKeyItem; the multi-audit set uses
		// DenyNodeKeyItems instead.
		Property Audit3 = new Property(BPMDescription.auditDenyNodeKey(),
				new DenyNodeKeyProperty(new ComboBoxPropEditorFactory(new DenyNodeKeyItem()), element, target));
		return new Property[] { Audit1, Audit2, Audit3 };
	}

	// Countersign的属性
	private static Property[] getCountersignTimerProperty(IPropertyObject element, AbstractMetaObject target) {
		Property Countersign = new Property(BPMDescription.countersignTimer(),
				new TimerItemCollectionProperty(new TextButtonPropEditorFactory(CountersignTimerDialog.getInstance()), element, target));
		return new Property[] { Countersign };
	}

	// Service Task Node的属性
	private static Property[] getServiceTaskProperty(IPropertyObject element, AbstractMetaObject target) {
		// The service task gets a single script-formula entry, which case 7 appends after the base
		// set, 13 in total.
		Property serviceTask = new Property(BPMDescription.serviceTaskAction(), new ServiceTaskActionEditor(
				new TextButtonPropEditorFactory(new TextFormulaScriptDialog("Action", "")), element, target));
		return new Property[] { serviceTask };
	}

	// Decision Node的属性
	private static Property[] getDecisionProperty(IPropertyObject element, AbstractMetaObject target) {
		// The decision condition builds its string formula dialog with null, whereas
		// getGateWayProperty passes an empty string.
		Property Decision = new Property(BPMDescription.decisionCondition(), new DecisionConditionEditor(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		return new Property[] { Decision };
	}

	// 状态节点的属性
	private static Property[] getStateProperty(IPropertyObject element, AbstractMetaObject target, String exp) {
		// The state-status combo uses a new StatusItem(false), as do the begin, end and
		// sequence-flow state combos.
		Property StateNode1 = new Property(BPMDescription.stateStatus(),
				new StateStatusEditor(new ComboBoxPropEditorFactory(new StatusItem(false)), element, target));
		Property StateNode2 = new Property(BPMDescription.stateCreateTrigger(),
				new StateCreateTriggerEditor(new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property StateNode3 = new Property(BPMDescription.statefinnishTrigger(),
				new StateFinishTriggerEditor(new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property StateNode4 = new Property(BPMDescription.perm(),
				new StatePermEditor(new TextButtonPropEditorFactory(PermDialog.getInstance()), element, target));
		Property StateNode5 = new Property(BPMDescription.stateParticipatorCollection(), new StateParticipatorCollectionEditor(
				new TextButtonPropEditorFactory(ParticipatorCollectionDialog.getInstance()), element, target));
		// The field key and field value are free-text entries, each built on a fresh
		// TextPropEditorFactory.
		Property StateNode6 = new Property(BPMDescription.stateFieldKey(),
				new StateFieldKeyEditor(new TextPropEditorFactory(), element, target));
		Property StateNode7 = new Property(BPMDescription.stateFieldValue(),
				new StateFieldValueEditor(new TextPropEditorFactory(), element, target));
		return new Property[] { StateNode1, StateNode2, StateNode3, StateNode4, StateNode5, StateNode6, StateNode7 };
	}

	// DataMap Node的属性
	private static Property[] getDataMapProperty(IPropertyObject element, AbstractMetaObject target) {
		// The data-map group holds a true/false combo, a sync-trigger combo over
		// DataMapSyncTriggerItem, a string-formula condition and a collection dialog, in that
		// order.
		Property DataMap1 = new Property(BPMDescription.midDataMap(),
				new MidDataMapEditor(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), element, target));
		Property DataMap2 = new Property(BPMDescription.syncTriggerType(),
				new SyncTriggerTypeEditor(new ComboBoxPropEditorFactory(new DataMapSyncTriggerItem()), element, target));
		Property DataMap3 = new Property(BPMDescription.dataMapCondition(),
				new DataMapConditionEditor(new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property DataMap4 = new Property(BPMDescription.dataMapCollection(),
				new DataMapCollectionEditor(new TextButtonPropEditorFactory(DataMapInfoCollectionDialog.getInstance()), element, target));
		return new Property[] { DataMap1, DataMap2, DataMap3, DataMap4 };
	}

	// SubProcess Node的属性
	private static Property[] getSubProcessProperty(IPropertyObject element, AbstractMetaObject target) {
		// The sync-mode combo lists SubProcessSyncModeItem. The subprocess key here and the
		// inline-process key each build their own ProcessItem for the combo.
		Property SubProcess1 = new Property(BPMDescription.syncMode(),
				new SubProcessSyncModeProperty(new ComboBoxPropEditorFactory(new SubProcessSyncModeItem()), element, target));
		Property SubProcess2 = new Property(BPMDescription.autoStartAction(), new SubProcessAutoStartActionProperty(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property SubProcess3 = new Property(BPMDescription.subProcessKey(),
				new SubProcessKeyProperty(new ComboBoxPropEditorFactory(new ProcessItem()), element, target));
		return new Property[] { SubProcess1, SubProcess2, SubProcess3 };
	}

	// InLineProcess Node的属性
	private static Property[] getInLineProcessProperty(IPropertyObject element, AbstractMetaObject target) {
		Property inlineProcess = new Property(BPMDescription.inlineProcessKey(),
				new InlineProcessKeyProperty(new ComboBoxPropEditorFactory(new ProcessItem()), element, target));
		return new Property[] { inlineProcess };
	}

	// CounterSign Node的属性
	private static Property[] getCounterSignProperty(IPropertyObject element, AbstractMetaObject target) {
		// Finish, valid and pass each appear as a type combo over a new ConditionTypeItem followed
		// by a string-formula condition, giving three type/condition pairs in that order.
		Property CounterSign1 = new Property(BPMDescription.finishType(),
				new CountersignFinishTypeProperty(new ComboBoxPropEditorFactory(new ConditionTypeItem()), element, target));
		Property CounterSign2 = new Property(BPMDescription.finishCondition(), new CountersignFinishConditionProperty(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property CounterSign3 = new Property(BPMDescription.validType(),
				new CountersignValidTypeProperty(new ComboBoxPropEditorFactory(new ConditionTypeItem()), element, target));
		Property CounterSign4 = new Property(BPMDescription.validCodition(), new CountersignValidConditionProperty(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property CounterSign5 = new Property(BPMDescription.passType(),
				new CountersignPassTypeProperty(new ComboBoxPropEditorFactory(new ConditionTypeItem()), element, target));
		Property CounterSign6 = new Property(BPMDescription.passCondition(), new CountersignPassConditionProperty(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		return new Property[] { CounterSign1, CounterSign2, CounterSign3, CounterSign4, CounterSign5, CounterSign6 };
	}

	// Swimline的属性
	private static Property[] getSwimlineProperty(IPropertyObject element, AbstractMetaObject target) {
		// The swimline reuses the Node-group type, ID, key and caption descriptors but binds them
		// to swimline editors. It then adds direction, X, Y, width and height, and edits position
		// and size as plain text rather than with spinners.
		Property Swimline1 = new Property(BPMDescription.elementType(PropGroupType.Node),
				new SwimlineTagNameProperty(TextPropEditorFactory.getInstance(), element, target));
		Property Swimline2 = new Property(BPMDescription.elementID(PropGroupType.Node),
				new SwimlineIdProperty(TextPropEditorFactory.getInstance(), element, target));
		Property Swimline3 = new Property(BPMDescription.elementKey(PropGroupType.Node),
				new SwimlineKeyProperty(TextPropEditorFactory.getInstance(), element, target));
		Property Swimline4 = new Property(BPMDescription.elementCaption(PropGroupType.Node),
				new SwimlineCaptionProperty(TextPropEditorFactory.getInstance(), element, target));
		Property Swimline5 = new Property(BPMDescription.direction(),
				new SwimlineDirectionProperty(new ComboBoxPropEditorFactory(new SwimlineDirectionItem()), element, target));
		Property Swimline6 = new Property(BPMDescription.positionX(),
				new SwimlinePositionXProperty(TextPropEditorFactory.getInstance(), element, target));
		Property Swimline7 = new Property(BPMDescription.positionY(),
				new SwimlinePositionYProperty(TextPropEditorFactory.getInstance(), element, target));
		Property Swimline8 = new Property(BPMDescription.swimlineWidth(),
				new SwimlineWidthProperty(TextPropEditorFactory.getInstance(), element, target));
		Property Swimline9 = new Property(BPMDescription.swimlineHeight(),
				new SwimlineHeightProperty(TextPropEditorFactory.getInstance(), element, target));

		return new Property[] { Swimline1, Swimline2, Swimline3, Swimline4, Swimline5, Swimline6, Swimline7, Swimline8,
				Swimline9 };
	}

	// Action的属性
	private static Property[] getStateActionProperty(IPropertyObject element, AbstractMetaObject target) {
		// The action set covers key, caption, enable and visible formulas, the icon, the template
		// key, an action script and participators. The icon is the only entry in this file that
		// uses FileChoosePropEditorFactory.
		Property StateAction1 = new Property(BPMDescription.operationKey(),
				new ActionOperationKeyProperty(TextPropEditorFactory.getInstance(), element, target));
		Property StateAction2 = new Property(BPMDescription.operationCaption(),
				new ActionOperationCaptionProperty(TextPropEditorFactory.getInstance(), element, target));
		Property StateAction3 = new Property(BPMDescription.operationEnable(), new ActionOperationEnableProperty(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property StateAction4 = new Property(BPMDescription.operationVisible(), new ActionOperationVisibleProperty(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property StateAction5 = new Property(BPMDescription.operationIcon(),
				new ActionOperationIconProperty(FileChoosePropEditorFactory.getInstance(), element, target));
		Property StateAction6 = new Property(BPMDescription.operationTemplateKey(),
				new ActionOperationTemplateKeyProperty(TextPropEditorFactory.getInstance(), element, target));
		Property StateAction7 = new Property(BPMDescription.operationAction(), new ActionOperationActionProperty(
				new TextButtonPropEditorFactory(new TextFormulaScriptDialog("Action", "")), element, target));
		Property StateAction8 = new Property(BPMDescription.participatorCollection(), new ActionParticipatorCollectionProperty(
				new TextButtonPropEditorFactory(ParticipatorCollectionDialog.getInstance()), element, target));
		return new Property[] { StateAction1, StateAction2, StateAction3, StateAction4, StateAction5, StateAction6,
				StateAction7, StateAction8 };
	}

	// 线的基础属性
	private static Property[] getTransitionProperty(IPropertyObject element, AbstractMetaObject target) {
		// Transitions pass PropGroupType.Link for type, ID, key and caption, where the node and
		// swimline sets pass PropGroupType.Node. The fifth entry holds the target node key as
		// text.
		Property BaseTransition1 = new Property(BPMDescription.elementType(PropGroupType.Link),
				new TransitionTagNameProperty(TextPropEditorFactory.getInstance(), element, target));
		Property BaseTransition2 = new Property(BPMDescription.elementID(PropGroupType.Link),
				new TransitionIdProperty(TextPropEditorFactory.getInstance(), element, target));
		Property BaseTransition3 = new Property(BPMDescription.elementKey(PropGroupType.Link),
				new TransitionKeyProperty(TextPropEditorFactory.getInstance(), element, target));
		Property BaseTransition4 = new Property(BPMDescription.elementCaption(PropGroupType.Link),
				new TransitionCaptionProperty(TextPropEditorFactory.getInstance(), element, target));
		Property BaseTransition5 = new Property(BPMDescription.targetNodeKey(),
				new TransitionTargetNodeKeyProperty(TextPropEditorFactory.getInstance(), element, target));
		return new Property[] { BaseTransition1, BaseTransition2, BaseTransition3, BaseTransition4, BaseTransition5 };
	}

	// 发出去的线的属性
	private static Property[] getSequenceFlowProperty(IPropertyObject element, AbstractMetaObject target) {
		// The sequence-flow condition is edited as plain text, not through a formula dialog like
		// the other conditions in this file.
		Property sequenceFlow1 = new Property(BPMDescription.sequenceFlowState(),
				new SequenceFlowStateProperty(new ComboBoxPropEditorFactory(new StatusItem(false)), element, target));
		Property sequenceFlow2 = new Property(BPMDescription.sequenceFlowCondition(),
				new SequenceFlowConditionProperty(TextPropEditorFactory.getInstance(), element, target));
		return new Property[] { sequenceFlow1, sequenceFlow2 };
	}

	// 用户节点的Timer属性
	private static Property[] getUserTaskTimerProperty(IPropertyObject element, AbstractMetaObject target) {
		// This single timer entry is included by cases 6, 16, 17 and 23.
		Property UserTimer = new Property(BPMDescription.userTaskTimerCollection(), new UserTaskTimerItemCollectionProperty(
				new TextButtonPropEditorFactory(TimerItemCollectionDialog.getInstance()), element, target));
		return new Property[] { UserTimer };
	}

	// 节点的撤回条件属性
	private static Property[] getRevokeConditionProperty(IPropertyObject element, AbstractMetaObject target) {
		// This one string-formula entry is included by cases 6, 9, 11, 16, 17, 21, 23 and 24. Case
		// 19 is the only layout built on getUserTaskProperty that leaves it out.
		Property NodeRevoke1 = new Property(BPMDescription.revokeCondition(), new NodeRevokeConditionProperty(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		return new Property[] { NodeRevoke1 };
	}

	// 分支网关的属性
	private static Property[] getGateWayProperty(IPropertyObject element, AbstractMetaObject target) {
		// The gateway-condition dialog receives an empty string where the other string formula
		// dialogs in this file receive null.
		Property GateWay1 = new Property(BPMDescription.gateWayCondition(),
				new GateWayConditionProperty(new TextButtonPropEditorFactory(new TextFormulaStringDialog("")), element, target));
		return new Property[] { GateWay1 };
	}

	// 多人顺签的节点的属性
	private static Property[] getMultiUserTaskProperty(IPropertyObject element, AbstractMetaObject target) {
		// The in-order flag comes first. The remaining seven follow getUserTaskProperty's
		// descriptors in the same order but use UserTaskCreateTriggerProperty,
		// AutoIgnoreNoParticipatorProperty, PermProperty, OperationCollectionProperty,
		// AssistanceCollectionProperty and ParticipatorCollectionProperty as editors.
		Property multiUserTask1 = new Property(BPMDescription.multiUserTaskCondition(),
				new MultiUserTaskInOrderProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), element, target));
		Property multiUserTask2 = new Property(BPMDescription.createTrigger(),
				new UserTaskCreateTriggerProperty(new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property multiUserTask3 = new Property(BPMDescription.finishTrigger(),
				new FinishTriggerProperty(new TextButtonPropEditorFactory(new TextFormulaStringDialog(null)), element, target));
		Property multiUserTask4 = new Property(BPMDescription.autoIgnoreNoParticipator(),
				new AutoIgnoreNoParticipatorProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), element, target));
		Property multiUserTask5 = new Property(BPMDescription.userTaskPerm(),
				new PermProperty(new TextButtonPropEditorFactory(PermDialog.getInstance()), element, target));
		Property multiUserTask6 = new Property(BPMDescription.operationCollection(),
				new OperationCollectionProperty(new TextButtonPropEditorFactory(OperationCollectionDialog.getInstance()), element, target));
		Property multiUserTask7 = new Property(BPMDescription.assistanceCollection(), new AssistanceCollectionProperty(
				new TextButtonPropEditorFactory(AssistanceNodeCollectionDialog.getInstance()), element, target));
		Property multiUserTask8 = new Property(BPMDescription.participatorCollection(),
				new ParticipatorCollectionProperty(new TextButtonPropEditorFactory(ParticipatorCollectionDialog.getInstance()), element, target));
		return new Property[] { multiUserTask1, multiUserTask2, multiUserTask3, multiUserTask4, multiUserTask5, multiUserTask6,
				multiUserTask7, multiUserTask8 };
	}

	// 多人会审节点的属性
	private static Property[] getMultitAuditProperty(IPropertyObject element, AbstractMetaObject target) {
		// These three entries match getAuditProperty except for the third, whose combo is built on
		// DenyNodeKeyItems rather than DenyNodeKeyItem.
		Property multiUserTaskAudit1 = new Property(BPMDescription.auditTimerCollection(),
				new TimerItemCollectionProperty(new TextButtonPropEditorFactory(AuditTimerDialog.getInstance()), element, target));
		Property multiUserTaskAudit2 = new Property(BPMDescription.auditDenyToLastNode(),
				new DenyToLastNodeProperty(new ComboBoxPropEditorFactory(new TrueFalseItem()), element, target));
		Property multiUserTaskAudit3 = new Property(BPMDescription.auditDenyNodeKey(),
				new DenyNodeKeyProperty(new ComboBoxPropEditorFactory(new DenyNodeKeyItems()), element, target));
		return new Property[] { multiUserTaskAudit1, multiUserTaskAudit2, multiUserTaskAudit3 };
	}
}
