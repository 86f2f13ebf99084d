/*
 * Empty xUtils callback that subclasses override as needed. A cancellation is forwarded to onError
 * with isOnCallback false, so overriding onError also covers cancelled requests.
 */
package com.meltatia.app.util;

import org.xutils.common.Callback;

/**
 * xUtils回调，按需重写
 */
public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {

    @Override
    public void onSuccess(ResultType result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException cex) {
        onError(cex, false);
    }

    @Override
    public void onFinished() {

    }
}
