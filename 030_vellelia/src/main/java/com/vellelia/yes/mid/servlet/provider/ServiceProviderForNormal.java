/*
 * Holds a fixed table that maps each service name to a service provider instance, and copies that
 * table into a caller's map. The table of name and instance pairs is built once, when the class is
 * initialized, so each provider here is created once. The same instances are put into every map
 * passed to loadServices. Nothing in this class changes the table after that. loadServices does
 * not clear the destination, so entries already there under names not in the table stay as they
 * were.
 */
package com.vellelia.yes.mid.servlet.provider;

import com.vellelia.yes.bpm.extend.service.BPMExtendService;
import com.vellelia.yes.bpm.service.BPMDefServiceProvider;
import com.vellelia.yes.bpm.service.cmd.BPMService;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.design.GridDesignService;
import com.vellelia.yes.excel.service.DEEService;
import com.vellelia.yes.excel.service.DTSService;
import com.vellelia.yes.mid.auth.AuthenticateService;
import com.vellelia.yes.mid.batch.service.DataProcessService;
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
import com.vellelia.yes.mid.service.DictService;
import com.vellelia.yes.mid.service.data.ApplyNewOIDService;
import com.vellelia.yes.mid.service.data.ApplyNewOIDUnsafeService;
import com.vellelia.yes.mid.service.data.ApplyNewSequenceService;
import com.vellelia.yes.mid.service.data.ConvertStatusService;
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
import com.vellelia.yes.mid.service.gantt.GanttService;
import com.vellelia.yes.mid.service.grid.GetRowExpandService;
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
import com.vellelia.yes.mid.web.service.DealWithDocumentService;
import com.vellelia.yes.mid.web.service.GetEmptyFormService;
import com.vellelia.yes.mid.web.service.GetGroupValueService;
import com.vellelia.yes.mid.web.service.GetStatusValueService;
import com.vellelia.yes.mid.web.service.InplaceToolBarService;
import com.vellelia.yes.mid.web.service.PureViewMapService2;
import com.vellelia.yes.mid.web.service.WebUIService;
import com.vellelia.yes.mid.web.services.CloseFormService;
import com.vellelia.yes.mid.web.services.ComboBoxService;
import com.vellelia.yes.mid.web.services.DealWithEventService;
import com.vellelia.yes.mid.web.services.DealWithTreeEventService;
import com.vellelia.yes.mid.web.services.GetAddressService;
import com.vellelia.yes.mid.web.services.GetAppListService;
import com.vellelia.yes.mid.web.services.HttpAuthenticateService;
import com.vellelia.yes.mid.web.services.LoadFormService;
import com.vellelia.yes.mid.web.services.LoadPictureService;
import com.vellelia.yes.mid.web.services.LoadTreeMenuService;
import com.vellelia.yes.mid.web.services.ProxyUIService;
import com.vellelia.yes.mid.web.services.SearchBoxProviderService;
import com.vellelia.yes.mid.web.services.SessionRightsService;
import com.vellelia.yes.mid.web.services.ValueChangedService;
import com.vellelia.yes.mid.web.services.WebDictService;
import com.vellelia.yes.portal.service.DealWithPureFormService;
import com.vellelia.yes.portal.service.GoToPageService;
import com.vellelia.yes.portal.service.PrintService;
import com.vellelia.yes.portal.service.PureDictViewService;
import com.vellelia.yes.portal.service.PureExceptionService;
import com.vellelia.yes.portal.service.PureFileOperateService;
import com.vellelia.yes.portal.service.PureFormDataService;
import com.vellelia.yes.portal.service.PureGridOptService;
import com.vellelia.yes.portal.service.PureMapService;
import com.vellelia.yes.portal.service.PureMetaService;
import com.vellelia.yes.portal.service.PureMidService;
import com.vellelia.yes.portal.service.PureOptService;
import com.vellelia.yes.portal.service.PureStatusService;
import com.vellelia.yes.portal.service.PureTreeEventService;
import com.vellelia.yes.portal.service.PureUIService;
import com.vellelia.yes.portal.service.PureViewMapService;
import com.vellelia.yes.portal.service.PureWebBPMService;
import com.vellelia.yes.portal.service.StaticPageService;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * Final, with only static members, so it is used through the class rather than instantiated or
 * extended. Each row of the table is a two-element Object array: the String name at index 0 and an
 * IServiceProvider at index 1. The compiler cannot check that shape, so a bad row fails only when
 * it is loaded. Some provider classes appear under more than one name, for example
 * StaticPageService under LoadStaticPage and LoadPage, and each of those rows has its own
 * instance. The names DeleteData and PureFileOperate are each listed twice, so each is put twice
 * during one load.
 */
public final class ServiceProviderForNormal {

	// service name -> service provider
	private static final Object[][] services = { { "LoadFormData", new LoadFormDataService() },
			{ "SaveFormData", new SaveFormDataService() },
			{ "DeleteData", new DeleteDataService() }, { "LoadData", new LoadDataService() },
			{ "SaveData", new SaveDataService() },
			{ "DealWithEvent", new DealWithEventService() },
			{ "DealWithTreeEvent", new DealWithTreeEventService() },
			{ "ValueChanged", new ValueChangedService() },
			{ "LoadStaticPage", new StaticPageService() }, { "LoadPage", new StaticPageService() },
			{ "LoadTreeMenu", new LoadTreeMenuService() }, { "DictService", new DictService() },
			{ "SearchBoxProviderService", new SearchBoxProviderService() },
			{ "ProxyUIService", new ProxyUIService() }, { "WebDictService", new WebDictService() },
			{ "BPM", new BPMService() }, { "MapData", new MapDataService() },
			{ "BPMExtend", new BPMExtendService() }, { "LoadPicture", new LoadPictureService() },
			{ "Authenticate", new AuthenticateService() },
			{ "HttpAuthenticate", new HttpAuthenticateService() }, { "Schema", new SchemaService() },
			{ "DBQuery", new DBQueryService() }, { "KeepSession", new KeepSessionService() },
			{ "CreateSessionToken", new CreateSessionTokenService() },
			{ "LoadRightsData", new LoadRightsDataService() },
			{ "SetRightsService", new SetRightsService() }, { "DateService", new DateService() },
			{ "DBUpdate", new DBUpdateService() }, { "BPMDefService", new BPMDefServiceProvider() },
			{ "DealWithPureForm", new DealWithPureFormService() }, { "GoToPage", new GoToPageService() },
			{ "LoadAllAttachment", new LoadAllAttachmentService() },
			{ "DeleteAttachment", new DeleteAttachmentService() },
			{ "DownloadAttachment", new DownloadAttachmentService() },
			{ "DownloadDataFile", new DownloadDataFileService() },
			{ "DownloadImage", new DownloadImageService() },
			{ "DownloadExcel", new DownloadExcelService() },
			{ "PureException", new PureExceptionService() },
			{ "UploadAttachment", new UploadAttachmentService() },
			{ "UploadImage", new UploadImageService() },
			{ "DeleteImage", new DeleteImageService() }, { "CutImage", new CutImageService() },
			{ "DownloadConfigFile", new DownloadConfigFileService() },
			{ "SubsectionDowload", new SubsectionDowloadService() },
			{ "TestConnection", new TestConnectionService() },
			{ "ComboBoxService", new ComboBoxService() },
			{ "GetPublicKey", new GetPublicKeyService() },
			{ "GetStarterVersion", new GetStarterVersionService() },
			{ "GetStarterFileList", new GetStarterFileListService() },
			{ "CloseForm", new CloseFormService() }, { "Migration", new MigrationService() },
			{ "InvokeService", new InvokeService() },
			{ "InvokeUnsafeService", new InvokeUnsafeService()},
			{ "SessionRights", new SessionRightsService() },
			{ "EvalMidExp", new EvalMidExpService() }, 
			{ "PureUIService", new PureUIService() },
			{ "WebUI", new WebUIService() },  
			{ "PureDictView", new PureDictViewService() }, 
			{ "PureViewMap", new PureViewMapService() },
			{ "PureViewMap2", new PureViewMapService2() }, 
			{ "PureMid", new PureMidService() },
			{ "ApplyNewOID", new ApplyNewOIDService() },
			{ "ApplyNewOIDUnsafe", new ApplyNewOIDUnsafeService() }, 
			{ "ApplyNewSequence", new ApplyNewSequenceService() },
			{ "LoadSysPara", new LoadSysParaService() }, 
			{ "DeleteData", new DeleteDataService() },
			{ "GetRowExpandItems", new GetRowExpandService() }, 
			{ "PureTreeEvent", new PureTreeEventService() },
			{ "PureFormData", new PureFormDataService() },
			{ "PureMeta", new PureMetaService() }, 
			{ "ConvertStatus", new ConvertStatusService() },
			{ "LoadSessionParaItems", new LoadSessionParaItemsService() }, 
			{ "GetSystemInfo", new GetSystemInfoService() },
			{ "PureWebBPM", new PureWebBPMService() },
			{ "PureOpt", new PureOptService() },
			{ "PureGridOpt", new PureGridOptService() },
			{ "DTS", new DTSService() }, { "ExportFile", new ExportFileService() },
			{ "DEE", new DEEService() }, { "GridDesign", new GridDesignService() }, 
			{ "DevTest", new DevTestService() }, { "DataProcess", new DataProcessService() }, 
			{ "GetServerList", new GetServerListService() }, 
			{ "PrintService", new PrintService() },
			{ "PureStatus", new PureStatusService() },
			{ "PureFileOperate", new PureFileOperateService() }, 
			{ "LoadForm", new LoadFormService() },
			{ "PureMap", new PureMapService() },
			{ "PureFileOperate", new PureFileOperateService() }, 
			{ "GetAppList", new GetAppListService() },
			{ "GetAddress", new GetAddressService() }, { "GetEmptyForm", new GetEmptyFormService() },
			{ "DealWithDocument", new DealWithDocumentService() },
			{ "InplaceToolBar", new InplaceToolBarService() }, { "Gantt", new GanttService() }, 
			{ "SystemInfo", new SystemInfoService() }, 
			{ "GetGroupValue", new GetGroupValueService() }, 
			{ "GetStatusValue", new GetStatusValueService() } };

	/**
	 * Puts every row of the table into destServices in array order, keyed by the row's name. It
	 * stores the same provider objects each time rather than new ones, so any state a provider
	 * holds is shared by all maps filled this way and by everything that uses them. A null
	 * destServices throws NullPointerException at the first put, because the table is not empty.
	 * For a name that is repeated, the later row is put last; what the map then keeps depends on
	 * how StringHashMap.put treats an existing key.
	 */
	public static void loadServices(StringHashMap<IServiceProvider<?>> destServices)  {
		// The length is read once before the loop. Nothing in this class writes to the table after
		// initialization, so the value stays valid for the whole loop.
		int length = services.length;
		for (int i = 0; i < length; i++) {
			// row[0] is the name and row[1] the provider, in the same order the table literal is
			// written.
			Object[] service = services[i];
			// Both casts are checked only at run time. A row whose name is not a String, or whose
			// object is not an IServiceProvider, throws ClassCastException here and stops the load
			// part way, leaving the earlier rows already in destServices.
			destServices.put((String)service[0], (IServiceProvider<?>) service[1]);
		}
	}

}
