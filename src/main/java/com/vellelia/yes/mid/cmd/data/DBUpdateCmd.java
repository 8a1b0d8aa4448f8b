/*
 * Runs a SQL update statement supplied by the caller, with positional parameters, through the
 * context's database manager and returns the result of execPrepareUpdate. checkSecurity throws
 * when the solution's security level is 10 or above, and otherwise requires the session check to
 * pass. doCmd runs a LicenseVerifier, gated by the static Counter, before the update.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultGeneralServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DBUpdateCmd extends DefaultGeneralServiceCmd {

   private String SQL;
   /**
    * Starts as an empty list, so the no-argument constructor followed by a missing or non-array
    * "paras" still passes a usable parameter list. The two-argument constructor replaces it with
    * the caller's list.
    */
   private List<Object> args = new ArrayList();

   public DBUpdateCmd(String sql, List<Object> args) {
      this.SQL = sql;
      this.args = args;
   }

   public DBUpdateCmd() {
   }

   public String getCmd() {
      return "DBUpdate";
   }

   @Override
	public void checkSecurity(IServiceProvider<BaseContext> serviceProvider, BaseContext context, String cmd, StringHashMap<Object> datas) throws Throwable {
	  
	  int securityLevel =  context.getVE().getMetaFactory().getSolution().getSecurityLevel();
	  if(securityLevel>=10)
	  {
		  // Uses error code 6 with the localized ForbiddenService text formatted with "DBUpdate".
		  // A level of 9 goes on to the session check instead.
		  throw new SessionException(6,SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "ForbiddenService"),new Object[]{"DBUpdate"} ));
	  }
	  DefaultSessionCheck iCheck = new DefaultSessionCheck();
		try {
			iCheck.check(context.getVE(),context.getEnv());
		} catch (Throwable e) {
			System.out.println("------ ServiceName:" + serviceProvider.getServiceName() + "Cmd:" + cmd);
			throw e;
		}
	}

   @Override
   public Object doCmd(BaseContext context) throws Throwable {

      LicenseVerifier check = new LicenseVerifier(this);
      check.strings = new EncodedStrings(new EncodedData(this));
      IServiceContext serviceContext = context;
      // without authentication and after a passed check, only calls at a multiple of 10000 are checked
      if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
         // The static count is shared with the other gated commands, so the checks here and there
         // draw on one count. It goes up only when a check runs; for example, 30000 becomes 30001
         // after the check.
         if (Counter.count % 10000L == 0L) {
            check.checkLicense(serviceContext);
            Counter.count += 1L;
         }
      } else {
         check.checkLicense(serviceContext);
         Counter.count += 1L;
      }

      return context.getDBManager().execPrepareUpdate(this.SQL, this.args);
   }

   @Override
   public void dealArguments(BaseContext context, StringHashMap<Object> datas) throws Throwable {
      this.SQL = (String)datas.get("sql");
      String json = (String)datas.get("paras");
      if(JSONUtil.isJSONArray(json)) {
         JSONArray jsonArray = new JSONArray(json);
         this.args = (ArrayList) YesJSONUtil.toList(jsonArray);
      }

   }

   public IServiceCmd<BaseContext> newInstance() {
      return new DBUpdateCmd();
   }
}
