/*
 * Shows a form's attachments as a table with an upload button beneath it, loading rows from the
 * file service proxy and uploading chosen files through it. loadData replaces the table items with
 * one Accessory per row of the DataTable the proxy returns. handleUpload opens a file chooser,
 * checks the file's type and size, uploads it, and then adds or updates a row. Each Accessory
 * carries its own upload, download and delete buttons in an HBox shown in the operation column.
 * Loading and uploading both read the table key and provider at call time.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.base.AppException;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.view.util.FileCheckUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.attachment.Attachment;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.bean.FileInfo;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.proxy.FileServiceProxyFactory;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;

import java.io.File;
import java.text.SimpleDateFormat;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public class CxAttachment extends BorderPane {

	Form form;
	/**
	 * Passed unchanged to FileCheckUtil.checkSize; it stays -1 until setMaxSize is called.
	 */
	private int maxSize=-1;
	/**
	 * Passed to FileCheckUtil.checkType as the allowed types; it stays empty until setAllowTypes
	 * is called.
	 */
	private String allowedTypes="";
	
	String tableKey="";
	String provider="";
	private Button uploadBtn = null;
	IFileServiceProxy proxy=null;
	
	TableView<Accessory> tableView=null;
	/**
	 * Shared by every instance to format upload times as year-month-day hours:minutes:seconds.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final String UPLOAD_NAME = "UploadName";
	
	public CxAttachment(Form form) {
		this.form = form;
		tableView=new TableView<>();
		
		// Each row describes one column: header text, Accessory property name, preferred width,
		// sortable flag and visible flag. The path column is built but hidden.
		Object[][] attData=new Object[][]{
				{StringTable.getString(form, "", "AttachmentName"),"fileName",350,true,true},
				{StringTable.getString(form, "", "AttachmentUploadTime"),"uploadTime",200,true,true},
				{StringTable.getString(form, "", "AttachmentUploadOperatorID"),"uploadOperator",100,true,true},
				{StringTable.getString(form, "", "AttachmentPath"),"path",200,false,false},
				{StringTable.getString(form, "", "AttachmentOperate"),"opt",150,false,true}
				};
		for(int i=0;i<attData.length;i++) {
			Object[] col=attData[i];
			TableColumn column=new TableColumn((String)col[0]);
			// Accessory has plain getters and no property methods, so PropertyValueFactory reads
			// each value once into a wrapper. That is why tableView.refresh() is called after rows
			// change.
			column.setCellValueFactory(new PropertyValueFactory((String)col[1]));
			column.getStyleClass().add("attachment-table-column");
			((TableColumn<?, ?>) column).setPrefWidth((int)col[2]);
			column.setSortable((boolean)col[3]);
			column.setVisible((boolean)col[4]);
			tableView.getColumns().add(column);
		}
		uploadBtn = new Button(StringTable.getString(form,"","AttachmentUpload"));
		uploadBtn.setOnAction(new UploadHandler(this));
		
		this.setCenter(tableView);
		this.setBottom(uploadBtn);
		// The proxy is bound to the form's VE once, here, and both loadData and handleUpload use
		// it.
		proxy=FileServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		BorderPane.setAlignment(uploadBtn, Pos.CENTER_RIGHT);
		this.getStyleClass().add("attachment-body");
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
	public void setAllowTypes(String types) {
		this.allowedTypes = types;
	}

	/**
	 * Enables or disables the bottom upload button and the upload button of each row currently in
	 * the table; download and delete buttons keep their state.
	 */
	public void impl_setEnable(boolean enable) {
		this.uploadBtn.setDisable(!enable);
		for(Accessory a : tableView.getItems())
			a.setUploadEnable(enable);
	}

	public void impl_setVisible(boolean visible) {
		this.tableView.setVisible(visible);
		this.uploadBtn.setVisible(visible);
	}

	public Button getUploadBtn() {
		return uploadBtn;
	}

	/**
	 * Focus given to this control goes to the upload button.
	 */
	@Override
	public void requestFocus() {
		uploadBtn.requestFocus();
	}

	public TableView<Accessory> getTableView() {
		return tableView;
	}
	
	public void loadData() throws Throwable {
		// A null table leaves the current items as they are; otherwise the whole item list is
		// replaced.
		DataTable accessoryTable = this.proxy.loadAllAttachment(this.form, this.tableKey);
		if (accessoryTable != null) {
			// Puts the cursor before the first row so the next() loop visits every row from the
			// start.
			accessoryTable.beforeFirst();
			ObservableList<Accessory> data = FXCollections.observableArrayList();
			while(accessoryTable.next()) {
				data.add(generate(accessoryTable, new Accessory(this)));
			}
			tableView.setItems(data);
			tableView.refresh();
		}
	}
	
	/**
	 * Copies the UploadTime, Path, Name, OID and UploadName columns of the current row; OID is
	 * converted to long and becomes the file ID.
	 */
	private Accessory generate(DataTable table, Accessory accessory) {
		if(accessory==null) accessory=new Accessory(this);
		// SimpleDateFormat.format(Object) takes a Date or a Number; anything else, null included,
		// throws IllegalArgumentException.
		accessory.setUploadTime(format.format(table.getObject("UploadTime")));
		accessory.setPath(table.getString("Path"));
		accessory.setFileName(table.getString("Name"));
		accessory.setFileID(TypeConvertor.toLong(table.getObject("OID")));
		accessory.setUploadOperator(table.getString(UPLOAD_NAME));
		return accessory;
	}
	
	
	
	/**
	 * A null accessory uploads with an empty path and ends with a new row in the view; an existing
	 * accessory passes its own path and is updated in place.
	 */
	final void handleUpload(Accessory accessory,long id) {
		File file = FileChooserFactory.getInstance().create(form).showOpenDialog();
		// A cancelled chooser, a rejected type or a rejected size each end the method before
		// anything is uploaded.
		if (file == null) {
			return;
		}
		if (!FileCheckUtil.checkType(form, file, allowedTypes)) {
			return;
		}else{
			boolean checkSize = FileCheckUtil.checkSize(form, file, maxSize);
			if(!checkSize)
				return;
		}
		String path=accessory==null ? "":accessory.getPath();
		Attachment attachment = null;
		try {
			attachment = this.proxy.uploadAttachment(form, file, new FileInfo(form.getDocument().getOID(), tableKey, path, "",provider, true));
		} catch (Throwable e) {
			// Any failure from the proxy is turned into an AppException with code 2 and the
			// localized upload-failed text, after the stack trace is printed.
			e.printStackTrace();
			throw new AppException(2, SimpleStringFormat.format(StringTable.getString(form, "", "AttachmentUplaodFailed")));
		}
		// A null result from the proxy leaves both the view and the document's table untouched.
		if(attachment!=null){
			DataTable table=form.getDocument().get(tableKey);
			table.getMetaData();
			// An id of zero or less appends a row to the document's table under tableKey; a
			// positive id adds no row there.
			if(id<=0)
			table.append();
			// A new upload gets its own row; a re-uploaded row takes the new file's name, path,
			// upload time and operator. The contains() check stops the row being listed twice.
			if(accessory==null)
				accessory=new Accessory(this);
			accessory.setFileName((String) attachment.get("Name"));
			accessory.setPath((String) attachment.get("Path"));
			// A missing upload time shows as an empty string and is never passed to the formatter.
			Object uploadTime=attachment.get("UploadTime");
			accessory.setUploadTime(uploadTime==null ? "" : format.format(uploadTime));
			// The operator shown is the current environment's user name, not a value returned with
			// the attachment.
			accessory.setUploadOperator(form.getVE().getEnv().getUserName());
			if(!tableView.getItems().contains(accessory))
			{
				tableView.getItems().add(accessory);
			}
			tableView.refresh();
		}
	}

	/**
	 * One table row: the string properties back the visible columns, fileID holds the OID or -1
	 * when unset, and opt is the button box for the operation column.
	 */
	public static class Accessory {
		
		CxAttachment attachment;
		SimpleStringProperty fileName,uploadTime,operator,path;
		long fileID;
		private HBox opt;
		
		public Accessory(CxAttachment attachment) {
			this.attachment = attachment;
			this.fileName=new SimpleStringProperty();
			this.uploadTime=new SimpleStringProperty();
			this.operator=new SimpleStringProperty();
			this.path=new SimpleStringProperty();
			this.fileID=-1;
			opt=new HBox();
			// init reads attachment.tableView, which the CxAttachment constructor creates before
			// any row can exist.
			init(attachment.tableView);
		}
		
		public Accessory(CxAttachment attachment,String filename,String uploadTime,String operator,String path,long fileID) {
			this.attachment=attachment;
			this.fileName=new SimpleStringProperty();
			this.uploadTime=new SimpleStringProperty();
			this.operator=new SimpleStringProperty();
			this.path=new SimpleStringProperty();
			this.fileID=-1;
			opt=new HBox();
			this.fileName.set(filename);
			this.uploadTime.set(uploadTime);
			this.operator.set(operator);
			this.path.set(path);
			this.fileID=fileID;
			init(attachment.tableView);
		}
		
		/**
		 * The ids upload, download and delete let setUploadEnable find the upload button later by
		 * lookup; the delete handler also gets the table view.
		 */
		private void init(TableView<Accessory> tableView) {
			Button upload=new Button(StringTable.getString(attachment.form,"","AttachmentUpload"));
			upload.setOnAction(new AttachmentUploadHandler(this));
			upload.setId("upload");
			Button download=new Button(StringTable.getString(attachment.form,"","AttachmentDownload"));
			download.setOnAction(new AttachmentDownloadHandler(this));
			download.setId("download");
			Button delete=new Button(StringTable.getString(attachment.form,"","AttachmentDelete"));
			delete.setOnAction(new AttachmentDeleteHandler(this,tableView));
			delete.setId("delete");
			opt.getChildren().addAll(upload,download,delete);
			opt.setSpacing(5);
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

		public void setUploadOperator(String uploadOperator) {
			this.operator.set(uploadOperator);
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

		/**
		 * A replacement box needs a node with id upload, because setUploadEnable looks it up by
		 * that id.
		 */
		public void setOpt(HBox opt) {
			this.opt = opt;
		}

		public long getFileID() {
			return fileID;
		}

		public void setFileID(long fileID) {
			this.fileID = fileID;
		}

		/**
		 * lookup searches this row's own button box, so only this row's upload button changes.
		 */
		public void setUploadEnable(boolean enable) {
			opt.lookup("#upload").setDisable(!enable);
		}

	}
	
}
