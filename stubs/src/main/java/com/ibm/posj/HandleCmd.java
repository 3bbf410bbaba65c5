package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): a command for a device. The simulated device
 * runs it in submit; what the device answered is in its result.
 */
public class HandleCmd {
    private final Result result = new Result();

    /** What the device answered: an error code of 0 means success. */
    public static class Result {
        private int errorCode = 0;

        public boolean isInError() {
            return errorCode != 0;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public Result getResult() {
        return result;
    }

    /** Makes the command ready to be submitted again. */
    public void recycle() {
        result.errorCode = 0;
    }

    /** Runs the command on the simulated device; subclasses change the device. */
    protected void execute(DefaultHandle handle) throws HandleException {
    }

    /** Records that the device answered with the given posj error code. */
    protected void setErrorCode(int errorCode) {
        result.errorCode = errorCode;
    }
}
