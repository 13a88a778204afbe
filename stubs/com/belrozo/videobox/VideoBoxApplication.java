// Stand-in for the meeting SDK's application: the process context and the IPC services bound to it.
package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;

public class VideoBoxApplication extends Application {
    private static VideoBoxApplication instance;

    private IConfService confService;
    private IPTService ptService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static VideoBoxApplication getInstance() {
        return instance;
    }

    public static VideoBoxApplication getNonNullInstance() {
        if (instance == null) {
            throw new IllegalStateException("VideoBoxApplication is not created");
        }
        return instance;
    }

    public static Context getGlobalContext() {
        return getNonNullInstance();
    }

    public IConfService getConfService() {
        return confService;
    }

    public IPTService getPTService() {
        return ptService;
    }

    /** The SDK binds its services when the other process connects; null unbinds. */
    public void bindServices(IConfService confService, IPTService ptService) {
        this.confService = confService;
        this.ptService = ptService;
    }
}
