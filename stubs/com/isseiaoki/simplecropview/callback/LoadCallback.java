// Small working replacement for the SimpleCropView library (not served): image load result.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
