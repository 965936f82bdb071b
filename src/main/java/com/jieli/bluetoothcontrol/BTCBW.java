/*
 * Parses and builds a 31-byte command header with an optional trailing payload. createFromBuf
 * copies the raw packet and reads each field at a fixed offset, with multi-byte fields big-endian.
 * getBtcBWFrame writes the same layout back from the public fields, but always writes the fixed
 * signature characters, so a parsed and rebuilt frame matches the input except possibly its first
 * four bytes.
 */
package com.jieli.bluetoothcontrol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final public class BTCBW {
	/**
	 * The four signature characters packed big-endian, in the order getBtcBWFrame writes them.
	 */
	static final int BTCBW_signature = (('J'&0xff)<<24) | (('L'&0xff)<<16) | (('B'&0xff)<<8) | ('T'&0xff);
	
	public int BTCBW_sign = 0;
	public int BTCBW_tag = 0;
	public int BTCBW_DataTransferLength = 0;
	public int BTCBW_DataCBLength = 0;
	public byte BTCBW_flags = 0;
	public byte BTCSW_Request = 0;
	public byte BTCBW_CBLength = 16;
	
	BTCBW_CB_t BTCBW_CB = new BTCBW_CB_t();
	
	// payload following the 31-byte header
	byte[] data;
	
	/**
	 * Length and copy of the whole packet given to createFromBuf; 0 and null for objects built
	 * directly.
	 */
	public int mCBW_BUF_LEN = 0;
	public byte[] mCBWOrignPacket = null;
	
	public static BTCBW createFromBuf(byte[] temp){
		BTCBW btcbw;
		// Any packet shorter than the fixed header yields null.
		if(temp.length<31)
			return null;
		btcbw = new BTCBW();
		btcbw.mCBW_BUF_LEN = temp.length;
		btcbw.mCBWOrignPacket = new byte[temp.length];
		System.arraycopy(temp, 0, btcbw.mCBWOrignPacket, 0, temp.length);
		byte[] mBTCBW_signByte = new byte[4];
		System.arraycopy(temp, 0,  mBTCBW_signByte,  0, mBTCBW_signByte.length);
		ByteBuffer signByteBuffer = ByteBuffer.wrap(mBTCBW_signByte,0,4);
		signByteBuffer.order(ByteOrder.BIG_ENDIAN);
		btcbw.BTCBW_sign = signByteBuffer.getInt();
		
		// The top byte needs no mask because shifting it by 24 pushes out its sign extension.
		btcbw.BTCBW_tag = (temp[4]<<24)|((temp[5]<<16)&0xff0000)|((temp[6]<<8)&0xff00)|(temp[7]&0xff);		
		btcbw.BTCBW_DataTransferLength = (temp[8]<<24)|((temp[9]<<16)&0xff0000)|((temp[10]<<8)&0xff00)|(temp[11]&0xff);
		byte[] mBTCBW_DataTransferByte = new byte[4];
		System.arraycopy(temp, 8,  mBTCBW_DataTransferByte,  0, mBTCBW_DataTransferByte.length);
		ByteBuffer byteBuffer = ByteBuffer.wrap(mBTCBW_DataTransferByte,0,4);
		byteBuffer.order(ByteOrder.BIG_ENDIAN);
		// Reads bytes 8 to 11 again, so it always equals BTCBW_DataTransferLength.
		btcbw.BTCBW_DataCBLength = byteBuffer.getInt();
		
		btcbw.BTCBW_flags = temp[12];
		btcbw.BTCSW_Request = temp[13];
		// Byte 14 is stored as read; all 13 Mode_value bytes are copied whatever it holds.
		btcbw.BTCBW_CBLength = temp[14];
		
		btcbw.BTCBW_CB.OP = temp[15];
		btcbw.BTCBW_CB.Mode_num = temp[16];
		btcbw.BTCBW_CB.Mode_command = temp[17];
		btcbw.BTCBW_CB.Mode_value[0] = temp[18];
		btcbw.BTCBW_CB.Mode_value[1] = temp[19];
		btcbw.BTCBW_CB.Mode_value[2] = temp[20];
		btcbw.BTCBW_CB.Mode_value[3] = temp[21];
		btcbw.BTCBW_CB.Mode_value[4] = temp[22];
		btcbw.BTCBW_CB.Mode_value[5] = temp[23];
		btcbw.BTCBW_CB.Mode_value[6] = temp[24];
		btcbw.BTCBW_CB.Mode_value[7] = temp[25];
		btcbw.BTCBW_CB.Mode_value[8] = temp[26];
		btcbw.BTCBW_CB.Mode_value[9] = temp[27];
		btcbw.BTCBW_CB.Mode_value[10] = temp[28];
		btcbw.BTCBW_CB.Mode_value[11] = temp[29];
		btcbw.BTCBW_CB.Mode_value[12] = temp[30];
		
		// A bare 31-byte packet leaves data null; a longer one copies everything after the header.
		if(temp.length==31)
			btcbw.data = null;
		else{
			btcbw.data = new byte[temp.length-31];
			System.arraycopy(temp, 31, btcbw.data, 0, temp.length-31);
		}
		
		return btcbw;
	}
	
	public byte[] getBtcBWFrame(){
		byte[] subchars;
		// The payload is appended only when non-empty, so an empty array gives a plain 31-byte
		// frame.
		if(data!=null && data.length>0){
			subchars = new byte[31 + data.length];
		}else {
			subchars = new byte[31];
		}
		// Written from constants, not from BTCBW_sign.
		subchars[0] = (byte)'J';
		subchars[1] = (byte)'L';
		subchars[2] = (byte)'B';
		subchars[3] = (byte)'T';
		subchars[4] = (byte)((BTCBW_tag>>24)&0xff);
		subchars[5] = (byte)((BTCBW_tag>>16)&0xff);
		subchars[6] = (byte)((BTCBW_tag>> 8)&0xff);
		subchars[7] = (byte)((BTCBW_tag>> 0)&0xff);
		subchars[8] = (byte)((BTCBW_DataTransferLength>>24)&0xff);
		subchars[9] = (byte)((BTCBW_DataTransferLength>>16)&0xff);
		subchars[10] = (byte)((BTCBW_DataTransferLength>> 8)&0xff);
		subchars[11] = (byte)((BTCBW_DataTransferLength>> 0)&0xff);
		subchars[12] = (byte)((BTCBW_flags>> 0)&0xff);
		subchars[13] = (byte)((BTCSW_Request>> 0)&0xff);
		subchars[14] = (byte)((BTCBW_CBLength>> 0)&0xff);
		subchars[15] = (byte)((BTCBW_CB.OP>> 0)&0xff);
		subchars[16] = (byte)((BTCBW_CB.Mode_num>> 0)&0xff);
		subchars[17] = (byte)((BTCBW_CB.Mode_command>> 0)&0xff);
		subchars[18] = BTCBW_CB.Mode_value[0];
		subchars[19] = BTCBW_CB.Mode_value[1];
		subchars[20] = BTCBW_CB.Mode_value[2];
		subchars[21] = BTCBW_CB.Mode_value[3];
		subchars[22] = BTCBW_CB.Mode_value[4];
		subchars[23] = BTCBW_CB.Mode_value[5];
		subchars[24] = BTCBW_CB.Mode_value[6];
		subchars[25] = BTCBW_CB.Mode_value[7];
		subchars[26] = BTCBW_CB.Mode_value[8];
		subchars[27] = BTCBW_CB.Mode_value[9];
		subchars[28] = BTCBW_CB.Mode_value[10];
		subchars[29] = BTCBW_CB.Mode_value[11];
		subchars[30] = BTCBW_CB.Mode_value[12];
		
		if(data!=null && data.length>0){
			System.arraycopy(data, 0, subchars, 31, data.length);
		}
		
		return subchars;
	}
	
	
	/**
	 * Command block at offsets 15 to 30: opcode, mode number, mode command and 13 value bytes.
	 */
	public final class BTCBW_CB_t{
		byte OP=0;
		byte Mode_num=0;
		byte Mode_command=0;
		byte[] Mode_value=new byte[13];
	}
}
