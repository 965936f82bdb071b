/*
 * Caches a tree of remote file and folder entries, linked by mId and mParentId, in
 * mFilePathItemList and persists it through MyDatabase, and also caches ID3v2 tag buffers per
 * file. A folder listing arrives in batches through addReceivedFilePathItemList into
 * mReceivedItemList. updateReceivedData then merges the batch into the tree, drops entries that
 * vanished along with their descendants, and saves the whole list. Path helpers walk parent links
 * upward to build a display string or a byte path for commands, and ID3 packets are buffered per
 * file until the next file starts.
 */
package com.jieli.bluetoothcontrol;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class AppDataAdapter {
	private Context mContext=null;
	private MyDatabase mMyDatabase = null;
	/**
	 * The whole tree in memory, scanned linearly by id for every lookup; the constructor leaves at
	 * least a default root in it after loading.
	 */
	private List<FilePathItem> mFilePathItemList;
	/**
	 * Entries of the folder currently being read, all sharing one mParentId; they stay pending
	 * until commitReceiveFilePathList merges them into the tree.
	 */
	private List<FilePathItem> mReceivedItemList;
	/**
	 * Raw ID3 packets of the file named by mId3InfoFileName and mId3InfoFileId, still being
	 * received.
	 */
	private List<byte[]> mId3InfoBufList;
	private String mId3InfoFileName;
	private int mId3InfoFileId;
	/**
	 * Folder whose listing is being received; its existing children are compared against
	 * mReceivedItemList when the batch is committed.
	 */
	private FilePathItem mReadingPathItem;
	/**
	 * Cache of joined ID3 buffers, capped near 500 entries by updateId3InfoBufList.
	 */
	private List<ID3v2Info>  mFilesId3InfoList = null;
	
	private Random mRandom = new Random();
	/**
	 * Set through setMediaChangedFlag; the next addReceivedFilePathItemList wipes the tree and
	 * database before adding items.
	 */
	private boolean mMediaChanged = false;
	
	private final static String TAG = "AppDataAdapter";
	private final static boolean DBG1 = false;
	private final boolean DBG = DBG1;
	
	public AppDataAdapter(Context ctx){
		mContext = ctx;
		mMyDatabase = new MyDatabase(mContext);
		
		initFilePathList();
	}
	
	private void initFilePathList(){
		// The database is opened before reading; if it holds nothing, a single default root is
		// stored so the tree always has a top entry.
		mMyDatabase.open();
		
		mFilePathItemList = mMyDatabase.getFilePathItemList();
		if(mFilePathItemList==null || mFilePathItemList.size()<=0){
			mFilePathItemList = new ArrayList<FilePathItem>();
			FilePathItem item = FilePathItem.getDefaultRootItem();
			mFilePathItemList.add(item);
			mMyDatabase.saveFilePathItemList(mFilePathItemList);
		}
		
		resetVisitFlags();
	}
	
	protected void finalize(){
		mMyDatabase.close();
	}
	
	/**
	 * Empties both lists and the database without re-adding a root, so afterwards getFilePathItem
	 * resolves only id 0, to a fresh default root.
	 */
	public void cleanOldData(){
		if(mFilePathItemList!=null)
			mFilePathItemList.clear();
		if(mReceivedItemList!=null)
			mReceivedItemList.clear();
		if(!MyDatabase.isOpen())
			mMyDatabase.open();
		mMyDatabase.removeAll();
	}
	
	public List<FilePathItem> getSubPathFileList(int pathid){
		List<FilePathItem> retlist = new ArrayList<FilePathItem>();
		if(mFilePathItemList!=null){
			for(int i=0; i<mFilePathItemList.size(); i++){
				FilePathItem item = mFilePathItemList.get(i);
				// The root entry is excluded by its show name so it never appears as its own
				// child.
				if(item.mParentId==pathid && !item.mShowName.equals("ROOT"))
					retlist.add(item);
			}
		}
		return retlist;
	}
	
	/**
	 * When no entry has this id, id 0 still yields a new default root object, which is not added
	 * to the list.
	 */
	public FilePathItem getFilePathItem(int pathid){
		if(mFilePathItemList!=null){
			for(int i=0; i<mFilePathItemList.size(); i++){
				FilePathItem item = mFilePathItemList.get(i);
				if(item.mId==pathid)
					return item;
			}
			if(pathid == 0){
				return FilePathItem.getDefaultRootItem();
			}
			return null;
		}else
			return null;
	}
	/**
	 * Prepends each name and a slash while walking up, stopping before the top entry whose parent
	 * is invalid. Example: root -> A -> B with the id of B gives "A/B/".
	 */
	public String getShownCompletePath(int pathid){
		String retval = "";
		FilePathItem item = getFilePathItem(pathid);
		while(item!=null){
			retval = item.mShowName.trim() + "/" + retval;
			item = getFilePathItem(item.mParentId);
			if(item==null || item.mParentId==FilePathItem.FILE_PATH_PARENT_ID_INVALID)
				break;
		}
		return retval;
	}
	/**
	 * Builds the path backwards from the end of a 1024-byte buffer. For each entry, from the
	 * target up to the root, it writes a UTF-16LE slash, the name bytes from mRawDataBuf offset 6
	 * onward, then mRawDataBuf[1] as one prefix byte. The walk stops at an entry with missing or
	 * short raw data, or when the next entry would not fit.
	 */
	public byte[] getCmdCompletePath(int pathid){
		int fEndPosition = 1024;
		byte[] tempbuf = new byte[fEndPosition];
		byte[] bs_splitsign = {0x2f, 0x00};
		try{
			// The hand-filled array is the fallback if the charset lookup fails; both forms are
			// two bytes long.
			bs_splitsign = "/".getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int fStartPosition = fEndPosition;
		FilePathItem item = getFilePathItem(pathid);
		
		Log.e("Nike","0713==>item:"+item);
		
		
		// Example: an entry with a 10-byte raw buffer writes its slash at 1022-1023, its 4 name
		// bytes at 1018-1021 and its prefix byte at 1017, leaving fStartPosition at 1017 for the
		// parent.
		while(item!=null){
			if(item.mRawDataBuf==null || item.mRawDataBuf.length<6
					|| fStartPosition-bs_splitsign.length-(item.mRawDataBuf.length-6)-1<0)
				break;
			System.arraycopy(bs_splitsign, 0, tempbuf, fStartPosition-bs_splitsign.length, bs_splitsign.length);
			fStartPosition -= bs_splitsign.length;
			System.arraycopy(item.mRawDataBuf, 6, tempbuf, fStartPosition-(item.mRawDataBuf.length-6), item.mRawDataBuf.length-6);
			fStartPosition -= (item.mRawDataBuf.length-6);
			tempbuf[fStartPosition-1] = item.mRawDataBuf[1];
			fStartPosition -= 1;
			item = getFilePathItem(item.mParentId);
			if(fStartPosition<0)
				break;
		}
		
		byte[] bs = null;
		// The length leaves out the last two bytes, the slash written right after the target
		// entry, so the result has no trailing separator; bs stays null when nothing was written.
		if(fEndPosition-fStartPosition-bs_splitsign.length>0){
			bs = new byte[fEndPosition-fStartPosition-bs_splitsign.length];
			System.arraycopy(tempbuf, fStartPosition, bs, 0, fEndPosition-fStartPosition-bs_splitsign.length);
			byte[] bs2;
			// paths over 500 bytes are shortened by cutting out the middle part before a trailing "..." marker
			if(bs.length>500){
				// A marker is used only if no UTF-16LE slash follows it: the scan from k to the
				// end looks for one, and if it is found the loop moves on to the next marker.
				for(int k=0; k+7<bs.length; k++){
					if(bs[k+0]==0x2e && bs[k+1]==0 && bs[k+2]==0x2e && bs[k+3]==0
							&& bs[k+4]==0x2e && bs[k+5]==0 && bs[k+6]==0 && bs[k+7]==0
							&& ((k+11)<bs.length?(bs[k+10]==0x2f && bs[k+11]==0):true)){
						int k2length = bs.length - k;
						// k1length is the head kept in front of the tail that starts at the
						// marker, so k - k1length always equals bs.length - 500.
						int k1length = 500-k2length;
						if(k1length>2){
							boolean bl = false;
							for(int k3=k; k3>k1length && k3<bs.length; k3++){
								if(bs[k3]==0x00 && bs[k3-1]==0x2f){
									bl = true;
									break;
								}
							}
							if(bl==false){
								// Adding one to the head when that difference is odd keeps the
								// removed span even, so UTF-16 units stay aligned. Example: 600
								// bytes with the marker at 550 keep bytes 0-449 and 550-599, 500
								// in all.
								if( (k-k1length)%2==1 )
									k1length++;
								bs2 = new byte[k1length+k2length];
								System.arraycopy(bs, 0, bs2, 0, k1length);
								System.arraycopy(bs, k, bs2, k1length, k2length);
								bs = bs2;
								
								break;
							}
						}
					}
				}
			}
		}
		return bs;
	}
	
	public List<FilePathItem> getShownFilePathItemList(int pathid){
		return getSubPathFileList(pathid);
	}
	
	/**
	 * Removes every id in deletelist together with all its descendants. Child ids are appended to
	 * deletelist as they are found, so later passes remove grandchildren, and an id is dropped
	 * once its own entry has been removed. Passes repeat while children turn up, up to list size
	 * plus one passes. The caller's list is modified.
	 */
	private void deleteTree(List<Integer> deletelist){
		if(deletelist==null || deletelist.size()<=0 || mFilePathItemList.size()<=0)
			return;
		int cycle = mFilePathItemList.size();
		boolean bfoundchild, bfoundthis;
		int pid;
		do{
			bfoundchild = false;
			
			for(int i=0; i<deletelist.size(); i++){
				pid = deletelist.get(i);
				bfoundthis = false;
				for(int j=0; j<mFilePathItemList.size(); j++){
					FilePathItem item = mFilePathItemList.get(j);
					if(item.mParentId==pid){
						deletelist.add(item.mId);
						mFilePathItemList.remove(j);
						j--;
						bfoundchild = true;
					}
					if(item.mId==pid){
						mFilePathItemList.remove(j);
						j--;
						bfoundthis = true;
					}
				}
				if(bfoundthis){
					deletelist.remove(i);
					i--;
				}
			}
			cycle--;
			if(cycle<0)
				break;
		}while(bfoundchild);
	}
	
	/**
	 * Needs mReadingPathItem set, as addReceivedFilePathItemList does; parentid is not read. An
	 * existing child that matches by raw bytes takes the new file number and raw buffer, so it
	 * keeps its id and subtree, and its received copy is consumed. Children with no match are
	 * deleted with their subtrees, and leftover received entries are appended as new.
	 */
	public void commitReceiveFilePathList(int parentid){
		if(mReceivedItemList==null)
			return;
		boolean bfound;
		List<Integer> deletepathlist = new ArrayList<Integer>();
		for(int j=0; j<mFilePathItemList.size(); j++){
			FilePathItem item_db = mFilePathItemList.get(j);
			if(item_db.mParentId == mReadingPathItem.mId){
				// check if item exists
				bfound = false;
				for(int i=0; i<mReceivedItemList.size(); i++){
					FilePathItem item_bt = mReceivedItemList.get(i);
					if(FilePathItem.isFileItemEqual(item_db.mRawDataBuf, item_bt.mRawDataBuf)){
						bfound = true;
						item_db.mFileNumber = item_bt.mFileNumber;
						item_db.mRawDataBuf = item_bt.mRawDataBuf;
						mReceivedItemList.remove(i);
						i--;
					}
				}
				if(bfound==false){
					deletepathlist.add(item_db.mId);
				}
			}
		}
		mFilePathItemList.addAll(mReceivedItemList);
		mReceivedItemList.clear();
		deleteTree(deletepathlist);
	}

	public boolean isMediaChanged() {
		return mMediaChanged;
	}
	public synchronized void setMediaChangedFlag(boolean bchanged) {
		mMediaChanged = bchanged;
	}
	/**
	 * Unlike cleanOldData, reloads from the emptied database and re-seeds the default root,
	 * leaving a usable one-entry tree. mReceivedItemList must be non-null here.
	 */
	private void cleanUpOldData(){
		mFilePathItemList.clear();
		mReceivedItemList.clear();
		if(!MyDatabase.isOpen())
			mMyDatabase.open();
		mMyDatabase.removeAll();
		// re-read from database
		mFilePathItemList = mMyDatabase.getFilePathItemList();
		if(mFilePathItemList==null || mFilePathItemList.size()<=0){
			mFilePathItemList = new ArrayList<FilePathItem>();
			FilePathItem item = FilePathItem.getDefaultRootItem();
			mFilePathItemList.add(item);
			mMyDatabase.saveFilePathItemList(mFilePathItemList);
		}
		
		resetVisitFlags();
	}
	
	private void printLog(List<FilePathItem> filelist, int filepathid){
		Log.i(TAG, "-----------START(" + filepathid + ")---------------");
		int n=1;
		for(FilePathItem fi : filelist){
			Log.i(TAG, (n++)+"."+fi.mShowName);
		}
		
		Log.i(TAG, "-----------End(" + filepathid + ")---------------");
	}
	
	/**
	 * Marks the folder as listed, merges the pending batch, saves the whole list, then looks
	 * mReadingPathItem up again. Returns without change if the id is unknown.
	 */
	public void updateReceivedData(int nowpathid){
		if(mReadingPathItem == null || mReadingPathItem.mId != nowpathid){
			mReadingPathItem = getFilePathItem(nowpathid);
			if(mReadingPathItem == null)
				return;
		}
		mReadingPathItem.mIsJustVisit=true;
		commitReceiveFilePathList(nowpathid);
		
		mMyDatabase.saveFilePathItemList(mFilePathItemList);
		mMyDatabase.getFilePathItemList();
		mReadingPathItem = getFilePathItem(nowpathid);
	}
	
	/**
	 * Starts a new batch when the pending list is empty or belongs to another folder. Otherwise it
	 * appends, so a listing split across several calls builds up until updateReceivedData.
	 */
	public void addReceivedFilePathItemList(int parentid, List<FilePathItem> filelist){
		if(mReadingPathItem == null || mReadingPathItem.mId != parentid){
			mReadingPathItem = getFilePathItem(parentid);
		}
		
		if(mReadingPathItem==null || filelist==null || filelist.size()<=0)
			return;
		
		// This has to run before cleanUpOldData, which calls clear on mReceivedItemList.
		if(mReceivedItemList==null || mReceivedItemList.size()<=0
				||mReceivedItemList.get(0).mParentId!=mReadingPathItem.mId)
			mReceivedItemList = new ArrayList<FilePathItem>();
		
		if(isMediaChanged()){
			cleanUpOldData();
			setMediaChangedFlag(false);
		}
		
		for(int i=0; i<filelist.size(); i++){
			FilePathItem item = filelist.get(i);
			// Every received item is re-parented to parentid and given a fresh random id,
			// replacing whatever ids it came with.
			item.mParentId = parentid;
			item.mId = getNewId();
			mReceivedItemList.add(item);
		}
	}
	
	public List<FilePathItem> getFileList(){
		return mReceivedItemList;
	}
	
	public void addFileItemList(List<FilePathItem> fileitemlist){
		for(int i=0; i<fileitemlist.size(); i++){
			FilePathItem item = fileitemlist.get(i);
			mReceivedItemList.add(item);
		}
	}
	
	/**
	 * Expects a non-empty pending batch, since index 0 is read directly.
	 */
	public FilePathItem getFielPathItem(){
		return mReceivedItemList.get(0);
	}
	
	/**
	 * Walks up from the first list entry until reaching an entry whose parent is invalid or cannot
	 * be found; null when the list is empty.
	 */
	public FilePathItem getRootPathItem(){
		if(mFilePathItemList!=null && mFilePathItemList.size()>0){
			FilePathItem fileitem = mFilePathItemList.get(0);
			while(fileitem.mParentId!=FilePathItem.FILE_PATH_PARENT_ID_INVALID){
				FilePathItem fileitem_temp = getFilePathItem(fileitem.mParentId);
				if(fileitem_temp==null)
					break;
				fileitem = fileitem_temp;
			}
			return fileitem;
		}
		return null;
	}
	
	/**
	 * Scans from the end and returns the flag of the last entry with this id; false when there is
	 * none.
	 */
	public boolean isPathJustVisited(int pathid){
		boolean retval = false;
		for(int i=mFilePathItemList.size()-1; i>=0; i--){
			FilePathItem item = mFilePathItemList.get(i);
			if(item.mId == pathid){
				retval = item.mIsJustVisit;
				break;
			}
		}
		return retval;
	}
	
	
	
	/**
	 * Clears mIsJustVisit on the folder and every descendant, breadth first. visitflag marks list
	 * positions already handled, so each entry is cleared and expanded once; the list itself is
	 * not changed.
	 */
	public void resetPathVisitFlag(int mparentpathid){
		if(mFilePathItemList.size()<=0)
			return;
		
		int cycle = mFilePathItemList.size();
		boolean bfoundchild, bfoundthis;
		int pid;
		
		boolean[] visitflag = new boolean[mFilePathItemList.size()];
		for(int i=0; i<visitflag.length; i++)
			visitflag[i] = false;
		
		List<Integer> deletelist = new ArrayList<Integer>();
		deletelist.add(mparentpathid);
		
		do{
			bfoundchild = false;
			
			for(int i=0; i<deletelist.size(); i++){
				pid = deletelist.get(i);
				bfoundthis = false;
				for(int j=0; j<mFilePathItemList.size(); j++){
					if(visitflag[j])
						continue;
					FilePathItem item = mFilePathItemList.get(j);
					if(item.mParentId==pid){
						deletelist.add(item.mId);
						bfoundchild = true;
						visitflag[j] = true;
						item.mIsJustVisit = false;
					}
					if(item.mId==pid){
						visitflag[j] = true;
						item.mIsJustVisit = false;
						bfoundthis = true;
					}
				}
				if(bfoundthis){
					deletelist.remove(i);
					i--;
				}
			}
			cycle--;
			if(cycle<0)
				break;
		}while(bfoundchild);
	}
	
	/**
	 * A folder's CRC is stored on a child entry, not on the folder: this returns mSubItemsCrc of
	 * the last entry whose parent is parentid, or 0 when the folder has no children.
	 */
	public short getSubItemsCRC(int parentid){
		short retval = 0;
		for(int i=mFilePathItemList.size()-1; i>=0; i--){
			FilePathItem item = mFilePathItemList.get(i);
			if(item.mParentId==parentid){
				retval = item.mSubItemsCrc;
				break;
			}
		}
		return retval;
	}
	
	public void resetVisitFlags(){
		for(int i=mFilePathItemList.size()-1; i>=0; i--){
			FilePathItem item = mFilePathItemList.get(i);
			if(item.isPath())
				item.mIsJustVisit = false;
		}
	}
	
	/**
	 * Counterpart of getSubItemsCRC: stores the CRC on that same last child and marks it visited;
	 * false when no child exists to hold it.
	 */
	public boolean confirmPathCRC(int parentid, short crc){
		boolean retval = false;
		new Exception("confirmPathCRC").printStackTrace();
		for(int i=mFilePathItemList.size()-1; i>=0; i--){
			FilePathItem item = mFilePathItemList.get(i);
			if(item.mParentId==parentid){
				item.mSubItemsCrc = crc;
				item.mIsJustVisit=true;
				retval = true;
				break;
			}
		}
		return retval;
	}
	
	/**
	 * Draws random ints until one matches no mId and no mParentId in the tree.
	 */
	private int getNewId(){
		int retval = 0;
		boolean bfound;
		do{
			bfound = false;
			retval = mRandom.nextInt();
			for(int i=0; i<mFilePathItemList.size(); i++){
				if(mFilePathItemList.get(i).mId==retval || mFilePathItemList.get(i).mParentId==retval){
					bfound = true;
					break;
				}
			}
		}while(bfound);
		
		return retval;
	}
	
	/**
	 * Returns null unless filename and fileid match the file currently buffering. Otherwise it
	 * joins that file's packets, stores the result in the cache (replacing an entry with the same
	 * name and id, or appending one) and returns it.
	 */
	public byte[] updateId3InfoBufList(String filename, int fileid){
		byte[] totalbuf = null;
		if(mId3InfoBufList==null
				|| mId3InfoFileName==null || !mId3InfoFileName.equals(filename)
				|| mId3InfoFileId!=fileid)
			return totalbuf;
		
		byte[] buf;
		int buflen = 0;
		int k;
		// each received packet starts with a 4-byte header that is skipped
		for(k=0; k<mId3InfoBufList.size(); k++){
			buf = mId3InfoBufList.get(k);
			if(buf!=null && buf.length>4)
				buflen += mId3InfoBufList.get(k).length - 4;
		}
		// Example: packets of 20 and 14 bytes give 16 + 10 = 26 bytes; null packets and those of 4
		// bytes or less add nothing.
		totalbuf = new byte[buflen];
		buflen = 0;
		for(k=0; k<mId3InfoBufList.size(); k++){
			buf = mId3InfoBufList.get(k);
			if(buf!=null && buf.length>4){
				System.arraycopy(buf, 4, totalbuf, buflen, buf.length-4);
				buflen += buf.length-4;
			}
		}
		boolean added = false;
		
		if(mFilesId3InfoList!=null){
			ID3v2Info info;
			for(k=0; k<mFilesId3InfoList.size(); k++){
				info = mFilesId3InfoList.get(k);
				Log.e(TAG, "updateId3InfoBufList  info.mFileName ="+info.mFileName);
				if(info.mFileName.equals(filename) && info.mFileId==fileid){
					info.mInfoBuf = totalbuf;
					added = true;
					break;
				}
			}
		}else
			mFilesId3InfoList = new ArrayList<ID3v2Info>();
		
		if(!added){
			// The oldest entry is dropped only when more than 500 are held, so the cache peaks at
			// 501.
			if(mFilesId3InfoList.size()>500)
				mFilesId3InfoList.remove(0);
			ID3v2Info info = new ID3v2Info(mId3InfoFileName, mId3InfoFileId, totalbuf);
			mFilesId3InfoList.add(info);
		}
		return totalbuf;
	}
	
	/**
	 * A packet for a different file first flushes the previous file's packets into the cache, then
	 * starts a new buffer. On the very first call the flush returns at once because no name is
	 * set. The last file's packets stay buffered until another file arrives or
	 * updateId3InfoBufList is called directly. Always returns true.
	 */
	public boolean addId3InfoReceiveBuf(String filename, int fileid, byte[] buf){
		if(mId3InfoFileName == null || !mId3InfoFileName.equals(filename)
				|| mId3InfoFileId!=fileid){
			updateId3InfoBufList(mId3InfoFileName, mId3InfoFileId);
			mId3InfoFileName = filename;
			mId3InfoFileId = fileid;
			
			Log.e(TAG, "addId3InfoReceiveBuf  filename ="+filename);
			
			mId3InfoBufList = new ArrayList<byte[]>();
			mId3InfoBufList.add(buf);
		}else{
			if(mId3InfoBufList==null)
				mId3InfoBufList = new ArrayList<byte[]>();
			mId3InfoBufList.add(buf);
		}
		return true;
	}
	
	public byte[] getID3v2InfoBuf(String filename, int fileid){
		byte[] retval = null;
		ID3v2Info info;
		if(mFilesId3InfoList!=null)
			for(int k=0; k<mFilesId3InfoList.size(); k++){
				info = mFilesId3InfoList.get(k);
				Log.e(TAG, "getID3v2InfoBuf  info.mFileName ="+info.mFileName);
				if(info.mFileName.equals(filename) && info.mFileId==fileid){
					retval = info.mInfoBuf;
					break;
				}
			}
		return retval;
	}
	
	public ID3v2Info getID3v2Info(String filename, int fileid){
		if(mFilesId3InfoList!=null)
			for(int k=0; k<mFilesId3InfoList.size(); k++){
				ID3v2Info info = mFilesId3InfoList.get(k);
				if(info.mFileName.equals(filename) && info.mFileId==fileid)
					return info;
			}
		return null;
	}
	
	/**
	 * Removes cached entries that match both the name and the id.
	 */
	public void removeID3v2Info(String filename, int fileid){
		if(mFilesId3InfoList!=null)
			for(int k=0; k<mFilesId3InfoList.size(); k++){
				ID3v2Info info = mFilesId3InfoList.get(k);
				if(info.mFileName.equals(filename) && info.mFileId==fileid)
					mFilesId3InfoList.remove(k);
			}
		return ;
	}
	
}
