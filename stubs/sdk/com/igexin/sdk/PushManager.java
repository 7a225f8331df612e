// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): there is no push service here, so
// it only remembers the intent service class and the alias the app gives it.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentServiceClass;
    private String alias;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.intentServiceClass = serviceClass;
    }

    public void bindAlias(Context context, String alias, String sn) {
        this.alias = alias;
    }

    public void unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
    }

    @Override
    public String toString() {
        return "PushManager{intentService=" + intentServiceClass + ", alias=" + alias + '}';
    }
}
