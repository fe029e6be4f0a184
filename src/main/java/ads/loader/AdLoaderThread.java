/*
 * Provides one lazily started background looper thread, named ad_loader, shared by all ad loading.
 * getInstance starts the thread on first use, and getLooper waits until its looper exists.
 */
package ads.loader;

import android.os.Handler;
import android.os.HandlerThread;

public class AdLoaderThread extends HandlerThread {
    private static AdLoaderThread instance;
    public Handler handler;
    private AdLoaderThread(String name) {
        super(name);
    }

    public static synchronized AdLoaderThread getInstance(){
        if(instance == null){
            instance = new AdLoaderThread("ad_loader");
            instance.start();
            instance.handler = new Handler(instance.getLooper());
        }
        return instance;
    }

}
