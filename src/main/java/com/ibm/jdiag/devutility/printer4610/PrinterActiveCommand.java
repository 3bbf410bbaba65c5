package com.ibm.jdiag.devutility.printer4610;

import com.ibm.jdiag.app.ExerciserApp;
import com.ibm.jdiag.devex.printer4610.Printer4610DevExMsg;
import com.ibm.jdiag.devex.printer4610.PrinterErrorListener;
import com.ibm.jdiag.help.DefaultCSH;
import com.ibm.jdiag.util.ActiveCommand;

import javax.swing.JOptionPane;

import jpos.JposException;
import jpos.POSPrinter;

public abstract class PrinterActiveCommand extends ActiveCommand {

	/**
	 * When the _cover_ is open, this method is used prevent printing.
	 * 
	 * @return true if underlying device cover is closed, false otherwise.
	 * */
	public boolean checkCoverOpen(POSPrinter posPrinter){
		//if cover open, display a dialog with an OK and a Cancel Button
		//if user hits cancel, return false
		//else keep checking the cover status when showing the dialog. Only when its closed return true
		//else return false
		boolean keepChecking=true;
		try{
			while(keepChecking && posPrinter.getCoverOpen()){
				// Closing the dialog window returns CLOSED_OPTION, which is handled the same
				// as Cancel; only OK keeps checking the cover.
				if(JOptionPane.showConfirmDialog(ExerciserApp.getInstance().getMainFrame(),Printer4610DevExMsg.COVER_OPEN,Printer4610DevExMsg.QUESTION,JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION){
					keepChecking=false;
				}
			}
			// The cover is read again here. If it reopened after the loop's last check, the result
			// is false even though the user never cancelled.
			if( (keepChecking && !posPrinter.getCoverOpen()) ){
				//pre-condition met! Cover closed; 
				return true;
			}else{//user cancelled or cover still open
				return false;
			}
		}catch(JposException je){
			//return false cause assume something is wrong with the printer
			return false;
		}
	}

	private PrinterErrorListener listener;

	/**
	 * Gets the PrinterErrorListener, creating it on first use.
	 * */
	public PrinterErrorListener getErrorListener(){
		// Created on the first call; later calls return the same instance.
		if(listener == null){
			listener = new PrinterErrorListener();
		}
		return listener;
	}

	/**Shows an error dialog using the application's UserDialog
	 * @param title- the title of the user dialog
	 * @param msg- the message of the user dialog
	 * */
	public void showError(String title, String msg){
		ExerciserApp.getInstance().getUserDialog().setTitle(title);

		DefaultCSH csh = new DefaultCSH(); 
		csh.setTarget("printer4610_troubleshoot");

		//use the userdialog's errorDialog method
		ExerciserApp.getInstance().getUserDialog().errorDialog(msg, csh);
		// Modality is set before showing, so setVisible blocks until the user dismisses the error.
		ExerciserApp.getInstance().getUserDialog().setModal(true);

		ExerciserApp.getInstance().getUserDialog().setVisible(true);
	}

}
