/*
 * Last-in-first-out stack backed by an ArrayList whose last element is the top.
 */
package com.lordarel.gamessdk.model;

import java.util.ArrayList;

/**
 * 简单的栈，getFirst 返回栈顶，空栈时返回null
 */
public class SDKStack<T> {
    private final ArrayList<T> items = new ArrayList<T>();

    public void push(T item) {
        items.add(item);
    }

    public T pop() {
        // On an empty stack remove(-1) throws, so callers must check empty first.
        return items.remove(items.size() - 1);
    }

    public boolean empty() {
        return items.isEmpty();
    }

    public T getFirst() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
