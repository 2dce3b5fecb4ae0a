/* Stand-in for the Cast framework's CastContext: options from the manifest's options provider, and one session manager. */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CastContext {
    private static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext instance;

    private final Context appContext;
    private final CastOptions options;
    private final SessionManager sessionManager;

    private CastContext(Context appContext, CastOptions options) {
        this.appContext = appContext;
        this.options = options;
        this.sessionManager = new SessionManager(options);
    }

    /** One per application. */
    public static synchronized CastContext getSharedInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new instance, with a fresh session manager and no listeners, replaces the old one
        // whenever another application context comes in; the Cast framework keeps one per process
        // and requires the main thread, which is not checked here.
        if (instance == null || instance.appContext != app) {
            instance = new CastContext(app, readOptions(app));
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public CastOptions getCastOptions() {
        return options;
    }

    private static CastOptions readOptions(Context app) {
        String className;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            className = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Cannot read the application's meta-data", e);
        }
        if (className == null) {
            throw new IllegalStateException("The manifest has no meta-data " + OPTIONS_PROVIDER_KEY);
        }
        try {
            OptionsProvider provider = (OptionsProvider) Class.forName(className)
                    .getDeclaredConstructor().newInstance();
            return provider.getCastOptions(app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the options provider " + className, e);
        }
    }
}
