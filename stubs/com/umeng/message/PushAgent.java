/*
 * Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push 6.0.1 is served, but its obfuscated
 * classes fail the JVM's bytecode verifier under Robolectric and need native code and the
 * undeclared com.umeng.commonsdk): a plain stand-in of the members the app calls. No push
 * service runs here.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Umeng counts the app's starts for its push statistics; nothing is counted here. */
    public void onAppStart() {
    }
}
