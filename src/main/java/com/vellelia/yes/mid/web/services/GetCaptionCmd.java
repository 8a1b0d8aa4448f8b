/*
 * Turns one dictionary id, or a JSON array of ids, into display captions, and drops any id the
 * caller has no rights to. dealArguments stores itemKey and oids, and doCmd reads them from the
 * same instance.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class GetCaptionCmd extends DefaultServiceCmd {
  private WebDictService service;

  private GetCaptionCmd(WebDictService service) {
    super();
    this.service = service;
  }

  GetCaptionCmd(WebDictService service, byte b) {
    this(service);
  }

  public final IServiceCmd<DefaultContext> newInstance() {
    return new GetCaptionCmd(this.service);
  }

  public final String getCmd() {
    return "GetCaption";
  }

  private String itemKey = null, oids = null;

  /**
   * Unlike the other dictionary commands, this takes DefaultContext directly, so it needs no cast.
   */
  public final Object doCmd(DefaultContext iserviceContext) throws Throwable {
    DefaultContext context = iserviceContext;

    String sRet = "";

    // Array input such as "[3,5,8]", where the caller has rights to 3 and 8, makes idList {3,8};
    // their captions are joined as "A,C".
    if (JSONUtil.isJSONArray(oids)) {
      JSONArray nodes = new JSONArray(oids);
      List<Long> idList = new ArrayList<Long>();
      for (int i = 0; i < nodes.length(); i++) {
        long id = nodes.getLong(i);
        if (AuthorityCheckUtil.hasDictRights(context, itemKey, id, "", "")) {
          idList.add(id);
        }
      }
      // Each caption is prefixed with a comma, and the leading comma is cut off afterwards; with
      // no authorized ids sRet stays "".
      for (Item item : context.getVE().getDictCache().getItems(itemKey, idList)) {
        sRet += "," + item.getCaption();
      }
      if (sRet.length() > 0) {
        sRet = sRet.substring(1);
      }
    } else {
      // Single-id input uses getShowCaption rather than getCaption; without rights the result is
      // "".
      Long id = TypeConvertor.toLong(oids);
      if (AuthorityCheckUtil.hasDictRights(context, itemKey, id, "", "")) {
        sRet = context.getVE().getDictCache().getShowCaption(itemKey, id);
      }
    }
    return sRet;
  }

  @Override
  public final void dealArguments(DefaultContext iserviceContext, StringHashMap paraMap) throws Throwable {

    itemKey = TypeConvertor.toString(paraMap.get("itemKey"));
    oids = TypeConvertor.toString(paraMap.get("oids"));
  }
}
