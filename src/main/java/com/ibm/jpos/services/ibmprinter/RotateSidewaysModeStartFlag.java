package com.ibm.jpos.services.ibmprinter;

// Marker object that starts Rotate Sideways Mode.
class RotateSidewaysModeStartFlag {
}
