/*
 * Turns a BPM element's meta object into a list of editable property rows, picking from an integer
 * element type which groups of rows to build and in what order. Each row is an anonymous
 * AbstractObjectProperty whose initializer casts the shared metaObject to a concrete meta type,
 * and whose getValue and setValue read and write that object directly. getProperty calls the
 * private builders, joins their arrays with PropertyUtil.concat and passes the result to
 * PropertyUtil.newProperties. Most edits touch only the meta object. Node key, caption and image
 * edits also go through the design node, and they update the node UI's key set, the incoming
 * transitions or the layout.
 */
package com.vellelia.yes.dev.prop2.util;

import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignSwimline;
import com.vellelia.yes.dev.formdesign2.util.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.PropertyUtil;
import com.vellelia.yes.dev.prop2.base.PropGroupType;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.config.AbstractObjectProperty;
import com.vellelia.yes.dev.prop2.description.BPMDescription;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM.AssistanceNodeCollectionDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM.AuditTimerDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM.CountersignTimerDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM.DataMapInfoCollectionDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM.OperationCollectionDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM.ParticipatorCollectionDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM.PermDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM.TimerItemCollectionDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.TextButtonFormulaDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.form.TextEditorDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextCheckInvalidPropEditorFactory;
import com.vellelia.yes.dev.prop2.editor1.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop2.propitem.ConditionTypeItem;
import com.vellelia.yes.dev.prop2.propitem.DataMapSyncTriggerItem;
import com.vellelia.yes.dev.prop2.propitem.DenyNodeKeyItem;
import com.vellelia.yes.dev.prop2.propitem.ProcessItem;
import com.vellelia.yes.dev.prop2.propitem.StatusItem;
import com.vellelia.yes.dev.prop2.propitem.SubProcessSyncModeItem;
import com.vellelia.yes.dev.prop2.propitem.SwimlineDirectionItem;
import com.vellelia.yes.dev.prop2.propitem.TrueFalseItem;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfoCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlinePosition;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineSize;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.type.ConditionType;
import com.vellelia.yigo.meta.bpm.process.attribute.type.SyncMode;
import com.vellelia.yigo.meta.bpm.process.attribute.type.SyncTriggerType;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaComplexJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataMap;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.collections.ObservableList;

/**
 * Builds the property-sheet rows for one BPM designer element. Each getXxxProperty method returns
 * rows bound to the element's meta object, and getProperty stitches them into the list shown for a
 * given element type.
 */
public class BPMPropertyListUtil {

	/**
	 * nodeType picks the groups and their order on the sheet. The base node rows always come
	 * first, and any DataMap, SubProcess or Countersign rows are appended last. An unknown
	 * nodeType leaves props null, and that null is passed on to PropertyUtil.newProperties.
	 */
	public static ObservableList<Property> getProperty(int nodeType, IPropertyObject propertyObject, AbstractMetaObject metaObject, String project){
		// Each builder makes new Property objects on every call, so rebuilding the sheet for the
		// same element gives fresh rows bound to the same metaObject. Every group has rows that
		// cast metaObject as they are built. The nodeType passed here must therefore match the
		// meta object's class, or a ClassCastException is thrown before any list is returned.
		Property [] props = null;
		// nodeType selects which property groups are combined for the element
		switch (nodeType) {
		case 0:
			// Both the transition and sequence-flow groups are built, so metaObject must pass both
			// the MetaTransition and the MetaSequenceFlow casts. The result has six rows: type,
			// ID, key, caption and target node key, then the condition.
			props = PropertyUtil.concat(getTransitionProperty(propertyObject, metaObject), getSequenceFlowProperty(propertyObject, metaObject));
			break;
		case 1:
			// Cases 1 and 2 show only the five transition rows, so metaObject need only be a
			// MetaTransition and no condition row appears.
			props = getTransitionProperty(propertyObject,metaObject);
			break;
		case 2:
			props = getTransitionProperty(propertyObject,metaObject);
			break;
		case 3:
			// Cases 3, 4, 5, 8, 12, 13 and 14 get only the seven base rows. Their metaObject must
			// be a MetaNode, and the design object must be a DesignBaseNode because the key,
			// caption and image rows cast it.
			props = getBaseNodeProperty(propertyObject, metaObject);
			break;
		case 4:
			props = getBaseNodeProperty(propertyObject, metaObject);
			break;
		case 5:
			props = getBaseNodeProperty(propertyObject, metaObject);
			break;
		case 6:
			// The groups are prepended one at a time, so the final order is base, revoke
			// condition, user task, then timer. Keep this order when adding a group.
			props = PropertyUtil.concat(getUserTaskProperty(propertyObject, metaObject), getUserTaskTimerProperty(propertyObject, metaObject));
			// The total is 7 base, 1 revoke, 7 user task and 1 timer row, 16 in all, so metaObject
			// must pass both the MetaNode and the MetaUserTask casts.
			props = PropertyUtil.concat(getRevokeConditionProperty(propertyObject, metaObject), props);
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject), props);
			break;
		case 7:
			// A service task shows the seven base rows followed by its single action row, eight in
			// all.
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject), getServiceTaskProperty(propertyObject, metaObject));
			break;
		case 8:
			props = getBaseNodeProperty(propertyObject, metaObject);
			break;
		case 9:
			// An Audit node gets the user-task rows plus the audit timers and deny settings. The
			// metaObject must be a MetaAudit that also passes the MetaUserTask casts.
			props = PropertyUtil.concat(getUserTaskProperty(propertyObject, metaObject), getAuditProperty(propertyObject, metaObject));
			// The total is 7 base, 1 revoke, 7 user task and 3 audit rows, 18 in all. The audit
			// timer row takes the place of the user-task timer row used by case 6.
			props = PropertyUtil.concat(getRevokeConditionProperty(propertyObject, metaObject), props);
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject), props);
			break;
		case 10:
			// A decision node adds one condition row after the base rows, so metaObject must be a
			// MetaDecision that also passes the MetaNode cast.
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject), getDecisionProperty(propertyObject, metaObject));
			break;
		case 11:
			// The project argument is used only here, where it reaches the status combo. The state
			// rows come before the revoke row and the base rows are then put in front, giving 7,
			// then 5, then 1, 13 rows in all.
			props = PropertyUtil.concat(getStateProperty(propertyObject, metaObject, project), getRevokeConditionProperty(propertyObject, metaObject));
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject), props);
			break;
		case 12:
			props = getBaseNodeProperty(propertyObject, metaObject);
			break;
		case 13:
			props = getBaseNodeProperty(propertyObject, metaObject);
			break;
		case 14:
			props = getBaseNodeProperty(propertyObject, metaObject);
			break;
		case 15:
			// The join-count row follows the base rows, so metaObject must be a MetaComplexJoin
			// that also passes the MetaNode cast.
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject),getComplexJoinProperty(propertyObject,metaObject));
			break;
		case 16:
			// Built like case 6, then the four data-map rows are appended at the end, 20 rows in
			// all. metaObject must pass the MetaUserTask, MetaNode and MetaDataMap casts.
			props = PropertyUtil.concat(getUserTaskProperty(propertyObject, metaObject), getUserTaskTimerProperty(propertyObject, metaObject));
			props = PropertyUtil.concat(getRevokeConditionProperty(propertyObject, metaObject), props);
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject), props);
			props = PropertyUtil.concat(props, getDataMapProperty(propertyObject, metaObject));
			break;
		case 17:
			// Built like case 6, then the three subprocess rows are appended, 19 rows in all, so
			// metaObject must also be a MetaSubProcess.
			props = PropertyUtil.concat(getUserTaskProperty(propertyObject, metaObject), getUserTaskTimerProperty(propertyObject, metaObject));
			props = PropertyUtil.concat(getRevokeConditionProperty(propertyObject, metaObject), props);
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject), props);
			props = PropertyUtil.concat(props, getSubProcessProperty(propertyObject, metaObject));
			break;
		case 18:
			// An inline node shows the base rows and the inline process key, eight rows in all.
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject), getInLineProcessProperty(propertyObject, metaObject));
			break;
		case 19:
			// A Countersign node has no revoke-condition row. Its order is base, user task,
			// countersign timer, then the finish, valid and pass conditions.
			props = PropertyUtil.concat(getUserTaskProperty(propertyObject, metaObject), getCountersignTimerProperty(propertyObject, metaObject));
			// The total is 7 base, 7 user task, 1 countersign timer and 6 condition rows, 21 in
			// all, so metaObject must pass the MetaUserTask, MetaNode and MetaCountersign casts.
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject), props);
			props = PropertyUtil.concat(props, getCounterSignProperty(propertyObject, metaObject));
			break;
		case 20:
			// A swimline uses its own id, key and caption rows instead of the base node rows,
			// because it is a MetaSwimline rather than a MetaNode.
			props = getSwimlineProperty(propertyObject, metaObject);
			break;
		case 21:
			// The state action rows come first, then the revoke row, and the base rows are put in
			// front: 7, then 8, then 1, 16 rows in all. metaObject must be a MetaStateAction that
			// also passes the MetaNode cast.
			props = PropertyUtil.concat(getStateActionProperty(propertyObject, metaObject), getRevokeConditionProperty(propertyObject, metaObject));
			props = PropertyUtil.concat(getBaseNodeProperty(propertyObject, metaObject), props);
			break;
		default:
			break;
		}
		return PropertyUtil.newProperties(props);
	}

	private static Property[] getComplexJoinProperty(final IPropertyObject propertyObject, final AbstractMetaObject metaObject) {
		// The spinner runs from 0 to Integer.MAX_VALUE with a step of 0. Text that does not parse
		// as an int stores -1 as the join count, because count keeps its initial value when
		// parsing fails.
		Property join_count = new Property(BPMDescription.joinCount(), new AbstractObjectProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 0.0), propertyObject) {
			// The field starts as null and the initializer block below then replaces it. Field
			// initializers and initializer blocks run in source order after the superclass
			// constructor. Nearly every row in this class follows the same pattern.
			private MetaComplexJoin join = null;
			{
				// Every instance initializer casts metaObject when the property row is built. A
				// meta object of the wrong type for the chosen nodeType fails right away with
				// ClassCastException, not later during editing.
				join = (MetaComplexJoin) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				// For example, "3" stores 3, while "3.5" or "" makes parseInt throw
				// NumberFormatException, which leaves -1. A null value throws NullPointerException
				// from toString, and this catch does not handle that.
				int count = -1;
				try {
					count = Integer.parseInt(value.toString());
				} catch(NumberFormatException e) {
					e.printStackTrace();
				}
				join.setJoinCount(count);
			}

			@Override
			public Object getValue() {
				// Whatever int was stored is shown as it is, including the -1 left by a failed
				// parse.
				return join.getJoinCount();
			}

		});
		return new Property[] {join_count};
	}

	/**
	 * Builds seven rows for any MetaNode. Type, ID, key and caption are read from metaNode, while
	 * the three image rows read and write the design node. Key, caption and image edits go through
	 * the design node and its UI.
	 */
	private static Property[] getBaseNodeProperty(final IPropertyObject propertyObject, final AbstractMetaObject metaObject){
		// Element type and ID rows are read-only, because their setters discard the value.
		Property prop_type = new Property(BPMDescription.elementType(PropGroupType.Node), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaNode metaNode = null;
			{
				metaNode = (MetaNode) metaObject;
			}

			@Override
			public void setValue(Object value) {

			}

			@Override
			public Object getValue() {
				// The type row shows the meta object's tag name, so it follows the node's meta
				// class and not any text the user typed.
				return metaNode.getTagName();
			}
		});

		Property prop_id = new Property(BPMDescription.elementID(PropGroupType.Node), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaNode metaNode = null;
			{
				metaNode = (MetaNode) metaObject;
			}

			@Override
			public void setValue(Object value) {

			}

			@Override
			public Object getValue() {
				return metaNode.getID();
			}
		});

		// Renaming a node also rewrites the target key of every incoming transition. Without that
		// step, transitions would still point at the old key.
		Property prop_key = new Property(BPMDescription.elementKey(PropGroupType.Node), new AbstractObjectProperty(TextCheckInvalidPropEditorFactory.getInstance(), propertyObject) {
			private MetaNode metaNode = null;
			private DesignBaseNode node = null;
			{
				metaNode = (MetaNode) metaObject;
				// o is the design-side object held by AbstractObjectProperty. The code expects it
				// to be a DesignBaseNode here.
				node = (DesignBaseNode) o;
			}
			@Override
			public void setValue(Object value) {
				// The new key is compared first with the current key and then with the keys
				// already registered in the node UI.
				String key = TypeConvertor.toString(value);
				// An unchanged key returns before the key set is touched. Otherwise it would be
				// found in the set and reported as a duplicate of itself.
				if(key.equals(o.getKey())) {
					return;
				}
				// A key already in the set shows the localized KeyRepeate prompt and returns. The
				// key, the set and all transitions stay as they were.
				if(node.getNodeUI().getKeys().contains(key)) {
					String text=StringTable.getString("PromptMessage", "KeyRepeate");
					DialogUtil.showPromptDialog(text);
					return;
				}
				else {
					// The new key is added before the old one is removed, so the set keeps one
					// entry per node. An equal key has already returned, so the removal below
					// cannot take away the key just added.
					node.getNodeUI().getKeys().add(key);
				}
				// o.getKey() still returns the old key at this point, because node.setKey runs
				// afterwards. The old key is dropped from the shared key set before the new key is
				// applied.
				node.getNodeUI().getKeys().remove(o.getKey());
				node.setKey(value.toString());
				// Only incoming transitions store this node's key, as a target key, so outgoing
				// transitions are left alone.
				ObservableList<DesignTransition> inTransitionList = node.getInTransition();
				// For example, a node with three incoming transitions has all three target keys
				// rewritten to the new value. Each transition's meta object is cast to
				// MetaTransition, so every entry in this list must carry one.
				for (int i = 0; i < inTransitionList.size(); i++) {
					DesignTransition inTransition = inTransitionList.get(i);
					((MetaTransition) inTransition.getMetaObject()).setTargetNodeKey(value.toString());
				}
			}

			@Override
			public Object getValue() {
				return metaNode.getKey();
			}
		});

		Property prop_caption = new Property(BPMDescription.elementCaption(PropGroupType.Node),new AbstractObjectProperty(TextPropEditorFactory.getInstance(),propertyObject) {
			private MetaNode metaNode = null;
			private DesignBaseNode node = null;
			{
				metaNode = (MetaNode) metaObject;
				node = (DesignBaseNode) o;
			}
			
			@Override
			public void setValue(Object value) {
				// The caption, image, past-image and last-image setters go through the design node
				// and then call layouts() so the shape is redrawn with the new value.
				node.setCaption(value.toString());
				node.getNodeUI().layouts();
			}

			@Override
			public Object getValue() {
				return metaNode.getCaption();
			}
		});

		// The image, past-image and last-image rows are built the same way. They differ only in
		// which design-node accessor they call.
		Property prop_image = new Property(BPMDescription.elementImage(PropGroupType.Node),new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaNode metaNode = null;
			private DesignBaseNode node = null;
			{
				metaNode = (MetaNode) metaObject;
				node = (DesignBaseNode) o;
			}

			@Override
			public void setValue(Object value) {
				node.setImage(value.toString());
				node.getNodeUI().layouts();
			}

			@Override
			public Object getValue() {
				// The image getters read from the design node, not from metaNode.
				return node.getImage();
			}
		});

		Property prop_pastImage = new Property(BPMDescription.elementPastImage(PropGroupType.Node),new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaNode metaNode = null;
			private DesignBaseNode node = null;
			{
				metaNode = (MetaNode) metaObject;
				node = (DesignBaseNode) o;
			}

			@Override
			public void setValue(Object value) {
				node.setPastImage(value.toString());
				node.getNodeUI().layouts();
			}

			@Override
			public Object getValue() {
				return node.getPastImage();
			}
		});

		Property prop_lastImage = new Property(BPMDescription.elementLastImage(PropGroupType.Node),new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaNode metaNode = null;
			private DesignBaseNode node = null;
			{
				metaNode = (MetaNode) metaObject;
				node = (DesignBaseNode) o;
			}

			@Override
			public void setValue(Object value) {
				node.setLastImage(value.toString());
				node.getNodeUI().layouts();
			}

			@Override
			public Object getValue() {
				return node.getLastImage();
			}
		});

		// The array order is the row order on the sheet: type, ID, key, caption, image, past
		// image, last image.
		return new Property[]{prop_type,prop_id,prop_key,prop_caption,prop_image,prop_pastImage,prop_lastImage};
	}
	
	/**
	 * Builds seven rows, all cast to MetaUserTask. The two triggers are text edited in a dialog
	 * and the flag is a true/false combo. The permission and the three collections are meta
	 * objects returned by their own dialogs.
	 */
	private static Property[] getUserTaskProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject){
		Property createTrigger = new Property(BPMDescription.createTrigger(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {
			private MetaUserTask meta = null;
			{
				this.meta = (MetaUserTask) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				// The trigger is stored as the editor's text. This row has no null branch, unlike
				// the dialog-backed rows below, so the editor must supply a non-null value.
				this.meta.setCreateTrigger(value.toString());
			}
			
			@Override
			public Object getValue() {
				return this.meta.getCreateTrigger();
			}
		});

		Property finishTrigger = new Property(BPMDescription.finishTrigger(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {
			private MetaUserTask meta = null;
			{
				this.meta = (MetaUserTask) metaObject;
			}

			@Override
			public void setValue(Object value) {
				this.meta.setFinishTrigger(value.toString());
			}

			@Override
			public Object getValue() {
				return this.meta.getFinishTrigger();
			}
		});

		Property autoIgnoreNoParticipator = new Property(BPMDescription.autoIgnoreNoParticipator(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject) {
			private MetaUserTask meta = null;
			{
				this.meta = (MetaUserTask) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// Boolean.parseBoolean maps any text other than a case-insensitive "true" to
				// false.
				this.meta.setAutoIgnoreNoParticipator(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return this.meta.isAutoIgnoreNoParticipator();
			}
		});

		Property nodePerm = new Property(BPMDescription.userTaskPerm(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(PermDialogFactory.getInstance()), propertyObject) {
			private MetaUserTask meta = null;
			{
				this.meta = (MetaUserTask) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				// Dialog-backed rows treat null as clearing the setting and otherwise cast the
				// value, so a value of any other type throws ClassCastException. The operation,
				// assistance and participator rows below follow the same rule.
				if(value == null) this.meta.setPerm(null);
				else this.meta.setPerm((MetaPerm) value);
			}
			
			@Override
			public Object getValue() {
				return this.meta.getPerm();
			}
		});

		Property operationCollection = new Property(BPMDescription.operationCollection(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(OperationCollectionDialogFactory.getInstance()), propertyObject) {
			private MetaUserTask meta = null;
			{
				this.meta = (MetaUserTask) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				if(value == null) this.meta.setOperationCollection(null);
				else this.meta.setOperationCollection((MetaOperationCollection) value);
			}
			
			@Override
			public Object getValue() {
				return this.meta.getOperationCollection();
			}
		});

		Property assistanceCollection = new Property(BPMDescription.assistanceCollection(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(AssistanceNodeCollectionDialogFactory.getInstance()), propertyObject) {
			private MetaUserTask meta = null;
			{
				this.meta = (MetaUserTask) metaObject;
			}

			@Override
			public void setValue(Object value) {
				if(value == null) this.meta.setAssistanceCollection(null);
				else this.meta.setAssistanceCollection((MetaAssistanceCollection) value);
			}

			@Override
			public Object getValue() {
				return this.meta.getAssistanceCollection();
			}
		});

		Property participatorCollection = new Property(BPMDescription.participatorCollection(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(ParticipatorCollectionDialogFactory.getInstance()), propertyObject) {
			private MetaUserTask meta = null;
			{
				this.meta = (MetaUserTask) metaObject;
			}

			@Override
			public void setValue(Object value) {
				if(value == null) this.meta.setParticipatorCollection(null);
				else this.meta.setParticipatorCollection((MetaParticipatorCollection) value);
				
			}

			@Override
			public Object getValue() {
				return this.meta.getParticipatorCollection();
			}
		});

		return new Property[] {createTrigger,finishTrigger,autoIgnoreNoParticipator,nodePerm,operationCollection,assistanceCollection,participatorCollection};
	}

	/**
	 * Builds the three audit rows, all cast to MetaAudit: the audit timer collection, the
	 * deny-to-last-node flag and the deny node key.
	 */
	private static Property[] getAuditProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject) {
		Property timeCollection = new Property(BPMDescription.auditTimerCollection(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(AuditTimerDialogFactory.getInstance()), propertyObject) {
			private MetaAudit meta = null;
			{
				this.meta = (MetaAudit) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				if(value == null) this.meta.setTimerItemCollection(null);
				else this.meta.setTimerItemCollection((MetaTimerItemCollection) value);
			}
			
			@Override
			public Object getValue() {
				return this.meta.getTimerItemCollection();
			}
		});
		
		Property isDenyToLastNode = new Property(BPMDescription.auditDenyToLastNode(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new TrueFalseItem()), propertyObject) {
			private MetaAudit meta = null;
			{
				meta = (MetaAudit) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// Choosing deny-to-last-node clears the explicit deny node key, so only one deny
				// target stays in effect.
				boolean isDenyToLastNode = Boolean.parseBoolean(value.toString());
				meta.setDenyToLastNode(isDenyToLastNode);
				// For example, choosing true stores true and an empty key. Choosing false stores
				// false and keeps whatever key is already there.
				if(isDenyToLastNode) meta.setDenyNodeKey("");
			}

			@Override
			public Object getValue() {
				return meta.isDenyToLastNode();
			}
		});

		Property denyToNodeKey = new Property(BPMDescription.auditDenyNodeKey(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new DenyNodeKeyItem()), propertyObject) {
			private MetaAudit meta = null;
			{
				meta = (MetaAudit) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// Choosing a key here leaves the deny-to-last-node flag as it is. The key is
				// cleared again only if the flag is later set to true.
				meta.setDenyNodeKey(value.toString());
			}

			@Override
			public Object getValue() {
				return meta.getDenyNodeKey();
			}
		});

		return new Property[] {timeCollection,isDenyToLastNode,denyToNodeKey};
	}

	/**
	 * Builds the single countersign timer row. In case 19 this row takes the place of the
	 * user-task timer row, and it reads and writes the timer collection through MetaCountersign.
	 */
	private static Property[] getCountersignTimerProperty(IPropertyObject propertyObject,
			final AbstractMetaObject metaObject) {
		Property collection = new Property(BPMDescription.countersignTimer(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(CountersignTimerDialogFactory.getInstance()), propertyObject) {
			private MetaCountersign meta = null;
			{
				this.meta = (MetaCountersign) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				if(value == null) this.meta.setTimerItemCollection(null);
				else this.meta.setTimerItemCollection((MetaTimerItemCollection) value);
			}
			
			@Override
			public Object getValue() {
				return this.meta.getTimerItemCollection();
			}
		});
		return new Property[] {collection};
	}

	private static Property[] getServiceTaskProperty(IPropertyObject propertyObject,
			final AbstractMetaObject metaObject) {
		// The action is edited in a formula dialog built with "Action" and false, and it comes
		// back as a MetaBaseScript. Null clears it.
		Property serviceTaskAction = new Property(BPMDescription.serviceTaskAction(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("Action", false)), propertyObject) {
			private MetaServiceTask meta = null;
			{
				this.meta = (MetaServiceTask) metaObject;
			}

			@Override
			public void setValue(Object value) {
				if(value == null) this.meta.setAction(null);
				else this.meta.setAction((MetaBaseScript) value);
			}

			@Override
			public Object getValue() {
				return this.meta.getAction();
			}
		});
		return new Property[] {serviceTaskAction};
	}

	/**
	 * A decision holds one condition, stored as the text the dialog editor returns.
	 */
	private static Property[] getDecisionProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject) {
		Property condition = new Property(BPMDescription.decisionCondition(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {
			private MetaDecision meta = null;
			{
				this.meta = (MetaDecision) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				this.meta.setCondition(value.toString());
			}
			
			@Override
			public Object getValue() {
				return this.meta.getCondition();
			}
		});
		return new Property[] {condition};
	}

	private static Property[] getStateProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject,
			String project) {
		// The status combo is built with the project name and the property object. This is the
		// only place getProperty's project argument is used.
		Property prop_status = new Property(BPMDescription.stateStatus(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new StatusItem(project,propertyObject)), propertyObject) {
			private MetaState meta = null;

			{
				meta = (MetaState) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// The status is stored as the combo's string form, with no conversion.
				meta.setStatus(value.toString());
			}

			@Override
			public Object getValue() {
				return meta.getStatus();
			}
		});

		Property createTrigger = new Property(BPMDescription.stateCreateTrigger(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {
			private MetaState meta = null;

			{
				meta = (MetaState) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				meta.setCreateTrigger(value.toString());
			}
			
			@Override
			public Object getValue() {
				return meta.getCreateTrigger();
			}
		});

		Property finishTrigger = new Property(BPMDescription.statefinnishTrigger(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {
			private MetaState meta = null;

			{
				meta = (MetaState) metaObject;
			}

			@Override
			public void setValue(Object value) {
				meta.setFinishTrigger(value.toString());
			}

			@Override
			public Object getValue() {
				return meta.getFinishTrigger();
			}
		});

		Property perm = new Property(BPMDescription.perm(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(PermDialogFactory.getInstance()), propertyObject) {
			private MetaState meta = null;

			{
				meta = (MetaState) metaObject;
			}

			@Override
			public void setValue(Object value) {
				if(value == null) meta.setPerm(null);
				else meta.setPerm((MetaPerm) value);
			}

			@Override
			public Object getValue() {
				return meta.getPerm();
			}
		});

		Property participatorCollection = new Property(BPMDescription.stateParticipatorCollection(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(ParticipatorCollectionDialogFactory.getInstance()), propertyObject) {
			private MetaState meta = null;
			{
				this.meta = (MetaState) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// An empty participator collection is stored as null. The getter turns null back
				// into a new empty collection, so the dialog never receives null. A null value
				// passed into this setter would throw, because size() is called without a null
				// check.
				MetaParticipatorCollection participatorCollection = (MetaParticipatorCollection) value;
				if(participatorCollection.size() == 0)this.meta.setParticipatorCollection(null);
				else this.meta.setParticipatorCollection(participatorCollection);
			}

			@Override
			public Object getValue() {
				MetaParticipatorCollection participatorCollection = this.meta.getParticipatorCollection();
				return participatorCollection == null ? new MetaParticipatorCollection() : participatorCollection;
			}
		});
		return new Property[] {prop_status,createTrigger,finishTrigger,perm,participatorCollection};
	}

	/**
	 * Builds four data-map rows, all cast to MetaDataMap. In case 16 they are appended after the
	 * user-task and timer rows.
	 */
	private static Property[] getDataMapProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject) {
		Property midDataMap = new Property(BPMDescription.midDataMap(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject) {
			private MetaDataMap meta = null;

			{
				meta = (MetaDataMap) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// As with the other flag rows, any text other than true stores false.
				meta.setMidDataMap(Boolean.parseBoolean(value.toString()));
			}

			@Override
			public Object getValue() {
				return meta.getMidDataMap();
			}
		});

		Property syncTriggerType = new Property(BPMDescription.syncTriggerType(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new DataMapSyncTriggerItem()), propertyObject) {
			private MetaDataMap meta = null;

			{
				meta = (MetaDataMap) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// The combo shows the string form of the trigger type. parseString and
				// formatString convert between that text and the stored SyncTriggerType.
				meta.setSyncTriggerType(SyncTriggerType.parseString(value.toString()));
			}

			@Override
			public Object getValue() {
				return SyncTriggerType.formatString(meta.getSyncTriggerType());
			}
		});

		Property dataMapCondition = new Property(BPMDescription.dataMapCondition(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {
			private MetaDataMap meta = null;

			{
				meta = (MetaDataMap) metaObject;
			}

			@Override
			public void setValue(Object value) {
				meta.setDataMapCondition(value.toString());
			}

			@Override
			public Object getValue() {
				return meta.getDataMapCondition();
			}
		});

		Property dataMapCollection = new Property(BPMDescription.dataMapCollection(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(DataMapInfoCollectionDialogFactory.getInstance()), propertyObject) {
			private MetaDataMap meta = null;
			{
				this.meta = (MetaDataMap) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				// Null clears the collection; otherwise the value must be a
				// MetaBillDataMapInfoCollection.
				if(value == null) this.meta.setBillDataMapInfoCollection(null);
				else this.meta.setBillDataMapInfoCollection((MetaBillDataMapInfoCollection) value);
			}
			
			@Override
			public Object getValue() {
				return this.meta.getBillDataMapInfoCollection();
			}
		});
		
		return new Property[] {midDataMap,syncTriggerType,dataMapCondition,dataMapCollection};
	}

	/**
	 * Builds three subprocess rows cast to MetaSubProcess: the sync mode, the auto-start action
	 * text and the subprocess key.
	 */
	private static Property[] getSubProcessProperty(IPropertyObject propertyObject,
			final AbstractMetaObject metaObject) {
		Property syncMode = new Property(BPMDescription.syncMode(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new SubProcessSyncModeItem()), propertyObject) {
			private MetaSubProcess meta = null;

			{
				meta = (MetaSubProcess) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// The sync mode is edited as text, and SyncMode.parseString and formatString
				// convert it in both directions.
				meta.setSyncMode(SyncMode.parseString(value.toString()));
			}

			@Override
			public Object getValue() {
				return SyncMode.formatString(meta.getSyncMode());
			}
		});

		Property autoStartAction = new Property(BPMDescription.autoStartAction(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {

			private MetaSubProcess meta = null;
			{
				this.meta = (MetaSubProcess) metaObject;
			}

			@Override
			public void setValue(Object value) {
				this.meta.setAutoStartAction(value.toString());
			}

			@Override
			public Object getValue() {
				return this.meta.getAutoStartAction();
			}

		});

		Property subProcessKey = new Property(BPMDescription.subProcessKey(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new ProcessItem()), propertyObject) {
			private MetaSubProcess meta = null;
			{
				this.meta = (MetaSubProcess) metaObject;
			}

			@Override
			public void setValue(Object value) {
				this.meta.setSubProcessKey(value.toString());
			}

			@Override
			public Object getValue() {
				return this.meta.getSubProcessKey();
			}
		});

		return new Property[] { syncMode, autoStartAction, subProcessKey };
	}

	/**
	 * Builds the single inline process key row, cast to MetaInline.
	 */
	private static Property[] getInLineProcessProperty(IPropertyObject propertyObject,
			final AbstractMetaObject metaObject) {
		Property inlineProcessKey = new Property(BPMDescription.inlineProcessKey(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new ProcessItem()), propertyObject) {
			private MetaInline meta = null;
			{
				this.meta = (MetaInline) metaObject;
			}

			@Override
			public void setValue(Object value) {
				this.meta.setInlineProcessKey(value.toString());
			}

			@Override
			public Object getValue() {
				return this.meta.getInlineProcessKey();
			}
		});
		return new Property[] {inlineProcessKey};
	}

	/**
	 * Builds six rows in type and condition pairs for finish, valid and pass. The types go through
	 * ConditionType conversion, and the three conditions are stored as dialog text.
	 */
	private static Property[] getCounterSignProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject) {
		Property finishType = new Property(BPMDescription.finishType(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new ConditionTypeItem()), propertyObject) {
			private MetaCountersign meta = null;

			{
				meta = (MetaCountersign) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// The finish, valid and pass types share ConditionTypeItem and the same
				// ConditionType string round trip.
				meta.setFinishType(ConditionType.parseString(value.toString()));
			}

			@Override
			public Object getValue() {
				return ConditionType.formatString(meta.getFinishType());
			}
		});

		Property finishCondition = new Property(BPMDescription.finishCondition(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {
			private MetaCountersign meta = null;

			{
				meta = (MetaCountersign) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// Conditions are stored as the editor's text, so an empty string is kept as it is.
				meta.setFinishCondition(value.toString());
			}

			@Override
			public Object getValue() {
				return meta.getFinishCondition();
			}
		});

		Property validType = new Property(BPMDescription.validType(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new ConditionTypeItem()), propertyObject) {
			private MetaCountersign meta = null;

			{
				meta = (MetaCountersign) metaObject;
			}

			@Override
			public void setValue(Object value) {
				meta.setValidType(ConditionType.parseString(value.toString()));
			}

			@Override
			public Object getValue() {
				return ConditionType.formatString(meta.getValidType());
			}
		});

		Property validCodition = new Property(BPMDescription.validCodition(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {
			private MetaCountersign meta = null;

			{
				meta = (MetaCountersign) metaObject;
			}

			@Override
			public void setValue(Object value) {
				meta.setValidCondition(value.toString());
			}

			@Override
			public Object getValue() {
				return meta.getValidCondition();
			}
		});

		Property passType = new Property(BPMDescription.passType(), new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new ConditionTypeItem()), propertyObject) {
			private MetaCountersign meta = null;

			{
				meta = (MetaCountersign) metaObject;
			}

			@Override
			public void setValue(Object value) {
				meta.setPassType(ConditionType.parseString(value.toString()));
			}

			@Override
			public Object getValue() {
				return ConditionType.formatString(meta.getPassType());
			}
		});

		Property passCondition = new Property(BPMDescription.passCondition(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {
			private MetaCountersign meta = null;

			{
				meta = (MetaCountersign) metaObject;
			}

			@Override
			public void setValue(Object value) {
				meta.setPassCondition(value.toString());
			}

			@Override
			public Object getValue() {
				return meta.getPassCondition();
			}
		});

		return new Property[] {finishType,finishCondition,validType,validCodition,passType,passCondition};
	}

	/**
	 * Builds nine rows for a MetaSwimline. Type and ID are read-only; key, caption and direction
	 * can be edited; the four geometry rows are read-only.
	 */
	private static Property[] getSwimlineProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject){
		Property prop_type = new Property(BPMDescription.elementType(PropGroupType.Node), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaSwimline metaNode = null;
			{
				metaNode = (MetaSwimline) metaObject;
			}

			@Override
			public void setValue(Object value) {

			}

			@Override
			public Object getValue() {
				return metaNode.getTagName();
			}
		});

		// Type and ID rows have empty setters, so anything typed there is dropped and the meta
		// object keeps its values.
		Property prop_id = new Property(BPMDescription.elementID(PropGroupType.Node), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaSwimline meta = null;
			{
				this.meta = (MetaSwimline) metaObject;
			}

			@Override
			public void setValue(Object value) {

			}

			@Override
			public Object getValue() {
				return this.meta.getID();
			}
		});

		Property prop_key = new Property(BPMDescription.elementKey(PropGroupType.Node), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaSwimline meta = null;
			{
				this.meta = (MetaSwimline) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// Unlike a node key, a swimline key is written straight to the meta object, with
				// no duplicate check and no transition updates.
				this.meta.setKey(value.toString());
			}

			@Override
			public Object getValue() {
				return this.meta.getKey();
			}
		});

		Property prop_caption = new Property(BPMDescription.elementCaption(PropGroupType.Node),new AbstractObjectProperty(TextPropEditorFactory.getInstance(),propertyObject) {
			private MetaSwimline meta = null;
			private DesignSwimline obj = null;
			{
				this.meta = (MetaSwimline) metaObject;
				// Only the caption row needs the design swimline, because it is the only swimline
				// row that changes the drawing.
				this.obj = (DesignSwimline) o;
			}
			
			@Override
			public void setValue(Object value) {
				// The caption is set on both the meta object and the design swimline, and then the
				// layout is refreshed.
				this.meta.setCaption(value.toString());
				this.obj.setCaption(value.toString());
				this.obj.getNodeUI().layouts();
			}

			@Override
			public Object getValue() {
				return this.meta.getCaption();
			}
		});
		
		Property prop_direction = new Property(BPMDescription.direction(),new AbstractObjectProperty(
				new ComboBoxPropEditorFactory(new SwimlineDirectionItem()), propertyObject) {
			private MetaSwimline meta = null;
			{
				this.meta = (MetaSwimline) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				// Direction is stored through OrientationType.parse and shown through
				// OrientationType.toString, so the combo works only with text.
				this.meta.setDirection(OrientationType.parse(value.toString()));
			}
			
			@Override
			public Object getValue() {
				return OrientationType.toString(this.meta.getDirection());
			}
		});

		// Position and size rows are read-only. When the position or size object is absent, they
		// show 0.
		Property prop_positionX = new Property(BPMDescription.positionX(),new AbstractObjectProperty(TextPropEditorFactory.getInstance(),propertyObject) {
			private MetaSwimline meta = null;
			{
				this.meta = (MetaSwimline) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
			}
			
			@Override
			public Object getValue() {
				MetaSwimlinePosition position = this.meta.getPosition();
				// A missing position and a position whose X is 0 look the same on the sheet.
				return position == null ? 0 : position.getX();
			}
		});

		Property prop_positionY = new Property(BPMDescription.positionY(),new AbstractObjectProperty(TextPropEditorFactory.getInstance(),propertyObject) {
			private MetaSwimline meta = null;
			{
				this.meta = (MetaSwimline) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
			}
			
			@Override
			public Object getValue() {
				MetaSwimlinePosition position = this.meta.getPosition();
				return position == null ? 0 : position.getY();
			}
		});

		Property prop_sizeWidth = new Property(BPMDescription.swimlineWidth(),new AbstractObjectProperty(TextPropEditorFactory.getInstance(),propertyObject) {
			private MetaSwimline meta = null;
			{
				this.meta = (MetaSwimline) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
			}
			
			@Override
			public Object getValue() {
				MetaSwimlineSize size = this.meta.getSize();
				// In the same way, a missing size object and a width of 0 are shown alike.
				return size == null ? 0 : size.getWidth();
			}
		});

		Property prop_sizeHeight = new Property(BPMDescription.swimlineHeight(),new AbstractObjectProperty(TextPropEditorFactory.getInstance(),propertyObject) {
			private MetaSwimline meta = null;
			{
				this.meta = (MetaSwimline) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
			}
			
			@Override
			public Object getValue() {
				MetaSwimlineSize size = this.meta.getSize();
				return size == null  ? 0 : size.getHeight();
			}
		});
		return new Property[]{prop_type,prop_id,prop_key,prop_caption,prop_direction,prop_positionX,prop_positionY,prop_sizeWidth,prop_sizeHeight};
	}

	/**
	 * Builds eight rows for a MetaStateAction. The first six edit fields of its MetaBPMOperation,
	 * the seventh edits the operation's action script, and the eighth edits the participator
	 * collection held on the state action itself.
	 */
	private static Property[] getStateActionProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject){
		Property prop_operationKey = new Property(BPMDescription.operationKey(), new AbstractObjectProperty(
				TextPropEditorFactory.getInstance(), propertyObject) {

			private MetaStateAction meta = null;

			{
				meta = (MetaStateAction) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// Every operation setter creates the MetaBPMOperation on first use. This lets any
				// single field be set on a state action that has no operation yet. The getters
				// show "" (null for the action) when the operation is absent.
				MetaBPMOperation operation = meta.getOperation();
				if (operation == null) {
					operation = new MetaBPMOperation();
					meta.setOperation(operation);
				}

				meta.getOperation().setKey(value.toString());
			}

			@Override
			public Object getValue() {
				MetaBPMOperation operation = meta.getOperation();
				// For example, before any edit every text field shows "". After the caption is
				// set, the operation exists, so the key row shows whatever the new operation's
				// getKey returns.
				return operation == null ? "" : operation.getKey();
			}
		});

		Property prop_operationCaption = new Property(BPMDescription.operationCaption(),
				new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {

					private MetaStateAction meta = null;

					{
						meta = (MetaStateAction) metaObject;
					}

					@Override
					public void setValue(Object value) {
						MetaBPMOperation operation = meta.getOperation();
						if (operation == null) {
							operation = new MetaBPMOperation();
							meta.setOperation(operation);
						}

						meta.getOperation().setCaption(value.toString());
					}

					@Override
					public Object getValue() {
						MetaBPMOperation operation = meta.getOperation();
						return operation == null ? "" : operation.getCaption();
					}
				});

		// Enable and visible are edited as text in a dialog, while key, caption and template key
		// use a plain text editor.
		Property prop_operationEnable = new Property(BPMDescription.operationEnable(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)),
						propertyObject) {

					private MetaStateAction meta = null;
					{
						meta = (MetaStateAction) metaObject;
					}

					@Override
					public void setValue(Object value) {

						MetaBPMOperation operation = meta.getOperation();
						if (operation == null) {
							operation = new MetaBPMOperation();
							meta.setOperation(operation);
						}

						meta.getOperation().setEnable(value.toString());
					}

					@Override
					public Object getValue() {
						MetaBPMOperation operation = meta.getOperation();
						return operation == null ? "" : operation.getEnable();
					}
				});

		Property prop_operationVisible = new Property(BPMDescription.operationVisible(),
				new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)),
						propertyObject) {

					private MetaStateAction meta = null;

					{
						meta = (MetaStateAction) metaObject;
					}

					@Override
					public void setValue(Object value) {

						MetaBPMOperation operation = meta.getOperation();
						if (operation == null) {
							operation = new MetaBPMOperation();
							meta.setOperation(operation);
						}

						meta.getOperation().setVisible(value.toString());
					}

					@Override
					public Object getValue() {
						MetaBPMOperation operation = meta.getOperation();
						return operation == null ? "" : operation.getVisible();
					}
				});

		Property prop_operationIcon = new Property(BPMDescription.operationIcon(),
				new AbstractObjectProperty(FileChoosePropEditorFactory.getInstance(), propertyObject) {

					private MetaStateAction meta = null;

					{
						meta = (MetaStateAction) metaObject;
					}

					@Override
					public void setValue(Object value) {
						MetaBPMOperation operation = meta.getOperation();
						if (operation == null) {
							operation = new MetaBPMOperation();
							meta.setOperation(operation);
						}

						meta.getOperation().setIcon(value.toString());
					}

					@Override
					public Object getValue() {
						MetaBPMOperation operation = meta.getOperation();
						return operation == null ? "" : operation.getIcon();
					}
				});

		Property prop_operationTemplateKey = new Property(BPMDescription.operationTemplateKey(),
				new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {

					private MetaStateAction meta = null;

					{
						meta = (MetaStateAction) metaObject;
					}

					@Override
					public void setValue(Object value) {

						MetaBPMOperation operation = meta.getOperation();
						if (operation == null) {
							operation = new MetaBPMOperation();
							meta.setOperation(operation);
						}

						meta.getOperation().setTemplateKey(value.toString());
					}

					@Override
					public Object getValue() {
						MetaBPMOperation operation = meta.getOperation();
						return operation == null ? "" : operation.getTemplateKey();
					}
				});

		Property prop_operationAction = new Property(BPMDescription.operationAction(),new AbstractObjectProperty(
				new TextButtonPropEditorFactory(new TextButtonFormulaDialogFactory("Action", false))
				, propertyObject) {
			
			// This row casts metaObject inside each call rather than once in an initializer.
			@Override
			public void setValue(Object value) {
				// A wrong meta type here shows up only when this row is read or written. The other
				// rows of this group still fail as soon as they are built.
				MetaStateAction meta = (MetaStateAction) metaObject;
				MetaBPMOperation operation = meta.getOperation();
				if (operation == null) {
					operation = new MetaBPMOperation();
					meta.setOperation(operation);
				}

				// The operation is created even when the value is null. Clearing the action on a
				// state action that has no operation therefore leaves an operation whose action is
				// null.
				if(value == null) meta.getOperation().setAction(null);
				else meta.getOperation().setAction((MetaBaseScript) value);
			}
			
			@Override
			public Object getValue() {
				MetaStateAction meta = (MetaStateAction) metaObject;
				MetaBPMOperation operation = meta.getOperation();
				// This getter returns null and not "", because the action is a MetaBaseScript and
				// not text.
				return operation == null ? null : operation.getAction();
			}
		});
		
		Property participatorCollection = new Property(BPMDescription.participatorCollection(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(ParticipatorCollectionDialogFactory.getInstance()), propertyObject) {
			private MetaStateAction meta = null;
			{
				this.meta = (MetaStateAction) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// Unlike the state participator row, this row stores an empty collection as it is
				// and returns null when none is set.
				if(value == null) this.meta.setParticipatorCollection(null);
				else this.meta.setParticipatorCollection((MetaParticipatorCollection) value);
			}

			@Override
			public Object getValue() {
				return this.meta.getParticipatorCollection();
			}
		});
		return new Property[] { prop_operationKey, prop_operationCaption, prop_operationEnable, prop_operationVisible, prop_operationIcon, prop_operationTemplateKey, prop_operationAction,participatorCollection };
	}

	/**
	 * Builds five rows cast to MetaTransition. None of them uses the design object, so transition
	 * edits change only the meta object and trigger no relayout.
	 */
	private static Property[] getTransitionProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject){
		// Transition rows pass PropGroupType.Link to BPMDescription, while node and swimline rows
		// pass PropGroupType.Node.
		Property prop_type = new Property(BPMDescription.elementType(PropGroupType.Link), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaTransition metaNode = null;
			{
				metaNode = (MetaTransition) metaObject;
			}

			@Override
			public void setValue(Object value) {

			}

			@Override
			public Object getValue() {
				return metaNode.getTagName();
			}
		});

		Property prop_id = new Property(BPMDescription.elementID(PropGroupType.Link), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaTransition meta = null;
			{
				this.meta = (MetaTransition) metaObject;
			}

			@Override
			public void setValue(Object value) {

			}

			@Override
			public Object getValue() {
				return this.meta.getID();
			}
		});

		Property prop_key = new Property(BPMDescription.elementKey(PropGroupType.Link), new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaTransition meta = null;
			{
				this.meta = (MetaTransition) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// A transition key is written straight to the meta object, and nothing else is
				// updated.
				this.meta.setKey(value.toString());
			}

			@Override
			public Object getValue() {
				return this.meta.getKey();
			}
		});

		Property prop_caption = new Property(BPMDescription.elementCaption(PropGroupType.Link),new AbstractObjectProperty(TextPropEditorFactory.getInstance(),propertyObject) {
			private MetaTransition meta = null;
			{
				this.meta = (MetaTransition) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				// The transition caption is written to the meta object only, with no layout
				// refresh as there is for node captions.
				this.meta.setCaption(value.toString());
			}

			@Override
			public Object getValue() {
				return this.meta.getCaption();
			}
		});

		Property prop_targetNodeKey = new Property(BPMDescription.targetNodeKey(),new AbstractObjectProperty(TextPropEditorFactory.getInstance(),propertyObject) {
			private MetaTransition meta = null;
			{
				this.meta = (MetaTransition) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				// Editing the target key here changes only this transition's meta object. Renaming
				// the node itself is what keeps all incoming transitions in step.
				this.meta.setTargetNodeKey(value.toString());
			}

			@Override
			public Object getValue() {
				return this.meta.getTargetNodeKey();
			}
		});
		return new Property[]{prop_type,prop_id,prop_key,prop_caption,prop_targetNodeKey};
	}

	/**
	 * Builds the single condition row for a MetaSequenceFlow. Only case 0 adds it.
	 */
	private static Property[] getSequenceFlowProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject){
		Property prop_condition = new Property(BPMDescription.sequenceFlowCondition(),new AbstractObjectProperty(TextPropEditorFactory.getInstance(), propertyObject) {
			private MetaSequenceFlow meta = null;
			{
				this.meta = (MetaSequenceFlow) metaObject;
			}
			
			@Override
			public void setValue(Object value) {
				// A sequence-flow condition is plain text set through a text editor, while a
				// decision condition uses the dialog editor.
				this.meta.setCondition(value.toString());
			}

			@Override
			public Object getValue() {
				return this.meta.getCondition();
			}
		});
		return new Property[] {prop_condition};
	}
	
	/**
	 * Builds the user-task timer row, cast to MetaUserTask. Cases 6, 16 and 17 use it, while cases
	 * 9 and 19 use their own timer rows.
	 */
	private static Property[] getUserTaskTimerProperty(IPropertyObject propertyObject, final AbstractMetaObject metaObject) {
		Property timeCollection = new Property(BPMDescription.userTaskTimerCollection(), new AbstractObjectProperty(
				new TextButtonPropEditorFactory(TimerItemCollectionDialogFactory.getInstance()), propertyObject) {
			private MetaUserTask meta = null;
			{
				this.meta = (MetaUserTask) metaObject;
			}
			@Override
			public void setValue(Object value) {
				if(value == null) this.meta.setTimerItemCollection(null);
				else this.meta.setTimerItemCollection((MetaTimerItemCollection) value);
				
			}
			
			@Override
			public Object getValue() {
				return this.meta.getTimerItemCollection();
			}
		});
		return new Property[] {timeCollection};
	}

	/**
	 * Six cases of getProperty call this builder: 6, 9, 11, 16, 17 and 21.
	 */
	private static Property[] getRevokeConditionProperty(IPropertyObject propertyObject,
			final AbstractMetaObject metaObject) {
		Property prop_revokeCondition = new Property(BPMDescription.revokeCondition(),new AbstractObjectProperty(new TextButtonPropEditorFactory(new TextEditorDialogFactory(null)), propertyObject) {
			private MetaNode meta = null;
			{
				this.meta = (MetaNode) metaObject;
			}

			@Override
			public void setValue(Object value) {
				// The revoke condition is read and written through MetaNode, so the same row works
				// for user tasks, states and state actions.
				this.meta.setRevokeCondition(value.toString());
			}

			@Override
			public Object getValue() {
				return this.meta.getRevokeCondition();
			}
		});
		return new Property[] {prop_revokeCondition};
	}
}
