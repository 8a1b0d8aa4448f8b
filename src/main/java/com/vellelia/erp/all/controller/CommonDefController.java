/*
 * Exposes one POST endpoint that hands a JSON-bound CommonDefVo to a shared CommonDefOperJsonUtil
 * and returns that helper's ResponseResult as the response body. If the call throws an Exception,
 * the stack trace is logged and a fresh result with code 999 and the exception message is returned
 * instead.
 */
package com.vellelia.erp.all.controller;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.design.commonDef.CommonDefOperJsonUtil;
import com.vellelia.yes.design.vo.CommonDefVo;
import com.vellelia.yes.design.vo.ResponseResult;

import java.util.logging.Logger;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/commonDefControl")
public class CommonDefController {

    private static final Logger logger = Logger.getLogger(CommonDefController.class.getName());

    /**
     * One helper instance is created per controller object and shared by every request it serves.
     */
    private final CommonDefOperJsonUtil commonDefOperJsonUtil = new CommonDefOperJsonUtil();

    @PostMapping("/handleCommonDef")
    @ResponseBody
    public ResponseResult<JSONObject> handleCommonDef(@RequestBody CommonDefVo commonDefVo) {
        // Built before the call so the catch blocks have a result to fill; on success it is unused
        // because the helper's own result is returned directly.
        ResponseResult<JSONObject> response = new ResponseResult<>();
        try {
            return commonDefOperJsonUtil.handleCommonDef(commonDefVo);
        } catch (Exception e) {
            logger.warning("获取CommonDef数据失败，异常信息为:" + ExceptionUtils.getStackTrace(e));
            response.setCode(999);
            response.setMsg("获取CommonDef数据失败，失败信息为:" + e.getMessage());
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return response;
    }
}
