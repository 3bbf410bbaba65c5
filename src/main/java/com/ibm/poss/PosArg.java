package com.ibm.poss;

/**
 * A named argument of the POS subsystem calls (open, ioctl). Its value is an Integer or a byte
 * array; a query (ioctl 302) writes the device's value back into the argument.
 */
public class PosArg
{
    private String name;
    private Object value;

    public PosArg(String name, int value)
    {
        setArg(name, value);
    }

    public PosArg(String name, byte[] value)
    {
        this.name  = name;
        this.value = value;
    }

    public String getName()
    {
        return(name);
    }

    /**
     * An Integer, or the byte array the argument was made with.
     */
    public Object getValue()
    {
        return(value);
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setValue(int value)
    {
        this.value = new Integer(value);
    }

    public void setArg(String name, int value)
    {
        setName(name);
        setValue(value);
    }
}
