/*
 * Holds the parameters of one print request as public fields, with constructors for requests with
 * or without a bitmap, with one or two alignments, and with or without a chase wait. The copy
 * constructor duplicates the bitmap bytes and the printlineSyncMode flags, so a copy can be
 * changed without touching the source, and toString formats the fields as a multi-line dump for
 * tracing.
 */
package com.ibm.jpos.services.ibmprinter;

public class PrintData {
    public int station;
    public int outputID;
    public int printAlignment;
    /**
     * Constructors that take only one alignment set this to the same value as printAlignment.
     */
    public int printAlignment2;
    public int printMode;
    public int diWidth;
    public int rotate;
    public int crLineFeed;
    public int diLineFeed;
    public int sjLineFeed;
    public int whichData;
    public String data1;
    public String data2;
    public boolean specialMode;
    public boolean asyncMode;
    public int lineChars1;
    public int lineChars2;
    public int chaseWait;
    /**
     * Null for text-only requests; when present, toString reads its first three bytes.
     */
    public byte[] bitmap;
    /**
     * Always five flags after construction; the copy constructor reads exactly indexes 0 to 4 from
     * its source.
     */
    public boolean printlineSyncMode[]=new boolean[5];

    /**
     * Constructor for a bitmap request with one alignment, used for both printAlignment and
     * printAlignment2; the bitmap array is stored without copying.
     */
    public PrintData(int station,int outputID, int printAlignment,
        int printMode, int diWidth,
                 int rotate, int crLineFeed, int diLineFeed,
                 int sjLineFeed, int whichData, String data1, String data2, byte[] bitmap,
                 boolean specialMode, boolean asyncMode,
                 int lineChars1, int lineChars2, int chaseWait) 
    {
        this.station=station;
        this.outputID = outputID;
        this.printAlignment=printAlignment;
        this.printAlignment2=printAlignment;
        this.printMode=printMode;
        this.diWidth=diWidth;
        this.rotate=rotate;
        this.crLineFeed=crLineFeed;
        this.diLineFeed=diLineFeed;
        this.sjLineFeed=sjLineFeed;
        this.whichData=whichData;
        this.data1=data1;
        this.data2=data2;
        this.specialMode=specialMode;
        this.asyncMode=asyncMode;
        this.lineChars1=lineChars1;
        this.lineChars2=lineChars2;
        this.chaseWait=chaseWait;
        this.bitmap=bitmap;
    }
    
    /**
     * Same as the bitmap constructor above, except that the second alignment is given separately.
     */
    public PrintData(int station,int outputID, int printAlignment,int printAlignment2,
                     int printMode, int diWidth,
                     int rotate, int crLineFeed, int diLineFeed,
                     int sjLineFeed, int whichData, String data1, String data2, byte[] bitmap,
                     boolean specialMode, boolean asyncMode,
                     int lineChars1, int lineChars2, int chaseWait) 
    {
        this.station=station;
        this.outputID = outputID;
        this.printAlignment=printAlignment;
        this.printAlignment2=printAlignment2;
        this.printMode=printMode;
        this.diWidth=diWidth;
        this.rotate=rotate;
        this.crLineFeed=crLineFeed;
        this.diLineFeed=diLineFeed;
        this.sjLineFeed=sjLineFeed;
        this.whichData=whichData;
        this.data1=data1;
        this.data2=data2;
        this.specialMode=specialMode;
        this.asyncMode=asyncMode;
        this.lineChars1=lineChars1;
        this.lineChars2=lineChars2;
        this.chaseWait=chaseWait;
        this.bitmap=bitmap;
    }
    
    /**
     * Constructor for a text-only request: the bitmap is null and both alignments are set to
     * printAlignment.
     */
    public PrintData(int station,int outputID, int printAlignment,
                     int printMode, int diWidth,
                     int rotate, int crLineFeed, int diLineFeed,
                     int sjLineFeed, int whichData, String data1, String data2,
                     boolean specialMode, boolean asyncMode,
                     int lineChars1, int lineChars2, int chaseWait) 
    {
        this.station=station;
        this.outputID = outputID;
        this.printAlignment=printAlignment;
        this.printAlignment2=printAlignment;
        this.printMode=printMode;
        this.diWidth=diWidth;
        this.rotate=rotate;
        this.crLineFeed=crLineFeed;
        this.diLineFeed=diLineFeed;
        this.sjLineFeed=sjLineFeed;
        this.whichData=whichData;
        this.data1=data1;
        this.data2=data2;
        this.specialMode=specialMode;
        this.asyncMode=asyncMode;
        this.lineChars1=lineChars1;
        this.lineChars2=lineChars2;
        this.chaseWait=chaseWait;
        this.bitmap=null;
    }

    /**
     * Text-only constructor without a chase wait, so chaseWait starts at 0.
     */
    public PrintData(int station,int outputID, int printAlignment,
        int printMode, int diWidth,
                 int rotate, int crLineFeed, int diLineFeed,
                 int sjLineFeed, int whichData, String data1, String data2,
                 boolean specialMode, boolean asyncMode,
                 int lineChars1, int lineChars2) 
    {
        this.station=station;
        this.outputID = outputID;
        this.printAlignment=printAlignment;
        this.printAlignment2=printAlignment;
        this.printMode=printMode;
        this.diWidth=diWidth;
        this.rotate=rotate;
        this.crLineFeed=crLineFeed;
        this.diLineFeed=diLineFeed;
        this.sjLineFeed=sjLineFeed;
        this.whichData=whichData;
        this.data1=data1;
        this.data2=data2;
        this.specialMode=specialMode;
        this.asyncMode=asyncMode;
        this.lineChars1=lineChars1;
        this.lineChars2=lineChars2;
        this.chaseWait=0;               // was not included in constructor arguement so set to default 0
        this.bitmap=null;
    }

    /**
     * Copies pd field by field. The bitmap is copied byte by byte and printlineSyncMode into a new
     * five-entry array, so later changes to pd do not reach this copy; pd must not be null and its
     * flag array must hold at least five entries.
     */
    public PrintData(PrintData pd) 
    {
        this.station=pd.station;
        this.outputID = pd.outputID;
        this.printAlignment=pd.printAlignment;
        this.printAlignment2=pd.printAlignment2;
        this.printMode=pd.printMode;
        this.diWidth=pd.diWidth;
        this.rotate=pd.rotate;
        this.crLineFeed=pd.crLineFeed;
        this.diLineFeed=pd.diLineFeed;
        this.sjLineFeed=pd.sjLineFeed;
        this.whichData=pd.whichData;
        // A null data1 or data2 stays null in the copy, so requests without text can be copied.
        this.data1=(pd.data1==null) ? null : new String(pd.data1);
        this.data2=(pd.data2==null) ? null : new String(pd.data2);
        this.specialMode=pd.specialMode;
        this.asyncMode=pd.asyncMode;
        this.lineChars1=pd.lineChars1;
        this.lineChars2=pd.lineChars2;
        this.chaseWait=pd.chaseWait;
        if (pd.bitmap != null)                  // if we have a bitmap - copy it
            {
             this.bitmap = new byte[pd.bitmap.length];
             for (int x=0;x<pd.bitmap.length;x++)
                 this.bitmap[x]=pd.bitmap[x];
            }
        else
            this.bitmap=null;
        this.printlineSyncMode=new boolean[5];
        for (int i=0;i<5;i++)
        {
            this.printlineSyncMode[i]=pd.printlineSyncMode[i];         // copy the array data
        }
    }
    
    /**
     * Data lines appear only when printMode is 1. A non-null bitmap must hold at least three
     * bytes, since bytes 0 to 2 are read unchecked; in the buffer doPrintBitmapPrep builds, these
     * are the index slot, the byte width and the height.
     */
    public String toString() {
        StringBuffer sb=new StringBuffer();
        
        sb.append("Station =      "+station+"\n");
        sb.append("Output ID =    "+outputID+"\n");
        sb.append("Alignment1 =   "+printAlignment+"\n");
        sb.append("Alignment2 =   "+printAlignment2+"\n");
        sb.append("Print Mode =   "+printMode+"\n");
        sb.append("DI Width =     "+diWidth+"\n");
        sb.append("Rotate =       "+rotate+"\n");
        sb.append("CR Line Feed = "+crLineFeed+"\n");
        sb.append("DI Line Feed = "+diLineFeed+"\n");
        sb.append("SJ Line Feed = "+sjLineFeed+"\n");
        sb.append("Which Data =   "+whichData+"\n");
        sb.append("Special Mode = "+specialMode+"\n");
        sb.append("Async Mode =   "+asyncMode+"\n");
        sb.append("Line Chars1 =  "+lineChars1+"\n");
        sb.append("Line Chars2 =  "+lineChars2+"\n");
        sb.append("Chase Wait  =  "+chaseWait+"\n");
        if (printMode==1)
        {
            if (data1!=null)
                sb.append("Data #1 =      "+data1+"\n");
            if (data2!=null)
                sb.append("Data #2 =      "+data2+"\n");
        }
        if (bitmap!=null)
        {
            sb.append("Bitmap[0] = "+bitmap[0]+"\n");
            sb.append("Bitmap[1] = "+bitmap[1]+"\n");
            sb.append("Bitmap[2] = "+bitmap[2]+"\n");
        }
        return sb.toString();
    }
}
