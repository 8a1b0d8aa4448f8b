/*
 * Plays an audio resource for the current form through the media proxy. The first argument is a
 * resource key, turned into the path "Resource" plus the platform file separator plus the key. The
 * meta factory resolves that path to a URI, which is passed to playAudio as a string. Returns true
 * after the proxy call.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IMediaProxy;
import com.vellelia.yigo.view.proxy.MediaProxyFactory;

import java.io.File;

/**
 * 播放音频的实现类
 */
final class PlayAudioFunction extends BaseViewFunctionImpl {
    private ViewMediaFunction mediaFunction;

    PlayAudioFunction(ViewMediaFunction mediaFunction) {
        this.mediaFunction = mediaFunction;
    }

    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        IForm form = evalContext.getForm();
        VE _ctx = form.getVE();
        IMediaProxy mediaProxy = MediaProxyFactory.getInstance().newProxy(form.getVE());
        String key = TypeConvertor.toString(params[0]);
        // For example, key "beep.wav" on a system whose separator is '/' gives the path
        // Resource/beep.wav before it is resolved.
        mediaProxy.playAudio(form, _ctx.getMetaFactory()
                .getResourceURI(new StringBuilder("Resource").append(File.separatorChar).append(key).toString())
                .toString());
        return true;
    }
}
