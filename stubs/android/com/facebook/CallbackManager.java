// Stand-in for the Facebook SDK's com.facebook.CallbackManager (see FacebookActivity): hands the
// result of a screen started for a registered request code to its callback.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {
    private final SparseArray<ResultCallback> mCallbacks = new SparseArray<>();

    /** Takes the result of the screen started for its request code. */
    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    public void registerCallback(int requestCode, ResultCallback callback) {
        mCallbacks.put(requestCode, callback);
    }

    /** @return true when the request code is registered here and its callback got the result */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultCallback callback = mCallbacks.get(requestCode);
        if (callback == null) return false;
        callback.onResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
