/*
 * Gives screens a working GoogleMap in tests by answering the map's delegate calls through Java
 * dynamic proxies. readyOn finds the screen's OnMapReadyCallback field and hands it a map built on
 * this handler, and invoke then answers each delegate call by its method name. Camera moves set
 * the position at once and post the finish and idle callbacks to the main looper, so they run only
 * when the test lets that looper run. The static block replaces the factories' static delegates so
 * camera updates and marker icons can be built; each wraps the position, point or argument it was
 * made from.
 */
package com.telvolio.driver;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * The map a screen gets where Play services would hand one over (none run here): the camera goes where
 * the app or the driver's drag moves it, and each move ends, as on a device, with the camera-idle
 * callback on the main thread; markers are counted.
 */
final class TestMap implements InvocationHandler {

    final GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, this));
    /**
     * Starts at (0, 0) at zoom 2 with no tilt or bearing; drags and bare points keep the current
     * zoom.
     */
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    int markers;
    private Object idleListener;
    private Method idle;

    /** Hands the screen's (activity's or fragment's) own OnMapReadyCallback a map, as the MapView would. */
    static TestMap readyOn(Object screen) throws Exception {
        // Walks up the class hierarchy because the field may be declared in a superclass; only a
        // field declared exactly as OnMapReadyCallback matches, and the first match wins.
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == OnMapReadyCallback.class) {
                    f.setAccessible(true);
                    TestMap m = new TestMap();
                    ((OnMapReadyCallback) f.get(screen)).onMapReady(m.map);
                    return m;
                }
            }
        }
        throw new IllegalArgumentException("no map callback in " + screen);
    }

    /** The driver drags the map to a point. */
    void dragTo(double lat, double lng) {
        moved(new CameraPosition(new LatLng(lat, lng), camera.zoom, 0, 0), null, null);
    }

    private void moved(final CameraPosition to, final Method finish, final Object animationEnd) {
        // The position changes before the callbacks are posted, so an idle listener calling
        // getCameraPosition sees the new one.
        camera = to;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // The finish callback runs before the idle listener; a drag passes neither.
                if (animationEnd != null) finish.invoke(animationEnd);
                if (idleListener != null) idle.invoke(idleListener);
            } catch (Exception e) {
                // Reflective failures are rethrown unchecked because the posted Runnable cannot
                // throw checked exceptions.
                throw new IllegalStateException(e);
            }
        });
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] a) throws Exception {
        switch (m.getName()) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                // The camera factory below wraps a CameraPosition for newLatLngZoom and the first
                // argument otherwise, so this is a CameraPosition or a LatLng; a bare LatLng keeps
                // the current zoom.
                Object to = ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                // The callback, when present, is the last argument, and onFinish is looked up on
                // its declared type. For example, animateCameraWithDurationAndCallback(update,
                // duration, callback) calls callback.onFinish, while a null callback is skipped.
                Class<?> end = m.getParameterTypes()[a.length - 1];
                moved(to instanceof CameraPosition ? (CameraPosition) to : new CameraPosition((LatLng) to, camera.zoom, 0, 0),
                        a.length > 1 ? end.getMethod("onFinish") : null, a.length > 1 ? a[a.length - 1] : null);
                return null;
            case "setOnCameraIdleListener":
                idleListener = a[0];
                // The listener is kept with its onCameraIdle method so that every later move can
                // call it.
                idle = m.getParameterTypes()[0].getMethod("onCameraIdle");
                return null;
            case "addMarker":
                // Markers are only counted; no marker object is returned.
                markers++;
                return null;
            case "getUiSettings":
                // Every UI settings call gets a zero-like default.
                return proxy(IUiSettingsDelegate.class, (p, um, ua) -> none(um));
            default:
                return none(m);
        }
    }

    private static Object none(Method m) {
        Class<?> t = m.getReturnType();
        // Returns false, 0, 0f or "" for boolean, int, float and String, and null for every other
        // return type.
        return t == boolean.class ? false : t == int.class ? 0 : t == float.class ? 0f : t == String.class ? "" : null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(TestMap.class.getClassLoader(), new Class<?>[]{type}, h);
    }

    /* The camera updates and marker pictures the app builds, wrapping what they stand for. */
    static {
        try {
            factory(CameraUpdateFactory.class, proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) ->
                    ObjectWrapper.wrap(m.getName().equals("newLatLngZoom") ? new CameraPosition((LatLng) a[0], (float) a[1], 0, 0)
                            : a != null && a.length > 0 ? a[0] : null)));
            // The icon factory's delegate interface is loaded by its name.
            Class<?> icons = Class.forName("com.google.android.gms.internal.maps.zze");
            factory(BitmapDescriptorFactory.class, proxy(icons, (p, m, a) -> ObjectWrapper.wrap(a != null && a.length > 0 ? a[0] : null)));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static void factory(Class<?> factory, Object delegate) throws Exception {
        for (Field f : factory.getDeclaredFields()) {
            // Sets every static field whose type the proxy implements.
            if (Modifier.isStatic(f.getModifiers()) && f.getType().isInstance(delegate)) {
                f.setAccessible(true);
                f.set(null, delegate);
            }
        }
    }
}
