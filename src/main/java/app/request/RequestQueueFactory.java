/*
 * Creates a started Volley RequestQueue that caches responses on disk under the app cache
 * directory and sends requests through BasicNetwork over the supplied or default HTTP stack.
 */
package app.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

public class RequestQueueFactory {
    public static RequestQueue newRequestQueue(
            Context context) {
        // Same as passing a null stack.
        return newRequestQueue(context, null);
    }

    /**
     * A null stack falls back to HurlStack. The queue is started before it is returned, so
     * requests can be added right away.
     */
    public static RequestQueue newRequestQueue(
            Context context, HttpStack stack) {
        // The disk cache lives in a nested folder under the app cache directory, which the system
        // may clear.
        File cacheDir = new File(context.getCacheDir(), "org/example/volley");

        // A missing package entry is swallowed, so queue creation proceeds regardless.
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            String userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (stack == null) {
            stack = new HurlStack();
        }

        BasicNetwork network = new BasicNetwork(stack);

        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);

        queue.start();

        return queue;
    }
}
