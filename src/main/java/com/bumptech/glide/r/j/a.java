package com.bumptech.glide.r.j;

import android.util.Log;

import android.support.v4.util.Pools;

import com.bumptech.glide.util.pool.StateVerifier;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple factory class that provides bounded pools, as well as a way to construct non-trivial objects.
 */
public final class a {
  /**
   * One shared resetter that ignores its argument, so the unchecked cast in c() can hand it out
   * for any T.
   */
  private static final g_2<Object> a = new g_2<Object>() {
    @Override
    public void a(Object object) {
      // Do nothing.
    }
  };

  /**
   * Pools built here reset nothing on release apart from the f_2 hook in e_2.
   */
  private static <T extends f_2> Pools.Pool<T> a(Pools.Pool<T> pool, d_2<T> factory) {
    return b(pool, factory, c());
  }

  private static <T> Pools.Pool<T> b(Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> g_2<T> c() {
    return (g_2<T>) a;
  }

  public static <T extends f_2> Pools.Pool<T> d(int maxSize, d_2<T> factory) {
    return a(new Pools.SimplePool<T>(maxSize), factory);
  }

  public static <T extends f_2> Pools.Pool<T> e(int maxSize, d_2<T> factory) {
    return a(new Pools.SynchronizedPool<T>(maxSize), factory);
  }

  public static <T> Pools.Pool<List<T>> f() {
    // Default capacity of 20 lists.
    return g(/*maxSize=*/ 20);
  }

  /**
   * Returns a pool of {@link List}s that are cleared when released.
   *
   * @param maxSize The maximum size of the pool.
   * @param <T> The type of object to store in the lists.
   */
  public static <T> Pools.Pool<List<T>> g(int maxSize) {
    return b(
        new Pools.SynchronizedPool<List<T>>(maxSize),
        new d_2<List<T>>() {
          @Override
          public List<T> a() {
            return new ArrayList<>();
          }
        },
        new g_2<List<T>>() {
          @Override
          public void a(List<T> object) {
            // Clearing on release means a list taken from the pool starts empty.
            object.clear();
          }
        });
  }

  /**
   * A factory that can produce instances of type T.
   *
   * @param <T> The type of object that can be produced.
   */
  public interface d_2<T> {
    T a();
  }

  /**
   * Called when an object is returned to the pool to reset any mutable state.
   *
   * @param <T> The type of object that can be reset.
   */
  public interface g_2<T> {
    void a(T object);
  }

  /**
   * An interface that an object can implement to be notified when it is added to or removed from a pool.
   */
  public interface f_2 {
    StateVerifier t();
  }

  /**
   * Wraps a pool so that an empty pool falls back to the factory, and released objects are reset
   * before the wrapped pool sees them.
   */
  private static final class e_2<T> implements Pools.Pool<T> {
    private final d_2<T> a;
    private final g_2<T> b;
    private final Pools.Pool<T> c;

    e_2(Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      T result = c.acquire();
      // A null from the wrapped pool means it had nothing stored, so a fresh instance is built.
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // f_2 objects get false on acquire and true on release, so their flag always matches the
      // last transition.
      if (result instanceof f_2) {
        setRecycled(((f_2) result).t(), false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof f_2) {
        setRecycled(((f_2) instance).t(), true /*isRecycled*/);
      }
      // The resetter runs before the object goes back, and the wrapped pool's answer is returned
      // unchanged.
      b.a(instance);
      return c.release(instance);
    }
  }

  /**
   * StateVerifier.setRecycled is package-private to Glide's pool package, so it is reached by
   * reflection from here.
   */
  private static void setRecycled(StateVerifier verifier, boolean isRecycled) {
    try {
      Method method = StateVerifier.class.getDeclaredMethod("setRecycled", boolean.class);
      method.setAccessible(true);
      method.invoke(verifier, isRecycled);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
