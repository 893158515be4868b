/*
 * Holds a queue made by one of two constructors: one pre-filled with queueSize new d objects, or
 * one left empty.
 */
package com.bumptech.glide;

import com.bumptech.glide.util.Util;

import java.util.ArrayDeque;
import java.util.Queue;

public final class e_2
{
    public final Queue queue;
    public e_2(int queueSize)
    {
        queue = Util.createQueue(queueSize);

        for (int index = 0; index < queueSize; index++) {
            queue.offer(new d());
        }
    }
    /**
     * Only kind 2 uses Util.createQueue; any other kind gets an ArrayDeque, and the second
     * argument is unused.
     */
    public e_2(int kind, int ignored)
    {
        if (kind != 2)
        {
            queue = new ArrayDeque<>();
            return;
        }
        queue = Util.createQueue(0);
    }
}
