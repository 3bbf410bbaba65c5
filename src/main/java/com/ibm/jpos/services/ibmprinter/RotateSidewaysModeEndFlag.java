package com.ibm.jpos.services.ibmprinter;

// Marker object that ends Rotate Sideways Mode.
class RotateSidewaysModeEndFlag {
}
