package com.bumptech.glide.util.pool;

import android.util.Log;

import android.support.v4.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple factory class that provides bounded pools, as well as a way to construct non-trivial objects.
 */
public final class BoundedPools {
  /**
   * One shared resetter that ignores its argument, so the unchecked cast in emptyResetter() can
   * hand it out for any T.
   */
  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object object) {
      // Do nothing.
    }
  };

  /**
   * Pools built here reset nothing on release apart from the Poolable hook in FactoryPool.
   */
  private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory) {
    return build(pool, factory, emptyResetter());
  }

  private static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> emptyResetter() {
    return (Resetter<T>) EMPTY_RESETTER;
  }

  public static <T extends Poolable> Pools.Pool<T> simple(int maxSize, Factory<T> factory) {
    return build(new Pools.SimplePool<T>(maxSize), factory);
  }

  public static <T extends Poolable> Pools.Pool<T> threadSafe(int maxSize, Factory<T> factory) {
    return build(new Pools.SynchronizedPool<T>(maxSize), factory);
  }

  public static <T> Pools.Pool<List<T>> threadSafeList() {
    // Default capacity of 20 lists.
    return threadSafeList(/*maxSize=*/ 20);
  }

  /**
   * Returns a pool of {@link List}s that are cleared when released.
   *
   * @param maxSize The maximum size of the pool.
   * @param <T> The type of object to store in the lists.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList(int maxSize) {
    return build(
        new Pools.SynchronizedPool<List<T>>(maxSize),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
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
  public interface Factory<T> {
    T create();
  }

  /**
   * Called when an object is returned to the pool to reset any mutable state.
   *
   * @param <T> The type of object that can be reset.
   */
  public interface Resetter<T> {
    void reset(T object);
  }

  /**
   * An interface that an object can implement to be notified when it is added to or removed from a pool.
   */
  public interface Poolable {
    StateVerifier getVerifier();
  }

  /**
   * Wraps a pool so that an empty pool falls back to the factory, and released objects are reset
   * before the wrapped pool sees them.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Factory<T> factory;
    private final Resetter<T> resetter;
    private final Pools.Pool<T> pool;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // A null from the wrapped pool means it had nothing stored, so a fresh instance is built.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Poolable objects get false on acquire and true on release, so their flag always matches
      // the last transition.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true /*isRecycled*/);
      }
      // The resetter runs before the object goes back, and the wrapped pool's answer is returned
      // unchanged.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }
}
