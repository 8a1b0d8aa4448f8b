package com.vellelia.yes.init;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.bpm.schema.BPMSchemaProvider;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.bgtask.BackgroundTaskTableDataObjectCreator;
import com.vellelia.yes.mid.cmd.config.VariantTableDataObjectCreator;
import com.vellelia.yes.mid.scheduler.QuartzTableDataObjectCreator;
import com.vellelia.yes.mid.schema.DefaultSchemaProvider;
import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yes.mid.schema.maintance.DBMaintanceFactory;
import com.vellelia.yigo.meta.bpm.total.BPMDataObjectCreater;
import com.vellelia.yigo.meta.dataobject.MessageDataObjectCreator;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.SystemTableDataObjectCreater;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.midsetting.MetaDataObjectProvider;
import com.vellelia.yigo.meta.midsetting.MetaMidSetting;
import com.vellelia.yigo.meta.midsetting.MetaSchemaProvider;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.taskflow.TaskFlowDataObjectCreator;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IDataObjectProvider;
import com.vellelia.yigo.mid.para.SysPara;

import java.util.Iterator;

/**
 * Start-up listener that prepares the database when a DSN is configured. On the master node it
 * prunes from the meta factory's data-object list every profile whose data object does not
 * maintain its schema. It then adds the built-in system data objects, the optional message and
 * variant objects, and the objects created by configured schema providers. Schema maintenance
 * follows: the BPM rights schema first when form rights are recorded, then the default schema.
 * System data maintenance runs last with the same schema provider. A non-master node skips all of
 * that and only loads SysPara from the database.
 */
public class DBMaintainceListener implements IStartListener {

	/**
	 * Set from the meta factory at the start of the master branch. addMetaDataObject appends to
	 * it, so it must be set before any add.
	 */
	private MetaDataObjectList dataObjectList = null;

	@Override
	public void invoke(DefaultContext context) throws Throwable {
		// With no DSN there is no database to maintain, so nothing is done.
		if (context.getVE().getDSN() == null) {
			return;
		}
		ServerSetting serverSetting = ServerSetting.getInstance();
		if (serverSetting.isMaster()) {
			IMetaFactory fc = context.getVE().getMetaFactory();
			dataObjectList = context.getVE().getMetaFactory().getDataObjectList();
			for (int i = 0; i < dataObjectList.size(); i++) {
				MetaDataObjectProfile dataObjectProfile = dataObjectList.get(i);
				String profileKey = dataObjectProfile.getKey();
				MetaDataObject dataObject = dataObjectProfile.getDataObject();
				// Profiles with a null data object are kept. Removing by key shifts later entries
				// down one index, so i-- makes the loop recheck index i: removing at i=2 moves old
				// entry 3 to index 2, and the next pass reads it.
				if (dataObject != null && !dataObject.isMaintainSchema()) {
					dataObjectList.remove(profileKey);
					i--;
				}
			}

			// These built-in objects always go through addMetaDataObject, so each is added only if
			// it maintains its schema, matching the pruning rule above.
			addMetaDataObject(BPMDataObjectCreater.getBPMDataObject(fc));
			addMetaDataObject(BPMDataObjectCreater.getWorkitemDataObject());
			addMetaDataObject(SystemTableDataObjectCreater.getSystemTableDataObject());
			addMetaDataObject(QuartzTableDataObjectCreator.getQuartzTableDataObject());
			addMetaDataObject(BackgroundTaskTableDataObjectCreator.getBackgroundTaskTableDataObject());
			addMetaDataObject(TaskFlowDataObjectCreator.getDataObject());
			MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
			// Message producer and consumer tables are included only when the solution setting
			// enables messaging.
			if (metaSetting != null && metaSetting.isMessageEnabled()) {
				addMetaDataObject(MessageDataObjectCreator.getProducerMessageDataObject());
				addMetaDataObject(MessageDataObjectCreator.getConsumerMessageDataObject());
			}
			if (ServerSetting.getInstance().isUseVariant()) {
				addMetaDataObject(VariantTableDataObjectCreator.getVariantTableDataObject());
			}
			MetaMidSetting allMidSetting = fc.getMidSetting();
			if (allMidSetting != null) {
				MetaSchemaProvider schemaProvider = allMidSetting.getSchemaProvider();
				if (schemaProvider != null) {
					Iterator<MetaDataObjectProvider> it = schemaProvider.iterator();
					MetaDataObjectProvider p = null;
					String impl = null;
					Class<?> implClass = null;
					IDataObjectProvider ins = null;
					// Each provider's impl class is loaded by name and instantiated through its
					// no-arg constructor, then asked to create a data object. A bad class name or
					// a failed create throws out of invoke and stops start-up.
					while (it.hasNext()) {
						p = it.next();
						impl = p.getImpl();
						implClass = Class.forName(impl);
						ins = (IDataObjectProvider) implClass.newInstance();
						MetaDataObject dataObject = ins.create(context);
						addMetaDataObject(dataObject);
					}
				}
			}
			MetaSetting solutionSetting = fc.getSetting();
			MetaBPMSetting setting = solutionSetting != null ? solutionSetting.getBPMSetting() : null;
			// The BPM rights schema is maintained before the default schema, and only when the BPM
			// setting records form rights.
			if (setting != null && setting.getRecordFormRights()) {
				DBMaintanceFactory.getInstance().maintance(new BPMSchemaProvider(context), context.getDBManager());
			}
			// The default schema maintenance runs only after every addition above has been made to
			// the list.
			ISchemaProvider schemaProvider = new DefaultSchemaProvider(context, serverSetting.getDeploy());
			DBMaintanceFactory.getInstance().maintance(schemaProvider, context.getDBManager());

			// System data maintenance reuses the same schema provider and runs after the schema
			// work.
			SystemDataMaintance sysDataMaintance = new SystemDataMaintance(context, schemaProvider);
			sysDataMaintance.maintain();
		} else {
			SysPara.getInstance().init(context.getDBManager());
		}
	}

	/**
	 * Wraps a data object in a new profile, copying its key, caption and secondary type. Objects
	 * that do not maintain their schema are ignored, and a null object would throw
	 * NullPointerException.
	 */
	private void addMetaDataObject(MetaDataObject dataObject) {
		if (dataObject.isMaintainSchema()) {
			MetaDataObjectProfile profile = new MetaDataObjectProfile();
			profile.setKey(dataObject.getKey());
			profile.setDataObject(dataObject);
			profile.setCaption(dataObject.getCaption());
			profile.setSecondaryType(dataObject.getSecondaryType());
			this.dataObjectList.add(profile);
		}
	}
}
