/*
 * Holds a fixed table that pairs each request service name with one service object, and copies
 * that table into a caller's map keyed by name. Each service object is built once, when the class
 * is initialized, and the same instance is handed out on every load, so all registrations of a
 * name share one object. getServices exposes the raw table, and loadServices walks it in array
 * order, casting each second element to a service provider. Callers therefore find a service by
 * the exact string in the first column, such as "LoadFormData" or the value of the UPLOADLOGS
 * constant.
 */
package com.vellelia.yes.mid.servlet.provider;

import com.vellelia.yes.bpm.extend.service.BPMExtendService;
import com.vellelia.yes.bpm.service.BPMDefServiceProvider;
import com.vellelia.yes.bpm.service.cmd.BPMService;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.design.GridDesignService;
import com.vellelia.yes.excel.service.DEEService;
import com.vellelia.yes.excel.service.DTSService;
import com.vellelia.yes.flatcanvas.service.cmd.FlatCanvasService;
import com.vellelia.yes.mid.auth.AuthenticateService;
import com.vellelia.yes.mid.batch.service.DataProcessService;
import com.vellelia.yes.mid.file.service.Base64ImageService;
import com.vellelia.yes.mid.file.service.CutImageService;
import com.vellelia.yes.mid.file.service.DeleteAttachmentService;
import com.vellelia.yes.mid.file.service.DeleteImageService;
import com.vellelia.yes.mid.file.service.DownloadAttachmentService;
import com.vellelia.yes.mid.file.service.DownloadConfigFileService;
import com.vellelia.yes.mid.file.service.DownloadDataFileService;
import com.vellelia.yes.mid.file.service.DownloadExcelService;
import com.vellelia.yes.mid.file.service.DownloadImageService;
import com.vellelia.yes.mid.file.service.ExportFileService;
import com.vellelia.yes.mid.file.service.LoadAllAttachmentService;
import com.vellelia.yes.mid.file.service.LoadResourceService;
import com.vellelia.yes.mid.file.service.SubsectionDowloadService;
import com.vellelia.yes.mid.file.service.UploadAttachmentService;
import com.vellelia.yes.mid.file.service.UploadImageService;
import com.vellelia.yes.mid.file.service.UploadLogsService;
import com.vellelia.yes.mid.hotdeploy.service.DevHotDeployService;
import com.vellelia.yes.mid.hotdeploy.service.HotDeployService;
import com.vellelia.yes.mid.service.DictService;
import com.vellelia.yes.mid.service.config.FormVariantService;
import com.vellelia.yes.mid.service.data.ApplyNewOIDService;
import com.vellelia.yes.mid.service.data.ApplyNewOIDUnsafeService;
import com.vellelia.yes.mid.service.data.ApplyNewSequenceService;
import com.vellelia.yes.mid.service.data.ConvertStatusService;
import com.vellelia.yes.mid.service.data.CopyNewService;
import com.vellelia.yes.mid.service.data.DBQueryService;
import com.vellelia.yes.mid.service.data.DBUpdateService;
import com.vellelia.yes.mid.service.data.DeleteDataService;
import com.vellelia.yes.mid.service.data.LoadDataService;
import com.vellelia.yes.mid.service.data.LoadFormDataService;
import com.vellelia.yes.mid.service.data.LoadRightsDataService;
import com.vellelia.yes.mid.service.data.MigrationService;
import com.vellelia.yes.mid.service.data.SaveDataService;
import com.vellelia.yes.mid.service.data.SaveFormDataService;
import com.vellelia.yes.mid.service.data.SetRightsService;
import com.vellelia.yes.mid.service.datamap.MapDataService;
import com.vellelia.yes.mid.service.date.DateService;
import com.vellelia.yes.mid.service.deploy.DeployService;
import com.vellelia.yes.mid.service.form.BaseMetaService;
import com.vellelia.yes.mid.service.form.PreferenceService;
import com.vellelia.yes.mid.service.gantt.GanttService;
import com.vellelia.yes.mid.service.i18n.LocaleStringService;
import com.vellelia.yes.mid.service.mid.EvalMidExpService;
import com.vellelia.yes.mid.service.mid.InvokeService;
import com.vellelia.yes.mid.service.mid.InvokeUnsafeService;
import com.vellelia.yes.mid.service.schema.SchemaService;
import com.vellelia.yes.mid.service.session.KeepSessionService;
import com.vellelia.yes.mid.service.sys.GetPublicKeyService;
import com.vellelia.yes.mid.service.sys.GetServerListService;
import com.vellelia.yes.mid.service.sys.GetStarterFileListService;
import com.vellelia.yes.mid.service.sys.GetStarterVersionService;
import com.vellelia.yes.mid.service.sys.GetSystemInfoService;
import com.vellelia.yes.mid.service.sys.GetYigoInfoService;
import com.vellelia.yes.mid.service.sys.LoadSysParaService;
import com.vellelia.yes.mid.service.sys.SystemInfoService;
import com.vellelia.yes.mid.service.sys.TestConnectionService;
import com.vellelia.yes.mid.service.sys.YigoInfoService;
import com.vellelia.yes.mid.service.test.DevTestService;
import com.vellelia.yes.mid.servlet.WebServiceName;
import com.vellelia.yes.mid.web.service.DealWithDocumentService;
import com.vellelia.yes.mid.web.service.WebMetaService;
import com.vellelia.yes.mid.web.service.WebPrintService;
import com.vellelia.yes.mid.web.services.ComboBoxService;
import com.vellelia.yes.mid.web.services.GetAddressService;
import com.vellelia.yes.mid.web.services.GetAppListService;
import com.vellelia.yes.mid.web.services.GetPreLoadFormService;
import com.vellelia.yes.mid.web.services.HttpAuthenticateService;
import com.vellelia.yes.mid.web.services.LoadDimValueService;
import com.vellelia.yes.mid.web.services.LoadPictureService;
import com.vellelia.yes.mid.web.services.LoadTreeMenuService;
import com.vellelia.yes.mid.web.services.MobileFileService;
import com.vellelia.yes.mid.web.services.MobileService;
import com.vellelia.yes.mid.web.services.SearchBoxProviderService;
import com.vellelia.yes.mid.web.services.SessionRightsService;
import com.vellelia.yes.mid.web.services.WebDictService;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * Final, with only static members. The table is a static final array of two-element rows: the name
 * comes first and the provider object second. The rows are built in the static initializer, so a
 * constructor that throws there makes class initialization fail and the class can't be used. The
 * name string is the lookup key, not the class name. For example, the row pairing "BPMDefService"
 * with a BPMDefServiceProvider is found under BPMDefService. The "Service" suffix appears in some
 * keys and not in others, so each key must be used exactly as written.
 */
public final class ServiceProvider {

	// 无先后依赖顺序
	private static final Object[][] SERVICES = new Object[][] { { "LoadFormData", new LoadFormDataService() },
			{ "SaveFormData", new SaveFormDataService() },
			{ "DeleteData", new DeleteDataService() },
			{ "LoadData", new LoadDataService() },
			{ "SaveData", new SaveDataService() },
			{ "DictService", new DictService() },
			{ "SearchBoxProviderService", new SearchBoxProviderService() }, { "MapData", new MapDataService() },
			{ "HttpAuthenticate", new HttpAuthenticateService() },
			{ "Schema", new SchemaService() },
			{ "DBQuery", new DBQueryService() }, { "LoadRightsData", new LoadRightsDataService() },
			{ "SetRightsService", new SetRightsService() }, { "DateService", new DateService() },
			{ "DBUpdate", new DBUpdateService() },
			{ "TestConnection", new TestConnectionService() },
			{ "ComboBoxService", new ComboBoxService() },
			{ "GetPublicKey", new GetPublicKeyService() },
			{ "GetStarterVersion", new GetStarterVersionService() },
			{ "GetStarterFileList", new GetStarterFileListService() }, { "Migration", new MigrationService() },
			{ "InvokeService", new InvokeService() }, { "InvokeUnsafeService", new InvokeUnsafeService() },
			{ "SessionRights", new SessionRightsService() }, { "EvalMidExp", new EvalMidExpService() },
			{ "ApplyNewOID", new ApplyNewOIDService() },
			{ "ApplyNewOIDUnsafe", new ApplyNewOIDUnsafeService() }, { "ApplyNewSequence", new ApplyNewSequenceService() },
			{ "LoadSysPara", new LoadSysParaService() }, { "Gantt", new GanttService() },
			// 流程图画布
			{ "FlatCanvas", new FlatCanvasService() }, { "SystemInfo", new SystemInfoService() },
			{ "YigoInfo", new YigoInfoService() }, { "GetServerList", new GetServerListService() },
			// 服务器端偏好服务
			{ "Preference", new PreferenceService() },
			{ "FormVariant", new FormVariantService() }, { "BaseMetaService", new BaseMetaService() },
			{ "DeployService", new DeployService() },
			{ "ConvertStatus", new ConvertStatusService() }, { "GetSystemInfo", new GetSystemInfoService() },
			{ "GetYigoInfo", new GetYigoInfoService() },
			// Excel Transformer
			{ "DTS", new DTSService() }, { "DEE", new DEEService() },
			{ "BPM", new BPMService() }, { "BPMExtend", new BPMExtendService() },
			{ "BPMDefService", new BPMDefServiceProvider() }, { "LoadTreeMenu", new LoadTreeMenuService() },
			{ "WebDictService", new WebDictService() }, { "LoadPicture", new LoadPictureService() },
			{ "LoadAllAttachment", new LoadAllAttachmentService() },
			{ "DeleteAttachment", new DeleteAttachmentService() },
			{ "DownloadAttachment", new DownloadAttachmentService() },
			{ "DownloadDataFile", new DownloadDataFileService() }, { "DownloadImage", new DownloadImageService() },
			{ "LoadResource", new LoadResourceService() }, { "Base64Image", new Base64ImageService() },
			{ "DownloadExcel", new DownloadExcelService() },
			{ "UploadAttachment", new UploadAttachmentService() },
			{ WebServiceName.UPLOADLOGS, new UploadLogsService() }, 
			{ "UploadImage", new UploadImageService() },
			{ "DeleteImage", new DeleteImageService() }, { "CutImage", new CutImageService() },
			{ "DownloadConfigFile", new DownloadConfigFileService() },
			{ "SubsectionDowload", new SubsectionDowloadService() }, { "WebMetaService", new WebMetaService() },
			{ "ExportFile", new ExportFileService() }, { "WebPrintService", new WebPrintService() },
			{ "GetAppList", new GetAppListService() }, { "GetPreLoadForm", new GetPreLoadFormService() },
			{ "GetAddress", new GetAddressService() },
			{ "DealWithDocument", new DealWithDocumentService() }, { "LoadDimValue", new LoadDimValueService() },
			{ "LocaleString", new LocaleStringService() }, { "CopyNew", new CopyNewService() },
			{ "Authenticate", new AuthenticateService() }, { "KeepSession", new KeepSessionService() },
			{ "GridDesign", new GridDesignService() }, { "DevTest", new DevTestService() },
			{ "DataProcess", new DataProcessService() },
			// 移动端框架服务
			{ "MobileService", new MobileService() },
			//移动端调用文件接口
			{ "MobileFile", new MobileFileService() },
			{ "HotDeploy", new HotDeployService() }, 
			{ "HotDeployTest", new DevHotDeployService() }, 

	};

	/**
	 * Returns the table itself, not a copy. Each row is a two-element Object array, with the name
	 * at index 0 and the provider instance at index 1. A caller that writes into or replaces a row
	 * changes what later loadServices calls register, for the whole process.
	 */
	public static Object[][] getServices() {
		return SERVICES;
	}

	/**
	 * Puts every row of the table into the given map under its name and returns nothing. The map
	 * is never cleared, so entries it already holds under other names stay. A null map throws
	 * NullPointerException on the first put. Calling this twice registers the same provider
	 * instances again, because they are created once with the class.
	 */
	public static void loadServices(StringHashMap<IServiceProvider<?>> loadServices) {
		// The length is read once before the loop. The walk follows table order, so if two rows
		// ever shared a name, the later row would be the one put last.
		for (int i = 0, n = SERVICES.length; i < n; i++) {
			Object[] temp = SERVICES[i];
			// The cast is unchecked because of generic erasure. At run time only the raw
			// IServiceProvider type is checked, so a row whose second element is not a provider
			// fails here with ClassCastException, and its type argument is never verified.
			@SuppressWarnings("unchecked")
			IServiceProvider<Object> provider = (IServiceProvider<Object>) temp[1];
			// toString turns the name, whether a literal or a constant, into the key. A null name
			// would throw NullPointerException here, before anything is stored for that row.
			loadServices.put(temp[0].toString(), provider);
		}
	}
}
