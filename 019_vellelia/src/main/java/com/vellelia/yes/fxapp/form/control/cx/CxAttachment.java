/*
 * Shows a document's attachments in a table with per-row upload, download and delete buttons, plus
 * a bottom button for new uploads, and keeps the document table named by tableKey in step with
 * each upload. The owner sets tableKey, provider, maxSize and allowed types, then calls loadData,
 * which asks the file service proxy for all attachment rows and turns each into an Accessory
 * through generate. Both kinds of upload button go through handleUpload. It chooses and checks a
 * file, sends it through the proxy, copies the returned system fields into the document table, and
 * adds or refreshes the row in the view. Accessory is an inner class, so each row's buttons use
 * this control's form, proxy, tableKey and provider as they stand when clicked.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.base.AppException;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.view.util.FileCheckUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.view.bean.FileInfo;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;
import com.vellelia.yigo.view.proxy.FileServiceProxyFactory;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;

import java.io.File;
import java.text.SimpleDateFormat;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

/**
 * 这个附件是在单据级的，附件的所有信息都会记录到表单数据容器中的指定表中
 */
public class CxAttachment extends BorderPane {

	/**
	 * Supplies localized strings, the file chooser, the proxy's environment, and the document
	 * whose OID and tables uploads write to.
	 */
	private Form form;
	// 上传文件大小上限，默认-1无限制
	private int maxSize = -1;
	// 允许的上传文件类型
	private String allowedTypes = "";
	// 资源附件表的表键
	private String tableKey = "";
	// 提供者
	private String provider = "";
	// 上传按钮
	private Button uploadBtn = null;
	// 服务代理
	private IFileServiceProxy proxy = null;

	/**
	 * Items are Accessory rows, and each column reads an Accessory getter by property name.
	 */
	private TableView<Accessory> tableView = null;

	public CxAttachment(Form form) {
		this.form = form;

		tableView = new TableView<>();
		// Each entry is title, Accessory property name, preferred width, sortable and visible.
		// PropertyValueFactory finds the getter from the name, e.g. "uploadOperator" reads
		// getUploadOperator, so renaming a getter blanks its column. The "path" column is built
		// but hidden, and "opt" yields an HBox, which the default cell shows as its graphic.
		Object[][] columnInfoes = new Object[][] { 
				{ StringTable.getString(form, "", "AttachmentName"), "fileName", 350, true, true }, 
				{ StringTable.getString(form, "", "AttachmentUploadTime"), "uploadTime", 200, true, true }, 
				{ StringTable.getString(form, "", "AttachmentUploadOperatorID"), "uploadOperator", 100, true, true }, 
				{ StringTable.getString(form, "", "AttachmentPath"), "path", 200, false, false }, 
				{ StringTable.getString(form, "", "AttachmentOperate"), "opt", 150, false, true } };
		for (int i = 0; i < columnInfoes.length; i++) {
			Object[] columnInfo = columnInfoes[i];
			TableColumn column = new TableColumn<Accessory, String>((String) columnInfo[0]);
			column.setCellValueFactory((Callback) new PropertyValueFactory((String) columnInfo[1]));
			column.getStyleClass().add("attachment-table-column");
			column.setPrefWidth((int) columnInfo[2]);
			column.setSortable((boolean) columnInfo[3]);
			column.setVisible((boolean) columnInfo[4]);
			tableView.getColumns().add(column);
		}
		uploadBtn = new Button(StringTable.getString(form, "", "AttachmentUpload"));
		uploadBtn.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				// A null accessory and a file ID of -1 mark a fresh upload, so handleUpload
				// appends a new document row.
				handleUpload(null, -1L);
			}
		});

		setCenter(tableView);
		setBottom(uploadBtn);
		// Created once from form.getVE(); every load, upload, download and delete in this control
		// uses it.
		proxy = FileServiceProxyFactory.getInstance().newProxy(form.getVE());
		setAlignment(uploadBtn, Pos.CENTER_RIGHT);
		getStyleClass().add("attachment-body");
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setAllowTypes(String allowTypes) {
		this.allowedTypes = allowTypes;
	}

	/**
	 * Only rows present at the time of the call are touched; rows built later by loadData or a new
	 * upload start with their upload button enabled.
	 */
	public void impl_setEnable(boolean isEnable) {
		uploadBtn.setDisable(!isEnable);
		// 同步控制每行附件的上传按钮
		ObservableList<Accessory> items = tableView.getItems();
		for (Accessory item : items) {
			item.setUploadEnable(isEnable);
		}
	}

	public void impl_setVisible(boolean isVisible) {
		tableView.setVisible(isVisible);
		uploadBtn.setVisible(isVisible);
	}

	public Button getUploadBtn() {
		return uploadBtn;
	}

	@Override
	public void requestFocus() {
		uploadBtn.requestFocus();
	}

	/**
	 * 获取表格视图
	 * 
	 * @return 表格视图
	 */
	public TableView<Accessory> getTableView() {
		return tableView;
	}

	/**
	 * Replaces the table's items with one Accessory per row the proxy returns for tableKey, so
	 * tableKey must be set first. When the proxy returns null the current items stay, and proxy
	 * exceptions propagate to the caller.
	 */
	public void loadData() throws Throwable {
		DataTable table = proxy.loadAllAttachment(form, tableKey);
		if (table != null) {
			// Resets the cursor so that the first next() lands on the first row.
			table.beforeFirst();
			ObservableList<Accessory> items = FXCollections.observableArrayList();
			while (table.next()) {
				items.add(generate(table, new Accessory()));
			}
			tableView.setItems(items);
			tableView.refresh();
		}
	}

	/**
	 * Shared by all instances; turns the UploadTime value into year-month-day hour:minute:second
	 * text.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static final String UPLOAD_NAME = "UploadName";

	/**
	 * 将结果集中的上传资源信息解析出来，返回一个附件对象
	 * 
	 * @param table
	 *            结果集
	 * @param accessory
	 *            附件对象
	 * @return 附件对象
	 */
	private Accessory generate(DataTable table, Accessory accessory) {
		// Reads the table's current cursor row, so callers position it first: loadData with next,
		// handleUpload with first. UploadTime must be a Date or Number for
		// SimpleDateFormat.format(Object). A null accessory gets a fresh one, which is how a new
		// upload gets its row object.
		if (accessory == null) {
			accessory = new Accessory();
		}
		accessory.setUploadTime(format.format(table.getObject("UploadTime")));
		accessory.setPath(table.getString("Path"));
		accessory.setFileName(table.getString("Name"));
		accessory.setFileID(TypeConvertor.toLong(table.getObject("OID")));
		accessory.setUploadOperator(table.getString(UPLOAD_NAME));
		return accessory;
	}

	/**
	 * 处理上传事件
	 * 
	 * @param accessory
	 *            更新vs上传附件对象
	 * @param fileID
	 *            更新vs上传文件ID
	 */
	private void handleUpload(Accessory accessory, long fileID) {
		// 跳出文件选择框
		IFileChooser fileChooser = FileChooserFactory.getInstance().create(form);
		// Any early return (dialog cancelled, type or size check failing, empty upload result)
		// leaves both the document table and the view untouched.
		File file = fileChooser.showOpenDialog();
		if (file == null) {
			return;
		}
		//检查文件类型
		if (!FileCheckUtil.checkType(form, file, allowedTypes)) {
			return;
		}
		//检查文件大小
		if (!FileCheckUtil.checkSize(form, file, maxSize)) {
			return;
		}
		
		// A replacement keeps the existing row's path, while a new upload sends an empty path.
		String path = (accessory == null ? "" : accessory.getPath());

		// 导入附件
		DataTable srcTbl = null;
		try {
			// A failure is printed and rethrown as AppException with the localized message;
			// nothing has been written to the document table at that point.
			srcTbl = proxy.uploadAttachment(form, file, new FileInfo(form.getDocument().getOID(), fileID, -1L, tableKey, path, "", provider, true));
		} catch (Throwable e) {
			e.printStackTrace();
			throw new AppException(2, SimpleStringFormat.format(StringTable.getString(form, "", "AttachmentUplaodFailed")));
		}
		// first() both checks that a result row exists and positions srcTbl on it for the field
		// copy and generate below.
		if (srcTbl == null || (!srcTbl.first())) {
			return;
		}

		// 将上传结果中的系统字段写入单据的附件表，新上传时先追加一行
		DataTable tgtTbl = form.getDocument().get(tableKey);
		DataTableMetaData metaData = srcTbl.getMetaData();
		// Only new uploads append a row. Replacements first move to the target table row whose OID
		// matches this file.
		if (fileID <= 0L) {
			tgtTbl.append();
		} else {
			// Example: replacing file 42 scans rows until the one with OID 42 is current, and that
			// row is overwritten; if none matches, a new row is appended instead.
			boolean found = false;
			tgtTbl.beforeFirst();
			while (!found && tgtTbl.next()) {
				found = TypeConvertor.toLong(tgtTbl.getObject("OID")) == fileID;
			}
			if (!found) {
				tgtTbl.append();
			}
		}
		String columnKey = "";
		// Only system fields are copied, matched by column key from the result's metadata; other
		// result columns are ignored.
		int size = metaData.getColumnCount();
		for (int i = 0; i < size; i++) {
			columnKey = metaData.getColumnInfo(i).getColumnKey();
			if (SystemField.isSystemField(columnKey)) {
				tgtTbl.setObject(columnKey, srcTbl.getObject(columnKey));
			}
		}
		tgtTbl.setState(0);

		// For a new upload accessory is null, so generate creates the row object; for a
		// replacement the clicked row is updated in place.
		accessory = generate(srcTbl, accessory);
		// 新上传的附件加入表格
		if (!tableView.getItems().contains(accessory)) {
			tableView.getItems().add(accessory);
		}
		tableView.refresh();
	}

	/**
	 * One attachment row: string properties for the columns, fileID taken from the OID column (-1
	 * until set), and an opt HBox of upload, download and delete buttons that init builds for both
	 * constructors.
	 */
	public class Accessory {

		SimpleStringProperty fileName = new SimpleStringProperty();
		private SimpleStringProperty uploadTime = new SimpleStringProperty();
		private SimpleStringProperty operator = new SimpleStringProperty();
		SimpleStringProperty path = new SimpleStringProperty();

		long fileID = -1L;

		private HBox opt = new HBox();

		public Accessory() {
			// Passes the outer control's tableView; the row's delete button removes itself from
			// that list.
			init(tableView);
		}

		public Accessory(String fileName, String uploadTime, String uploadName, String path, long fileID) {
			this.fileName.set(fileName);
			this.uploadTime.set(uploadTime);
			this.operator.set(uploadName);
			this.path.set(path);
			this.fileID = fileID;
			init(tableView);
		}

		private void init(TableView<Accessory> tableView) {
			// 文件更新vs上传
			Button uploadBtn = new Button(StringTable.getString(form, "", "AttachmentUpload"));
			uploadBtn.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent event) {
					// Passes this row and its current fileID, so handleUpload overwrites the
					// matching document row rather than appending.
					handleUpload(Accessory.this, Accessory.this.fileID);
				}
			});
			// setUploadEnable finds this button through the id "upload", so changing the id breaks
			// that lookup.
			uploadBtn.setId("upload");

			// 文件下载
			Button downloadBtn = new Button(StringTable.getString(form, "", "AttachmentDownload"));
			downloadBtn.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent event) {
					try {
						// Reads fileName, path, tableKey and provider at click time. A cancelled
						// dialog does nothing, and any failure is only printed.
						IFileChooser fileChooser = FileChooserFactory.getInstance().create(form);
						fileChooser.setInitialFileName(fileName.get());
						File file = fileChooser.showSaveDialog();
						if (file == null) {
							return;
						}
						proxy.downloadAttachment(form, tableKey, path.get(), file.getAbsolutePath(), provider);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
			downloadBtn.setId("download");

			// 删除文件
			Button deleteBtn = new Button(StringTable.getString(form, "", "AttachmentDelete"));
			deleteBtn.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent event) {
					try {
						// The row leaves the list only after the proxy call returns; if the call
						// throws, the error is printed and the row stays.
						proxy.deleteAttachment(form, tableKey, fileID, path.get(), provider);
						tableView.getItems().remove(Accessory.this);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
			deleteBtn.setId("delete");

			opt.getChildren().addAll(new Node[] { uploadBtn, downloadBtn, deleteBtn });
			opt.setSpacing(5.0);
		}

		public String getFileName() {
			return fileName.get();
		}

		public void setFileName(String fileName) {
			this.fileName.set(fileName);
		}

		public String getUploadTime() {
			return uploadTime.get();
		}

		public void setUploadTime(String uploadTime) {
			this.uploadTime.set(uploadTime);
		}

		public String getUploadOperator() {
			return operator.get();
		}

		public void setUploadOperator(String uploadName) {
			this.operator.set(uploadName);
		}

		public String getPath() {
			return path.get();
		}

		public void setPath(String path) {
			this.path.set(path);
		}

		public HBox getOpt() {
			return opt;
		}

		public void setOpt(HBox opt) {
			// A replacement box must contain a node with the id "upload" for setUploadEnable to
			// find.
			this.opt = opt;
		}

		public long getFileID() {
			return fileID;
		}

		public void setFileID(long fileID) {
			this.fileID = fileID;
		}

		public void setUploadEnable(boolean isEnable) {
			opt.lookup("#upload").setDisable(!isEnable);
		}

	}

}
