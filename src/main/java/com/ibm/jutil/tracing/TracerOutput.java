package com.ibm.jutil.tracing;

/**
 * Interface used to control the output of the tracer messages.
 */
public interface TracerOutput
{
    /**
     * Get the prefix being used by this tracer output instance.
     */
    public String getPrefix();

    /**
     * Close any resources held by this tracer output. 
     */
    public void close();

    /**
     * Tracer the message that was given.
     */
    public void println(String message);

    /**
     * Tracer the message that was given.
     */
    public void print(String message);

    /**
     * Tracer the message that was given.
     * @param ex Exception that was given
     */
    public void print(Exception ex);

    /**
     * Flush the contents of this message.
     */
    public void flush();

}
