package com.ibm.jpos.config.auto;

import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;

/**
 * Abstract base class representing all DevInfo concrete implementation
 * classes.
 */
public abstract class AbstractDevInfo
                    implements DevInfo
{
    /**
     * Constructs a Device Information Object from a configuration object
     *
     * @param   devConfig Configuration Object
     */
    public AbstractDevInfo(DevConfig devConfig)
    {
        // getDevCat() is a subclass method called from this constructor before the subclass fields
        // are set, so it must not depend on instance state. A null devConfig fails here with
        // NullPointerException.
        if (!devConfig.getDevCat().equals(getDevCat()))
        {
            throw new IllegalArgumentException("devConfig.getDevCat() does not match this DevInfo.getDevCat()");
        }
        
        this.devConfig = devConfig;
        this.online = false;
    }
    
    /**
     * Compute and return a string representing this DevInfo.
     * @return an XML-like description containing the DevCat, logical name,
     *         unique key, online state and the DevConfig
     */
    public String toString()
    {
        final String eoln = "\n";
        StringBuffer sb = new StringBuffer();
        
        sb.append("<DevInfo devCat=\"" + getDevCat().toString() + "\" logicalName=\"" + this.getLogicalName() + "\">" + eoln);
        sb.append("\t<UniqueKey>" + this.getUniqueKey() + "</UniqueKey>" + eoln);
        sb.append("\t<Online>" + this.isOnline() + "</Online>");
        
        sb.append("\t" + this.getDevConfig().toString());
        
        sb.append("</DevInfo>");
        
        return sb.toString();
    }
    
    /* (java docs copied from DevInfo) */
    public DevConfig getDevConfig()
    {
        return this.devConfig;
    }

    /* (java docs copied from DevInfo) */
    public DevBus getDevBus()
    {
        return getDevConfig().getDevBus();
    }

    /* (java docs copied from DevInfo) */
    public String getUniqueKey()
    {
        // The key is the handle key's string form, so two DevInfos share a key exactly when their
        // handle keys print alike.
        return getDevConfig().getHandleKey().toString();
    }

    /* (java docs copied from DevInfo) */
    public String getLogicalName()
    {
        return this.logicalName;
    }

    /* (java docs copied from DevInfo) */
    public boolean isOnline()
    {
        return online;
    }

    /**
     * Package-private: online state and logical name change only from this package. The logical
     * name stays "" until set.
     */
    void setOnline(boolean b)
    {
    	this.online = b;
    }
    
    void setLogicalName(String s)
    {
    	this.logicalName = s;
    }
     
    /* (java docs copied from DevInfo) */
    public abstract DevCat getDevCat();

	/* (java docs copied from DevInfo) */
	public abstract void accept(DevInfoVisitor visitor);
    
	/* The device's logicalName */
	private String logicalName = "";
    
    /** The Device's configuration information */
    private DevConfig devConfig = null;
    
    /** Is The Device Online? */
    private boolean online = false;
}
