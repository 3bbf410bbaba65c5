package com.ibm.jpos.services;

/**
  * Interface FiscalPrinterServiceImp extends DeviceServiceImp.
  */
public interface FiscalPrinterServiceImp extends DeviceServiceImp
{
}
