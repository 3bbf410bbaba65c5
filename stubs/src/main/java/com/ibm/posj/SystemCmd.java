package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): the commands every device takes.
 */
public class SystemCmd extends HandleCmd {

    public interface Factory {
        DeviceInfoRequestCmd createDeviceInfoRequestCmd();

        /** The device answers with a status event (a keylock with its position). */
        SystemCmd createStatusRequestCmd();

        /** The device tests itself; an offline device refuses it. */
        SystemCmd createTestRequestCmd();
    }

    /** Asks the device for its device id (a HandleConst DEV_INFO_ID value). */
    public static class DeviceInfoRequestCmd extends SystemCmd {
        private int deviceId = 0;

        public int getDeviceId() {
            return deviceId;
        }

        protected void execute(DefaultHandle handle) {
            deviceId = handle.getDeviceId();
        }
    }

    static final Factory FACTORY = new Factory() {
        public DeviceInfoRequestCmd createDeviceInfoRequestCmd() {
            return new DeviceInfoRequestCmd();
        }

        public SystemCmd createStatusRequestCmd() {
            return new SystemCmd() {
                protected void execute(DefaultHandle handle) {
                    handle.statusRequested();
                }
            };
        }

        public SystemCmd createTestRequestCmd() {
            return new SystemCmd();
        }
    };
}
