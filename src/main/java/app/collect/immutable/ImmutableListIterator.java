/*
 * Walks an ImmutableList forward and backward with one cursor that sits between elements. The
 * constructor fixes the list and its size once. After that, hasNext, hasPrevious, next and
 * previous only test and move that cursor, reading elements through elementAt. add and set always
 * throw, so the list is never changed through this iterator.
 */
package app.collect.immutable;

import util.Errors;

import check.Preconditions;

import errors.ExceptionThrower;

import iterators.AbstractListIterator;

import java.util.ListIterator;

public final class ImmutableListIterator extends AbstractListIterator implements ListIterator {

    public final ImmutableList list;
    public int cursor;
    public final int size;

    /**
     * Accepts any index from 0 to size inclusive. An index equal to size starts past the last
     * element, so hasNext is false at once. Any other index goes to Errors.fail with a
     * bad-position message.
     */
    public ImmutableListIterator(ImmutableList list, int index) {
        super(1);
        int size = list.size();
        if (index >= 0) {
            if (index <= size) {
                this.size = size;
                this.cursor = index;
                this.list = list;
                return;
            }
            Errors.fail(Preconditions.badPositionIndex("index", index, size));
            throw null;
        }
        Errors.fail(Preconditions.badPositionIndex("index", index, size));
        throw null;
    }

    public final Object elementAt(int index) {
        return this.list.get(index);
    }

    @Override
    public final void add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Post-increment reads the element under the cursor and then advances: with size 3 and
            // cursor 2 this reads get(2) and leaves cursor 3, which ends the walk.
            return elementAt(this.cursor++);
        }
        ExceptionThrower.throwNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Pre-decrement steps back first: with cursor 3 this reads get(2) and leaves cursor 2,
            // so a next followed by a previous returns the same element twice.
            return elementAt(--this.cursor);
        }
        ExceptionThrower.throwNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override
    public final void set(Object object) {
        throw new UnsupportedOperationException();
    }
}
