package com.ibm.jutil;

import java.util.Iterator;
import java.util.List;

/**
 * A doubly linked list whose <code>Item</code>s can be walked from the head or the tail.
 */
public interface LList
{
  public boolean isEmpty();

  public int getSize();

  public Object first() throws JUtilException;

  public LList.Item firstItem() throws JUtilException;

  public Object last() throws JUtilException;

  public LList.Item lastItem() throws JUtilException;

  public Object get(int idx) throws JUtilException;

  public LList.Item getItem(int idx) throws JUtilException;

  public void insertLast(Object obj);

  public void insertFirst(Object obj);

  public void insert(Object obj, int idx) throws JUtilException;

  public boolean remove(Object obj);

  public void remove(Object obj, int idx) throws JUtilException;

  public Object removeLast() throws JUtilException;

  public Object removeFirst() throws JUtilException;

  public Iterator iterator();

  public Iterator itemIterator();

  public void clear();

  public boolean equals(LList llist);

  public List toList();

  public List toItemList();

  /**
   * An entry of an <code>LList</code>. The first item is its own previous item and the last item
   * its own next item.
   */
  public interface Item
  {
    public LList.Item next();

    public LList.Item previous();

    public boolean isFirst();

    public boolean isLast();

    public boolean equals(LList.Item item);

    public Object getValue();
  }//end of Item
}//end of LList
