package com.ibm.jpos.services.micr;

import com.ibm.jpos.services.MICRService;
import com.ibm.jpos.services.MICRServiceState;
import com.ibm.jpos.services.sdi.MICRServiceImp;
import com.ibm.jpos.util.JposEventContainer;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.config.JposEntry;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

/**
 * The purpose of this class is to parse the input from the MICR device
 *
 * @see MICRParser
 * @see MICRServiceState
 * @see MICRServiceImp
 */
public class DefaultMICRParser implements MICRParser {

        private static final String STRIP_ACCOUNT_DASH = "com.ibm.jpos.sdi.config.MICR.stripAccountDashes";
        private static final String STRIP_TRANSIT_DASH = "com.ibm.jpos.sdi.config.MICR.stripTransitDashes";
        private static final String SWITCH_TRANSIT_DASH_TO_SPACE = "com.ibm.jpos.sdi.config.MICR.switchTransitDashToSpace";

        /**
	 * Performs application specific initialization for the MICRParser
	 *
	 * @param jPosEventSource The target for the data event.
	 * @param parent The parent MICRServiceImp that creates this MICRSdi.
	 */
	public DefaultMICRParser(final Object jPosEventSource, final MICRServiceImp parent){
		super();
		source = jPosEventSource;
		micrState = parent.getState();
		micrService = parent.getService();
		this.parent = parent;

		// Must run after micrState is set, because the tables are read from the JposEntry held by
		// the state.
		init();
	}

	/**
	 * Creates a stand alone MICRParser without a parent service
	 */
	public DefaultMICRParser(){
		super();
		source = this;
		micrState = null;
		micrService = null;
	}

	/**
	 * Loads the MICR data tables from the JposEntry
	 *
	 * @see DefaultMICRData
	 */
	protected void init(){
		getMICRData().loadParsingFile(getJposEntry());
		this.getOnUsMICRData().loadParsingFile(getJposEntry());
	}

	/**
	 * Sets the raw data to be parsed
	 *
	 * @param micrData The raw data gathered by the MICR
	 *
	 * @see #parseData
	 */
	public void setData(final byte[] micrData){
		resetValues();
		isParsingComplete = false;
		// Rewrites the caller's array in place: 'A' becomes 'O' and '$' becomes 'a', so parsing
		// only ever tests for 'O' and 'a'.
		for(int i = 0;i < micrData.length;i++){
			if(micrData[i] == 'A')
				micrData[i] = 'O';
			else if(micrData[i] == '$')
				micrData[i] = 'a';
		}
		this.rawData = micrData;
		
		
		this.rawDataString = "";
		boolean isActualMICRData = false;
		
		// Bytes before the first 'a', 'O', 'T' or '?' are left out of rawDataString; "  T123T"
		// gives "T123T", and data with none of these gives an empty string.
		for (int i = 0; i < micrData.length; i++) {
			char currChar = (char) micrData[i];
			if ((!isActualMICRData)
					&& ((currChar == 'a') || (currChar == 'O')
							|| (currChar == 'T') || (currChar == '?'))) {
				isActualMICRData = true;
			}

			if (isActualMICRData) {
				this.rawDataString = this.rawDataString
				+ (char) (int) micrData[i];
			}
		}
		
		// With a service state, parsing runs inside the SdiMICRDataEvent constructor; without one
		// it runs here directly.
		if(null != this.micrState){
			this.micrDataEvent = this.new SdiMICRDataEvent(source,this.rawData);
		}
		else{
			this.parseData(this.rawData);
		}
	}

	/**
	 * @return boolean - true if the parser is finished processing the raw data
	 * @see #setData
	 */
	public boolean isParsingComplete(){
		return isParsingComplete;
	}

	/**
	 * Not used by this parser.
	 *
	 * @see #parseData
	 */
	public void setError(int errorCode){
	}

	/**
	 * @return boolean - true if an error occurred during parsing.
	 */
	public boolean errorOccurred(){
		return errorOccurred;
	}

	/**
	 * @return String - the raw data that was gathered with no parsing complete
	 */
	public String getRawDataString(){
		return rawDataString;
	}

	/**
	 * @return String - the account number of the negotiable
	 */
	public String getAccountNumber(){
		return accountNumber;
	}

	/**
	 * @return String - the amount field if present
	 */
	public String getAmount(){
		return amount;
	}

	/**
	 * @return String - the bank number of the negotiable
	 */
	public String getBankNumber(){
		return bankNumber;
	}

	/**
	 * @return String - the EPC code if applicable
	 */
	public String getEPC(){
		return epc;
	}

	/**
	 * @return String - the serial number of the negotiable
	 */
	public String getSerialNumber(){
		return serialNumber;
	}

	/**
	 * @return String - the transit number of the negotiable
	 */
	public String getTransitNumber(){
		return transitNumber;
	}

	/**
	 * @return int - the country code of the negotiable
	 */
	public int getCountryCode(){
		return countryCode;
	}

	/**
	 * @return int - the check type of the negotiable
	 */
	public int getCheckType(){
		return checkType;
	}

	/**
	 * Parses the raw data to extract all of the appropriate fields and notifies the
	 * MICRServiceImp which created the parser that parsing is complete.
	 *
	 * @see MICRServiceImp#notifyDataReceipt
	 * @param micrData The raw data gathered by the MICR
	 */
	public void parseData(final byte[] micrData){
		int length = micrData.length, cnt = 0, onusCnt = 0;
		boolean isFirstMICRChar = true, furtherProcessingNeeded = true, isCase2 = false, inTransitField = false, inOnusField = false,
		inAmountField = false;
		errorOccurred = false;
		micrErrorEvent = null;
		onusField = new String("");
		String onusField2 = new String("");
		// 'T' opens and closes the transit field, 'a' toggles the amount field, '?' ends with an
		// error, and 'O' starts case 1 when it is the first symbol or case 2 right after the
		// closing 'T'.
		for(;cnt < length;cnt++){
			currChar = (char)micrData[cnt];
			switch(currChar){

				case 'O' :
					onusCnt++;
					if(isFirstMICRChar) {
						isFirstMICRChar = false;
						// resetValues is false only in a call made by processCase1 or
						// processCase2, so the serial or account read before that call is kept; a
						// top-level call clears earlier results.
						if(resetValues)
							resetAllButRawDataValues();
						else
							resetValues = true;
						processCase1(micrData,cnt,length);
						// The nested parse has done all the work, so this loop and the processing
						// below are skipped.
						cnt = length;
						furtherProcessingNeeded = false;
					}
					else if(isCase2) {
						isCase2 = false;
						processCase2(micrData,cnt,length);
						cnt = length;
						furtherProcessingNeeded = false;
					}
					break;

				case 'a' :
					if(!inAmountField) {
						inAmountField = true;
						inOnusField = false;
					}
					else
						inAmountField = false;
					break;

				case 'T' :
					if(isFirstMICRChar){
						isFirstMICRChar = false;
						if(resetValues)
							resetAllButRawDataValues();
						else
							resetValues = true;
					}
					if(!inTransitField) {
						// A 'T' as the last byte cannot open a transit field and raises an error.
						if(cnt + 1 == length) {
							errorOccurred = true;
							micrErrorEvent= this.new SdiMICRErrorEvent(this.getRawDataString(),this.getState()); 
							cnt = length;
						}
						else
							inTransitField = true;
					}
					else {
						inTransitField = false;
						inOnusField = true;
						// Case 2 applies only if the next 'O' follows with nothing but spaces or
						// dashes in between; any other character clears isCase2.
						isCase2 = true;
					}
					break;

				case '?' :
					parent.addLoggingEntry(11000, "MICR cannot read check data");
					errorOccurred = true;
					micrErrorEvent= this.new SdiMICRErrorEvent(this.getRawDataString(),this.getState());
					cnt = length;
					break;

				default :
					if(!isFirstMICRChar) {
						if(inTransitField)
							transitNumber = transitNumber + currChar;
						else if(inOnusField) {
							// onusCnt counts 'O' symbols in this call: text before the first goes
							// to onusField, text after one goes to onusField2, and text after a
							// second is dropped.
							switch(onusCnt) {
								case 0 : onusField = onusField + currChar; break;
								case 1 : onusField2 = onusField2 + currChar; break;
								default : break;
							}
						}
						else if (inAmountField)
							amount = amount + currChar;
					}
					if(currChar != ' ' && currChar != '-')
						isCase2 = false;
					break;
			}
		}
		if(furtherProcessingNeeded) {
			// With one 'O', the on-us text before it is the account and the text after it the
			// serial, unless case 1 already set the serial; with two, the first piece is the
			// serial and the second the account.
			switch(onusCnt) {
				case 1 :
					accountNumber = onusField;
					if(serialNumber.equalsIgnoreCase(""))
						serialNumber = onusField2;
				break;
				case 2 :
					serialNumber = onusField;
					accountNumber = onusField2;
				break;
				default : break;
			}
			// No table lookup or dash handling runs after a '?' or trailing 'T' error.
			if(!errorOccurred)
				finalProcessing();
		}
		// Runs at the end of every call, nested ones included, so one check can mark completion
		// and notify the parent more than once.
		isParsingComplete = true;
		if(parent != null)
			parent.notifyDataReceipt();
	}

	/**
	 * Applies the configured exception tables to the parsed data, skipping leading
	 * characters of the account number, and strips or switches dashes as configured
	 */
	protected void finalProcessing() {
		DefaultMICRData.DefaultMICRField currField = this.getMICRData().getMICRField(transitNumber);
		boolean stripDashes = false;
		boolean switchDashes = false;
		if(currField != null) {
		 	switch(currField.getPB()) {
		 		// Check type is 2 for 'B' and 1 for 'P'; any other letter leaves it at 99.
		 		case 'B' : checkType = MICRConst.MICR_CT_BUSINESS; break;
		 		case 'P' : checkType = MICRConst.MICR_CT_PERSONAL; break;
		 		default  : break;
		 	}
			if(currField.getSpace() == 'D') {
				accountNumber = removeSpaces(accountNumber);
				serialNumber = removeSpaces(serialNumber);
			}
			int skip = 0;
			// The skip digit is held as its character code, so '3' (51) becomes 3 and the first
			// three account characters are dropped.
			skip = Character.getNumericValue((char) currField.getSkip());
			accountNumber = accountNumber.substring(skip);
			// Bank number is transit characters 3 to 7; transit "123456789" gives "45678".
			bankNumber = transitNumber.substring(3,8);
		}
		else {

			// The on-us table is consulted only when the exception table has no entry for the
			// transit.
			OnUsMICRData.OnUsMICRField currOnUsField = this.getOnUsMICRData().getMICRField(transitNumber);
			if(currOnUsField != null) {
				int startIndex = currOnUsField.getAccountStartIndex(), endIndex = currOnUsField.getAccountEndIndex();
				// End indexes are inclusive, so the pre-increment makes them exclusive: start 2,
				// end 5 takes the four characters at 2 to 5 of onusField.
				if(startIndex >= 0 && endIndex >= 0 && endIndex <= onusField.length())
					accountNumber = (onusField.substring(startIndex,++endIndex));
				startIndex = currOnUsField.getSerialStartIndex(); endIndex = currOnUsField.getSerialEndIndex();
				if(startIndex >= 0 && endIndex >= 0 && endIndex <= onusField.length())
					serialNumber = (onusField.substring(startIndex,++endIndex));
			}
		}

		// Dash handling runs whether or not a table matched. Transit dashes are stripped before
		// switching, so with both options on no dash is left to become a space.
		stripDashes = this.getBooleanValue(this.getJposEntry(), STRIP_ACCOUNT_DASH);
		accountNumber = stripDash(stripDashes, accountNumber);

		stripDashes = this.getBooleanValue(this.getJposEntry(), STRIP_TRANSIT_DASH);
		transitNumber = stripDash(stripDashes, transitNumber);

		switchDashes = this.getBooleanValue(this.getJposEntry(), SWITCH_TRANSIT_DASH_TO_SPACE);
		transitNumber = switchDashToSpace(switchDashes, transitNumber);
	}
	
	protected JposEntry getJposEntry(){
		return this.getState().getJposEntryInfo().getJposEntry();
	}
	
	protected boolean getBooleanValue(JposEntry jposEntry, String property){
		boolean value = false;
		// A missing property counts as false; only "true", in any case, counts as true.
		if(jposEntry.hasPropertyWithName(property)) {
			value = jposEntry.getPropertyValue(property).toString().
					equalsIgnoreCase("true");
		}
		
		return value;
	}
	
	protected String stripDash(boolean stripDashes, String property){
		if(stripDashes){          				
			int indexOfDash = property.indexOf('-');
			while(indexOfDash != -1) {
				property = property.substring(0,indexOfDash) +
				property.substring(indexOfDash+1);
				indexOfDash = property.indexOf('-');
			}
		}  
		
		return property;
	}
	
	protected String switchDashToSpace(boolean switchDashToSpace, 
			String property){
		if(switchDashToSpace) {            	         	
			property = property.replace('-',' ');
		}
		return property;
	}
	
	protected String removeSpaces(String input) {
		String retString = new String("");
		for(int i = 0; i < input.length(); i++) {
			if(' ' !=  input.charAt(i))
				retString = retString + input.charAt(i);
		}
		return retString;
	}

	/**
	 * Sets the appropriate fields that the full raw data stream contains that pertains
	 * to the values for this Case
	 *
	 */
	protected void processCase1(byte[] micrData, int onusBeginsAt, int length) {
		int serialCnt = onusBeginsAt + 1, newLength;
		currChar = (char)micrData[serialCnt];
		// The serial runs from after the first 'O' up to the next 'O', which must be present.
		while(currChar != 'O') {
			serialNumber = serialNumber + currChar;
			serialCnt++;
			currChar = (char)micrData[serialCnt];
		}
		// Second 'O' at index 8 of 20 bytes leaves 11 bytes for the nested parse.
		newLength = micrData.length - serialCnt - 1;
		byte[] restOfMICRData = new byte[newLength];
		for(int i = serialCnt + 1;i < length;i++)
			restOfMICRData[i - (serialCnt + 1)] = micrData[i];
		resetValues = false;
		parseData(restOfMICRData);
	}

	/**
	 * Sets the appropriate fields that the full raw data stream contains that pertains
	 * to the values for this Case
	 *
	 */
	protected void processCase2(byte[] micrData, int onusBeginsAt, int length) {
		int accountCnt = onusBeginsAt + 1, newLength;
		currChar = (char)micrData[accountCnt];
		while(currChar != 'O') {
			accountNumber = accountNumber + currChar;
			accountCnt++;
			currChar = (char)micrData[accountCnt];
		}
		// Steps past the closing 'O'; the serial then runs until the amount symbol or the end of
		// data.
		accountCnt++;
		while((currChar != 'a') && (accountCnt < length)) {
			currChar = (char)micrData[accountCnt];
			serialNumber = serialNumber + currChar;
			accountCnt++;
		}
		// Reaching the end leaves nothing to parse, so final processing runs here, because the
		// caller skips it.
		if(accountCnt != length) {
			newLength = micrData.length - accountCnt;
			byte[] restOfMICRData = new byte[newLength];
			for(int i = accountCnt;i < length;i++)
				restOfMICRData[i - accountCnt] = micrData[i];
			resetValues = false;
			parseData(restOfMICRData);
		}
		else
			finalProcessing();
	}


	/**
	 * Wipes out all of the instance variables that have been filled.
	 */
	protected void resetValues(){
		rawDataString		= "";
		resetAllButRawDataValues();
	}

	protected void resetAllButRawDataValues(){
		accountNumber 		= "";
		amount 				= "";
		bankNumber 			= "";
		epc 				= "";
		serialNumber 		= "";
		transitNumber 		= "";
		// 99 marks country code and check type as not set.
		countryCode 		= MICRConst.MICR_CC_UNKNOWN;
		checkType 			= MICRConst.MICR_CT_UNKNOWN;
	}

	protected DefaultMICRData getMICRData() {
		if(null == this.dmd)
			this.dmd = new DefaultMICRData();
		return this.dmd;
	}
	
	protected OnUsMICRData getOnUsMICRData() {
		if(null == this.omd)
			this.omd = new OnUsMICRData();
		return this.omd;
	}

	public SdiMICRErrorEvent getMICRErrorEvent(){
		return this.micrErrorEvent;
	}
	public SdiMICRErrorEvent getFrozenDataErrorEvent(){
		return this.frozenDataErrorEvent;
	}
	public SdiMICRDataEvent getMICRDataEvent(){
		return this.micrDataEvent;
	}

	protected MICRServiceState getState(){
		return this.micrState;
	}

	protected MICRService getService(){
		return micrService;
	}

	//Instance
	String				rawDataString 	= "";
	String 				accountNumber 	= "";
	String 				amount 			= "";
	String 				bankNumber 		= "";
	String 				epc 			= "";
	String 				serialNumber 	= "";
	String 				transitNumber 	= "";
	String 				onusField 		= "";
	int	  				countryCode 	= MICRConst.MICR_CC_UNKNOWN;
	int	  				checkType 		= MICRConst.MICR_CT_UNKNOWN;
	boolean 			errorOccurred;

	//MICR data tables
	private DefaultMICRData dmd = null;
	private OnUsMICRData omd = null;

	//JposEvent containers
	Object source;
	private SdiMICRDataEvent micrDataEvent= null;
	private SdiMICRErrorEvent micrErrorEvent= null;
	private SdiMICRErrorEvent frozenDataErrorEvent= null;

	private MICRServiceState micrState = null;
	private MICRService micrService = null;
	private MICRServiceImp parent = null;

	byte[]                          rawData;

	char                            currChar;

	private boolean                        isParsingComplete;
	private boolean                        resetValues = true;

	private Object parsingComplete = new Object();

	/**
	 * MICRDataEvent wrapper providing functionality specific to MICR parsing
	 * and JavaPOS MICRService functionality
	 */
	public class SdiMICRDataEvent implements JposEventContainer{
		/**
		 * Constructs a MICRDataEvent specific to the MICRParser specification
		 * for parsing results.  Only constructed by the DefaultMICRParser.
		 * @param source the source of the MICRDataEvent
		 * @param micrData the raw data gathered by the MICR
		 */
		public SdiMICRDataEvent(final Object source, final byte[] micrData){
			this.micrData = micrData;
			// Parses at construction; prepareToFire parses the same bytes again before copying the
			// results into the state.
			dataEvent = new DataEvent(source,DEFAULT_DATAEVENT_STATUS);
			parseData(micrData);

		}

		/**
		 * Method returns a JposEvent for this container.
		 */
		public JposEvent getJposEvent(){
			return dataEvent;
		}

		public void prepareToFire(){
			boolean isActualMICRData = false;
			rawString = "";
			for (int i = 0; i < micrData.length; i++) {
				char currChar = (char) micrData[i];
				if ((!isActualMICRData)
						&& ((currChar == 'a') || (currChar == 'O')
								|| (currChar == 'T') || (currChar == '?'))) {
					isActualMICRData = true;
				}

				if (isActualMICRData) {
					rawString = rawString
					+ (char) (int) micrData[i];
				}
			}

			parseData(this.micrData);
			try{
				getService().setDataEventEnabled(false);
			}
			catch(JposException je){
				je.printStackTrace();
			}
			getState().setRawData				(rawString);
			getState().setAccountNumber			(getAccountNumber());
			getState().setAmount				(getAmount());
			getState().setBankNumber			(getBankNumber());
			getState().setEPC					(getEPC());
			getState().setSerialNumber			(getSerialNumber());
			getState().setTransitNumber			(getTransitNumber());
			try{
				getState().setCheckType				(getCheckType());
				getState().setCountryCode			(getCountryCode());
			}
			catch(JposException je){
				System.err.println("Invalid Argument submitted to MICRState");
			}

		}

		public void doneFiring(){
		}

		private String rawString = null;
		private DataEvent dataEvent;
		private byte[] micrData;
		public static final int DEFAULT_DATAEVENT_STATUS = 0;
	}

	/**
	 * MICRErrorEvent wrapper providing functionality specific to MICR parsing
	 * and JavaPOS MICRService functionality
	 */
	public class SdiMICRErrorEvent implements JposEventContainer{
		/**
		 * Constructs a MICRErrorEvent specific to the MICRParser specification
		 * for parsing results.  Only constructed by the DefaultMICRParser.
		 * @param data the raw data that caused the error
		 * @param state the MICRServiceState to update
		 */
		public SdiMICRErrorEvent(String data,MICRServiceState state){
			this.data = data;
			this.state = state;
			int locus = JposConst.JPOS_EL_INPUT;
			int response = JposConst.JPOS_ER_CLEAR;
			errorEvent = new ErrorEvent(source,JposConst.JPOS_E_FAILURE,0,locus,response);
		}

		/**
		 * Method returns a JposEvent for this container.
		 */
		public JposEvent getJposEvent(){
			return errorEvent;
		}
		/**
		 * Method returns the ErrorEvent for this container.
		 */
		public ErrorEvent getErrorEvent(){
			return errorEvent;
		}
		/**
		 * Sets the ErrorEvent error code and error code extended
		 * @param errorCode the error code
		 * @param errorCodeExtended the extended error code
		 */
		public void setErrorCode(int errorCode,int errorCodeExtended){
			int locus = JposConst.JPOS_EL_INPUT;
			int response = JposConst.JPOS_ER_CLEAR;
			errorEvent = new ErrorEvent(source,errorCode,errorCodeExtended,locus,response);
		}
		/**
		 * Sets the ErrorEvent for frozen data, with locus 3 and response 13
		 */
		public void setFrozenDataError(){
			int locus = JposConst.JPOS_EL_INPUT_DATA;
			int response = JposConst.JPOS_ER_CONTINUEINPUT;
			errorEvent = new ErrorEvent(source,JposConst.JPOS_E_FAILURE,0,locus,response);
		}

		public void prepareToFire(){
			//Check data states
			getState().setRawData				(data);
			// The error event publishes the raw data with every parsed field blank and both types
			// at 99.
			resetAllButRawDataValues();
			getState().setAccountNumber			(getAccountNumber());
			getState().setAmount				(getAmount());
			getState().setBankNumber			(getBankNumber());
			getState().setEPC					(getEPC());
			getState().setSerialNumber			(getSerialNumber());
			getState().setTransitNumber			(getTransitNumber());
			try{
				getState().setCheckType				(getCheckType());
				getState().setCountryCode			(getCountryCode());
			}
			catch(JposException je){
				System.err.println("Invalid Argument submitted to MICRState");
			}
			
			try{
				state.setState(JposConst.JPOS_S_ERROR); // error state
     		}
      		catch(JposException je) {
      			je.printStackTrace(); 
     		}
			catch(Exception ez){
      		}
		}

		public void doneFiring(){
			// Responses 11 and 12 return to state 2 and clear input; 13 does so only at locus 2,
			// so a frozen-data event (locus 3) leaves state and input as they are.
			switch(this.errorEvent.getErrorResponse()) {

				case JposConst.JPOS_ER_RETRY :
				case JposConst.JPOS_ER_CLEAR :
					try 	{ 
							state.setState(JposConst.JPOS_S_IDLE); // idle state
          					parent.clearInput();
				  		}
   	    			catch(Exception eze) {
					}
				break;
				case JposConst.JPOS_ER_CONTINUEINPUT :
					if(this.errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
						try {
         						parent.clearInput();
							state.setState(JposConst.JPOS_S_IDLE); 
      					}	
    					catch(Exception ssea) 
      					{
						}
					}
					break;
				default:{
					/*Do nothing*/
					}
			}
		}

		private ErrorEvent errorEvent = null;
		String data;
		MICRServiceState state;
	}
}
