package com.ibm.jpos.services.i18n;

// Common copyright strings.
public interface CommonMsg
{
    String COPYRIGHT_STRING_JAVAPOS15 = "(C) 1997-2002 IBM Corp.";
    String COPYRIGHT_STRING_JAVAPOS17 = "(C) 1997-2003 IBM Corp.";
    String COPYRIGHT_STRING_JAVAPOS172 = "(C) 1997-2004 IBM Corp.";
    /**
     * This is a constant expression, so it is inlined into callers, which must be recompiled after
     * a change.
     */
    String COPYRIGHT_STRING = COPYRIGHT_STRING_JAVAPOS172;
}
