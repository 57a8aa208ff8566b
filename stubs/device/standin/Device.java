package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Device stand-in for Robolectric (test scope), which has no EGL, GL or GL thread:
 * - the GL: one proxy for GL10 and libGDX's GL20 that draws nothing; shaders and programs report
 *   compiled and linked, glCreate and glGen calls hand out fresh ids, glGetString answers
 *   "OpenGL ES 2.0", and every other call answers zero, false or nothing;
 * - the GL thread: gives libGDX its surface at the game view's laid-out size, then draws frames
 *   until stopped, as a device's GL thread would.
 * It starts an activity through Robolectric's lifecycle and passes touches to the game view.
 */
public class Device<T extends AndroidApplication> extends Thread {

    public final ActivityController<T> controller;
    public final T activity;
    private final AndroidGraphics graphics;
    private final Object gl;
    private volatile boolean stopped;
    private volatile int frames;
    private volatile Throwable failure;

    /** Creates the activity and hands libGDX the GL stand-in; show() shows it. */
    public Device(Class<T> activityClass) {
        controller = Robolectric.buildActivity(activityClass).create();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        AtomicInteger ids = new AtomicInteger();
        gl = Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL10.class, GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                        ((IntBuffer) args[2]).put(0, 1);
                    else if (name.equals("glGetString"))
                        return "OpenGL ES 2.0";
                    else if (type == int.class && (name.startsWith("glCreate") || name.startsWith("glGen")))
                        return ids.incrementAndGet();
                    else if (name.equals("hashCode"))
                        return System.identityHashCode(proxy);
                    else if (name.equals("equals"))
                        return proxy == args[0];
                    if (type == String.class) return "";
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == int.class) return 0;
                    return null;
                });
        graphics.setGL20((GL20) gl);
    }

    /** Starts, resumes and shows the activity; the first time, the GL thread starts too. */
    public Device<T> show() {
        controller.start().resume().visible();
        if (getState() == State.NEW) start();
        return awaitFrames(2);
    }

    /** Finishes the activity while the GL thread keeps drawing, then stops the thread. */
    public void finish() throws InterruptedException {
        if (!isAlive()) throw new IllegalStateException("GL thread failed", failure);
        activity.finish();
        controller.pause().stop().destroy();
        stopped = true;
        join();
    }

    @Override
    public void run() {
        try {
            View view = graphics.getView();
            graphics.onSurfaceCreated((GL10) gl, null);
            graphics.onSurfaceChanged((GL10) gl, view.getWidth(), view.getHeight());
            while (!stopped) {
                graphics.onDrawFrame((GL10) gl);
                frames++;
                Thread.sleep(2);
            }
        } catch (Throwable t) {
            failure = t;
            t.printStackTrace();
        }
    }

    /** Waits until the GL thread has drawn n more frames, then runs what they posted to the UI. */
    public Device<T> awaitFrames(int n) {
        long deadline = System.currentTimeMillis() + 10000;
        int target = frames + n;
        while (frames < target) {
            if (failure != null) throw new IllegalStateException("GL thread failed", failure);
            if (System.currentTimeMillis() > deadline) throw new IllegalStateException("no frame");
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Drags on the game view from (x1, y1) to (x2, y2), in view pixels, and waits for a frame. */
    public Device<T> drag(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x1, y1);
        touch(down, MotionEvent.ACTION_MOVE, x2, y2);
        touch(down, MotionEvent.ACTION_UP, x2, y2);
        return awaitFrames(2);
    }

    private void touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }
}
