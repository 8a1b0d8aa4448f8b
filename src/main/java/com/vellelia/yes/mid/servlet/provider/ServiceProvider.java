/*
 * Keeps a fixed table that pairs each service name with one provider instance, and copies that
 * table into a caller's map. The table is built once during class initialization, so each provider
 * object is created a single time and the same instance is handed out by every later loadServices
 * call. Most names are string literals, and a few come from WebServiceName constants. getServices
 * exposes the table itself, while loadServices registers every row into a StringHashMap keyed by
 * name, which callers then use to look up a provider by its service name.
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
import com.vellelia.yes.mid.service.i18n.GetSolutionLocalStringsService;
import com.vellelia.yes.mid.service.i18n.LocaleStringService;
import com.vellelia.yes.mid.service.mid.EvalMidExpService;
import com.vellelia.yes.mid.service.mid.InvokeService;
import com.vellelia.yes.mid.service.mid.InvokeUnsafeService;
import com.vellelia.yes.mid.service.schema.SchemaService;
import com.vellelia.yes.mid.service.session.CreateSessionTokenService;
import com.vellelia.yes.mid.service.session.KeepSessionService;
import com.vellelia.yes.mid.service.session.LoadSessionParaItemsService;
import com.vellelia.yes.mid.service.sys.GetPublicKeyService;
import com.vellelia.yes.mid.service.sys.GetServerListService;
import com.vellelia.yes.mid.service.sys.GetStarterFileListService;
import com.vellelia.yes.mid.service.sys.GetStarterVersionService;
import com.vellelia.yes.mid.service.sys.GetSystemInfoService;
import com.vellelia.yes.mid.service.sys.LoadSysParaService;
import com.vellelia.yes.mid.service.sys.SystemInfoService;
import com.vellelia.yes.mid.service.sys.TestConnectionService;
import com.vellelia.yes.mid.service.test.DevTestService;
import com.vellelia.yes.mid.servlet.WebServiceName;
import com.vellelia.yes.mid.web.service.DealWithDocumentService;
import com.vellelia.yes.mid.web.service.WebMapDataService;
import com.vellelia.yes.mid.web.service.WebMetaService;
import com.vellelia.yes.mid.web.service.WebPrintService;
import com.vellelia.yes.mid.web.services.ComboBoxService;
import com.vellelia.yes.mid.web.services.GetAddressService;
import com.vellelia.yes.mid.web.services.GetAppListService;
import com.vellelia.yes.mid.web.services.GetLoginDefService;
import com.vellelia.yes.mid.web.services.GetPreLoadFormService;
import com.vellelia.yes.mid.web.services.GetSupportLangService;
import com.vellelia.yes.mid.web.services.HttpAuthenticateService;
import com.vellelia.yes.mid.web.services.LoadPictureService;
import com.vellelia.yes.mid.web.services.LoadTreeMenuService;
import com.vellelia.yes.mid.web.services.MenuFavoriteService;
import com.vellelia.yes.mid.web.services.MobileService;
import com.vellelia.yes.mid.web.services.SearchBoxProviderService;
import com.vellelia.yes.mid.web.services.SessionRightsService;
import com.vellelia.yes.mid.web.services.WebDictService;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * Marked final and holds only static members, so it serves as a holder for the shared table rather
 * than something to subclass or create.
 */
public final class ServiceProvider {

	/**
	 * Each row has exactly two cells: index 0 is the name, cast to String when loading, and index
	 * 1 is the provider, cast to IServiceProvider. Every provider constructor runs inside the
	 * static initializer, so if any one of them throws, class initialization fails with
	 * ExceptionInInitializerError and later uses of the class raise NoClassDefFoundError. No name
	 * repeats in the table as shown, so each row adds its own map entry. A new service is added by
	 * appending a row of the same shape.
	 */
	private static final Object[][] services = {
						{ "LoadFormData", new LoadFormDataService() },
						{ "SaveFormData", new SaveFormDataService() },
						{ "DeleteData", new DeleteDataService() },
						{ "LoadData", new LoadDataService() },
						{ "SaveData", new SaveDataService() },
						{ "DictService", new DictService() },
						{ "SearchBoxProviderService", new SearchBoxProviderService() },
						{ "MapData", new MapDataService() },
						{ "HttpAuthenticate", new HttpAuthenticateService() },
 						{ "Schema", new SchemaService() },
 						{ "DBQuery", new DBQueryService() },
 						{ "LoadRightsData", new LoadRightsDataService() },
 						{ "SetRightsService", new SetRightsService() },
 						{ "DateService", new DateService() },
 						{ "DBUpdate", new DBUpdateService() },
 						{ "TestConnection", new TestConnectionService() },
 						{ "ComboBoxService",new ComboBoxService()},
 						{ "GetPublicKey",new GetPublicKeyService()},
 						{ "GetStarterVersion",new GetStarterVersionService()},
 						{ "GetStarterFileList",new GetStarterFileListService()},
 						{ "Migration",new MigrationService()},
 						{ "InvokeService", new InvokeService() },
 						{ "InvokeUnsafeService", new InvokeUnsafeService()},
 						{ "SessionRights", new SessionRightsService() },
 						{ "EvalMidExp", new EvalMidExpService()},
 						{ "ApplyNewOID", new ApplyNewOIDService() },
 						{ "ApplyNewOIDUnsafe", new ApplyNewOIDUnsafeService()},
 						{ "ApplyNewSequence",new ApplyNewSequenceService() },
 						{ "LoadSysPara",new LoadSysParaService() },
 						{ "Gantt", new GanttService() },
 						{ "FlatCanvas", new FlatCanvasService() },
 						{ "SystemInfo", new SystemInfoService() },
 						{ "GetServerList", new GetServerListService() },
 						{ "GetSupportLang", new GetSupportLangService() },
 						{ "Preference", new PreferenceService() },
 						{ "FormVariant", new FormVariantService() },
 						{ "BaseMetaService", new BaseMetaService() },
 						{ "DeployService", new DeployService()},
 						{ "ConvertStatus", new ConvertStatusService() },
 						{ "GetSystemInfo", new GetSystemInfoService() },
 						{ "DTS", new DTSService() },
 						{ "DEE", new DEEService() },
 						
 						{ "BPM", new BPMService() },
 						{ "BPMExtend", new BPMExtendService() },
 						{ "BPMDefService", new BPMDefServiceProvider() },
 						
 						{ WebServiceName.LOADTREEMENU, new LoadTreeMenuService() },
 						{ WebServiceName.WEBDICTSERVICE, new WebDictService() },
 						
 						{ "WebMapData", new WebMapDataService() },
 						{ WebServiceName.LOADPICTURE, new LoadPictureService() },
 						{ "LoadAllAttachment", new LoadAllAttachmentService() },
						{ "DeleteAttachment", new DeleteAttachmentService() },
						{ "DownloadAttachment", new DownloadAttachmentService() },
						{ "DownloadDataFile", new DownloadDataFileService() },
						{ "Base64Image", new Base64ImageService() },
						{ "DownloadImage", new DownloadImageService() },
						{ "DownloadExcel", new DownloadExcelService() },
						{ "UploadAttachment", new UploadAttachmentService() },
						{ WebServiceName.UPLOADLOGS, new UploadLogsService() },
						{ "UploadImage", new UploadImageService() },
						{ "DeleteImage", new DeleteImageService() },
						{ "CutImage", new CutImageService() },
						{ "DownloadConfigFile", new DownloadConfigFileService() },
						{ WebServiceName.SUBSECTIONDOWLOAD, new SubsectionDowloadService() },
						{ "WebMetaService", new WebMetaService() },
						{ "ExportFile", new ExportFileService() },
						{ "WebPrintService", new WebPrintService() },
						{ "GetAppList", new GetAppListService() },
						{ "GetLoginDef", new GetLoginDefService() },
						{ "GetPreLoadForm", new GetPreLoadFormService() },
						{ "GetAddress", new GetAddressService() },
						{ "DealWithDocument", new DealWithDocumentService() },
						{ "LocaleString", new LocaleStringService() },
						{ "GetSolutionLocalStrings", new GetSolutionLocalStringsService() },
						{ "CopyNew", new CopyNewService() },
						{ "Authenticate", new AuthenticateService()},
						{ "KeepSession", new KeepSessionService() },
						{ "CreateSessionToken", new CreateSessionTokenService() },
						{ "LoadSessionParaItems", new LoadSessionParaItemsService() },
						
						{ "GridDesign", new GridDesignService() },
						{ "DevTest", new DevTestService() },
						{ "DataProcess", new DataProcessService() },
						{ "MobileService",new MobileService()},
						{ "HotDeploy",new HotDeployService()},
						{ "HotDeployTest",new DevHotDeployService()},
						{ "MenuFavoriteService", new MenuFavoriteService() }
	};

	/**
	 * Returns the live array, not a copy, so a caller that replaces a row or a cell changes what
	 * every later loadServices call registers.
	 */
	public static Object[][] getServices() {
		// Callers reading the rows must apply the same casts as loadServices, because the element
		// type is Object.
		return services;
	}
	
	/**
	 * Adds every row into the map the caller passes and does not clear it first, so entries
	 * already there under other names stay. A null map fails with NullPointerException on the
	 * first put, because the table is not empty.
	 */
	public static void loadServices(StringHashMap<IServiceProvider<?>> serviceMap) {
		// Walks the rows in table order and caches the length in n, so the entries are put in the
		// same order they are declared.
		for (int i = 0, n = services.length; i < n; i++) {
			// For example, the row {"LoadData", new LoadDataService()} becomes
			// serviceMap.put("LoadData", that instance), and the LOADTREEMENU row is stored under
			// "LoadTreeMenu". If a row's object did not implement IServiceProvider, the cast would
			// throw ClassCastException and stop the loop, leaving the earlier rows already in the
			// map.
			serviceMap.put((String) services[i][0], (IServiceProvider<?>) services[i][1]);
		}
	}
}
