/*
 * Holds preloaded ad objects in last-in, first-out order up to a fixed capacity: push drops an
 * object when the stack is full, and pop and peek return null when it is empty.
 */
package com.selrorix.app.booster.security.utils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 预加载广告的栈，容量固定，满了不再入栈
 */
public class AdStackUtil {

    private final int mCapacity;
    private final List<Object> mStack;

    /**
     * A capacity of 0 makes every push drop its object; a negative capacity throws from the
     * ArrayList constructor.
     */
    public AdStackUtil(int capacity) {
        mCapacity = capacity;
        mStack = new ArrayList<>(capacity);
    }

    public void push(Object object) {
        if (isFull()) {
            Logger.i("广告栈已满，丢弃");
            return;
        }
        mStack.add(object);
    }

    public Object pop() {
        if (isEmpty()) {
            return null;
        }
        return mStack.remove(mStack.size() - 1);
    }

    public Object peek() {
        if (isEmpty()) {
            return null;
        }
        return mStack.get(mStack.size() - 1);
    }

    public boolean isEmpty() {
        return mStack.isEmpty();
    }

    public boolean isFull() {
        return mStack.size() >= mCapacity;
    }
}
