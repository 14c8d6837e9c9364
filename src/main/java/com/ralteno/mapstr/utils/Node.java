package com.ralteno.mapstr.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a graph where a node may have several parents (a tooltip shows once all of its
 * parents are done). Links are not made both ways automatically: addChild and addParent each set
 * one side.
 */
public class Node<T> {

    private final T data;
    private final List<Node<T>> children = new ArrayList<>();
    private final List<Node<T>> parents = new ArrayList<>();

    public Node(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public List<Node<T>> getChildren() {
        return children;
    }

    public List<Node<T>> getParents() {
        return parents;
    }

    public void addChild(Node<T> child) {
        if (!children.contains(child)) children.add(child);
    }

    public void addParent(Node<T> parent) {
        if (!parents.contains(parent)) parents.add(parent);
    }

    /**
     * The first node below this one (depth first, children in the order they were added) whose
     * data is exactly of the given class; null when there is none.
     */
    public Node<T> findInChildren(Class<?> clazz) {
        for (Node<T> child : children) {
            if (child.data != null && child.data.getClass() == clazz) return child;
            Node<T> found = child.findInChildren(clazz);
            if (found != null) return found;
        }
        return null;
    }
}
