// Stand-in for MobTools' message helper (ShareSDK's tools are not served): hands a Message to a
// Handler.Callback on the main thread.
package com.mob.tools.g;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class o {

    private o() {
    }

    public static void b(Message msg, Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
