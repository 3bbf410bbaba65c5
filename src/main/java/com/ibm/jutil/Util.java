/*
 * Static helpers that convert strings to wrapper objects, do unsigned byte arithmetic and packing,
 * format zero-padded hex, and build or compare Vectors, Lists, Enumerations and Hashtables. String
 * conversion resolves a class name through javaClassForName, checks it with
 * isPrimitiveWrapperClassName, then picks a parser by simple class name. Most comparison overloads
 * turn their inputs into Vectors or Enumerations first. isIdentical then compares elements
 * pairwise in order, while isEquals matches each element against an unused element of the other
 * side, in any order. The methods are all static and share no state.
 */
package com.ibm.jutil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * General utility methods.
 */
public class Util {

/**
 * Protected, so only subclasses and this package can construct it; every member is static.
 */
protected Util() {
	}

//============ STRING VALUE CONVERSION TO OBJECT ============//
public static Object convertStringPrimitiveValue(String valueString, String className)
				throws IllegalArgumentException, ClassNotFoundException {
	// The name is resolved first, so an unqualified wrapper name like "Integer" becomes
	// java.lang.Integer. A name that cannot be loaded throws ClassNotFoundException before any
	// parsing happens.
	return convertStringPrimitiveValue(valueString, javaClassForName(className));
	}

public static Object convertStringPrimitiveValue(String valueString, Class type)
				throws IllegalArgumentException {
	// Only java.lang types pass, because the check strips just the "java.lang." prefix; for
	// example "java.lang.Short" reduces to "Short" and is accepted.
	if (!isPrimitiveWrapperClassName(type.getName())) {
		throw new IllegalArgumentException("type must be one of the primitive wrapper classes");
	}
	Object value = null;
	try { //JUSTIFICATION: On Exception below, an IllegalArgumentException is thrown from within.
		// Takes the simple name after the last dot, e.g. "java.lang.Integer" becomes "Integer",
		// which the chain below dispatches on.
		String typeName = type.getName().lastIndexOf(".") != -1
							? type.getName().substring( type.getName().lastIndexOf(".") + 1 )
							: type.getName();
		// The decode calls accept decimal, 0x or # hex and leading-zero octal, so "0x1F" as
		// Integer gives 31. Boolean.valueOf never throws and yields false for anything but "true"
		// ignoring case. Character keeps only the first char.
		if (typeName.equals("Boolean"))
			value = Boolean.valueOf(valueString);
		else if (typeName.equals("Byte"))
			value = Byte.decode(valueString);
		else if (typeName.equals("Character"))
			value = new Character(valueString.charAt(0)); //cannot decode Character - only take first char
		else if (typeName.equals("Double"))
			value = Double.valueOf(valueString);
		else if (typeName.equals("Float"))
			value = Float.valueOf(valueString);
		else if (typeName.equals("Integer"))
			value = Integer.decode(valueString);
		else if (typeName.equals("Long"))
			value = Long.decode(valueString);
		else if (typeName.equals("Short"))
			value = Short.decode(valueString);
		else if (typeName.equals("String"))
			value = valueString;
		return value;
		} catch (Exception e) {
			// Parse failures are all rethrown as IllegalArgumentException naming the value and
			// type: NumberFormatException from decode, or StringIndexOutOfBoundsException for an
			// empty string converted to Character.
			throw new IllegalArgumentException(
	"Could not convert valueString = " + valueString +
			" into an Object of type = " + type.getName() );
	}
	}

public static boolean isPrimitiveWrapperClassName(String className) {
	// Accepts the simple name or the java.lang. qualified name of
	// Boolean, Byte, Character, Double, Float, Integer, Long, Short or String
	String name = (className.startsWith("java.lang."))
								? className.substring("java.lang.".length())
								: className;
	// Matching is exact and case-sensitive, so "integer" or "int" returns false.
	if (name.equals("Boolean")) return true;
	if (name.equals("Byte")) return true;
	if (name.equals("Character")) return true;
	if (name.equals("Double")) return true;
	if (name.equals("Float")) return true;
	if (name.equals("Integer")) return true;
	if (name.equals("Long")) return true;
	if (name.equals("Short")) return true;
	if (name.equals("String")) return true;
	return false;
	}

public static byte byteAdd(byte a, byte b) {
	int ia = unsignedInt(a);
	int ib = unsignedInt(b);
	int tot = ia + ib;
	// The sum is taken as unsigned and wrapped modulo 256, e.g. 0xF0 + 0x20 = 272 becomes 16
	// (0x10).
	if (tot > 0xFF) {
		tot = tot % 0x100;
	}
	return (byte)tot;
}

public static int unsignedInt(byte b) {
	// The mask removes sign extension, so byte -1 (0xFF) yields 255, not -1.
	return 0x000000FF & b;
}

public static int unsignedInt(short s) {
	return 0x0000FFFF & s;
}

public static short unsignedShort(byte b) {
	return (short)(0x000000FF & b);
}

public static long unsignedLong(byte b) {
	return 0x000000FF & b;
}

public static long unsignedLong(short s) {
	return 0x0000FFFF & s;
}

public static long unsignedLong(int i) {
	// The long mask keeps all 32 bits unsigned, e.g. int -1 becomes 4294967295.
	return 0xFFFFFFFFL & i;
}

public static short toShort(byte msb, byte lsb) {
int tmp=0;
		
	// Big-endian packing: msb 0x12 and lsb 0x34 give 0x1234. Masking lsb keeps a negative byte
	// such as 0x80 from setting the high bits.
	tmp = unsignedInt(msb) << 8;
	tmp = tmp | unsignedInt(lsb);
	return (short)tmp;
}

public static int toInt(byte msb, byte lsb) {
	// The two upper bytes are zero, so the result always lies in 0..65535, unlike toShort, which
	// can be negative.
	return toInt((byte)0, (byte)0, msb, lsb);
}

public static int toInt(byte msb, byte b2, byte b1, byte lsb) {
int integer = 0;
	// Big-endian, so bytes 0x01, 0x02, 0x03, 0x04 give 0x01020304.
	integer = unsignedInt(msb) << 24;
	integer = integer | (unsignedInt(b2) << 16);
	integer = integer | (unsignedInt(b1) << 8);
	integer = integer | unsignedInt(lsb);
	return integer;
}

public static String toHexString(byte b) {
	// Always two lowercase hex digits, e.g. byte -1 gives "ff".
	return toHexString( unsignedInt(b), '0', 2, 2);
}

public static String toHexString(int i) {
	// Going through unsignedLong makes negatives print as eight digits, e.g. -1 gives "ffffffff"
	// rather than a sign-extended 16-digit value.
	return toHexString( unsignedLong(i), '0', 8, 8);
}

public static String toHexString(long l) {
	return toHexString(l, '0', 16, 16);
}

public static String toHexString(long l, char c, int min, int max) {
StringBuffer sb = new StringBuffer(Long.toHexString(l));
	// When max < min the digits come back unpadded and untruncated.
	if (max < min) {
		return sb.toString();
	}
	// Pads on the left to max and then keeps the first min characters, so min == max fixes the
	// width. A longer value keeps its leading digits: 0x12345 with min=max=4 gives "1234".
	while (sb.length() < max) {
		sb.insert(0, c);
	}
	//Create substring
	return sb.substring(0, min);
}

public static String toFormatedHexString(byte byteArray[]){
StringBuffer sb = new StringBuffer();
	for (int i=0; i<byteArray.length; i++) {
		// Each byte becomes two hex digits plus a space, including a trailing space: {1, -1} gives
		// "01 ff ".
		sb.append( toHexString(byteArray[i]) + " " );
	}
	return sb.toString();
}

public static String toFormatedHexString(int intArray[]){
StringBuffer sb = new StringBuffer();
	for (int i=0; i<intArray.length; i++) {
		sb.append( toHexString(intArray[i]) + " " );
	}
	return sb.toString();
}

public static String toFormatedHexString(String stringArray[]){
StringBuffer sb = new StringBuffer();
	for (int i=0; i<stringArray.length; i++) {
		// Strings are appended as given, without hex conversion.
		sb.append( stringArray[i] + " " );
	}
	return sb.toString();
}

public static String toFormatedHexString(byte byteArray[], int offset, int len) {
StringBuffer sb = new StringBuffer();
	for (int i=0; i<len; i++) {
		// Reads byteArray[offset] through byteArray[offset+len-1]; indexes past the array throw
		// ArrayIndexOutOfBoundsException.
		sb.append( toHexString(byteArray[i + offset]) + " " );
	}
	return sb.toString();
}

public static String toHexString(short s) {
	// Masking to 0..65535 keeps negatives to four digits: -1 gives "ffff".
	return toHexString( unsignedInt(s), '0', 4, 4);
}

public static String toHexString(int i, char c, int min, int max) {
StringBuffer sb = new StringBuffer(Integer.toHexString(i));
// Unlike the long variant, the cut length is the unpadded digit count clamped between min and max.
// With 0xABC, min 2 and max 4 it is 3, so "abc" comes back unpadded; with 0x12345 it is 4, giving
// "1234".
int length = Math.max(min, Math.min(sb.length(), max));
	if (max < min) {
		return sb.toString();
	}
	// Pads only up to min; a shorter value such as 0xA with min 4 becomes "000a".
	while (sb.length() < min) {
		sb.insert(0, c);
	}
	//Create substring
	return sb.substring(0, length);
}

public static byte[] toByteArray(short num) {
byte array[] = new byte[2];
short temp = num;
	// The arithmetic shift sign-extends negative shorts, and the 0xFF mask drops those bits:
	// 0x1234 gives {0x12, 0x34}.
	temp >>= 8;
	temp &= 0xFF;
	array[0] = (byte)temp;
	temp = num;
	temp &= 0xFF;
	array[1] = (byte)temp;
	return array;
}
	
public static byte[] toByteArray(int num) {
byte array[] = new byte[4];
int temp = num;
	// Counting i down from 3 puts the highest byte in array[0], so 0x01020304 gives {1, 2, 3, 4}.
	for (int i = 3; i >= 0; i--){
		temp = num;
		temp = temp >> (8*i);
		temp = temp & 0xFF;
		array[3-i] = (byte)temp;
	}
	return array;
}

//============ VECTOR CREATION ============//
public static Vector createVector(Iterator iterator) {
// Drains the iterator, leaving it exhausted for the caller.
Vector v = new Vector();
	while (iterator.hasNext()) {
		v.addElement(iterator.next());
	}
	return v;
}
public static Vector createVector(List list) {
	return createVector(list.iterator());
}
public static Vector createVector(Enumeration enumeration) {
Vector v = new Vector();
	while (enumeration.hasMoreElements()) {
		v.addElement(enumeration.nextElement());
	}
	return v;
}
public static Vector createVector(Object[] array) {
Vector v = new Vector();
	for (int i=0; i < array.length; i++) {
		v.addElement(array[i]);
	}
	return v;
}
//================ ARE IDENTICAL (includes order) =============//
public static boolean isIdentical(List l1, List l2) {
	return isIdentical( (new Vector(l1)).elements(), (new Vector(l2)).elements() );
}
public static boolean isIdentical(Iterator i1, Iterator i2) {
	return isIdentical( Util.createVector(i1).elements(), Util.createVector(i2).elements() );
}
public static boolean isIdentical(Vector v1, Vector v2) {
	return isIdentical( v1.elements(), v2.elements() );
}
/**
 * Returns true only when both enumerations hold the same number of elements and each pair is equal
 * in order; two empty enumerations are identical and a null argument gives false. Both
 * enumerations are consumed.
 */
public static boolean isIdentical(Enumeration enum1, Enumeration enum2) {
	if ((enum1 == null) || (enum2 == null)) return false;
	if (enum1.hasMoreElements() && !enum2.hasMoreElements()) return false;
	if (enum2.hasMoreElements() && !enum1.hasMoreElements()) return false;
    while (true) {
    	if (!enum1.hasMoreElements()) {
			if (enum2.hasMoreElements()) {
				return false;
			}
			break;
		}
      Object enum1Obj = enum1.nextElement();
      if (!enum2.hasMoreElements()) {
      	return false;
      }
      Object enum2Obj = enum2.nextElement();
      // equals is called on enum1's element, so a null there throws NullPointerException.
      if (!(enum1Obj.equals(enum2Obj))) {
      	return false;
      }
    }
  return true;
}
public static boolean isIdentical(Object [] array, Vector vector) {
	return isIdentical(Util.createVector(array), vector);
}
public static boolean isIdentical(Object [] array, Enumeration enumeration) {
	return isIdentical(Util.createVector(array).elements(), enumeration);
}
//================ ARE EQUAL (no order required)  =============//
public static boolean isEquals(Object [] array, Vector vector) {
	return isEquals(Util.createVector(array), vector);
}
public static boolean isEquals(Object [] array, Enumeration enumeration) {
	return isEquals(Util.createVector(array).elements(), enumeration);
}
public static boolean isEquals(Enumeration enum1, Enumeration enum2) {
	if ((enum1 == null) || (enum2 == null)) return false;
	return isEquals(createVector(enum1), createVector(enum2));
}
/**
 * Order-insensitive multiset test: each v1 element removes one equal element from the v2 copy, so
 * duplicates must occur equally often. [a,a,b] against [a,b,b] leaves [b,b] after the first a,
 * then the second a finds no match and returns false. The removals only touch the clones.
 */
public static boolean isEquals(Vector v1, Vector v2) {
	if ((v1 == null) || (v2 == null)) return false;
	Vector v1Clone = (Vector)v1.clone();
	Vector v2Clone = (Vector)v2.clone();
	if (v1Clone.size() != v2Clone.size()) return false;
	//Initialize test vars
	Object v1CloneObj = null;
	Object v2CloneObj = null;
	boolean found = false;
	for (int i=0; i<v1Clone.size(); i++ ) {
		v1CloneObj = v1Clone.elementAt(i);
		//test to see if v1CloneObj is equal to some v2CloneObj in v2Clone
		found = false;
		for (int j=0; j<v2Clone.size(); j++) {
			v2CloneObj = v2Clone.elementAt( j );
			// A null element in v1 throws NullPointerException here.
			if (v1CloneObj.equals(v2CloneObj)) {
				found = true;
				break;
			}
		}
		if (!found) {
			return false;
		}
		//remove the v2CloneObj from v2Clone since it matched v1CloneObj (avoids duplication issue on subsequent match)
		v2Clone.removeElement(v2CloneObj);
	}
	//test size goes to zero
	return (v2Clone.size() == 0);
}
public static boolean isEquals(List l1, List l2) {
	return isEquals(Util.createVector(l1), Util.createVector(l2));
}
public static boolean isEquals(Iterator i1, Iterator i2) {
	return isEquals(Util.createVector(i1), Util.createVector(i2));
}
public static boolean isEquals(Enumeration enumeration, Iterator iterator) {
	if (enumeration == null) return false;
	if (iterator == null) return false;
	return isEquals(enumeration, Util.createVector(iterator).elements());
}

/**
 * Equal when sizes match and every key of table1 maps in table2 to an equal value; with equal
 * sizes this also means the key sets are the same.
 */
public static boolean isEquals( Hashtable table1, Hashtable table2 ) {
  if (table1.size() != table2.size()) {
    return false;
  }
  Enumeration keys1 = table1.keys();
  while( keys1.hasMoreElements() ) {
    Object key1 = keys1.nextElement();
    Object value1 = table1.get(key1);
    // key check
    if (!table2.containsKey(key1)) return false;
    // Hashtable forbids null values, so value2 is non-null once containsKey passed.
    Object value2 = table2.get(key1);
      // value check
    if (!value2.equals( value1 )) return false;
  }
  return true;
}

public static boolean isEquals(Hashtable table, HashMap map) {
	// The HashMap is copied into a Hashtable first; a null key or value in it makes Hashtable.put
	// throw NullPointerException.
	return isEquals(table, createHashtable(map));
}

//============ IS IN LIST ===============//

public static boolean isInList(Byte target, List list){
Byte basic = null ;
	Iterator i = list.iterator();
	while (i.hasNext()) {
		Object obj = i.next();
		// Non-Byte elements are skipped, so an Integer 1 never matches Byte 1, and null elements
		// are tolerated.
		if ( obj instanceof Byte){
			basic = (Byte)obj;
		} else {
			continue;
		}
		if (basic.equals(target)) {
			return true;
		}
	}
	return false;
}

public static boolean isInList(Short target, List list){
Short basic = null ;
	Iterator i = list.iterator();
	while (i.hasNext()) {
		Object obj = i.next();
		if ( obj instanceof Short){
			basic = (Short)obj;
		} else {
			continue;
		}
		if (basic.equals(target)) {
			return true;
		}
	}
	return false;
}

public static boolean isInList(Integer target, List list){
Integer basic = null ;
	Iterator i = list.iterator();
	while (i.hasNext()) {
		Object obj = i.next();
		if ( obj instanceof Integer){
			basic = (Integer)obj;
		} else {
			continue;
		}
		if (basic.equals(target)) {
			return true;
		}
	}
	return false;
}

public static boolean isInList(Object target, List list){
	Iterator i = list.iterator();
	while (i.hasNext()) {
		Object subtarget = i.next();
		// The element's equals is called, so a null list element throws NullPointerException,
		// while a null target simply never matches.
		if (subtarget.equals(target)) {
			return true;
		}
	}
	return false;
}


//============ CREATE LIST ============//
public static List createList(Iterator iterator) {
List list = new ArrayList();
	// Copies in iteration order and exhausts the iterator.
	while (iterator.hasNext()) {
		list.add(iterator.next());
	}
	return list;
}
//============ CREATE TABLE from MAP ============//
public static Hashtable createHashtable(HashMap map) {
Hashtable table = new Hashtable();
Iterator i = map.keySet().iterator();
	while (i.hasNext()) {
		Object key = i.next();
		table.put(key, map.get(key));
	}
	return table;
}

//============ HELPER UTILS ============//

// Unqualified primitive wrapper names are resolved in java.lang.
static Class javaClassForName(String className) throws ClassNotFoundException {
	// Qualified names go straight to Class.forName. Unqualified wrapper names get the "java.lang."
	// prefix, and other unqualified names are looked up unchanged.
	if (className.indexOf(".") != -1) {
		return Class.forName(className);
	} else  {
		if (isPrimitiveWrapperClassName(className)) {
			return Class.forName("java.lang." + className);
		} else {
			return Class.forName(className);
		}
	}
	}

}
