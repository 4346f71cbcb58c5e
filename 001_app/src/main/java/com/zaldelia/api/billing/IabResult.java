package com.zaldelia.api.billing;

import shared.common.text.util.TextUtil;

/**
 * Represents the result of an in-app billing operation.
 * It contains the response code corresponding to the operation and a
 * human-readable message.
 * The <code>IabResult</code> class is just a wrapper for a response code and description.
 */
public class IabResult {
    public int response;
    public String message;

    /**
     * Constructor.
     *
     * @param response   the response code
     * @param message   an additional message
     */
    public IabResult(int response, String message) {
        this.response = response;
        // A null, empty or whitespace-only message is replaced by the description of the code
        // alone.
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        }
        else {
            // Otherwise the description follows the message, as "message (response: description)".
            this.message = TextUtil.builder(message).append(" (response: ").append(IabHelper.getResponseDesc(response)).append(")").toString();
        }
    }

    /**
     * Get the Iab Response code.
     *
     * @return  Iab Response code.
     */
    public int getResponse() {
        return response;
    }

    /**
     * Get the message.
     *
     * @return the message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns whether this response is a success.
     *
     * @return whether this response is a success.
     */
    public boolean isSuccess() {
        // Only code 0 is a success. Every other value, negative ones included, is a failure.
        return response == 0;
    }

    /**
     * Returns whether this response is a failure.
     *
     * @return whether this response is a failure.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * Get the description.
     *
     * @return the description.
     */
    @Override
    public String toString() {
        return TextUtil.builder("IabResult: ").append(getMessage()).toString();
    }
}
