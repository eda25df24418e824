/*
 * Presents another ImmutableList in reverse order by keeping a reference to it rather than copying
 * it. Position i maps to source position size - 1 - i, and every query is translated onto the
 * source. reverse hands back the source itself, so reversing twice adds no second wrapper.
 */
package app.collect.immutable;

import check.Preconditions;

public final class ReversedImmutableList extends ImmutableList {
    public final transient ImmutableList source;

    public ReversedImmutableList(ImmutableList source) {
        this.source = source;
    }

    @Override
    public final boolean contains(Object target) {
        return this.source.contains(target);
    }

    @Override
    public final ImmutableList reverse() {
        return this.source;
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.source.size());
        int size = this.source.size();
        // Mirrors the range onto the source and then reverses the slice: with size 5, subList(1,
        // 3) becomes source.subList(2, 4).reverse(), which gives source[3] then source[2].
        return this.source.subList(size - toIndex, size - fromIndex).reverse();
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.source.size());
        ImmutableList immutableList = this.source;
        return immutableList.get((immutableList.size() - 1) - index);
    }

    @Override
    public final int indexOf(Object object) {
        // The first match in reversed order is the last match in the source, so lastIndexOf is
        // used and then mirrored: a source hit at 3 of 5 becomes 1.
        int index = this.source.lastIndexOf(object);
        return index >= 0 ? (this.source.size() - 1) - index : -1;
    }

    @Override
    public final int lastIndexOf(Object object) {
        int index = this.source.indexOf(object);
        return index >= 0 ? (this.source.size() - 1) - index : -1;
    }

    @Override
    public final int size() {
        return this.source.size();
    }
}
