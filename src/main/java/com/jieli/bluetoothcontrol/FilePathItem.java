/*
 * Parses one directory-listing record from the device into a file or folder entry, and carries the
 * bookkeeping that MyDatabase stores with it. The constructor reads the layout: byte 0 is the
 * path/file flag, byte 1 the name encoding, bytes 2 to 5 a big-endian file number, and the rest
 * the name, sometimes followed by a zero pair and a two-byte CRC. The raw bytes are kept so
 * create() can rebuild the item, while mId, mParentId, mSubItemsCrc and mIsJustVisit are set by
 * callers and stored in the columns named by the STR_ constants.
 */
package com.jieli.bluetoothcontrol;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePathItem implements  Cloneable {
	private static final String TAG = "FilePathItem";
    public static final int FILE_PATH_PARENT_ID_INVALID = -1;
    public static final short FILE_PATH_CRC_INVALID = 0;

    public final static byte FILE_PATH_FLAG_PATH = 0;// 文件目录
    public final static byte FILE_PATH_FLAG_FILE = 1;// 文件

    public final static byte FILE_PATH_CODE_UNICODE = 0;//文件名编码方式
    public final static byte FILE_PATH_CODE_ASCII = 1;
    
    // father dir clusterNum
    public int father_cluster = -1;
    public int cluster = -1;
    // request path  clusterNum  Array
    public List<Integer> paths_intArray = new ArrayList<Integer>();
    public List<Integer> request_paths_intArray = new ArrayList<Integer>();
    // file name show in string
    public  List<String> paths_stringArray = new ArrayList<String>();
    public List<String> request_paths_strArray =new ArrayList<String>();
    // 未分析结束的文件夹索引
    public int had_FileOrFolder_index;

    public static int ROOT_FATHER_CLUSTER = -1;
    public static int ROOT_CLUSTER = 0;
    public static String ROOT_NAME = "ROOT";
    /**
     * Runs through the same constructor as a received record: flag 0 makes it a path, code 0
     * selects UTF-16LE, its file number is 0, and the bytes after offset 6 form the name.
     */
    public static byte[] RootBUF = {0,0,0,0,0,0, 82,0,79,0,79,0,84,0};
    
    public byte[] mRawDataBuf;
    public boolean mIsPath;
    public byte mNameCode;
    public int mFileNumber;
    public boolean mIsLongName;
    public String mShowName;
    public short mNameCrc;
    
    static public final String STR_RECEIVED_RAWDATA = "_rawdata";
    
    /**
     * Row key in the database; MyDatabase fills it when reading items back and uses it as the key
     * for updates and deletes.
     */
    public int mId;
    public int mParentId = FILE_PATH_PARENT_ID_INVALID;
    public int mParentFileNumber = FILE_PATH_PARENT_ID_INVALID;
    public short mSubItemsCrc = FILE_PATH_CRC_INVALID;
    public boolean mIsJustVisit = false;
    static public final String STR_PARENT_ID = "_parent_id";
    static public final String STR_SUBITEM_CRC = "_subitem_crc";
    static public final String STR_VISIT_FLAG = "_visit";
    static public final String STR_ITEM_ID = "_id";
	
	public FilePathItem(byte[] buf) {
		// A buffer of six bytes or fewer has no name, so the item is left empty with a null name
		// and cluster 0 rather than reading past the header.
		if (buf == null || buf.length <= 6) {
			mRawDataBuf = null;
			mIsPath = false;
			mNameCode = FILE_PATH_CODE_UNICODE;
			mFileNumber = 0;
			mIsLongName = false;
			mShowName = null;
			cluster = 0; // use as FileNumber
			return;
		}
		mRawDataBuf = buf.clone();
		mIsPath = ((mRawDataBuf[0] == FILE_PATH_FLAG_PATH) ? true : false);//isPath
		mNameCode = mRawDataBuf[1];//nameCode
		// Each byte is masked after shifting so sign extension of negative bytes cannot spill into
		// higher bits; bytes 2 to 5 of 00 00 01 02 give file number 258.
		mFileNumber = 	(( mRawDataBuf[2] << 24) & 0xFF000000 |
	            				((mRawDataBuf[3] << 16) & 0xFF0000 ) |
	            				((mRawDataBuf[4] << 8 ) & 0xFF00 ) |
	            				 (mRawDataBuf[5] & 0xFF)
						  );//FileNumber
		cluster = mFileNumber;
		Log.e(TAG,mFileNumber+",FilePathItem name = " + mNameCode);
		try {
			// A long-name record is recognised only when longer than 100 bytes with the fourth-
			// and third-to-last bytes zero; the name then stops four bytes early and the last two
			// bytes are read big-endian as the name CRC.
			if ((buf.length > 100) &&
			    (mRawDataBuf[mRawDataBuf.length - 4] == 0) && (mRawDataBuf[mRawDataBuf.length - 3] == 0)) {
				mIsLongName = true;
				mShowName = new String(mRawDataBuf, 6, mRawDataBuf.length - 6 - 4,
                        (mNameCode == FILE_PATH_CODE_UNICODE) ? "UTF-16LE" : "GBK");
				mNameCrc = (short)
						 ((mRawDataBuf[mRawDataBuf.length - 2] << 8) & 0xFF00 |
                		  (mRawDataBuf[mRawDataBuf.length - 1]) & 0xFF);
			} else {
				mIsLongName = false;
				mShowName = new String(mRawDataBuf, 6,mRawDataBuf.length - 6,
						(mNameCode == FILE_PATH_CODE_UNICODE) ? "UTF-16LE" : "GBK");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a header-only buffer so callers can skip it; buf must be non-null.
	 */
	public static FilePathItem create(byte[] buf) {
		return ((buf.length > 6) ? new FilePathItem(buf) : null);
	}

	public static FilePathItem getDefaultRootItem()
	{
		return new FilePathItem(RootBUF);
	}
	
	public void setParentId(int id) {
		mParentId = id;
	}

	public boolean isPath() {
		return mIsPath;
	}
	
	public void setSubItemsCrc(short crc) {
		mSubItemsCrc= crc;
	}

	public static boolean isFileItemEqual(byte[] buf1, byte[] buf2)
	{
		boolean retval = false;
		
		// Null inputs, unequal lengths or records of 10 bytes or fewer always compare unequal.
		if ((buf1 != null) && (buf2 != null) && (buf1.length > 10) && (buf1.length == buf2.length)) { 
			byte [] a = buf1.clone();
			byte [] b = buf2.clone();
			
			// Compares copies with bytes 2 to 5, the file number, zeroed, so two records that
			// differ only in file number count as equal and the inputs stay untouched.
			b[5] = 0x00;
			b[4] = 0x00;
			b[3] = 0x00;
			b[2] = 0x00;
			
			a[5] = 0x00;
			a[4] = 0x00;
			a[3] = 0x00;
			a[2] = 0x00;
						
			retval = Arrays.equals(a, b);
		}
		return retval;
	}

	@Override
	public String toString(){
		return "[ FilePathItem = " 
				+ "father_cluster : " + father_cluster 
				+ "\ncluster : " + cluster 
				+ "\n **** file_name : " + mShowName 
				+ "\nfile_type : " + mIsPath
				+"\nfile_code : " + mNameCode 
				+"\nhad_FileOrFolder_index : " +    had_FileOrFolder_index 
				+"\nintArray : " + paths_intArray.toString()
				+"\nstrArray : " + paths_stringArray.toString()
				+"\nrequset,sub path Array : " + request_paths_intArray.toString()
				+"\nrequset,sub path str Array : " + request_paths_strArray.toString()
				+"\n]";	
	}
}
