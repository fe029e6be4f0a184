package start;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.DefaultTestLifecycle;

/**
 * Each test starts the app anew in one process, so what the app sets once a process is cleared
 * after each test: Glide's ViewTarget tag id, which CameraApp sets at every start.
 */
public class AppTestLifecycle extends DefaultTestLifecycle {

    @Override
    public void afterTest(Method method) {
        super.afterTest(method);
        try {
            Field tagId = ViewTarget.class.getDeclaredField("tagId");
            tagId.setAccessible(true);
            tagId.set(null, null);
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
