/*
 * Builds a four-node StatsList and checks that head and tail insertion keep the order, that
 * current stays on the first node added, and that forward and backward skips stop at the ends of
 * the list.
 */
package com.lorrirex.planetrisesetgraph;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StatsListTest {

    @Test
    public void keepsDaysInOrderWithCurrentAndScrollPosition() {
        StatsList list = new StatsList();
        StatsList.Node first = list.new Node(null), second = list.new Node(null),
                third = list.new Node(null), before = list.new Node(null);
        list.addTail(first);
        list.addTail(second);
        list.addTail(third);
        list.addHead(before);
        assertSame(before, list.getHead());
        assertSame(third, list.getTail());
        assertSame(first, list.getCurrent());
        // Only two nodes lie after first, so a skip of 10 stops at the tail.
        list.skipForward(10);
        assertSame(third, list.getCurrent());
        assertSame(second, list.getPrev());
        list.scrollSkipBackward(5);
        // resetCurrent moves current to the scroll position, which the backward skip of 5 left at
        // the head.
        list.resetCurrent();
        assertSame(before, list.getCurrent());
        list.scrollSkipForward(2);
        list.resetCurrent();
        assertSame(second, list.getCurrent());
        // getNext advances current, so after the tail it returns null.
        assertSame(third, list.getNext());
        assertNull(list.getNext());
    }
}
