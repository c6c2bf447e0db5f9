/*
 * Stand-in for part of the Google Places SDK compat library (com.google.android.libraries.places.compat),
 * which is not served on Maven Central. Holds the answers of one query in a list, so they can be read
 * the way the SDK's data buffers are read (DataBufferUtils.freezeAndClose, get(i), release()).
 */
package com.google.android.libraries.places.compat;

import android.os.Bundle;

import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ListBuffer<T> implements DataBuffer<T> {

    private final List<T> items;
    private boolean closed;

    ListBuffer(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return closed ? 0 : items.size();
    }

    @Override
    public T get(int position) {
        return items.get(position);
    }

    @Override
    public Bundle getMetadata() {
        return null;
    }

    @Override
    public void close() {
        release();
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public Iterator<T> iterator() {
        return new ArrayList<>(items).iterator();
    }

    @Override
    public Iterator<T> singleRefIterator() {
        return iterator();
    }

    @Override
    public void release() {
        closed = true;
        items.clear();
    }
}
