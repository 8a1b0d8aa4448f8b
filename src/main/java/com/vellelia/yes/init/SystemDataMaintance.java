package com.vellelia.yes.init;

import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yes.mid.schema.SystemDataMaintainCommon;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.para.SysPara;

/**
 * Runs the system data steps that follow schema maintenance, through a SystemDataMaintainCommon
 * built on the same context and schema provider. System parameters are maintained first and then
 * loaded into SysPara. Roles, operators, migration, unique primaries, sequences, Quartz and
 * background tasks follow in that order, and variant data comes last when enabled. An exception in
 * any step stops all later steps.
 */
public class SystemDataMaintance {

	private DefaultContext context = null;

	private SystemDataMaintainCommon common = null;

	public SystemDataMaintance(DefaultContext context, ISchemaProvider schemaProvider) {
		this.context = context;
		this.common = new SystemDataMaintainCommon(context, schemaProvider);
	}

	public void maintain() throws Throwable {
		IMetaFactory metaFactory = this.context.getVE().getMetaFactory();

		common.maintanceSysPara();

		// SysPara is loaded from the database only after its data has been maintained.
		SysPara.getInstance().init(this.context.getDBManager());

		common.maintanceRole(metaFactory);

		common.maintanceOperator(metaFactory);

		common.maintanceMigration(metaFactory);

		common.maintanceUniquePrimary(metaFactory);

		common.maintanceSequence(metaFactory);

		common.maintanceQuartz(metaFactory);

		common.maintanceBackgroundTask(metaFactory);

		// Variant data is maintained only when variants are enabled, the same switch that makes
		// the listener add the variant table.
		if (ServerSetting.getInstance().isUseVariant()) {
			common.maintainVariant();
		}

	}

}
