/*
 * Holds the fixed table that binds request service names to service provider objects, and copies
 * it into a map supplied by the caller. The table is a static array of two-element rows, each a
 * name string followed by an object built when the class is initialized. Each object therefore
 * exists once and is shared by every map the table is loaded into. loadServices walks the rows in
 * array order and puts each pair into the map. getServices hands out the same array to callers
 * that want the raw pairs instead of a map.
 */
package com.vellelia.yes.mid.servlet.provider;

import com.vellelia.yes.archive.service.ArchiveService;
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
import com.vellelia.yes.mid.service.DictService;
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
import com.vellelia.yes.mid.service.form.BaseMetaService;
import com.vellelia.yes.mid.service.gantt.GanttService;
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
import com.vellelia.yes.mid.service.grid.GetRowExpandService;
import com.vellelia.yes.mid.web.service.InplaceToolBarService;
import com.vellelia.yes.mid.web.service.WebUIService;
import com.vellelia.yes.mid.web.services.ValueChangedService;
import com.vellelia.yes.portal.service.DealWithPureFormService;
import com.vellelia.yes.portal.service.GoToPageService;
import com.vellelia.yes.portal.service.PrintService;
import com.vellelia.yes.portal.service.PureDictTreeService;
import com.vellelia.yes.portal.service.PureDictViewService;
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
import com.vellelia.yes.mid.web.services.SearchBoxProviderService;
import com.vellelia.yes.mid.web.services.SessionRightsService;
import com.vellelia.yes.mid.web.services.WebDictService;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * Every member is static and the class is final, so it is used without instances or subclasses.
 * The first call to either method initializes the class, which runs the SERVICES initializer and
 * constructs every service object in it. If any of those constructors throws, the caller gets
 * ExceptionInInitializerError. After that, later uses of the class in the same JVM fail with
 * NoClassDefFoundError.
 */
public final class ServiceProviderForNormal {

	/**
	 * Each row has a fixed layout: index 0 is the name used as the map key and index 1 is the
	 * provider object, and both casts in loadServices depend on it. Most names are literals, but
	 * the upload-logs row takes its name from WebServiceName.UPLOADLOGS. Names need not match
	 * class names; for example, BPMDefService is bound to a BPMDefServiceProvider. LoadStaticPage
	 * and LoadPage each get their own StaticPageService instance. DeleteData appears in two rows
	 * with two separate DeleteDataService objects, so the row placed later in the array is put
	 * second.
	 */
	private static final Object[][] SERVICES = {
	// form
			{ "LoadFormData", new LoadFormDataService() }, // 加载表单数据
			{ "SaveFormData", new SaveFormDataService() }, // 保存表单数据
			{ "DeleteData", new DeleteDataService() }, // 删除数据
			{ "LoadData", new LoadDataService() }, // 加载表单数据
			{ "SaveData", new SaveDataService() }, // 保存表单数据
			// 加载左侧目录树
			{ "LoadTreeMenu", new LoadTreeMenuService() },
			// 加载字典
			{ "DictService", new DictService() },
			{ "SearchBoxProviderService", new SearchBoxProviderService() },
			{ "WebDictService", new WebDictService() },
			// bpm
			{ "BPM", new BPMService() }, // BPM流程处理
			{ "MapData", new MapDataService() },
			{ "WebMapData", new WebMapDataService() },
			{ "BPMExtend", new BPMExtendService() },
			{ "LoadPicture", new LoadPictureService() }, // 加载图片
			// 前台用户认证
			{ "Authenticate", new AuthenticateService() },
			// 前台Http用户认证
			{ "HttpAuthenticate", new HttpAuthenticateService() },
			{ "Schema", new SchemaService() },
			// 直接执行sql
			{ "DBQuery", new DBQueryService() },
			// KeepSession
			{ "KeepSession", new KeepSessionService() },
			{ "CreateSessionToken", new CreateSessionTokenService() },
			// 加载单据权限设置
			{ "LoadRightsData", new LoadRightsDataService() },
			{ "SetRightsService", new SetRightsService() },
			// 日期平台Service
			{ "DateService", new DateService() },
			// 直接执行sql
			{ "DBUpdate", new DBUpdateService() },
			// BPM定义
			{ "BPMDefService", new BPMDefServiceProvider() },
			// 加载全部附件
			{ "LoadAllAttachment", new LoadAllAttachmentService() },
			{ "DeleteAttachment", new DeleteAttachmentService() }, // 删除附件
			{ "DownloadAttachment", new DownloadAttachmentService() },
			{ "DownloadDataFile", new DownloadDataFileService() },
			{ "DownloadImage", new DownloadImageService() }, // 下载图片
			{ "DownloadExcel", new DownloadExcelService() }, // 下载Excel
			{ "UploadAttachment", new UploadAttachmentService() }, // 上传附件
			{ WebServiceName.UPLOADLOGS, new UploadLogsService() }, // 上传日志文件
			{ "UploadImage", new UploadImageService() }, // 上传图片
			{ "DeleteImage", new DeleteImageService() }, // 删除图片
			{ "CutImage", new CutImageService() }, // 裁剪图片
			{ "DownloadConfigFile", new DownloadConfigFileService() },
			{ "SubsectionDowload", new SubsectionDowloadService() },
			{ "TestConnection", new TestConnectionService() },
			{ "ComboBoxService", new ComboBoxService() },
			{ "GetPublicKey", new GetPublicKeyService() }, // 获取公共秘钥
			{ "GetStarterVersion", new GetStarterVersionService() },
			{ "GetStarterFileList", new GetStarterFileListService() },
			// 数据迁移服务
			{ "Migration", new MigrationService() },
			// MidService调用
			{ "InvokeService", new InvokeService() },
			{ "InvokeUnsafeService", new InvokeUnsafeService() },
			{ "SessionRights", new SessionRightsService() },
			{ "EvalMidExp", new EvalMidExpService() },
			{ "ApplyNewOID", new ApplyNewOIDService() },
			{ "CopyNew", new CopyNewService() },
			{ "ApplyNewOIDUnsafe", new ApplyNewOIDUnsafeService() },
			{ "ApplyNewSequence", new ApplyNewSequenceService() },
			{ "LoadSysPara", new LoadSysParaService() },
			{ "DeleteData", new DeleteDataService() },
			{ "WebMetaService", new WebMetaService() },
			{ "BaseMetaService", new BaseMetaService() },
			{ "ConvertStatus", new ConvertStatusService() },
			{ "LoadSessionParaItems", new LoadSessionParaItemsService() },
			{ "GetSystemInfo", new GetSystemInfoService() },
			{ "DTS", new DTSService() },
			{ "ExportFile", new ExportFileService() },
			{ "DEE", new DEEService() },
			{ "GridDesign", new GridDesignService() },
			{ "DevTest", new DevTestService() },
			{ "DataProcess", new DataProcessService() },
			{ "GetServerList", new GetServerListService() },
			{ "WebPrintService", new WebPrintService() },
			{ "GetAppList", new GetAppListService() },
			{ "GetSupportLang", new GetSupportLangService() },
			{ "GetLoginDef", new GetLoginDefService() },
			{ "GetPreLoadForm", new GetPreLoadFormService() },
			{ "GetAddress", new GetAddressService() },
			{ "DealWithDocument", new DealWithDocumentService() },
			{ "Gantt", new GanttService() },
			{ "FlatCanvas", new FlatCanvasService() },
			{ "SystemInfo", new SystemInfoService() },
			{ "Archive", new ArchiveService() },
			{ "LocaleString", new LocaleStringService() },
			// web UI
			{ "WebUI", new WebUIService() },
			{ "ValueChanged", new ValueChangedService() },
			{ "InplaceToolBar", new InplaceToolBarService() },
			{ "GetRowExpandItems", new GetRowExpandService() },
			// portal
			{ "LoadStaticPage", new StaticPageService() }, { "LoadPage", new StaticPageService() },
			{ "DealWithPureForm", new DealWithPureFormService() }, { "GoToPage", new GoToPageService() },
			{ "PureUIService", new PureUIService() },
			{ "PureDictView", new PureDictViewService() },
			{ "PureDictTree", new PureDictTreeService() },
			{ "PureViewMap", new PureViewMapService() },
			{ "PureMid", new PureMidService() },
			{ "PureTreeEvent", new PureTreeEventService() },
			{ "PureFormData", new PureFormDataService() },
			{ "PureMeta", new PureMetaService() },
			{ "PureWebBPM", new PureWebBPMService() },
			{ "PureOpt", new PureOptService() },
			{ "PureGridOpt", new PureGridOptService() },
			{ "PrintService", new PrintService() },
			{ "PureStatus", new PureStatusService() },
			{ "PureFileOperate", new PureFileOperateService() },
			{ "PureMap", new PureMapService() } };

	/**
	 * Returns the array itself, not a copy. The final modifier only fixes the field's reference,
	 * not the array's contents. A caller that replaces a row or one of its elements therefore
	 * changes what later calls to loadServices and getServices see. Callers reading the pairs must
	 * use the same layout: name at index 0, provider at index 1.
	 */
	public static Object[][] getServices() {
		return SERVICES;
	}

	/**
	 * Adds one entry per row to the given map without clearing it first, so names not in the table
	 * keep their existing entries. Providers are shared, not copied: loading into two maps puts
	 * the same instances into both. A null map fails with NullPointerException at the first put.
	 * To add a service, append a row to SERVICES; it is picked up the next time this method fills
	 * a map.
	 */
	public static void loadServices(StringHashMap<IServiceProvider<?>> services) {
		// The length is read once before the loop, which is safe because an array's length never
		// changes. Rows are visited from index 0 upward. For a name listed twice, such as
		// DeleteData, the later row's put therefore runs after the earlier one.
		for (int index = 0, size = SERVICES.length; index < size; index++) {
			Object[] serviceItem = SERVICES[index];
			// A name that is not a String, or a provider that does not implement IServiceProvider,
			// throws ClassCastException here. That stops the loop and leaves the earlier rows
			// already in the map. A row with fewer than two elements throws
			// ArrayIndexOutOfBoundsException instead. The wildcard type lets providers with
			// different result types share one map.
			services.put((String) serviceItem[0], (IServiceProvider<?>) serviceItem[1]);
		}
	}
}
