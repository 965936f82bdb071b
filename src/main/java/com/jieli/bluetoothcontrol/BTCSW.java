/*
 * Encodes and parses a 13-byte status frame: the signature bytes B, T, S, T, a big-endian 4-byte
 * tag, a 2-byte package flag, a 2-byte residue and one status byte. createFromBuf and
 * getBtcSwFrame use the same layout.
 */
package com.jieli.bluetoothcontrol;

public final class BTCSW{
	public static final int BTCSW_signature= 0x42545354;
	public int BTCSW_Tag;//一个BTCBW标识，由BTCBW带过来
	public int DATA_PACKAGE_FLAG;//数据包标识
	public int BTCSW_DataResidue;//剩余数据长度
	public byte BTCSW_status;//设备命令执行结果
	public BTCSW() {
		BTCSW_Tag = 0;
		DATA_PACKAGE_FLAG = 0;
		BTCSW_DataResidue = 0;
	    BTCSW_status = 0;
	}
	public BTCSW(int tag, int dataresidue, byte status) {
		BTCSW_Tag = tag;
		BTCSW_DataResidue = dataresidue;
	    BTCSW_status = status;
	}
	public static BTCSW createFromBuf(byte[] buf) {
		BTCSW btcsw = null;
		// Returns null for a null buffer, any length other than 13, or a signature mismatch.
		if (buf == null || buf.length != 13) 
			return btcsw;
		if (buf[0] == 'B' && buf[1] == 'T' && buf[2] == 'S' && buf[3] == 'T') {
			btcsw = new BTCSW();
			// Each byte is masked after shifting so that negative bytes do not sign-extend; for
			// example, bytes FF 01 at 10 and 11 give a residue of 0xFF01, not a negative value.
			btcsw.BTCSW_Tag 		= ((buf[4] << 24) & 0xFF000000) | ((buf[5] << 16) & 0x00FF0000) | ((buf[6] << 8) & 0x0000FF00) | (buf[7] & 0x000000FF);
			btcsw.DATA_PACKAGE_FLAG = ((buf[8] << 8)  & 0x0000FF00) | (buf[9] & 0x000000FF);
			btcsw.BTCSW_DataResidue = ((buf[10] << 8) & 0x0000FF00) | (buf[11] & 0x000000FF);
			btcsw.BTCSW_status 		= (buf[12]);
		}
		return btcsw;
	}
	
	/**
	 * Only the low 16 bits of the flag and the residue are written.
	 */
	public byte[] getBtcSwFrame(){
		byte[] buf = {
				(byte)('B'),
				(byte)('T'),
		        (byte)('S'),
		        (byte)('T'),
		        (byte) (BTCSW_Tag >> 24),
		        (byte) (BTCSW_Tag >> 16),
		        (byte) (BTCSW_Tag >>  8),
		        (byte) (BTCSW_Tag >>  0),
		        
		        (byte) (DATA_PACKAGE_FLAG >> 8),
				(byte) (DATA_PACKAGE_FLAG >> 0),	
				
		        (byte) (BTCSW_DataResidue >> 8),
				(byte) (BTCSW_DataResidue >> 0),
				
		        (byte) (BTCSW_status >> 0),
		};
		return buf;
	}
}
