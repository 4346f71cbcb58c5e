package com.zaldelia.api.billing;

/**
 * Encapsulates an Exception generated during In-App Billing.  When an In-App Billing operation fails, this exception will be thrown.
 * It encapsulates both the IabResult that describes the error, as well as the original exception that caused the original operation
 * to fail, if any.
 */
public class IabException extends Exception {
    /**
     * Public and assignable; the constructors always set it to the result passed in or built from
     * the code and message.
     */
    public IabResult result;

    /**
     * Constructor.
     *
     * @param response the response code
     * @param message an additional message
     */
    public IabException(int response, String message) {
        // The IabResult built here already merges the message with the response description, so
        // the exception text gets both.
        this(new IabResult(response, message));
    }

    /**
     * Constructor.
     *
     * @param response the response code
     * @param message an additional message
     * @param cause  an Exception that was thrown to cause this Exception IabException to be thrown
     */
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Constructor.
     *
     * @param response  the IabResult describing the error.
     */
    public IabException(IabResult response) {
        this(response, null);
    }

    /**
     * Constructor.
     *
     * @param response  the IabResult describing the error.
     * @param cause  an Exception that was thrown to cause this Exception IabException to be thrown
     */
    public IabException(IabResult response, Exception cause) {
        // The response must not be null, because its message is read here to become the exception
        // message.
        super(response.getMessage(), cause);
        result = response;
    }

    /**
     * Get the IabResult that describes the error.
     * @return the IabResult that describes the error.
     */
    public IabResult getResult() {
        return result;
    }
}
