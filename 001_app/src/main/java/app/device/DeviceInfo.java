/*
 * Holds an os string and three ids, and toString joins them with the current local time, the
 * device model and a fixed tag into one comma-separated line.
 */
package app.device;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.util2.MeizuIdProvider;

final public class DeviceInfo {
    public String os;

    public String apdid;

    public String apdidToken;

    public String umidToken;

    /**
     * Use current info to construct a string.
     * @return timestamp, model, os, SDK version and the ids, comma separated
     */
    @Override
    public final String toString() {
        String umid, apdidToken;
        umid = this.umidToken;
        apdidToken = this.apdidToken;
        // The pattern gives 17 digits, from year down to milliseconds, with no separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer stringBuffer = new StringBuffer(sdf.format(Calendar.getInstance().getTime()));
        stringBuffer.append("," + android.os.Build.MODEL);
        stringBuffer.append("," + os);
        // A fixed two-part tag sits between the os and the ids.
        stringBuffer.append(",APPSecuritySDK-ALIPAYSDK,3.4.0.202506100708");

        String temp = null;

        // ids of 20 characters or more are cut to their first 20 characters
        if (!MeizuIdProvider.isEmpty(apdid) && apdid.length() >= 20) {
            temp = apdid.substring(0, 20);
        } else {
            // A null id is appended as the text "null" by string concatenation.
            temp = apdid;
        }
        stringBuffer.append("," + temp);

        if (!MeizuIdProvider.isEmpty(apdidToken) && apdidToken.length() >= 20) {
            temp = apdidToken.substring(0, 20);
        } else {
            temp = apdidToken;
        }
        stringBuffer.append("," + temp);

        if (!MeizuIdProvider.isEmpty(umid) && umid.length() >= 20) {
            temp = umid.substring(0, 20);
        } else {
            temp = umid;
        }
        stringBuffer.append("," + temp);
        return stringBuffer.toString();
    }
}
