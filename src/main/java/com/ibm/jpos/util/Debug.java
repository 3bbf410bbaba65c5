package com.ibm.jpos.util;

/**
 * The Debug class is a convenient way to print Debug messages. Debug messages can be turned
 * on and off at runtime.
 */
public class Debug
{
  /**
   * Creates a Debug object
   */
  public Debug()
   {
	// Output is suppressed until on() is called.
	on = false;
   }
   
  /**
   * Creates a Debug objectwith a default of on.
   * @param on if true, the default is that the debug will be on.
   */
  public Debug(boolean on)
   {
	this.on = on;
   }
   
  /**
   * Returns whether or not the Debug is on.
   * @return true if Debug is on, and false otherwise.
   */
  public boolean isOn()
   {
	 // The flag is read at each call, so toggling it affects the very next print.
	 return on;
   }

  /**
   * Returns whether or not the Debug is off.
   * @return true if Debug is off, and false otherwise.
   */
  public boolean isOff()
   {
	if(on)
	 return false;
	else
	 return true;
   }
   
  /**
   * Turns the Debug on.
   * @return true if it was turned on earlier, and false otherwise.
   */
  public boolean on()
   {
	// The previous state is returned so a caller can restore it, e.g. boolean was = d.on(); ...
	// if(!was) d.off();
	boolean oldOn = on;
	
	on = true;
	
	return oldOn;
   }
   
  /**
   * Turns the Debug off.
   * @return true if it was turned on earlier, and false otherwise.
   */
  public boolean off()
   {
	 // Like on(), this returns whether debugging was on before, not whether it was off.
	 boolean oldOn = on;
	
	on = false;
	
	return oldOn;
   }
   
  /**
   * Flush any buffered output producede by the print and println methods.
   */
  public void flush()
   {
	// Only System.err is flushed, because every print method writes there and never to System.out.
	if(on)
	 System.err.flush();
   }  
   
  /**
   * Prints a boolean.
   * @param s is a boolean to be printed.
   */
  public void print(boolean s)
   {
	if(on)
	 System.err.print(s);
   }
   
  /**
   * Prints a character.
   * @param s is a character to be printed.
   */
  public void print(char s)
   {
	if(on)
	 System.err.print(s);
   }
   
  /**
   * Prints an integer.
   * @param s is an integer to be printed.
   */
  public void print(int s)
   {
	if(on)
	 System.err.print(s);
   }
   
  /**
   * Prints a long.
   * @param s is a long to be printed.
   */
  public void print(long s)
   {
	if(on)
	 System.err.print(s);
   }
  
  /**
   * Prints a float.
   * @param s is a float to be printed.
   */
  public void print(float s)
   {
	if(on)
	 System.err.print(s);
   }
   
  /**
   * Prints a double.
   * @param s is a double to be printed.
   */
  public void print(double s)
   {
	if(on)
	 System.err.print(s);
   }
   
  /**
   * Prints a array of characters.
   * @param s is an array of characters to be printed.
   */
  public void print(char s[])
   {
	// Resolves to PrintStream.print(char[]), which prints the characters rather than the array
	// reference that print(Object) would show.
	if(on)
	 System.err.print(s);
   }
   
  /**
   * Prints a String.
   * @param s is a String to be printed.
   */
  public void print(String s)
   {
	if(on)
	 System.err.print(s);
   }
   
  /**
   * Prints an Object.
   * @param s is an Object to be printed.
   */
  public void print(Object s)
   {
	if(on)
	 System.err.print(s);
   }

  /**
   * Prints a boolean, and then prints a newline character.
   * @param s is a boolean to be printed.
   */
  public void println(boolean s)
   {
	if(on)
	 System.err.println(s);
   }
   
  /**
   * Prints a character, and then prints a newline character.
   * @param s is a character to be printed.
   */
  public void println(char s)
   {
	if(on)
	 System.err.println(s);
   }
   
  /**
   * Prints an integer, and then prints a newline character.
   * @param s is an integer to be printed.
   */
  public void println(int s)
   {
	if(on)
	 System.err.println(s);
 
   }
   
  /**
   * Prints a long, and then prints a newline character.
   * @param s is a long to be printed.
   */
  public void println(long s)
   {
	if(on)
	 System.err.println(s);
   }

  /**
   * Prints a float, and then prints a newline character.
   * @param s is a float to be printed.
   */
  public void println(float s)
   {
	if(on)
	 System.err.println(s);
   }
   
  /**
   * Prints a double, and then prints a newline character.
   * @param s is a double to be printed.
   */
  public void println(double s)
   {
	if(on)
	 System.err.println(s);
   }

  /**
   * Prints a array of characters, and then prints a newline character.
   * @param s is an array of characters to be printed.
   */
  public void println(char s[])
   {
	// Resolves to println(char[]) and prints the characters, not the array reference.
	if(on)
	 System.err.println(s);
   }
   
  /**
   * Prints a String, and then prints a newline character.
   * @param s is a String to be printed.
   */
  public void println(String s)
   {
	if(on)
	 System.err.println(s);
   }
   
  /**
   * Prints an Object, and then prints a newline character.
   * @param s is an Object to be printed.
   */
  public void println(Object s)
   {
	if(on)
	 System.err.println(s);
   }

  /**
   * Starts false unless the boolean constructor says otherwise. It is shared by every print
   * overload.
   */
  private boolean on;
}
