/*
 * Turns raw numeric measurement values into display strings. The static formatValue looks up a
 * display style in DisplayDefaults.DEFAULT by value kind, then prints the number whole or split
 * into two parts. radioTypeName maps radio technology codes to names. Each nested
 * LegacyFieldFormat subclass overrides format: it handles Integer, Long or Float values itself,
 * some through formatValue or radioTypeName, and passes any other object type to the base class's
 * format. Apart from the DisplayDefaults.DEFAULT settings read on every call, the only state is
 * the fields fixed at construction.
 */
package app.labels;

import com.zaldelia.sys.LegacyFieldFormat;

public final class Formats
{
	/**
	 * Maps the format kind (0 to 7) to a configured display style, then prints value in that
	 * style. A kind outside 0 to 7, or a style with no case below, gives "-". Styles 0 to 7 cast
	 * value to int and so keep only its low 32 bits; styles 10 to 13 use the full long.
	 */
	public static final String formatValue(long value, int format) {
		
		// pick the display format configured for this kind of value
		int fmt;
		// Only kinds 0 to 7 have a configured style. Any other kind, such as -1 or 8, sets fmt to
		// -1, which falls into the default branch and returns "-".
		switch (format) {
		case 0: fmt = DisplayDefaults.DEFAULT.kind0Format; break;
		case 1: fmt = DisplayDefaults.DEFAULT.kind1Format; break;
		case 2: fmt = DisplayDefaults.DEFAULT.kind2Format; break;
		case 3: fmt = DisplayDefaults.DEFAULT.kind3Format; break;
		case 4: fmt = DisplayDefaults.DEFAULT.kind4Format; break;
		case 5: fmt = DisplayDefaults.DEFAULT.kind5Format; break;
		case 6: fmt = DisplayDefaults.DEFAULT.kind6Format; break;
		case 7: fmt = DisplayDefaults.DEFAULT.kind7Format; break;
		default: fmt = -1; break;
		}
		
		switch (fmt) { 
		default:
    		return "-";
    		
    	case 0:
    		// The int cast drops the upper 32 bits, so a long of 0x100000005 prints as 5.
    		return String.format("%d", (int)value);
    		
    	case 1:
    		return String.format("%X", (int)value);
    		
		case 2:
			// Style 2 prints the quotient and remainder of division by 3: value 10 gives "3 / 1".
			return String.format("%d / %d", (int)(value / 3), (int)(value % 3));
			
		case 3:
			// Style 3 splits off the low byte: 0x1234 gives "18 / 52".
			return String.format("%d / %d", (int)(value >> 8), (int)(value & 0xff));
			
		case 4:
			// The same split as style 3, in upper-case hex: 0x1A2B gives "1A / 2B".
			return String.format("%X / %X", (int)(value >> 8), (int)(value & 0xff));
			
		case 5:
			// Style 5 splits at bit 16: 0x20005 gives "2 / 5".
			return String.format("%d / %d", (int)(value >> 16), (int)(value & 0xffff));
			
		case 7:
			// Style 7 zero-pads the whole value to three digits and adds its remainder by 3: 7
			// gives "007 / 1".
			return String.format("%03d / %d", (int)value, (int)(value % 3));
			
		case 6:
			// The same split as style 5, in upper-case hex.
			return String.format("%X / %X", (int)(value >> 16), (int)(value & 0xffff));
			
		case 10:
	    	// Styles 10 and 11 print the full 64-bit value. Long.toHexString reads it as unsigned,
	    	// so -1 prints as sixteen f digits.
	    	return Long.toString(value);
	    
		case 11:
    		return Long.toHexString(value);
    		
		case 12:
    		{
    		// split a 36-bit value into its upper and lower parts
    		final int u = (36 - DisplayDefaults.DEFAULT.bsrMaxRows);
    		// u is the width of the lower part and bsr is a mask of u one-bits. If bsrMaxRows were
    		// 12, u is 24 and bsr is 0xFFFFFF, so 0x5000001 prints "5 / 1".
    		final int bsr = (int)Math.pow(2, u) - 1; 
    		return Long.toString(value >> u) + " / " + Long.toString(value & bsr);
    		}
    		
    	case 13:
    		{
    		// The same split as style 12, printed as lower-case hex by Long.toHexString.
    		final int u = (36 - DisplayDefaults.DEFAULT.bsrMaxRows);
    		final int bsr = (int)Math.pow(2, u) - 1; 
    		return Long.toHexString(value >> u) + " / " + Long.toHexString(value & bsr);
    		}
    		
		}
		
	}
	
    /**
     * Looks up the display name for a radio technology code. Any code not listed returns "-".
     */
    public static final String radioTypeName(int type)
    {
    switch (type)
    	{
    	case 2: return "EDGE";
    	case 1: return "GPRS";
    	case 33: return "1xEV";
    	case 32: return "1xRTT";
    	case 81: return "HSDPA";
    	case 17: return "HSPA";
    	case 18: return "HSPA DC";
    	case 19: return "HSPA+";
    	case 20: return "HSPA+ MIMO";
    	case 21: return "HSPA+ DC";
    	case 22: return "HSPA+ DC MIMO";
    	case 82: return "HSPA";
    	
    	// Codes 49 to 55 name LTE carrier aggregation from 2 to 8 carriers, and 64 to 68 the LAA
    	// forms from 2 to 6.
    	case 255: return "Mixed";
    	case 64: return "LTE LAA 2xCA";
    	case 49: return "LTE 2xCA";
    	case 65: return "LTE LAA 3xCA";
    	case 50: return "LTE 3xCA";
    	case 66: return "LTE LAA 4xCA";
    	case 51: return "LTE 4xCA";
    	case 67: return "LTE LAA 5xCA";
    	case 52: return "LTE 5xCA";
    	case 68: return "LTE LAA 6xCA";
    	case 53: return "LTE 6xCA";
    	case 54: return "LTE 7xCA";
    	case 55: return "LTE 8xCA";
    	}
    	
    return "-";
    }
	
	//===========================================
	// Field Formats
	//===========================================
	
	public final static class NumericFormat extends LegacyFieldFormat
	{
		/**
		 * The format kind given to formatValue. Only 0 to 7 select a configured style; any other
		 * value prints "-".
		 */
		public final int mode;
		public NumericFormat(String value, int mode)
		{
		super(value);
		this.mode = mode;
		}
		
		@Override
		public final String format(Object value)
    	{
		// An Integer is widened to long before formatting, and a Long is passed as is. Any other
		// type goes to the base class.
		if (value instanceof Integer) return Formats.formatValue(((Integer)value).intValue(), mode); 
		if (value instanceof Long) return Formats.formatValue(((Long)value).longValue(), mode); 
		return super.format(value);
    	}
		
	}
	
	public final static class UnsignedIntFormat extends LegacyFieldFormat
	{
		public UnsignedIntFormat(String value)
    	{
    	super(value);
    	}
    	
    	@Override
    	public final String format(Object value)
    	{
    	final long 
    		INT_MAX = 0xffffffffL;		
    	 
    	// Masking with 0xffffffffL reads the int as unsigned, so -1 prints "4294967295". Long and
    	// other types go to the base class.
    	if (value instanceof Integer) return Long.toString(((Integer)value).intValue() & INT_MAX); 
    	return super.format(value);
    	}
	}
	
	public final static class BitRateFormat extends LegacyFieldFormat
	{
		/**
		 * Unit code that sets the output scale: 1 for bps, 3 for Kbps, 5 for Mbps and 7 for Gbps.
		 * With any other code, a Float value prints "-".
		 */
		public final int unit;; 
	   	public BitRateFormat(String value, int unit)
    	{
    	super(value);
    	this.unit = unit;
    	}
		/**
		 * Sets the unit to 5, so the value prints unscaled as Mbps. Unlike the other constructor,
		 * it calls the three-argument base constructor with 0 and null.
		 */
		public BitRateFormat(String value)
    	{
    	super(value, 0, null);
    	this.unit = 5; // Mbps
    	}
    	
    	@Override
    	public final String format(Object value)
		{
		if (value instanceof Float) 
			{
			// The float is read as Mbps and rescaled for the unit: 1.5 with unit 3 gives "1,500.0
			// Kbps", with digits grouped by the default locale.
			final float f = ((Float) value).floatValue();
	    	switch (unit) {
	    	case 1:
	    		return String.format("%,.1f bps", f * 1000 * 1000);
	    		
	    	case 3:
	    		return String.format("%,.1f Kbps", f * 1000);
	    		
	    	case 5:
	    		return String.format("%,.2f Mbps", f);
	    		
	    	case 7:
	    		return String.format("%,.2f Gbps", f / 1000);
	    	}
	    	
	    	return "-";
			}
		
		return super.format(value);
		}
	}
	
	public final static class ThroughputFormat extends LegacyFieldFormat
	{
		public ThroughputFormat(String value)
    	{
    	super(value);
    	}
    	
    	@Override
    	public final String format(Object value)
    	{
    	if (value instanceof Float)
    	   	{
    		final float r = ((Float)value).floatValue();
    	   	// Values below 1 are shown in Kbps, so 0.25 gives "250 Kbps".
    	   	if (r < 1.0) return String.format("%.0f Kbps", r * 1000);    	
    	   	// Only an exact 256 or 8.4375 gets the ">" prefix. %.0f rounds, so 8.4375 shows as ">8
    	   	// Mbps".
    	   	if (r == 256f || r == 8.4375f) return String.format(">%.0f Mbps", r);
    	   	return String.format("%.0f Mbps", r);
    	   	}

    		return super.format(value);
    	}
	}
	
	public final static class DataRateFormat extends LegacyFieldFormat
	{
		public DataRateFormat(String value)
    	{
    	super(value);
    	}
    	@Override
    	public final String format(Object value)
    	{
    	if (value instanceof Float)
    		{
    		// The range picks the scale: below 1 in Kbps; from 1 to below 50 in Mbps with one
    		// decimal; 1e6 and above divided into Tbps; everything else in whole Mbps. So 42.37
    		// gives "42.4 Mbps" and 2.5e6 gives "2.5 Tbps". NaN fails every comparison and prints
    		// "NaN Mbps".
    		final float r = ((Float)value).floatValue();
    		if (r < 1) return String.format("%.0f Kbps", r * 1000);
    		if (r >= 1 && r < 50) return String.format("%.1f Mbps", r);
    		if (r >= 1e6) return String.format("%.1f Tbps", r / 1e6);
    		return String.format("%.0f Mbps", r);
    		}
    	
    	return super.format(value);
    	}
	}

	public final static class CodecFormat extends LegacyFieldFormat
	{
		public CodecFormat(String value)
    	{
    	super(value);
    	}
    	
    	@Override
    	public final String format(Object value)
    	{
    	if (value instanceof Integer)
    		{
    		// rate starts empty so that a group or index with no rate text returns just the codec
    		// name.
    		String codec, rate = "";
    		final int v = ((Integer)value).intValue();
    		
    		// The upper 16 bits select the codec and the lower 16 bits a rate index: 0x30007 gives
    		// "AMR/12.20 kbps". Every case sets codec. AMR, AMR-WB, HR, EFR and FR set rate here,
    		// while the EVRC and EVS cases leave it for the blocks below.
    		switch (v >> 16)
    		{
    		case 3:
    			codec = "AMR";
    			switch (v & 0xffff) {
    			case 0: rate = "4.75 kbps"; break;
    			case 1: rate = "5.15 kbps"; break;
    			case 2: rate = "5.90 kbps"; break;
    			case 3: rate = "6.70 kbps"; break;
    			case 4: rate = "7.40 kbps"; break;
    			case 5: rate = "7.95 kbps"; break;
    			case 6: rate = "10.20 kbps"; break;
    			case 7: rate = "12.20 kbps"; break;
    			case 8: rate = "SID"; break;
    			}
    			// An AMR index outside 0 to 8 leaves rate empty, so the result is just "AMR".
    			break;
    			
    		case 11:
    			codec = "AMR-WB";
    			switch (v & 0xffff) {
    			case 0: rate = "6.60 kbps"; break;
    			case 1: rate = "8.85 kbps"; break;
    			case 2: rate = "12.65 kbps"; break;
    			case 3: rate = "14.25 kbps"; break;
    			case 4: rate = "15.85 kbps"; break;
    			case 5: rate = "18.25 kbps"; break;
    			case 6: rate = "19.85 kbps"; break;
    			case 7: rate = "23.05 kbps"; break;
    			case 8: rate = "23.85 kbps"; break;
    			case 9: rate = "SID"; break;
    			}
    			break;
    			
    		case 101: codec = "EVRC"; break;
    		case 102: codec = "EVRC-B"; break;
    		case 103: codec = "EVRC-WB"; break;
    		case 104: codec = "EVRC-NW"; break;
    		
    		case 7: codec = "HR"; rate = "5.6 kbps"; break;
    		case 4: codec = "EFR"; rate = "12.2 kbps"; break;
    		case 5: codec = "FR"; rate = "13.0 kbps"; break;
    		case 18: codec = "PCM-G711A"; break;
    		    		
    		case 22: codec = "EVS"; break;
    		case 23: codec = "EVS-NB"; break;
    		case 24: codec = "EVS-WB"; break;
    		case 25: codec = "EVS-SWB"; break;
    		case 26: codec = "EVS-FB"; break;
    			
    		default:
    			// Unknown groups end with an empty result. This includes the negative groups that
    			// the arithmetic shift gives for a negative value.
    			codec = "";
    			rate = "";
    			break;
    		}
    		
    		final int group = v >> 16;
    		
    		// all EVRC variants share the same frame rate codes
    		if (group >= 101 && group <= 104)
    			{
    			switch (v & 0xffff) {
    			case 0: rate = "Blanked"; break;
    			case 1: rate = "1/8 Rate"; break;
    			case 2: rate = "1/4 Rate"; break;
    			case 3: rate = "1/2 Rate"; break;
    			case 4: rate = "Full Rate"; break;
    			case 14: rate = "Erasure"; break;
    			case 15: rate = "Invalid"; break;
    			default: rate = "-"; break;
    			}
    			}
    		
    		// all EVS variants share the same bit rate codes
    		if (group >= 22 && group <= 26)
    			{
    			// (22 << 16) | 20 gives "EVS/13.2 kbps". As with EVRC, an unlisted index gives "-"
    			// rather than an empty rate.
    			switch (v & 0xffff)
    			{
    			case 0: rate = "6.6 kbps"; break;
    			case 1: rate = "8.85 kbps"; break;
    			case 2: rate = "12.65 kbps"; break;
    			case 3: rate = "14.25 kbps"; break;
    			case 4: rate = "15.85 kbps"; break;
    			case 5: rate = "18.25 kbps"; break;
    			case 6: rate = "19.85 kbps"; break;
    			case 7: rate = "23.05 kbps"; break;
    			case 8: rate = "23.85 kbps"; break;
    			case 9: rate = "2.0 kbps"; break;
    			case 15: rate = "SID"; break;
    			case 16: rate = "2.8 kbps"; break;
    			case 17: rate = "7.2 kbps"; break;
    			case 18: rate = "8.0 kbps"; break;
    			case 19: rate = "9.6 kbps"; break;
    			case 20: rate = "13.2 kbps"; break;
    			case 21: rate = "16.4 kbps"; break;
    			case 22: rate = "24.4 kbps"; break;
    			case 23: rate = "32.0 kbps"; break;
    			case 24: rate = "48.0 kbps"; break;
    			case 25: rate = "64.0 kbps"; break;
    			case 26: rate = "96.0 kbps"; break;
    			case 27: rate = "128.0 kbps"; break;
    			case 28: rate = "2.4 kbps"; break;
    			default: rate = "-"; break;
    			}
    			}
    		
    		// The slash is added only when some rate text was set.
    		if (rate.length() > 0) return codec + "/" + rate;
    		return codec;
    		}
    	
    	return super.format(value);
    	}
	}
	

	public final static class SipMessageFormat extends LegacyFieldFormat
	{
		public SipMessageFormat(String value)
    	{
    	super(value);
    	}
		
		@Override
		public final String format(Object value)
    	{
    	if (value instanceof Integer)
    		{
    		// Values 100 to 606 map to a SIP response code with its reason phrase, and 1 to 14 to
    		// lower-case request method names. Any other integer gives "-".
    		final int type = ((Integer)value).intValue();
    		
    		switch (type) 
    		{
    		case 100: return "100 Trying";
    		case 180: return "180 Ringing ";
    		case 181: return "181 Call Is Being Forwarded";
    		case 182: return "182 Queued";
    		case 183: return "183 Session Progress";
    		case 199: return "199 Early Dialog Terminated";
    		case 200: return "200 OK ";    		
    		case 202: return "202 Accepted ";

    		case 204: return "204 No Notification ";
    		case 300: return "300 Multiple Choices";
    		case 301: return "301 Moved Permanently";
    		case 302: return "302 Moved Temporarily";
    		case 305: return "305 Use Proxy";
    		case 380: return "380 Alternative Source";
    		case 400: return "400 Bad Request";
    		case 401: return "401 Unauthorized";
    		case 402: return "402 Payment Required";
    		case 403: return "403 Forbidden";
    		case 404: return "404 Not Found";
    		case 405: return "405 Method Not Allowed";
    		case 406: return "406 Not Acceptable";
    		case 407: return "407 Proxy Authentication Required";
    		case 408: return "408 Request Timeout";
    		case 410: return "410 Gone";
    		case 412: return "412 Conditional Request Failed";
    		case 413: return "413 Request Entity Too Large";
    		case 414: return "414 Request-URI Too Long";
    		case 415: return "415 Unsupported Media Type";
    		case 416: return "416 Unsupported URI Scheme";
    		case 417: return "417 Unknown Resource-Priority";
    		case 420: return "420 Bad Extension";
    		case 421: return "421 Extension Required";
    		case 422: return "422 Session Interval Too Small";
    		case 423: return "423 Interval Too Brief";
    		case 424: return "424 Bad Location Information";
    		case 428: return "428 Use Identity Header";
    		case 429: return "429 Provide Referrer Identity";
    		case 430: return "430 Flow Failed";
    		case 433: return "433 Anonymity Disallowed";
    		case 436: return "436 Bad Identity-Info";
    		case 437: return "437 Unsupported Certificate";
    		case 438: return "438 Invalid Identity Header";
    		case 439: return "439 First Hop Lacks Outbound Support";
    		case 440: return "440 Max-Breadth Exceeded";
    		case 469: return "469 Bad Info Package";
    		case 470: return "470 Consent Needed";
    		case 480: return "480 Temporarily Unavailable";
    		case 481: return "481 Call/Transaction Does Not Exist";
    		case 482: return "482 Loop Detected";
    		case 483: return "483 Too Many Hops";
    		case 484: return "484 Address Incomplete";
    		case 485: return "485 Ambiguous";
    		case 486: return "486 Busy Here";
    		case 487: return "487 Request Terminated";
    		case 488: return "488 Not Acceptable Here";
    		case 489: return "489 Bad Event";
    		case 491: return "491 Request Pending";
    		case 493: return "493 Undecipherable";
    		case 494: return "494 Security Agreement Required";
    		case 500: return "500 Server Internal Error";
    		case 501: return "501 Not Implemented";
    		case 502: return "502 Bad Gateway";
    		case 503: return "503 Service Unavailable";
    		case 504: return "504 Server Time-out";
    		case 505: return "505 Version Not Supported";
    		case 513: return "513 Message Too Large";
    		case 580: return "580 Precondition Failure";
    		case 600: return "600 Busy Everywhere";
    		case 603: return "603 Decline";
    		case 604: return "604 Does not exist anywhere";
    		case 606: return "606 Not Acceptable";
    		
    		case 1: return "register";
    		case 2: return "invite";
    		case 3: return "prack";
    		case 4: return "cancel";
    		case 5: return "ack";
    		case 6: return "bye";
    		case 7: return "subscribe";
    		case 8: return "notify";
    		case 9: return "update";
    		case 10: return "refer";
    		case 11: return "message";
    		case 12: return "info";
    		case 13: return "publish";
    		case 14: return "options";
    		}
    		return "-";
    		}
    	
    	return super.format(value);
    	}
	}

	public final static class SpeechQualityFormat extends LegacyFieldFormat
	{
		public SpeechQualityFormat(String value)
    	{
    	super(value);
    	}
		
		@Override
		public final String format(Object value)
    	{
    	if (value instanceof Integer)
    		{
    		// Codes 0 to 7 map to speech frame quality labels; any other code gives "-".
    		final int type = ((Integer)value).intValue();
    		
    		switch (type) 
    		{
    		case 0: return "Speech Good";
    		case 1: return "Speech Degraded";
    		case 3: return "Speech Bad";
    		case 2: return "Onset";
    		case 4: return "SID First";
    		case 5: return "SID Update";
    		case 6: return "SID Bad";
    		case 7: return "No Data";
    		}
    		return "-";
    		}
    	
    	return super.format(value);
    	}
	}
	
	public final static class VoiceTypeFormat extends LegacyFieldFormat
	{
		public VoiceTypeFormat(String value)
    	{
    	super(value);
    	}
		
		@Override
		public final String format(Object value)
    	{
    	if (value instanceof Integer)
    		{
    		// Only 1, 2 and 3 are named; every other integer gives "-".
    		final int type = ((Integer)value).intValue();
    		
    		switch (type) 
    		{
    		case 1: return "VoLTE";
    		case 2: return "VoWiFi";
    		case 3: return "VoNR";
    		}
    		return "-";
    		}
    	
    	return super.format(value);
    	}
	}
	
	public final static class BearerKindFormat extends LegacyFieldFormat
	{
		public BearerKindFormat(String value)
    	{
    	super(value);
    	}
		
		@Override
		public final String format(Object value)
    	{
    	if (value instanceof Integer)
    		{
    		// Only 0, 1 and 2 are named; every other integer gives "-".
    		final int type = ((Integer)value).intValue();
    		
    		switch (type) 
    		{
    		case 0: return "Default";
    		case 1: return "Dedicated";
    		case 2: return "Emergency";
    		}
    		return "-";
    		}
    	
    	return super.format(value);
    	}
	}
	
	public final static class BearerStateFormat extends LegacyFieldFormat
	{
		public BearerStateFormat(String value)
    	{
    	super(value);
    	}
		
		@Override
		public final String format(Object value)
    	{
    	if (value instanceof Integer)
    		{
    		// Only 0 to 3 are named; every other integer gives "-".
    		final int type = ((Integer)value).intValue();
    		
    		switch (type) 
    		{
    		case 0: return "Inactive";
    		case 1: return "Active Pending";
    		case 2: return "Active";
    		case 3: return "Modify";
    		}
    		return "-";
    		}
    	
    	return super.format(value);
    	}
	}
	
	public final static class RadioTypeFormat extends LegacyFieldFormat
	{
		public RadioTypeFormat(String value)
    	{
    	super(value);
    	}
    	
    	@Override
    	public final String format(Object value)
    	{
    	if (value instanceof Integer)
    		{
    		final int type = ((Integer)value).intValue();
    		// Delegates to radioTypeName, so an unknown code prints "-".
    		return Formats.radioTypeName(type);
    		}
    		
    	return super.format(value);
    	}
	}
	
	public final static class BooleanFormat extends LegacyFieldFormat
	{
		
		public BooleanFormat(String value)
    	{
    	super(value);
    	}
    	
    	@Override
    	public final String format(Object value)
    	{
    	if (value instanceof Integer)
    		{
    		final int v = ((Integer) value).intValue();
    		// Any non-zero value, negatives included, prints "True".
    		if (v==0) return "False";
    		return "True";
    		}
    	
    	return super.format(value);
    	}
	}
	
	public final static class OnOffFormat extends LegacyFieldFormat
	{
		/**
		 * Passes format and unit to the base class, but an Integer value still prints only "On" or
		 * "Off".
		 */
		public OnOffFormat(String value, int format, String unit)
		{
		super(value, format, unit);
		}
		
		public OnOffFormat(String value)
    	{
    	super(value);
    	}
    	
    	@Override
    	public final String format(Object value)
    	{
    	if (value instanceof Integer)
    		{
    		final int v = ((Integer) value).intValue();
    		// Only 0 is "Off"; every other integer is "On".
    		if (v==0) return "Off";
    		return "On";
    		}
    	
    	return super.format(value);
    	}
	}
	
	public final static class OpenClosedFormat extends LegacyFieldFormat
	{
		public OpenClosedFormat(String value)
    	{
    	super(value);
    	}
    	
    	@Override
    	public final String format(Object value)
    	{
    	if (value instanceof Integer)
    		{
    		final int v = ((Integer) value).intValue();
    		// Only 0 is "Closed"; every other integer is "Open".
    		if (v==0) return "Closed";
    		return "Open";
    		}
    	
    	return super.format(value);
    	}
	}
}
