/*
 * Imports operator private keys from keystore files in the configured certificate directory into
 * sys_operatorcertificate. Each file's alias is its name up to the first dot, and it is looked up
 * as an operator code. For each operator found, the key is read from the file, the operator's
 * existing certificate rows are set to flag 0, and a new row with flag 1 is inserted. The result
 * is false when the directory lists no files or cannot be listed, and true otherwise.
 */
package com.vellelia.yes.mid.certificate.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.CertificateUtils;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.RSAEncrypt;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.util.Date;

public class ImportUserKeyStoreCmd extends DefaultServiceCmd {
   private long oid = -1L;
   private long userid = -1L;
   private String clientName;
   private String publicKey;
   private String privateKey;
   private Date startTime;
   private Date endTime;
   private Date updateTime;

   public ImportUserKeyStoreCmd() {
   }

   public ImportUserKeyStoreCmd(long oid, long userid, String clientName, String privateKey, String publicKey, Date startTime, Date endTime) {
      this.oid = oid;
      this.userid = userid;
      this.clientName = clientName;
      this.privateKey = privateKey;
      this.publicKey = publicKey;
      this.startTime = startTime;
      this.endTime = endTime;
   }

   @Override
   public void dealArguments(DefaultContext _context, StringHashMap<Object> _params) throws Throwable {
   }

   @Override
   public Object doCmd(DefaultContext _context) throws Throwable {
      String certPath = ServerSetting.getInstance().getCertificatePath();
      File dir = new File(certPath);
      File[] files;
      // listFiles() returns null when the path is missing or is not a directory, so that case also
      // gives false.
      if ((files = dir.listFiles()) != null && files.length != 0) {
         String sqlOperator = "select oid from sys_operator where code=?";
         String sqlUpdate = "update sys_operatorcertificate set flag=0 where operatorid=?";
         IDBManager ctx = _context.getDBManager();
         File[] fileList = files;
         int count = files.length;

         for(int i = 0; i < count; ++i) {
            File file;
            // Subdirectories are skipped. Files whose alias matches no operator code are skipped
            // too.
            if ((file = fileList[i]).isFile()) {
               String fileName;
               // For example, "alice.pfx" has its dot at index 5, so the alias is "alice".
               int locationNum = (fileName = file.getName()).indexOf(".");
               String alias = StringUtil.left(fileName, locationNum);
               DataTable dt;
               if ((dt = ctx.execPrepareQuery(sqlOperator, new Object[]{alias})).size() > 0) {
                  dt.first();
                  // Each imported file gets its own new OID for the inserted row.
                  long oid = _context.applyNewOID();
                  Long operatorid = dt.getLong("oid");
                  String priv_beishu = "";
                  String pub_beishu = "";
                  // The key is read before any update, so a file that cannot be opened with the
                  // fixed password or alias throws before the operator's existing flags change.
                  String privateKeyString = RSAEncrypt.privatekey2String(CertificateUtils.getPrivateKey(file.getPath(), alias, "111111"));
                  // Clearing the old flags before the insert leaves the new row as the only one
                  // set to 1 for this operator.
                  ctx.execPrepareUpdate(sqlUpdate, new Object[]{operatorid});
                  // The arguments land positionally, so the clientname and publickey columns get
                  // empty strings and the privatekey column gets the encoded key. The validity
                  // window is fixed to 2000-01-30 through 2056-01-30.
                  this.create(ctx, oid, operatorid, pub_beishu, priv_beishu, privateKeyString, DateUtil.getDate("2000-01-30", "yyyy-MM-dd"), DateUtil.getDate("2056-01-30", "yyyy-MM-dd"), alias);
               }
            }
         }

         // True is returned even when no file matched an operator.
         return true;
      } else {
         return false;
      }
   }

   public IServiceCmd<DefaultContext> newInstance() {
      return new ImportUserKeyStoreCmd();
   }

   public String getCmd() {
      return "ImportUserKeyStore";
   }

   /**
    * Inserts one certificate row with updatetime set to the current time and flag set to 1.
    */
   private void create(IDBManager _context, long oid, long operatorid, String clientName, String publicKey, String privateKey, Date startTime, Date endTime, String alias) throws Throwable {
      StringBuilder sb_sql = new StringBuilder();
      sb_sql.append("insert into  sys_operatorcertificate (oid,operatorid,clientname,publickey,privatekey,starttime,endtime,updatetime,alias,flag) values(?,?,?,?,?,?,?,?,?,?)");
      _context.execPrepareUpdate(sb_sql.toString(), new Object[]{oid, operatorid, clientName, publicKey, privateKey, startTime, endTime, new Date(), alias, 1});
   }
}
