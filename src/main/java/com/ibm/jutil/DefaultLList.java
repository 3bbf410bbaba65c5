package com.ibm.jutil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Default implementation of the <code>LList</code> interface.
 * This class stores the items in the 
 * <code>cachedList</code> and <code>cachedItemList</code> <code>java.util.List</code>s.  
 * This allows for traversal of the <code>LList</code> without having to pass through it.
 * <p><strong>Happy Traversing!</strong>
 **/
public class DefaultLList implements LList
{
  /**
   * Determines if the <code>LList</code> is empty.  
   * @see LList#isEmpty() 
   **/
  public boolean isEmpty()
  {
    // Emptiness is judged by head, while getSize uses cachedList. The two must be kept in
    // agreement.
    return head == null;
  }//end of isEmpty
    
  /**
   * Returns the number of items in the <code>LList</code>.
   * This information is extracted from the <code>size()</code> function of the <code>cachedList</code>  
   * <code>java.util.List</code>.
   * @see LList#getSize() 
   **/
  public int getSize()
  {
    return cachedList.size();
  }//end of getSize
    
  /**
   * Returns the first (value) <code>Object</code> in the <code>LList</code>. 
   * If the <code>LList</code> is empty then a <code>JUtilException</code> is thrown. 
   * This is a convenience function that executes <link>firstItem</link>.getValue().
   * @see LList#first()
   * @exception JUtilException Thrown if the <code>LList</code> is empty.
   **/
  public Object first() throws JUtilException
  {
    return firstItem().getValue();
  }//end of first
  
  /**
   * Returns the first <code>Item</code> in the <code>LList</code>.  If the <code>LList</code>
   * is empty then a <code>JUtilException</code> is thrown. 
   * @see LList#firstItem()
   * @exception JUtilException Thrown if the <code>LList</code> is empty.
   **/
  public LList.Item firstItem() throws JUtilException
  {
    if(isEmpty())
    {
      throw new JUtilException("The LList is empty and thus has no first item");
    }//end of if
    
    return head;
  }//end of firstItem

  /**
   * Returns the last (value) <code>Object</code> in the <code>LList</code>. 
   * If the <code>LList</code> is empty then a <code>JUtilException</code> is thrown. 
   * This is a convenience function that executes <link>lastItem</link>.getValue().
   * @see LList#last()
   * @exception JUtilException Thrown if the <code>LList</code> is empty.
   **/
  public Object last() throws JUtilException
  {
    return lastItem().getValue();    
  }//end of last

  /**
   * Returns the last <code>Item</code> in the <code>LList</code>. If the <code>LList</code>
   * is empty then a <code>JUtilException</code> is thrown. 
   * @see LList#lastItem()
   * @exception JUtilException Thrown if the <code>LList</code> is empty.
   **/
  public LList.Item lastItem() throws JUtilException
  {
    if(isEmpty())
    {
      throw new JUtilException("The LList is empty and thus has no last item");
    }//end of if
    
    return tail;
  }//end of lastItem
    
  /**
   * Returns the <code>Object</code> from the <code>LList</code> specified
   * by the index <code>idx</code>.
   *
   * @param idx the index, 0 based, of the <code>Object</code> to return
   * @see LList#get(int)
   * @exception JUtilException Thrown if there is an invalid <code>idx</code> <i>or</i>
   *    the <code>LList</code> is empty.  An invalid <code>idx</code> is one that is < 0 
   *    or > <code>getSize() - 1</code> 
   **/
  public Object get(int idx) throws JUtilException
  {
    try
    {
      // Index errors from the list, including any index on an empty list, are rethrown as
      // JUtilException.
      return cachedList.get(idx);
    }//end of try block
    catch(Exception e)
    {
      throw new JUtilException("Invalid index", e);
    }//end of catch
  }//end of get
    
  /**
   * Returns the <code>LList.Item</code> from the <code>LList</code> specified
   * by the index <code>idx</code>.
   *
   * @param idx the index, 0 based, of the <code>LList.Item</code> to return
   * @see LList#getItem(int)
   * @exception JUtilException Thrown if there is an invalid <code>idx</code> <i>or</i>
   *    the <code>LList</code> is empty.  An invalid <code>idx</code> is one that is < 0 
   *    or > <code>getSize() - 1</code> 
   **/
  public LList.Item getItem(int idx) throws JUtilException
  {
    try
    {
      return (LList.Item)cachedItemList.get(idx);
    }//end of try block
    catch(Exception e)
    {
      throw new JUtilException("Invalid index", e);
    }//end of catch
  }//end of getItem

    
  /**
   * Inserts the <code>Object</code> from the <code>LList</code> at the end
   * of the index so that it is the last <code>Object</code>.
   *
   * @param obj the <code>Object</code> to add.
   * @see LList#insertLast(Object)
   **/
  public void insertLast(Object obj)
  {
    // Items come from createItem, so a subclass override must return a DefaultItem or a subclass
    // of it, or this cast fails.
    DefaultItem item = (DefaultItem)createItem(obj);
    
    // On an empty list the new item becomes both head and tail; its constructor already links it
    // to itself on both sides.
    if(tail == null)
    {
      tail = item;
    }//end of fi
    else
    {
      ((DefaultItem)tail).setNext(item);
      item.setPrevious(tail);
      // The tail's next link points to itself, which is how isLast recognises the end.
      item.setNext(item);
      tail = item;
    }//end of else

   if(head == null)
   {
     head = item;
   }//end of fi
    
    // Values and items are appended in parallel, so position i in both lists always refers to the
    // same entry.
    cachedList.add(obj);
    cachedItemList.add(item);
    
  }//end of insertLast
    
  /**
   * Inserts the <code>Object</code> from the <code>LList</code> at the beginning
   * of the index so it is first.
   *
   * @param obj the <code>Object</code> to add.
   * @see LList#insertFirst(Object)
   **/
  public void insertFirst(Object obj)
  {
    DefaultItem item = (DefaultItem)createItem(obj);
    
    if(tail == null)
    {
      tail = item;
    }//end of fi

    if(head == null)
    {
      head = item;
    }//end of fi
    else
    {
      ((DefaultItem)head).setPrevious(item);
      item.setNext(head);
      // The head's previous link points to itself, which is how isFirst recognises the start.
      item.setPrevious(item);
      head = item;
    }//end of else

    
    // Inserting at position 0 in both lists keeps them parallel with the new head.
    cachedList.add(0, obj);
    cachedItemList.add(0, item);
    
  }//end of insertFirst
    
  /**
   * Inserts the <code>Object</code> from the <code>LList</code> at the 
   * specified index <code>idx</code>.
   *
   * @param obj the <code>Object</code> to add.
   * @param idx the index, 0 based, of where the <code>Object</code> is to be
   * inserted.
   * @exception JUtilException Thrown if there is an invalid <code>idx</code> <i>or</i>
   *    the <code>LList</code> is empty.  An invalid <code>idx</code> is one that is < 0 
   *    or > <code>getSize() - 1</code> 
   * @see LList#insert(Object, int)
   **/
  public void insert(Object obj, int idx) throws JUtilException
  {
    DefaultItem item = null;
    DefaultItem newItem = (DefaultItem)createItem(obj);
    
    try
    {    
      // idx must name an existing entry, 0 to getSize() - 1. An index equal to the size is
      // rejected here, not treated as an append.
      item = (DefaultItem)cachedItemList.get(idx);
    }//end of try block
    catch(Exception e)
    {
      throw new JUtilException("Invalid index", e);
    }//end of catch

    if (item.isFirst())
    {
      head = newItem;
    }
    else
    {
      newItem.setPrevious(item.previous());
      ((DefaultItem)item.previous()).setNext(newItem);
    }
    newItem.setNext(item);
    item.setPrevious(newItem);
      
    // Both lists receive the new entry at idx, shifting the former occupant to idx + 1.
    cachedList.add(idx, obj);
    cachedItemList.add(idx, newItem);    
    
    
  }//end of insert
    
  /**
   * Removes the <code>Object</code> from the <code>LList</code>.
   * <code>remove</code> uses <code>equals</code> to determine if <code>Object</code>s 
   * are equal.
   *
   * @param obj the <code>Object</code> to remove
   * @see LList#remove(Object)
   **/
  public boolean remove(Object obj)
  {
    if(cachedList.contains(obj))
    {
      int position = -1;
      
      // indexOf and remove(Object) both act on the first equal value, so position is the one that
      // was just removed.
      position = cachedList.indexOf(obj);
      
      cachedList.remove(obj);
      
      // The item is looked up by position, which works only because the value and item lists are
      // parallel.
      LList.Item item = (LList.Item)cachedItemList.get(position);
      
      if(item.getValue().equals(obj))
      {
        if(item == head)
        {
          // A single entry is both head and tail, so removing it simply empties everything.
          if(head == tail)
          {
            cachedList.clear();
            cachedItemList.clear();
            
            tail = null;
            head = null;
            
            return true;
          }//end of if
          
          // The next item becomes head and gets a self-linked previous to mark it as first.
          head = head.next();
          ((DefaultItem)head).setPrevious(head);
        }//end of if
        else if(item == tail)
        {
          if(head == tail)
          {
            cachedList.clear();
            cachedItemList.clear();
            
            tail = null;
            head = null;
            
            return true;
          }//end of if
          
          // The previous item becomes tail and gets a self-linked next to mark it as last.
          tail = tail.previous();
          ((DefaultItem)tail).setNext(tail);
        }//end of if
        else
        {
          ((DefaultItem)item.next()).setPrevious(item.previous());
          ((DefaultItem)item.previous()).setNext(item.next());
        }//end of else
        
        // List.remove calls equals(Object). DefaultItem declares equals(LList.Item), which is an
        // overload, not an override, so this removes by identity.
        cachedItemList.remove(item);
        
        return true;
      }//end of if               
    }//end of if

    return false;
        
  }//end of remove
  /**
   * Removes the <code>Object</code> from the <code>LList</code>.
   * The index <code>idx</code> will limit the search to only that index
   * if the index does not contain the <code>Object</code> then no action is taken
   *
   * @param obj the <code>Object</code> to remove
   * @param idx the index, 0 based, of where the <code>Object</code> is located
   *
   * @exception JUtilException Thrown if there is an invalid <code>idx</code> <i>or</i>
   *    the <code>LList</code> is empty.  An invalid <code>idx</code> is one that is < 0 
   *    or > <code>getSize() - 1</code>
   * @see LList#remove(Object, int)
   **/
  public void remove(Object obj, int idx) throws JUtilException
  {
              
    Object itemListObject = null;
    Object listObject = null;
    if(cachedItemList.contains(obj))
    {
      itemListObject = cachedItemList.get(idx);
      if(itemListObject.equals(obj))
      {
        cachedItemList.remove(itemListObject);
      }//end of fi
    }//end of fi
    
    if(cachedList.contains(obj))
    {
      listObject = cachedList.get(idx);
      
      if(listObject.equals(obj))
      {
        removeAt(idx);
      }//end of fi  
    }//end of fi
    
  }//end of remove
    
  /**
   * Removes the last <code>Object</code> from the <code>LList</code> and returns it
   *
   * @return the <code>Object</code> that was removed
   * @see LList#removeLast()
   * @exception JUtilException Thrown if the <code>LList</code> is empty.
   **/
  public Object removeLast() throws JUtilException
  {
    LList.Item removedItem = null;
    
    if(tail != null)
    {
      // The item is removed by identity, and its value by the last position in cachedList.
      removedItem = lastItem();
      
      cachedItemList.remove(removedItem);
      cachedList.remove(cachedList.size() - 1);
      if(!cachedItemList.isEmpty())
      {
        // The new tail is taken from the item list and self-linked to mark the end.
        tail = (LList.Item)cachedItemList.get(cachedItemList.size() - 1);    
        ((DefaultItem)tail).setNext(tail);
      }//end of if
      else
      {
        head = null;
        tail = null;
      }//end of else
            
      return removedItem.getValue();
    }//end of if

    // On an empty list this returns null rather than throwing.
    return removedItem;
    
  }//end of removeLast
    
  /**
   * Removes the first <code>Object</code> from the <code>LList</code> and returns it
   *
   * @return the <code>Object</code> that was removed
   * @see LList#removeFirst()
   * @exception JUtilException Thrown if the <code>LList</code> is empty.
   **/
  public Object removeFirst() throws JUtilException
  {
    LList.Item removedItem = null;

    if(head != null)
    {
      removedItem = firstItem();
      
      cachedItemList.remove(removedItem);
      cachedList.remove(removedItem.getValue());
      if(!cachedItemList.isEmpty())
      {
        // The new head is taken from the item list and self-linked to mark the start.
        head = (LList.Item)cachedItemList.get(0);    
        ((DefaultItem)head).setPrevious(head);
      }//end of if
      else
      {
        head = null;
        tail = null;
      }//end of else
      
      return removedItem.getValue();
    }//end of if

    // On an empty list this returns null rather than throwing.
    return removedItem;

  }//end of removeFirst
    
  /**
   * Returns an <code>Iterator</code> of the <code>LList</code> objects.
   *
   * @return an <code>Iterator</code>
   * @see LList#iterator()
   **/
  public Iterator iterator()
  {
    // This iterates over a copy, so changing the LList during iteration doesn't affect it, and the
    // iterator's remove doesn't change the LList.
    return toList().iterator();
  }//end of iterator

  /**
   * Returns an <code>Iterator</code> of the <code>LList.Item</code> objects.
   *
   * @return an <code>Iterator</code>
   * @see LList#itemIterator()
   **/
  public Iterator itemIterator()
  {
    return toItemList().iterator();
  }//end of itemIterator
  /**
   * Removes all items from the <code>LList</code>, leaving it empty.
   * @see LList#clear()
   **/
  public void clear()
  {
    head = null;
    tail = null;
    cachedList.clear();
    cachedItemList.clear();
  }//end of clear
    
  /**
   * Determines if two <code>LList</code>s are equal.
   * Equality is defined to be when two <code>LList</code>s have the
   * same size and hold equal values in the same order.
   *
   * @return a <code>boolean</code> indicating if the lists are equal
   * @param llist an <code>LList</code>
   * @see LList#equals(LList)
   **/
  public boolean equals(LList llist)
  {
    if(llist == null)
    {
      return false;
    }//end of if
    
    // The identity shortcut skips the item-by-item comparison.
    if(llist == this)
    {
      return true;
    }//end of if
    
    Iterator itemIterator = llist.itemIterator();
    Iterator thisItemIterator = itemIterator();
    
    for(; itemIterator.hasNext() ;)
    {
      LList.Item item = (LList.Item)itemIterator.next();
      
      if(!thisItemIterator.hasNext())
      {
        return false;
      }//end of if
      
      LList.Item thisItem = (LList.Item)thisItemIterator.next();
      
      if(thisItem == null)
      {
        return false;
      }//end of if
      
      // Compared by value: Item.equals also asks for the same neighbours, which two lists never
      // share.
      if(item.getValue() == null ? thisItem.getValue() != null : !item.getValue().equals(thisItem.getValue()))
      {
        return false;
      }//end of if
    }//end of for
    
    // Leftover items here mean this list is longer than the argument.
    if(thisItemIterator.hasNext())
    {
      return false;
    }//end if  
    
    return true;
    
  }//end of equals
    
  /**
   * Converts the <code>LList</code> to a <code>java.util.List</code>
   * Changes made to the <code>java.util.List</code> are not reflected in
   * the <code>LList</code>.
   *
   * @return a new <code>java.util.List</code> that contains the same
   * <code>Object</code>s as the <code>LList</code>
   * @see LList#toList()
   **/
  public List toList()
  {
    List newList = new LinkedList();

    // Collections.copy needs a destination at least as long as the source, so placeholders are
    // added first. Every placeholder is then overwritten.
    Byte dummy = new Byte((byte)0);
    
    for(int x = 0; x < cachedList.size(); x++)
    {
      newList.add(dummy);
    }//end of for
    
    // The copy is shallow: the new list shares the same value objects.
    Collections.copy(newList, cachedList);
    
    return newList;
  }//end of toList
  
  
  /**
   * Converts the <code>LList</code> to a <code>java.util.List</code>
   * of <code>Item</code>s. Changes made to the <code>List</code> are not 
   * reflected in the <code>LList</code>.
   *
   * @return a new <code>java.util.List</code> that contains the same
   * <code>LList.Item</code>s as the <code>LList</code>
   * @see LList#toItemList()
   **/
  public List toItemList()
  {
    List newList = new LinkedList();
    
    Byte dummy = new Byte((byte)0);
    
    for(int x = 0; x < cachedItemList.size(); x++)
    {
      newList.add(dummy);
    }//end of for
    
    Collections.copy(newList, cachedItemList);
    
    return newList;
  }//end of toItemList
  
  /** 
   * Retrieves the tail <code>Item</code> of the <code>LList</code>.
   **/
  public LList.Item getTail()
  {
   return tail;
  }//end of getTail
  
  /** 
   * Sets the tail <code>Item</code> of the <code>LList</code>.
   *
   * @param t the tail <code>LList.Item</code> to set.
   **/
  public void setTail(LList.Item t)
  {
   // This replaces only the pointer. The cached lists and the item links are left untouched.
   tail = t;
  }//end of setTail

  /** 
   * Retrieves the head <code>Item</code> of the <code>LList</code>.
   **/
  public LList.Item getHead()
  {
   return head;
  }//end of getHead
  
  /** 
   * Sets the head <code>Item</code> of the <code>LList</code>.
   *
   * @param h the head <code>LList.Item</code> to set.
   **/
  public void setHead(LList.Item h)
  {
   // This replaces only the pointer. The cached lists and the item links are left untouched.
   head = h;
  }//end of setHead
 
  /**
  * Returns the <code>String</code> representation of this <code>DefaultLList</code>
  *
  * @return a <code>String</code>
  **/
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<DefaultLList " + "size=\"" + getSize() + "\">\n");
    sb.append("\t<cachedList " + "size=\"" + cachedList.size() + "\">\n");
    sb.append("\t<cachedItemList " + "size=\"" + cachedItemList.size() + "\">\n");
    sb.append("</DefaultLList>");
    sb.append(cachedList.toString());
    return sb.toString();
  }//end of toString


  /**
   * Returns the cachedList member.
   **/
  List getCachedList()
  { 
   // This returns the live list, not a copy; changes to it bypass head, tail and the item list.
   return cachedList;
  }//end of getCachedList
  
  /**
   * Returns the cachedItemList member.
   **/
  List getCachedItemList()
  {
   return cachedItemList;
  }//end of getCachedItemList

  /**
   * Removes the value and item at idx from both cached lists and unlinks the item.
   **/
  private void removeAt(int idx)
  {
    LList.Item item = (LList.Item)cachedItemList.remove(idx);
    cachedList.remove(idx);
    if(item == head && item == tail)
    {
      head = null;
      tail = null;
    }//end of if
    else if(item == head)
    {
      head = item.next();
      ((DefaultItem)head).setPrevious(head);
    }//end of if
    else if(item == tail)
    {
      tail = item.previous();
      ((DefaultItem)tail).setNext(tail);
    }//end of if
    else
    {
      ((DefaultItem)item.next()).setPrevious(item.previous());
      ((DefaultItem)item.previous()).setNext(item.next());
    }//end of else
  }//end of removeAt
  
  /**
   * Returns a new <code>DefaultItem</code>.  This allows subclasses to override this function
   * to return an instance of an <code>Item</code> subclass.  This mechanism is used by 
   * the <code>DefaultLList</code> <i>insert</i> functions to create <code>Item</code>s.
   **/
  protected LList.Item createItem(Object obj)
  {
    // The insert methods cast the result to DefaultItem, so overrides must keep to that type.
    return new DefaultItem(obj);
  }//end of createItem
  
  /**
   * head and tail are null exactly when the list is empty. cachedList holds the values and
   * cachedItemList the items, in the same order.
   */
  private LList.Item head = null;
  private LList.Item tail = null;
  private List cachedList = new LinkedList();
  private List cachedItemList = new LinkedList();
  
       
  /**
   * This class implements the <code>LList.Item</code> interface.
   **/
  public class DefaultItem implements Item
  {
    /**
     * This is the constructor for <code>Item</code>s
     * @param value the <code>Object</code> to set.
     **/
    public DefaultItem(Object value)
    {
      this.value = value;
      // A new item links to itself on both sides, so on its own it counts as both first and last.
      next = this;
      previous = this;
    }//end of constructor
    
        
    /**
     * Returns the next <code>Item</code> in the <code>LList</code>
     **/
    public LList.Item next()
    {
      return next;
    }//end of next
    
    
    /**
     * Returns the previous <code>Item</code> in the <code>LList</code>
     **/
    public LList.Item previous()
    {
      return previous;
    }//end of previous
    
        
    /**
     * Determines if this <code>Item</code> is the first in the <code>LList</code>
     **/
    public boolean isFirst()
    {
      // An item is first when its previous link points back to itself.
      return previous() == this;
    }//end of isFirst
    
    
    /**
     * Determines if this <code>Item</code> is the last in the <code>LList</code>
     **/
    public boolean isLast()
    {
      // An item is last when its next link points back to itself.
      return next() == this;
    }//end of isLast
    
    
    /**
     * Returns a <code>boolean</code> indicating true if both <code>Item</code>s 
     * have the same values and the same neighbours.  
     **/
    public boolean equals(LList.Item item)
    {
      if(item == null)
      {
        return false;
      }//end of if
      
      if(item == this)
      {
        return true;
      }//end of if
      
      if(item.getValue() == null && getValue() != null)
      {
        return false;
      }//end of if
      // Neighbours are compared by identity, so equal values alone are not enough.
      if((item.getValue() == null || item.getValue().equals(getValue())) &&
        item.next() == next()
        && item.previous() == previous())
      {
        return true;
      }//end of if else
      
      return false;
    }//end of equals
    
    
    /**
     * Returns this <code>Item</code>'s <code>Object</code>
     **/
    public Object getValue()
    {
      return value;
    }//end of getValue
    
    
    /**
     * Sets this <code>Item</code>'s previous <code>Item</code>.
     * @param item the <code>Item</code> to set as previous to
     * this <code>Item</code>.
     **/
    protected void setPrevious(LList.Item item)
    {
      previous = item;
    }//end of setPrevious
    
    
    /**
     * Sets this <code>Item</code>'s next <code>Item</code>.
     * @param item the <code>Item</code> to set as next to
     * this <code>Item</code>.
     **/
    protected void setNext(LList.Item item)
    {
      next = item;
    }//end of setNext
    
    private Object value = null;
    private LList.Item next = null;
    private LList.Item previous = null;
    
  }//end of DefaultItem

}//end of DefaultLList
