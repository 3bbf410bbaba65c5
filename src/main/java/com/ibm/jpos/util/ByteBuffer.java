package com.ibm.jpos.util;

/**
 * A growable array of bytes, for building device commands.
 */
public class ByteBuffer
{
  public ByteBuffer()
  {
    this(64, 64);
  }

  /**
   * @param initialCapacity the bytes it holds before growing
   * @param capacityIncrement the bytes added each time it grows
   */
  public ByteBuffer(int initialCapacity, int capacityIncrement)
  {
    bytes = new byte[Math.max(initialCapacity, 1)];
    increment = Math.max(capacityIncrement, 1);
  }

  /**
   * Appends the low eight bits of <code>b</code>.
   */
  public ByteBuffer append(int b)
  {
    ensureCapacity(count + 1);
    bytes[count++] = (byte)b;
    return this;
  }

  public ByteBuffer append(byte[] b)
  {
    ensureCapacity(count + b.length);
    System.arraycopy(b, 0, bytes, count, b.length);
    count += b.length;
    return this;
  }

  /**
   * Returns a copy of the bytes held.
   */
  public byte[] getBytes()
  {
    byte[] copy = new byte[count];
    System.arraycopy(bytes, 0, copy, 0, count);
    return copy;
  }

  public int getByteCount()
  {
    return count;
  }

  /**
   * Sets the number of bytes held: drops the bytes after <code>count</code>, or adds zeros.
   */
  public void setByteCount(int count)
  {
    ensureCapacity(count);
    for (int i = this.count; i < count; i++)
      bytes[i] = 0;
    this.count = count;
  }

  public byte byteAt(int index)
  {
    if (index >= count)
      throw new ArrayIndexOutOfBoundsException(index);
    return bytes[index];
  }

  private void ensureCapacity(int capacity)
  {
    if (capacity > bytes.length)
    {
      byte[] larger = new byte[Math.max(capacity, bytes.length + increment)];
      System.arraycopy(bytes, 0, larger, 0, count);
      bytes = larger;
    }
  }

  private byte[] bytes;
  private int increment;
  private int count = 0;
}
