/*
 * Doubly linked list of per-day arrays with two movable cursors: current for reading and
 * scrollPosition for the visible start. addTail and addHead grow either end, and the first insert
 * points both cursors at that node. The skip methods move a cursor up to n steps and stop at an
 * end. getNext and getPrev move current without bounds checks, and resetCurrent returns it to
 * scrollPosition.
 */
package com.lorrirex.planetrisesetgraph;

public class StatsList {

    /**
     * All four are null until the first add, so any cursor method called on an empty list throws
     * NullPointerException.
     */
    Node head = null, tail = null, current = null, scrollPosition = null;

    public Node getCurrent()
    {
       return current;
    }

    public void skipForward(int days) {
        // The cursor stops at the tail: skipForward(5) with two nodes after current lands on tail.
        for (int i = 0; days > i; i++) {
            if (current.next != null)
                current = current.next;
        }
    }
    public void scrollSkipForward(int days) {
        for (int i = 0; days > i; i++) {
            if (scrollPosition.next != null)
                scrollPosition = scrollPosition.next;
        }
    }
    public void scrollSkipBackward(int days) {
        for (int i = 0; days > i; i++) {
            if (scrollPosition.prev != null)
                scrollPosition = scrollPosition.prev;
        }
    }

    public Node getTail() {
        return tail;
    }

    public Node getHead() {
        return head;
    }

    public void resetCurrent() {
        current = scrollPosition;
    }

    public Node getNext() {
        // Past the tail this returns null and sets current to null, so a later call throws.
        current = current.next;
        return current;
    }

    public Node getPrev() {
        current = current.prev;
        return current;
    }

    public void addTail(Node newNode) {
        if (head == null) {
            head = newNode;
            tail = newNode;
            newNode.next = null;
            newNode.prev = null;
            current = head;
            scrollPosition = head;
        } else {
            // newNode.next is left unchanged; a new Node has it null.
            tail.next = newNode;
            newNode.prev = tail;
            tail = newNode;
        }
    }

    public void addHead(Node newNode) {
        if ( head==null) {
            head = newNode;
            tail = newNode;
            newNode.next = null;
            newNode.prev = null;
            current = head;
            scrollPosition = head;
        } else {
            newNode.next = head;
            head.prev=newNode;
            head=newNode;
        }
    }

    /**
     * Node is an inner, non-static class, so nodes are created through a StatsList instance.
     */
    class Node {
        PlanetDayStats[] data = null;
        Node next = null, prev = null;

        public Node(PlanetDayStats[] newData) {
            data = newData;
        }

        public PlanetDayStats[] getData() {
            return data;
        }
    }
}
