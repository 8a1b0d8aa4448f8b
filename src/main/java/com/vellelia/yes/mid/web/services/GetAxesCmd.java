/*
 * Converts an address into latitude and longitude through BMapUtil. The lookup runs in
 * dealArguments, which stores the resulting map in a field. doCmd only returns that field, so it
 * must be called after dealArguments on the same instance.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.util.BMapUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Map;

/**
 * 根据地址转换为经纬度
 *
 */
final class GetAxesCmd extends DefaultServiceCmd {

    private GetAddressService service;

    private GetAxesCmd(GetAddressService service) {
        super();
        this.service = service;
    }

    GetAxesCmd(GetAddressService service, byte unused) {
        this(service);
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetAxesCmd(this.service);
    }

    @Override
    public final String getCmd() {
        return "GetAxes";
    }

    @Override
    public Object doCmd(DefaultContext d) throws Throwable {
        return this.map;
    }
    /**
     * Stays null when no address parameter is given, so doCmd then returns null.
     */
    private Map<String,String> map = null;

    @Override
    public void dealArguments(DefaultContext ctx, StringHashMap p) throws Throwable {
        // An address value that is not a String throws ClassCastException here.
        String address = (String)p.get("address");
        if(address!=null){
    		this.map = BMapUtil.getLatAndLngByAddress(address);
    	}
    }
}
