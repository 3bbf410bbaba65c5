package com.ibm.jpos.config.auto;

import com.ibm.posj.HandleKey;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevBuses;
import com.ibm.posj.util.DevCat;
import com.ibm.posj.util.DevCats;

import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A <code>DevConfigRegistry</code> is a <i>Registry</i> of {@link DevConfig}'s that correspond to the
 * <code>&lt;deviceConfig&gt;</code> tags in the jpos.xml configuration file.
 * <p>
 * The <code>DevConfigRegistry</code> depends on &ltdeviceConfig&gt; tags with unique &lthandleKey&gt;
 * elements. If the &lthandleKey&gt; elements are not unique, then a second <code>DevConfig</code>
 * with the same <code>HandleKey</code> will over write the first <code>DevConfig</code>
 * in the <code>HashMap</code>.
 *
 * @see HandleKey
 * @see DevCat
 * @see DevBus
 */
public class DevConfigRegistry extends AbstractRegistry {
	protected DevConfigRegistry() { }
	
	/**
	 * Synchronized so that two first callers cannot each create their own registry.
	 */
	public static synchronized DevConfigRegistry getInstance() {
		if (instance == null) instance = new DevConfigRegistry();
		return instance;
	}

 	/**
	 * Returns the contents of the registry, one <code>DevConfig</code> per line, in the following format:
	 * <pre>
	 *   &lt;DevConfigRegistry size="size"&gt;
	 *     DevConfig
	 *   &lt;/DevConfigRegistry&gt;
	 * </pre>
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Append the size attribute root tag
		sb.append("<DevConfigRegistry size=\"" + getSize() + "\">\n");
		// Append all DevConfigs
		Iterator iterator = getDevConfigs();
		// Order follows the HashMap, not the order of add(), so the listing may differ from
		// insertion order.
		while (iterator.hasNext()) {
			// Append the DevConfig
			sb.append(iterator.next().toString() + "\n");
		}
		// End the block
		sb.append("</DevConfigRegistry>");
		return sb.toString();
	}

	/**
	 * Adds a <code>DevConfig</code> to the <code>DevConfigRegistry</code>, keyed by its
	 * <code>HandleKey</code>. The first <code>DevConfig</code> added for a <code>DevBus</code> and
	 * <code>DevCat</code> becomes the prototype for that combination.
	 * <p>
	 * Note: <code>DevConfig</code>'s with indistinct keys can be over written if the <code>DevConfig</code>
	 *       is unique except in it's key value.
	 * 
	 * @param DevConfig the <code>DevConfig</code> to add.
	 */
	public void add(DevConfig devConfig) {
		hashMap.put(devConfig.getHandleKey(), devConfig);
		// Only the first DevConfig added for a bus and category becomes its prototype. Later adds,
		// even with other HandleKeys, never replace it, and remove() leaves it in place, so
		// createDevConfig can still copy a config already removed from the registry.
		if (!prototypeMap.containsPrototype(devConfig.getDevBus(), devConfig.getDevCat()))	{
			prototypeMap.add(devConfig);
		}
	}
	
	/**
	 * Will remove the specified <code>DevConfig</code> entry from the <code>DevConfigRegistry</code>.
	 * If the <code>DevConfig</code> was never in the <code>HashMap</code>, then this call will 
	 * default to a No-Op.
	 * <p>
	 * Note: <code>DevConfig</code>'s with indistinct keys can be over written.
	 * 
	 * @param DevConfig the <code>DevConfig</code> to remove.
	 */
	public void remove(DevConfig devConfig) { hashMap.remove(devConfig.getHandleKey()); }

	/**
	 * Checks whether or not the <code>DevConfig</code> is in the <code>DevConfigRegistry</code>.
	 * 
	 * @param DevConfig the <code>DevConfig</code> that should/should not be in the <code>DevConfigRegistry</code>.
	 * @return <code>true</code> if it's in the <code>DevConfigRegistry</code>.
	 */
	public boolean contains(DevConfig devConfig) { return hashMap.containsKey(devConfig.getHandleKey()); }
	/**
	 * Returns all the <code>DevConfig</code>'s as an iterator.
	 * 
	 * @return an <code>Iterator</code> of <code>DevConfig</code>'s .
	 */
	public Iterator getDevConfigs() { return hashMap.values().iterator(); }

	/**
	 * Returns <code>true</code> if the handleKey is associated with a <code>DevConfig</code>.
	 */
	public boolean contains(HandleKey handleKey) { return hashMap.containsKey(handleKey); }
	
	/**
	 * Returns <code>DevConfig</code> associated with the specified <code>HandleKey</code>.
	 * 
	 * @throws NoSuchElementException if a DevConfig for the specified <code>HandleKey</code> cannot be found.
	 */
	public DevConfig getDevConfig(HandleKey handleKey) throws NoSuchElementException {
		DevConfig retVal = null;
		// Checking the key first turns an unknown HandleKey into NoSuchElementException rather
		// than a null return.
		if (contains(handleKey)) { retVal = (DevConfig)hashMap.get(handleKey); }
		else { throw new NoSuchElementException("Could not find DevConfig for HandleKey = " +handleKey.toString()); }
		return retVal;
	}
	
	/**
	 * Creates a <code>DevConfig</code> for the specified <code>HandleKey</code>.
	 * 
	 * @throws NoSuchElementException if a prototype <code>DevConfig</code> for the specified <code>HandleKey</code> cannot be found.
	 */
	public DevConfig createDevConfig(HandleKey handleKey)  throws NoSuchElementException {
		// Find the prototype DevConfig.
		DevConfig prototype = findPrototypeDevConfig(handleKey.getDevBus(), handleKey.getDevCat());
		// Create a copy of the prototype.
		DevConfig copy = prototype.copy();
		// Re-key the copy.
		copy.updateHandleKey(handleKey);
		
		// The copy is not added to this registry; callers must add() it to make it visible.
		return copy;
	}
	
	/**
	 * Finds the prototype <code>DevConfig</code> for the specified <code>DevCat</code> and 
	 * <code>DevBus</code>.
	 * 
	 * @throws NoSuchElementException if a prototype <code>DevConfig</code> for the specified <code>DevCat</code> and <code>DevBus</code> is not found.
	 */	
	public DevConfig findPrototypeDevConfig(DevBus devBus, DevCat devCat) throws NoSuchElementException {
		DevConfig retVal = null;
		if (prototypeMap.containsPrototype(devBus, devCat)) { 
			retVal = prototypeMap.getPrototype(devBus, devCat); 
		}
		else { 
			throw new NoSuchElementException("Could not find prototype DevConfig for DevBus = " +
			                                 devBus +
			                                 " and DevCat = " +
			                                 devCat); 
		}
		return retVal;
	}

	
	
	/**
	 * This utility class stores the DevConfig prototypes.
	 */
	class DevBusDevCatPrototypeMap {
		/**
		 * Every listed bus gets an inner map with every listed category set to null, so lookups on
		 * those buses never meet a missing inner map and containsPrototype reduces to a null
		 * check.
		 */
		public DevBusDevCatPrototypeMap() {
			for (int i = 0; i < DevBuses.DEVBUS_ARRAY.length; ++i) {
				map.put(DevBuses.DEVBUS_ARRAY[i], new HashMap());
				for (int j = 0; j < DevCats.DEVCAT_ARRAY.length; ++j) {
					((HashMap)map.get(DevBuses.DEVBUS_ARRAY[i])).put(DevCats.DEVCAT_ARRAY[j], null);
				}
			}
		}
		
		public void add(DevConfig devConfig) {
			// The bus must be one of DevBuses.DEVBUS_ARRAY, since only those have an inner map.
			// This replaces any prototype already held, which is why DevConfigRegistry.add checks
			// containsPrototype first.
			HashMap m = (HashMap)map.get(devConfig.getDevBus());
			m.put(devConfig.getDevCat(), devConfig);
		}

		public DevConfig getPrototype(DevBus bus, DevCat cat) {
			HashMap m = (HashMap)map.get(bus);
			return (DevConfig)m.get(cat);
		}
		
		/**
		 * A null slot means no prototype yet; a category outside DevCats.DEVCAT_ARRAY has no slot
		 * and also reads as absent.
		 */
		public boolean containsPrototype(DevBus bus, DevCat cat) {
			return getPrototype(bus, cat) != null;
		}
		
		private HashMap map = new HashMap();
	}
	
	/** Prototype DevConfig's, one per DevBus and DevCat. */
	private DevBusDevCatPrototypeMap prototypeMap = new DevBusDevCatPrototypeMap();
	protected static DevConfigRegistry instance = null;
}
