package com.ibm.jpos.config.auto;

/**
 * Static factory of PosDevId objects from the numbers of a POS subsystem device event.
 */
final class PosDevIdFactory {
	private PosDevIdFactory() {}

	static PosDevId createPosDevId(int deviceNumber, int slotNumber, int portNumber, byte type, byte subtype) {
		return new PosDevId(deviceNumber, slotNumber, portNumber, type, subtype);
	}
}
