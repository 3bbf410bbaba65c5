package com.ibm.jpos.util;

import java.util.Vector;

/**
 * The InternalMessageImp class provides a very simple
 * mechanism to communicate with within the same
 * process or ClassLoader
 */
public class InternalMessageImp
 {
  public InternalMessageImp()
   {
	// Starts with room for three listeners, and the Vector grows as needed.
	if(listeners == null)
     listeners = new Vector(3);
   }

  /**
   * This method returns the size of the listeners that the InternalMessage has
   */
  public synchronized int getListenerSize()
   {
	 return listeners.size();
   }
  
  /**
  * This method will send the message data to all of the listeners 
  * associated with this message. 
  * @param message the Object to be multicated via this message.
  */
  public void sendMessage(Object message)
   {
     sendMessage(message, null);
   }

  /**
  * This method will send the message data to all of the listeners expect the sender
  * associated with this message.
  * @param message the Object to be multicated via this message to the other listeners.
  * @param sender the source of the message to have the message not sent back to that object.
  */
  public void sendMessage(Object message, InternalMessage sender)
  {
     InternalMessage messageListener;
  
     // Listeners run on the sender's thread while the list is locked. Add and remove calls from
     // other threads wait until delivery finishes.
     synchronized(listeners)
      {
        for(int i = 0; i < listeners.size(); i++)
         {
           messageListener = (InternalMessage)listeners.elementAt(i);
           // Compared by identity. With a null sender, every listener is called.
           if(messageListener != sender)
            {
              messageListener.messageSent(message);
            }
         }
      }
   }

	/**
     * Register a new message producer 
	 * @param messageListener the  instances that need to be notified
	 */
	public void addMessageListener(InternalMessage messageListener)
    {	
       synchronized (listeners)
        {
		 // Duplicates are kept, so a listener added twice gets each message twice. removeElement
		 // drops only its first occurrence.
		 listeners.addElement (messageListener);
		}
    }

	/**
     * Remove a message producer 
	 * @param messageListener the  instances that need no longer be notified
	 */
	public void removeMessageListener(InternalMessage messageListener)
	{ 
		synchronized(listeners) 
		 {
		  listeners.removeElement (messageListener);
		 }
	}

	/**
	 * Our list of message listeners
	 */

   Vector listeners;
}
