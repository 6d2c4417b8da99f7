/*
 * Each copy round-trips the data. A Parcelable is written to a pooled Parcel and read back, and a
 * list is serialized to bytes and deserialized. The result is therefore built anew from the
 * written data. Null input returns null.
 */
package com.lanbera.neuro.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Deep copies: Parcelables through a Parcel, Serializable lists through Java serialization.
 */
public class ParcelHelper {

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T copy(T source) {
        if (source == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            // This rewinds to the start. Without it, reading would begin after the written data.
            parcel.setDataPosition(0);
            // The source's class loader lets readParcelable find the class named in the parcel.
            return (T) parcel.readParcelable(source.getClass().getClassLoader());
        } finally {
            // The parcel goes back to the pool even when reading throws.
            parcel.recycle();
        }
    }

    public static <T extends Parcelable> ArrayList<T> copyList(List<T> source) {
        if (source == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(source.size());
        for (T item : source) {
            // A null item copies to null, so the list keeps its size and order.
            list.add(copy(item));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> copySerializeList(List<T> source) {
        if (source == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // Wrapping the source in an ArrayList means only the items, not the source list's
                // own type, must be Serializable.
                out.writeObject(new ArrayList<>(source));
            }
            // The output stream is closed first so that all of its buffered bytes are in the
            // array.
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (List<T>) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // An item that is not serializable fails as NotSerializableException, which is
            // rethrown here unchecked.
            throw new IllegalArgumentException(e);
        }
    }
}
