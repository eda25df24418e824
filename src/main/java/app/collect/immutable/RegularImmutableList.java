/*
 * Holds list elements in an array whose first length slots are the contents, so the array may be
 * longer than the list. internalArray, internalOffset and internalEnd hand out that array itself
 * and the range 0..length. EMPTY shares one zero-length array.
 */
package app.collect.immutable;

import check.Preconditions;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableList {
    public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    public RegularImmutableList(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalOffset() {
        return 0;
    }

    @Override
    public final int internalEnd() {
        return this.length;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        Object[] objArr = this.elements;
        int i = this.length;
        System.arraycopy(objArr, 0, dst, 0, i);
        return i;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        Object obj = this.elements[index];
        // A null slot within the bounds fails here with NullPointerException instead of being
        // returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
