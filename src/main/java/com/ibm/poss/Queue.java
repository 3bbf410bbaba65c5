package com.ibm.poss;

import java.util.Vector;

/**
 * First-in first-out queue between a producer and the one thread that reads it; read blocks
 * while the queue is empty.
 */
class Queue
{
    private Vector elements = new Vector();

    synchronized void write(Object o)
    {
        elements.addElement(o);
        notifyAll();
    }

    synchronized Object read()
    {
        while(elements.isEmpty())
        {
            try { wait(); } catch(InterruptedException e) { /* -- keep waiting -- */ }
        }

        Object o = elements.firstElement();
        elements.removeElementAt(0);
        return(o);
    }

    synchronized int size()
    {
        return(elements.size());
    }

    synchronized void clear()
    {
        elements.removeAllElements();
    }
}
