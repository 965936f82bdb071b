package com.jieli.bluetoothcontrol;

import android.util.Log;

import java.util.HashMap;

public class DataTools {

	public DataTools() {
		
	}

	/**
	 * Walks a buffer of 8-byte frame headers (4-byte name, 4-byte big-endian length) each followed
	 * by its payload, and keeps only "MODN" and "MODI" payloads keyed by name.
	 */
	public HashMap parse_v3_frames(byte[] buf, long payload_len, boolean contain_header)
	{
		Log.e("Nike","payload_len:" + payload_len);
	    HashMap  tags = new HashMap();
	    byte[] frame = new byte[8];
	    String framename;
	    int xpl_len;
	    byte[] xpl;
	    long bread = 0;
	    // With contain_header the first 6 bytes are skipped but not counted in bread, so
	    // payload_len measures frames only.
	    int index = (contain_header == true)?6:0;
	    
	    // Both limits are checked so a payload_len larger than the buffer cannot drive the header
	    // copy past the end.
	    while (8+bread <= payload_len && index+8 <= buf.length) {
	        System.arraycopy(buf,index,frame,0,8);
	        bread+=8;
	        index+=8;
	        
	        framename = new String(frame,0,4);
	        // Bytes 4..7 of the header hold the length as a big-endian int.
	        xpl_len = b2be32(frame, 4);

	        // Zero, negative or over 512 KiB lengths end parsing, since later frame boundaries
	        // cannot be trusted.
	        if (xpl_len < 1 || xpl_len > 512*1024) {
	            break;
	        }
	        boolean data_completion = true;
	        //if recdata is not completion
	        if (buf.length - index < xpl_len) {
	            // A truncated last frame is cut to the bytes actually present, e.g. 20 bytes left
	            // with a length of 100 yields a 20-byte payload.
	            xpl_len = buf.length - index;
	            data_completion = false;
	        }
	        
	        xpl = new byte[xpl_len];
	        System.arraycopy(buf,index,xpl,0, xpl_len);

	        bread += xpl_len;
	index += xpl_len;

	        // A truncated "MODN" is dropped, while "MODI" is kept even when cut short.
	        if (framename.equals("MODN") && data_completion) {
	            tags.put(framename, xpl);
	        } else if (framename.equals("MODI")) {
	            tags.put(framename, xpl);
	        } else {
	            continue;
	        }

	    }
	    return tags;
	}
	
	/** byte to unsigned int */
	public int b2u(byte x){
		return  x& 0xff;	
	}
	/** bytes 4 to little-endianed int */
    public int b2le32(byte[] b, int off) {
    	int r = 0;
    	for(int i = 0; i<4; i++){
    		r |= b2u(b[off+i]) << i*8;
   		}      
    	return r;
    }
    /** bytes 4 to big-endianed int */
    public int b2be32(byte[] b, int off){
    	return swap32(b2le32(b, off));
    }
	/**
     * Convert a 32-bit integer from little-endian to big-endian.
     *
     * @param i int to convert.
     * @return Converted int.
     */
    public int swap32(int i) {
        // Reverses byte order, e.g. 0x04030201 becomes 0x01020304; the last term masks after the
        // shift to drop sign extension.
        return ((i & 0xFF) << 24) + ((i & 0xFF00) << 8) + ((i & 0xFF0000) >> 8)
                                  + ((i >> 24) & 0xFF);
    }
	//---------------
	// App Report tlv-dec analysis
	//---------------	
	public int readBigU16(byte[] buf, int startPosition)
	{
		return (b2u(buf[startPosition])<<8) + b2u(buf[startPosition +1]);
	}
	
	public int app_report_frame_analysis(int startPosition, byte[] buf) {
	    int frame_gp_len;
	    int code_type;
	    int len;
	    buf = buf.clone();
	    int tag = readBigU16(buf, startPosition);
	    Log.e("Nike","tmp16:"+tag);

	    if (tag == 0xFFFF) {
	        frame_gp_len = readBigU16(buf, startPosition+2);
	    }

	    Log.e("Nike",""+buf.length);

	    frame_gp_len = buf.length - 2 - 4;

	    for (int i = startPosition + 2+4; frame_gp_len > 0; ) {
	        code_type = buf[4] >> 4;


	        len =readBigU16(buf, i + 6);

	        buf[4] = 0;

	        i += len + 8;

	        frame_gp_len -= len + 8;

	   Log.e("Nike","startPosition:" + i + "code_type:"+code_type + "len:"+len);
	    }

	    return 0;

	}
}
