package jp.selvedex.prosv.android.rekordbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The host's part of running the app under Robolectric, as Android does it and no more: it serves
 * the media provider (a stand-in), creates the session service and hands its binder to
 * bindService, destroys the service when the app stops it, grants the permissions the app asks
 * for, starts each activity the app starts (the covered one gets the user-leave hint, is paused and
 * stopped, under a system screen too), finishes activities that finish, turns the display when an
 * activity asks for the other orientation, gives each SurfaceView its surface, plays videos, and
 * runs the main looper and the app's background tasks until the app is idle.
 */
public final class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    /** The device's media provider (a stand-in), registered for the media authority. */
    public final MediaStoreStandIn media =
            Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    /** Every activity the app opened, in order. */
    public final List<Activity> opened = new ArrayList<>();

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<View, String> videos = new IdentityHashMap<>();
    private final Set<View> played = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<ShadowActivity.PermissionsRequest> answered =
            Collections.newSetFromMap(new IdentityHashMap<>());
    private final AtomicInteger background = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });
    private ServiceController<RbmSessionService> service;
    private ActivityController<? extends Activity> resumed;

    private AppHost() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            background.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    background.decrementAndGet();
                }
            });
        });
        service = Robolectric.buildService(RbmSessionService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RbmSessionService.class), service.get().onBind(new Intent()));
    }

    /** Starts the app from the activity the manifest marks MAIN/LAUNCHER and runs it until idle. */
    public static AppHost launch() {
        AppHost host = new AppHost();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(host.app.getPackageName());
        ResolveInfo launcher = host.app.getPackageManager().queryIntentActivities(main, 0).get(0);
        host.app.startActivity(main.setClassName(host.app, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run();
        return host;
    }

    /** The session service, or null once the app has stopped it. */
    public RbmSessionService service() {
        return service == null ? null : service.get();
    }

    /** The activity on top, or null when the app has closed. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The screen turns off: the activity on top is paused and stopped. */
    public void screenOff() {
        if (resumed != null) {
            resumed.pause().stop();
            resumed = null;
            run();
        }
    }

    /** Runs the app until nothing is left to do: no task due, no background task, no host work. */
    public void run() {
        long deadline = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while (quiet < 40 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean acted = step();
            if (acted || background.get() > 0) {
                quiet = 0;
                sleep();
            } else {
                quiet++;
            }
        }
    }

    private boolean step() {
        boolean acted = false;
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            if (service != null && stopped.getComponent().getClassName().equals(RbmSessionService.class.getName())) {
                service.destroy();
                service = null;
                acted = true;
            }
        }
        Activity top = current();
        ShadowActivity.PermissionsRequest request =
                top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request != null && answered.add(request)) {
            // The user grants what the app asks for.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            acted = true;
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            open(next);
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                if (c == resumed) {
                    c.pause();
                    resumed = null;
                    if (!stack.isEmpty()) {
                        resumed = stack.get(stack.size() - 1).restart().resume();
                    }
                    c.stop();
                }
                c.destroy();
                acted = true;
            }
        }
        return rotate() | surface() | acted;
    }

    private void open(Intent intent) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return; // the permission dialog: the host answers it in place (see step)
        }
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        ActivityController<? extends Activity> below = resumed;
        if (below != null) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) == 0) {
                below.userLeaving();
            }
            below.pause();
        }
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            // A system screen (system settings) the host doesn't show: it covers the app, so the
            // activity below is stopped as under any screen of the app.
            if (below != null) {
                below.stop();
                resumed = null;
            }
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        resumed = Robolectric.buildActivity(type, intent);
        stack.add(resumed);
        opened.add(resumed.get());
        resumed.setup();
        if (below != null) {
            below.stop();
            if (below.get().isFinishing()) {
                stack.remove(below);
                below.destroy();
            }
        }
    }

    /** Turns the display when the top activity asks for the orientation it doesn't have. */
    private boolean rotate() {
        Activity top = current();
        if (top == null) {
            return false;
        }
        int want;
        switch (top.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                want = Configuration.ORIENTATION_LANDSCAPE;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                want = Configuration.ORIENTATION_PORTRAIT;
                break;
            default:
                return false;
        }
        if (top.getResources().getConfiguration().orientation == want) {
            return false;
        }
        RuntimeEnvironment.setQualifiers(want == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
        stack.get(stack.size() - 1).configurationChange();
        return true;
    }

    /**
     * Creates the surface of each SurfaceView shown in the top activity's window, and plays each
     * video shown there: prepared when it gets its video, completed a second after it starts.
     */
    private boolean surface() {
        Activity top = current();
        return top != null && surface(top.getWindow().getDecorView());
    }

    private boolean surface(View view) {
        boolean acted = false;
        if (view instanceof SurfaceView && view.isAttachedToWindow()) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            if (surfaces.add(holder)) {
                ShadowSurfaceView shadow = Shadow.extract(view);
                ShadowSurfaceView.FakeSurfaceHolder fake = shadow.getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(fake.getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
                acted = true;
            }
        }
        if (view instanceof VideoView && view.isShown()) {
            ShadowVideoView video = Shadow.extract(view);
            String uri = video.getVideoURIString();
            if (uri != null && !uri.equals(videos.put(view, uri))) {
                played.remove(view);
                if (video.getOnPreparedListener() != null) {
                    video.getOnPreparedListener().onPrepared(null);
                }
                acted = true;
            }
            if (video.getCurrentVideoState() == ShadowVideoView.START && played.add(view)) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (video.getCurrentVideoState() == ShadowVideoView.START && view.isAttachedToWindow()
                            && video.getOnCompletionListener() != null) {
                        video.getOnCompletionListener().onCompletion(null);
                    }
                }, 1000);
                acted = true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                acted |= surface(group.getChildAt(i));
            }
        }
        return acted;
    }

    private static void sleep() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
