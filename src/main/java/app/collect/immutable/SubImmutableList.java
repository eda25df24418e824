/*
 * Views a contiguous window of another ImmutableList, starting at offset and spanning length
 * elements, without copying. Indices are checked against length and then shifted by offset before
 * reaching the parent. internalOffset and internalEnd add the parent's own offset, so a nested
 * window still addresses the shared array correctly.
 */
package app.collect.immutable;

import check.Preconditions;

public final class SubImmutableList extends ImmutableList {
    public final ImmutableList list;
    public final transient int offset;
    public final transient int length;

    public SubImmutableList(ImmutableList list, int offset, int length) {
        this.list = list;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] internalArray() {
        return this.list.internalArray();
    }

    @Override
    public final int internalOffset() {
        return this.list.internalOffset() + this.offset;
    }

    @Override
    public final int internalEnd() {
        return this.list.internalOffset() + this.offset + this.length;
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        // Bounds are checked in window terms, and then the parent builds the slice from shifted
        // indices. For example, with offset 2, subList(1, 3) asks the parent for 3..5.
        return this.list.subList(fromIndex + this.offset, toIndex + this.offset);
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        return this.list.get(index + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
