/*
 * Wraps one native database client, identified by an integer handle, behind Java methods that each
 * forward to a matching native call. The handle lives in clientHandle: createClient obtains it
 * from ClientInitialize or setID adopts one from outside, and destroyClient finalizes it and
 * resets it to 0. Every forwarding method first checks that the handle is nonzero; if it is 0, the
 * method returns 0, false or null and does not reach native code. Many methods come in pairs,
 * where the shorter form fixes a trailing list flag to true and delegates to the longer form.
 * Progress and error notifications go to a registered listener and error handler through two
 * private methods, which drop them when no receiver is set.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

/**
 * Holds at most one native client at a time, because createClient and setID accept a new handle
 * only while clientHandle is 0; a second client needs destroyClient first or a separate instance.
 */
public class DbClientIo {

	/**
	 * Starts with handle 0 and created false, so every forwarding method returns its default until
	 * createClient or setID supplies a handle; these assignments match the values Java would give
	 * the fields anyway.
	 */
	public DbClientIo() {
		clientHandle = 0;
		listener = null;
		errorHandler = null;
		created = false;
	}

	/**
	 * The stored listener is set back to null by both createClient and destroyClient, so it must
	 * be registered after createClient; a listener set before creation is discarded when the
	 * client is created.
	 */
	public void setOnDBClientListener(OnDBClientListener listener) {
		this.listener = listener;
	}

	/**
	 * Like the listener, this handler is cleared by createClient and destroyClient, so register it
	 * after creation. It is separate from setErrorHandler(boolean), which only toggles a
	 * native-side switch and does not touch this field.
	 */
	public void setOnDBClientErrorHandler(OnDBClientErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	/**
	 * Returns the raw handle, which is 0 when no client is held; this is the same value every
	 * wrapper passes as the first id argument of its native call.
	 */
	public int getID() {
		return clientHandle;
	}

	/**
	 * Adopts an outside handle only while none is held and echoes it back; otherwise it returns 0
	 * and keeps the current one. For example, setID(42) on a fresh instance returns 42, then
	 * setID(7) returns 0 and getID stays 42. It does not set created or clear the listener or
	 * handler, and passing 0 leaves the instance without a client.
	 */
	public int setID(int clientHandle) {
		int createID = 0;
		if (this.clientHandle == 0) {
			this.clientHandle = clientHandle;
			createID = this.clientHandle;
		}
		return createID;
	}

	/**
	 * Current-list shortcut: it calls the general form with its last flag fixed to true. Callers
	 * that need the flag false must call addListHCBListWithName directly.
	 */
	public int addCurrentListHCBListWithName(String name, boolean intoFolder) {
		return addListHCBListWithName(name, intoFolder, true);
	}

	/**
	 * Passes dstID on unchanged, into the slot the native declaration names index, with the list
	 * flag fixed to true; returns the native int, or 0 without a client.
	 */
	public int addCurrentListHistoryListToPlayListFromIndex(int dstID,
			String name) {
		return addListHistoryListToPlayListFromIndex(dstID, name, true);
	}

	public int addCurrentListPlayListWithName(String name, boolean intoFolder) {
		return addListPlayListWithName(name, intoFolder, true);
	}

	/**
	 * Fixes dstList to true; a false return means either that no client is held or that the native
	 * call reported failure, and callers cannot tell these cases apart.
	 */
	public boolean addCurrentListTrackHistoryFromIndex(int frameIndex) {
		return addListTrackHistoryFromIndex(frameIndex, true);
	}

	/**
	 * Passes id as the native parent id and puts intoFolder in the native call's last boolean
	 * slot. Returns the native int result, or 0 when no client exists, so a result of 0 cannot be
	 * told apart from a missing client.
	 */
	public int addHCBListWithName(int id, String name, boolean intoFolder) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientAddHCBListWithName(clientHandle, id, name, intoFolder);
		}
		return ret;
	}

	/**
	 * All four ints are forwarded in the same order with no range checks on the Java side; the
	 * native layer alone decides whether sampleRate, type, frameIndex or indexCount is acceptable.
	 */
	public boolean addLastHCBListCueFromIndex(int sampleRate,
			int type, int frameIndex, int indexCount) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientAddLastHCBListCueFromIndex(clientHandle, sampleRate,
					type, frameIndex, indexCount);
		}
		return ret;
	}

	/**
	 * Shortcut that fixes srcTrackSelectList to true before forwarding frameIndex.
	 */
	public boolean addLastPlayListTrackFromIndex(int frameIndex) {
		return addLastPlayListTrackFromIndex(frameIndex, true);
	}

	/**
	 * Forwards frameIndex and srcTrackSelectList unchanged; returns false without a client, as
	 * well as whenever the native side returns false.
	 */
	public boolean addLastPlayListTrackFromIndex(int frameIndex,
			boolean srcTrackSelectList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientAddLastPlayListTrackFromIndex(clientHandle, frameIndex,
					srcTrackSelectList);
		}
		return ret;
	}

	/**
	 * General form behind addCurrentListHCBListWithName; dstList chooses which list the native
	 * side acts on, and the name string is passed through with no null or empty check here.
	 */
	public int addListHCBListWithName(String name, boolean intoFolder,
			boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientAddListHCBListWithName(clientHandle, name, intoFolder,
					dstList);
		}
		return ret;
	}

	/**
	 * General form: dstID and name go to the native call positionally, and dstList is forwarded as
	 * given.
	 */
	public int addListHistoryListToPlayListFromIndex(int dstID, String name,
			boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientAddListHistoryListToPlayListFromIndex(clientHandle,
					dstID, name, dstList);
		}
		return ret;
	}

	/**
	 * General form behind addCurrentListPlayListWithName, with the same argument order as the HCB
	 * list variant: name, intoFolder, then dstList.
	 */
	public int addListPlayListWithName(String name, boolean intoFolder,
			boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientAddListPlayListWithName(clientHandle, name, intoFolder,
					dstList);
		}
		return ret;
	}

	/**
	 * General form behind addCurrentListTrackHistoryFromIndex; frameIndex is forwarded without
	 * bounds checks.
	 */
	public boolean addListTrackHistoryFromIndex(int frameIndex, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientAddListTrackHistoryFromIndex(clientHandle, frameIndex,
					dstList);
		}
		return ret;
	}

	/**
	 * id fills the native trackID slot and dstID follows it; the result is false both without a
	 * client and on native failure.
	 */
	public boolean addPlayListTrackFromID(int id, int dstID) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientAddPlayListTrackFromID(clientHandle, id, dstID);
		}
		return ret;
	}

	/**
	 * Playlist counterpart of addHCBListWithName: id is the parent id, and intoFolder is forwarded
	 * as the final argument.
	 */
	public int addPlayListWithName(int id, String name, boolean intoFolder) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientAddPlayListWithName(clientHandle, id, name, intoFolder);
		}
		return ret;
	}

	/**
	 * Takes no list flag; only the name and the handle reach the native call, and 0 is returned
	 * without a client.
	 */
	public int addTagListToPlayListWithName(String name) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientAddTagListToPlayListWithName(clientHandle, name);
		}
		return ret;
	}

	/**
	 * id is passed in the native trackID slot.
	 */
	public boolean addTrackTagFromID(int id) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientAddTrackTagFromID(clientHandle, id);
		}
		return ret;
	}

	/**
	 * Fixes user to true; km is passed unchanged.
	 */
	public void bufferingCurrentList(int km) {
		bufferingList(km, true);
	}

	/**
	 * Returns nothing, so a call without a client does nothing and gives the caller no way to
	 * detect that.
	 */
	public void bufferingList(int km, boolean user) {
		if (clientHandle != 0) {
			ClientBufferingList(clientHandle, km, user);
		}
	}

	/**
	 * Only calls ClientClose. The handle, the created flag and both receivers are kept, so later
	 * calls still reach native code with the same handle; destroyClient is what finalizes the
	 * client and zeroes the handle.
	 */
	public void close() {
		if (clientHandle != 0) {
			ClientClose(clientHandle);
		}
	}

	/**
	 * Only runs when no handle is held; otherwise it returns 0 and changes nothing. On success it
	 * stores the ClientInitialize result as the handle, clears any listener and error handler
	 * registered earlier, sets created, and returns the handle. created becomes true whatever
	 * ClientInitialize returns, so isCreated and getID can disagree.
	 */
	public int createClient() {
		int handle = 0;
		if (clientHandle == 0) {
			clientHandle = ClientInitialize();
			listener = null;
			errorHandler = null;
			handle = clientHandle;
			created = true;
		}
		return handle;
	}

	/**
	 * Current-list shortcut: track is passed through and dstList is fixed to true.
	 */
	public boolean delCurrentListAlbumFromIndex(int index, boolean track) {
		return delListAlbumFromIndex(index, track, true);
	}

	public boolean delCurrentListArtistFromIndex(int index, boolean track) {
		return delListArtistFromIndex(index, track, true);
	}

	public boolean delCurrentListHCBListFromIndex(int index) {
		return delListHCBListFromIndex(index, true);
	}

	public boolean delCurrentListHistoryListFromIndex(int index) {
		return delListHistoryListFromIndex(index, true);
	}

	public boolean delCurrentListPlayListFromIndex(int index) {
		return delListPlayListFromIndex(index, true);
	}

	/**
	 * tagList is passed through and dstList is fixed to true; the general form takes both flags in
	 * that order.
	 */
	public boolean delCurrentListTrackFromIndex(int frameIndex, boolean tagList) {
		return delListTrackFromIndex(frameIndex, tagList, true);
	}

	public boolean delCurrentListTrackHistoryFromIndex(int index) {
		return delListTrackHistoryFromIndex(index, true);
	}

	/**
	 * Forwards id as the native parentID. Its playlist twin is delPlayListChildListFromParentID.
	 */
	public boolean delHCBListChildListFromParentID(int id) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelHCBListChildListFromParentID(clientHandle, id);
		}
		return ret;
	}

	/**
	 * id fills the native hcbListID slot.
	 */
	public boolean delHCBListFromID(int id) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelHCBListFromID(clientHandle, id);
		}
		return ret;
	}

	/**
	 * id fills the native historyID slot.
	 */
	public boolean delHistoryListFromID(int id) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelHistoryListFromID(clientHandle, id);
		}
		return ret;
	}

	/**
	 * Acts on the last HCB list, so no list flag is taken; index is forwarded without checks.
	 */
	public boolean delLastHCBListCueFromIndex(int index) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelLastHCBListCueFromIndex(clientHandle, index);
		}
		return ret;
	}

	/**
	 * Shortcut that fixes track to true.
	 */
	public boolean delLastPlayListTrackFromIndex(int frameIndex) {
		return delLastPlayListTrackFromIndex(frameIndex, true);
	}

	public boolean delLastPlayListTrackFromIndex(int frameIndex, boolean track) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelLastPlayListTrackFromIndex(clientHandle, frameIndex,
					track);
		}
		return ret;
	}

	/**
	 * Argument order into native is index, track, dstList, matching the Java parameters one for
	 * one.
	 */
	public boolean delListAlbumFromIndex(int index, boolean track, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelListAlbumFromIndex(clientHandle, index, track, dstList);
		}
		return ret;
	}

	public boolean delListArtistFromIndex(int index, boolean track, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelListArtistFromIndex(clientHandle, index, track, dstList);
		}
		return ret;
	}

	public boolean delListHCBListFromIndex(int index, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelListHCBListFromIndex(clientHandle, index, dstList);
		}
		return ret;
	}

	public boolean delListHistoryListFromIndex(int index, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelListHistoryListFromIndex(clientHandle, index, dstList);
		}
		return ret;
	}

	public boolean delListPlayListFromIndex(int index, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelListPlayListFromIndex(clientHandle, index, dstList);
		}
		return ret;
	}

	/**
	 * Has no current-list shortcut, so callers always pass dstList themselves; trackID is
	 * forwarded unchanged.
	 */
	public boolean delListTrackFromID(int trackID, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelListTrackFromID(clientHandle, trackID, dstList);
		}
		return ret;
	}

	/**
	 * Three-flag general form: frameIndex, then tagList, then dstList are passed in that order.
	 */
	public boolean delListTrackFromIndex(int frameIndex, boolean tagList, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelListTrackFromIndex(clientHandle, frameIndex, tagList, dstList);
		}
		return ret;
	}

	public boolean delListTrackHistoryFromIndex(int frameIndex, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelListTrackHistoryFromIndex(clientHandle, frameIndex,
					dstList);
		}
		return ret;
	}

	/**
	 * Playlist twin of delHCBListChildListFromParentID; id becomes the native parentID.
	 */
	public boolean delPlayListChildListFromParentID(int id) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelPlayListChildListFromParentID(clientHandle, id);
		}
		return ret;
	}

	public boolean delPlayListFromID(int id) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelPlayListFromID(clientHandle, id);
		}
		return ret;
	}

	/**
	 * Takes only the handle; returns false without a client.
	 */
	public boolean delTagListTrackTagAll() {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelTagListTrackTagAll(clientHandle);
		}
		return ret;
	}

	public boolean delTrackTagFromID(int id) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientDelTrackTagFromID(clientHandle, id);
		}
		return ret;
	}

	/**
	 * Does nothing when no handle is held. Otherwise it clears created before calling
	 * ClientFinalize, then zeroes the handle so later wrapper calls stop reaching native code, and
	 * drops both receivers. A second call is a no-op, because the handle is already 0.
	 */
	public void destroyClient() {
		if (clientHandle != 0) {
			created = false;
			ClientFinalize(clientHandle);
			clientHandle = 0;
			listener = null;
			errorHandler = null;
		}
	}

	/**
	 * Returns the native int rather than a boolean; without a client the result is 0.
	 */
	public int existCurrentListHCBListName(String name) {
		return existListHCBListName(name, true);
	}

	public int existCurrentListPlayListName(String name) {
		return existListPlayListName(name, true);
	}

	/**
	 * Root-scoped lookup with no list flag; only the handle and the name reach native code.
	 */
	public int existHCBListRootHCBListName(String name) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientExistHCBListRootHCBListName(clientHandle, name);
		}
		return ret;
	}

	/**
	 * General form: name and dstList are forwarded as given.
	 */
	public int existListHCBListName(String name, boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientExistListHCBListName(clientHandle, name, dstList);
		}
		return ret;
	}

	public int existListPlayListName(String name, boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientExistListPlayListName(clientHandle, name, dstList);
		}
		return ret;
	}

	public int existPlayListRootPlayListName(String name) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientExistPlayListRootPlayListName(clientHandle, name);
		}
		return ret;
	}

	/**
	 * The returned id can be passed to getImageDataFromImageID to fetch the bytes; without a
	 * client this returns 0.
	 */
	public int getAlbumImageIDFromAlbumID(int albumID) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetAlbumImageIDFromAlbumID(clientHandle, albumID);
		}
		return ret;
	}

	/**
	 * Artist counterpart of getAlbumImageIDFromAlbumID, with the same default of 0 when no client
	 * is held.
	 */
	public int getArtistImageIDFromArtistID(int artistID) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetArtistImageIDFromArtistID(clientHandle, artistID);
		}
		return ret;
	}

	/**
	 * id is forwarded as the native categoryType. The public native ClientGetCategory can also be
	 * called directly, which skips this wrapper's handle check.
	 */
	public boolean getCategory(int id) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientGetCategory(clientHandle, id);
		}
		return ret;
	}

	/**
	 * The fixed true goes into the general form's tagList parameter, not a dstList; the caller
	 * supplies contentIDY for the native side to fill.
	 */
	public int getCurrentListAlbumContentIDFromIndex(int index, int[] contentIDY) {
		return getListAlbumContentIDFromIndex(index, contentIDY, true);
	}

	public int getCurrentListAlbumFirstTrackIDFromIndex(int index) {
		return getListAlbumFirstTrackIDFromIndex(index, true);
	}

	public int getCurrentListArtistContentIDFromIndex(int index, int[] contentIDY) {
		return getListArtistContentIDFromIndex(index, contentIDY, true);
	}

	public int getCurrentListArtistFirstTrackIDFromIndex(int index) {
		return getListArtistFirstTrackIDFromIndex(index, true);
	}

	public int getCurrentListHCBListNameNum(String name) {
		return getListHCBListNameNum(name, true);
	}

	/**
	 * character is forwarded as a String with no length or null check on the Java side.
	 */
	public int getCurrentListInitialIndex(String character) {
		return getListInitialIndex(character, true);
	}

	/**
	 * The caller allocates id and name; native code writes results into them. Without a client the
	 * arrays keep whatever they held before.
	 */
	public int getCurrentListItemFromIndex(int frameIndex, int[] id,
			String[] name) {
		return getListItemFromIndex(frameIndex, id, name, true);
	}

	public int getCurrentListItemNum() {
		return getListItemNum(true);
	}

	public int getCurrentListPlayListNameNum(String name) {
		return getListPlayListNameNum(name, true);
	}

	public int getCurrentListSelectIndex() {
		return getListSelectIndex(true);
	}

	/**
	 * list is passed through and dstList is fixed to true, so this reaches the native call as
	 * (handle, list, true).
	 */
	public int getCurrentListTitleDepth(boolean list) {
		return getListTitleDepth(list, true);
	}

	public int getCurrentListTitleID() {
		return getListTitleID(true);
	}

	public int getCurrentListTitleKind() {
		return getListTitleKind(true);
	}

	public String getCurrentListTitleString() {
		return getListTitleString(true);
	}

	/**
	 * Forwards all eleven out arrays in order to the general form with dstList fixed to true; each
	 * array must be allocated by the caller.
	 */
	public int getCurrentListTrackItemFromIndex(int index, int[] id,
			String[] title, String[] artistAlbum, boolean[] bpm,
			boolean[] key, boolean[] number, boolean[] rating, boolean[] time,
			int[] debug1, int[] debug2, int[] debug3) {
		return getListTrackItemFromIndex(index, id, title, artistAlbum, bpm, key,
				number, rating, time, debug1, debug2, debug3, true);
	}

	/**
	 * The caller owns sample and its size; the int result comes from native code, or is 0 without
	 * a client.
	 */
	public int getDotsWaveFromContentID(int contentID, int[] sample) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetDotsWaveFromContentID(clientHandle, contentID, sample);
		}
		return ret;
	}

	/**
	 * Keyed by file id rather than content id; debug1, debug2 and time are out arrays filled by
	 * native code.
	 */
	public int getFileAllDisplayInfoFromFileID(int fileID, int[] debug1,
			int[] debug2, String[] time) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetFileAllDisplayInfoFromFileID(clientHandle,
					fileID, debug1, debug2, time);
		}
		return ret;
	}

	/**
	 * Three caller-allocated String arrays receive the title, artist and album fields; they are
	 * not touched when no client is held.
	 */
	public int getFileArtistAlbumFromFileID(int fileID,
			String[] trackTitle, String[] artistName, String[] albumTitle) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetFileArtistAlbumFromFileID(clientHandle, fileID,
					trackTitle, artistName, albumTitle);
		}
		return ret;
	}

	/**
	 * tempo is an out array; without a client it is left unchanged and 0 is returned.
	 */
	public int getFileBPMx100FromFileID(int fileID, int[] tempo) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetFileBPMx100FromFileID(clientHandle, fileID,
					tempo);
		}
		return ret;
	}

	/**
	 * Shortcut that fixes user to true; the folder-count variant below follows the same pattern.
	 */
	public int getFolderListFileItemNum() {
		return getFolderListFileItemNum(true);
	}

	public int getFolderListFileItemNum(boolean user) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetFolderListFileItemNum(clientHandle, user);
		}
		return ret;
	}

	public int getFolderListFolderItemNum() {
		return getFolderListFolderItemNum(true);
	}

	/**
	 * General form: user is forwarded as given; returns 0 without a client.
	 */
	public int getFolderListFolderItemNum(boolean user) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetFolderListFolderItemNum(clientHandle, user);
		}
		return ret;
	}

	/**
	 * Writes child ids into the caller's childID array; this method does not size the array, and
	 * the int result is the native return value.
	 */
	public int getHCBListChildIDFromParentID(int id, int[] childID) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetHCBListChildIDFromParentID(clientHandle, id, childID);
		}
		return ret;
	}

	/**
	 * Root-scoped name count with no list flag.
	 */
	public int getHCBListRootHCBListNameNum(String name) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetHCBListRootHCBListNameNum(clientHandle, name);
		}
		return ret;
	}

	public int getHCBListTotalNum() {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetHCBListTotalNum(clientHandle);
		}
		return ret;
	}

	/**
	 * The outer byte[][] is the slot the native side writes into; the caller supplies it, and it
	 * is left untouched when no client is held.
	 */
	public int getImageDataFromImageID(int imageID, byte[][] image) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetImageDataFromImageID(clientHandle, imageID, image);
		}
		return ret;
	}

	/**
	 * sampleRate and frameIndex are out arrays for one cue at index; they pair with
	 * addLastHCBListCueFromIndex and delLastHCBListCueFromIndex.
	 */
	public int getLastHCBListCueFromIndex(int index, int[] sampleRate, int[] frameIndex) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetLastHCBListCueFromIndex(clientHandle, index,
					sampleRate, frameIndex);
		}
		return ret;
	}

	public int getLastHCBListTitleDepth() {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetLastHCBListTitleDepth(clientHandle);
		}
		return ret;
	}

	public int getLastHCBListTitleID() {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetLastHCBListTitleID(clientHandle);
		}
		return ret;
	}

	/**
	 * Returns null when no client is held, so callers must null-check before using the title.
	 */
	public String getLastHCBListTitleString() {
		String title = null;
		if (clientHandle != 0) {
			title = ClientGetLastHCBListTitleString(clientHandle);
		}
		return title;
	}

	/**
	 * Playlist counterpart of getLastHCBListTitleDepth; 0 without a client.
	 */
	public int getLastPlayListTitleDepth() {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetLastPlayListTitleDepth(clientHandle);
		}
		return ret;
	}

	public int getLastPlayListTitleID() {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetLastPlayListTitleID(clientHandle);
		}
		return ret;
	}

	/**
	 * Like the other String getters, this yields null without a client instead of an empty string.
	 */
	public String getLastPlayListTitleString() {
		String title = null;
		if (clientHandle != 0) {
			title = ClientGetLastPlayListTitleString(clientHandle);
		}
		return title;
	}

	/**
	 * General form: index, the contentID out array and tagList are forwarded in that order.
	 */
	public int getListAlbumContentIDFromIndex(int index, int[] contentID,
			boolean tagList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListAlbumContentIDFromIndex(clientHandle, index,
					contentID, tagList);
		}
		return ret;
	}

	public int getListAlbumFirstTrackIDFromIndex(int index, boolean tagList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListAlbumFirstTrackIDFromIndex(clientHandle, index,
					tagList);
		}
		return ret;
	}

	public int getListArtistContentIDFromIndex(int index, int[] contentID,
			boolean tagList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListArtistContentIDFromIndex(clientHandle, index,
					contentID, tagList);
		}
		return ret;
	}

	public int getListArtistFirstTrackIDFromIndex(int index, boolean tagList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListArtistFirstTrackIDFromIndex(clientHandle, index,
					tagList);
		}
		return ret;
	}

	/**
	 * Counts matches for name in the list chosen by dstList; 0 without a client.
	 */
	public int getListHCBListNameNum(String name, boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListHCBListNameNum(clientHandle, name, dstList);
		}
		return ret;
	}

	public int getListInitialIndex(String character, boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListInitialIndex(clientHandle, character, dstList);
		}
		return ret;
	}

	/**
	 * The native declaration names the out arrays differently, but arguments are matched by
	 * position: id goes into the first array slot and name into the second.
	 */
	public int getListItemFromIndex(int frameIndex, int[] id, String[] name,
			boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListItemFromIndex(clientHandle, frameIndex, id, name,
					dstList);
		}
		return ret;
	}

	/**
	 * Backs getCurrentListItemNum; a count of 0 is also what a missing client yields.
	 */
	public int getListItemNum(boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListItemNum(clientHandle, dstList);
		}
		return ret;
	}

	public int getListPlayListNameNum(String name, boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListPlayListNameNum(clientHandle, name, dstList);
		}
		return ret;
	}

	public int getListSelectIndex(boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListSelectIndex(clientHandle, dstList);
		}
		return ret;
	}

	/**
	 * Two flags reach native in order: list first, then dstList.
	 */
	public int getListTitleDepth(boolean list, boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListTitleDepth(clientHandle, list, dstList);
		}
		return ret;
	}

	public int getListTitleID(boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListTitleID(clientHandle, dstList);
		}
		return ret;
	}

	public int getListTitleKind(boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListTitleKind(clientHandle, dstList);
		}
		return ret;
	}

	/**
	 * Returns null without a client; getCurrentListTitleString inherits this.
	 */
	public String getListTitleString(boolean dstList) {
		String title = null;
		if (clientHandle != 0) {
			title = ClientGetListTitleString(clientHandle, dstList);
		}
		return title;
	}

	/**
	 * Forwards thirteen arguments positionally to a native declaration whose out-array parameters
	 * carry different names; keeping this order intact is what keeps each array receiving its
	 * intended field.
	 */
	public int getListTrackItemFromIndex(int index, int[] id, String[] title,
			String[] artistAlbum, boolean[] bpm, boolean[] key,
			boolean[] number, boolean[] rating, boolean[] time, int[] debug1,
			int[] debug2, int[] debug3, boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetListTrackItemFromIndex(clientHandle, index, id, title,
					artistAlbum, bpm, key, number, rating, time, debug1, debug2,
					debug3, dstList);
		}
		return ret;
	}

	/**
	 * This single-array overload calls ClientGetNewWholeWaveFromContentID, not
	 * ClientGetLoudWaveFromContentID, so the two overloads of this name reach different native
	 * functions.
	 */
	public int getLoudWaveFromContentID(int contentID, int[] high) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetNewWholeWaveFromContentID(clientHandle, contentID, high);
		}
		return ret;
	}

	/**
	 * The two-array overload forwards both high and low to ClientGetLoudWaveFromContentID.
	 */
	public int getLoudWaveFromContentID(int contentID, int[] high, int[] low) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetLoudWaveFromContentID(clientHandle, contentID, high, low);
		}
		return ret;
	}

	/**
	 * Wraps the public native ClientGetParentEnable with the usual zero-handle guard; paired with
	 * setParentEnable.
	 */
	public boolean getParentEnable() {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientGetParentEnable(clientHandle);
		}
		return ret;
	}

	public int getPlayListChildIDFromParentID(int id, int[] childID) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetPlayListChildIDFromParentID(clientHandle, id, childID);
		}
		return ret;
	}

	public int getPlayListRootPlayListNameNum(String name) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetPlayListRootPlayListNameNum(clientHandle, name);
		}
		return ret;
	}

	public int getPlayListTotalNum() {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetPlayListTotalNum(clientHandle);
		}
		return ret;
	}

	/**
	 * Reads the value that setRecentDay writes; returns 0 without a client.
	 */
	public int getRecentDay() {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetRecentDay(clientHandle);
		}
		return ret;
	}

	public int getRecentListSectionNum() {
		return getRecentListSectionNum(true);
	}

	public int getRecentListSectionNum(boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetRecentListSectionNum(clientHandle, dstList);
		}
		return ret;
	}

	/**
	 * Shortcut that fixes dstList to true; frameNum is passed unchanged.
	 */
	public int getRecentListTrackItemNum(int frameNum) {
		return getRecentListTrackItemNum(frameNum, true);
	}

	public int getRecentListTrackItemNum(int frameNum, boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetRecentListTrackItemNum(clientHandle, frameNum,
					dstList);
		}
		return ret;
	}

	/**
	 * Each search-root count comes as a shortcut and a general form; the shortcut fixes dstList to
	 * true.
	 */
	public int getSearchRootListAlbumItemNum() {
		return getSearchRootListAlbumItemNum(true);
	}

	public int getSearchRootListAlbumItemNum(boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetSearchRootListAlbumItemNum(clientHandle, dstList);
		}
		return ret;
	}

	public int getSearchRootListArtistItemNum() {
		return getSearchRootListArtistItemNum(true);
	}

	public int getSearchRootListArtistItemNum(boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetSearchRootListArtistItemNum(clientHandle, dstList);
		}
		return ret;
	}

	/**
	 * Takes no list flag, unlike the other search-root getters, and returns null without a client.
	 */
	public String getSearchRootListTitleString() {
		String title = null;
		if (clientHandle != 0) {
			title = ClientGetSearchRootListTitleString(clientHandle);
		}
		return title;
	}

	public int getSearchRootListTrackItemNum() {
		return getSearchRootListTrackItemNum(true);
	}

	public int getSearchRootListTrackItemNum(boolean dstList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetSearchRootListTrackItemNum(clientHandle, dstList);
		}
		return ret;
	}

	/**
	 * tagID is an out array filled by native code, which names it tagIDY.
	 */
	public int getTagListTrackTagContentID(int[] tagID) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetTagListTrackTagContentID(clientHandle, tagID);
		}
		return ret;
	}

	/**
	 * contentID and tagList are inputs; id, debug1, debug2 and debug3 are out arrays, forwarded
	 * positionally.
	 */
	public int getTrackAllDisplayInfoFromContentID(int contentID,
			boolean tagList, int[] id, int[] debug1, String[] debug2, int[] debug3) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetTrackAllDisplayInfoFromContentID(clientHandle,
					contentID, tagList, id, debug1, debug2, debug3);
		}
		return ret;
	}

	public int getTrackAllPlayingInfoFromContentID(int contentID,
			boolean tagList, int[] debug1, int[] debug2, String[] debug3) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetTrackAllPlayingInfoFromContentID(clientHandle,
					contentID, tagList, debug1, debug2, debug3);
		}
		return ret;
	}

	public int getTrackArtistAlbumFromContentID(int contentID, boolean tagList,
			String[] trackTitle, String[] artistName, String[] albumTitle, int[] albumArtID) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetTrackArtistAlbumFromContentID(clientHandle, contentID,
					tagList, trackTitle, artistName, albumTitle, albumArtID);
		}
		return ret;
	}

	public int getTrackBPMx100FromContentID(int contentID, boolean tagList,
			int[] tempo) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetTrackBPMx100FromContentID(clientHandle, contentID,
					tagList, tempo);
		}
		return ret;
	}

	/**
	 * quality and tagList are forwarded in that order; the result is a count, or 0 without a
	 * client.
	 */
	public int getTrackCueNumFromContentID(int contentID, boolean quality,
			boolean tagList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetTrackCueNumFromContentID(clientHandle, contentID,
					quality, tagList);
		}
		return ret;
	}

	public int getTrackImageIDFromContentID(int contentID, boolean tagList,
			int[] imageID) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetTrackImageIDFromContentID(clientHandle, contentID,
					tagList, imageID);
		}
		return ret;
	}

	/**
	 * id is a content id; the native call fills path[...] and the caller reads it after a nonzero
	 * or expected result.
	 */
	public int getTrackPathFromContentID(int id, boolean tagList, String[] path) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientGetTrackPathFromContentID(clientHandle, id, tagList, path);
		}
		return ret;
	}

	/**
	 * Each parameterless is-query below fixes dstList to true and delegates to its one-argument
	 * form; all of them return false without a client.
	 */
	public boolean isAlbumList() {
		return isAlbumList(true);
	}

	public boolean isAlbumList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsAlbumList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isArtistList() {
		return isArtistList(true);
	}

	public boolean isArtistList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsArtistList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isColor() {
		return isColor(true);
	}

	public boolean isColor(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsColor(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isColorRoot() {
		return isColorRoot(true);
	}

	public boolean isColorRoot(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsColorRoot(clientHandle, dstList);
		}
		return ret;
	}

	/**
	 * Reports the flag set by createClient and cleared by destroyClient, not whether clientHandle
	 * is nonzero; a handle adopted through setID leaves this false.
	 */
	public boolean isCreated() {
		return created;
	}

	public boolean isFolderList() {
		return isFolderList(true);
	}

	public boolean isFolderList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsFolderList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isFolderListRoot() {
		return isFolderListRoot(true);
	}

	public boolean isFolderListRoot(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsFolderListRoot(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isHCBList() {
		return isHCBList(true);
	}

	public boolean isHCBList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsHCBList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isHCBListFolder() {
		return isHCBListFolder(true);
	}

	public boolean isHCBListFolder(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsHCBListFolder(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isHCBListList() {
		return isHCBListList(true);
	}

	public boolean isHCBListList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsHCBListList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isHCBListRoot() {
		return isHCBListRoot(true);
	}

	public boolean isHCBListRoot(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsHCBListRoot(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isHistory() {
		return isHistory(true);
	}

	public boolean isHistory(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsHistory(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isHistoryRoot() {
		return isHistoryRoot(true);
	}

	public boolean isHistoryRoot(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsHistoryRoot(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isInitialJump() {
		return isInitialJump(true);
	}

	public boolean isInitialJump(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsInitialJump(clientHandle, dstList);
		}
		return ret;
	}

	/**
	 * Connection queries take no list flag; false here can mean no client as well as no local
	 * connection.
	 */
	public boolean isLocalConnect() {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsLocalConnect(clientHandle);
		}
		return ret;
	}

	public boolean isNetworkConnect() {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsNetworkConnect(clientHandle);
		}
		return ret;
	}

	public boolean isNewKey() {
		return isNewKey(true);
	}

	public boolean isNewKey(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsNewKey(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isNewKeyRange() {
		return isNewKeyRange(true);
	}

	public boolean isNewKeyRange(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsNewKeyRange(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isNewKeyRoot() {
		return isNewKeyRoot(true);
	}

	public boolean isNewKeyRoot(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsNewKeyRoot(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isPlayList() {
		return isPlayList(true);
	}

	public boolean isPlayList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsPlayList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isPlayListFolder() {
		return isPlayListFolder(true);
	}

	public boolean isPlayListFolder(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsPlayListFolder(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isPlayListLastSelectList() {
		return isPlayListLastSelectList(true);
	}

	public boolean isPlayListLastSelectList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsPlayListLastSelectList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isPlayListList() {
		return isPlayListList(true);
	}

	public boolean isPlayListList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsPlayListList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isPlayListRoot() {
		return isPlayListRoot(true);
	}

	public boolean isPlayListRoot(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsPlayListRoot(clientHandle, dstList);
		}
		return ret;
	}

	/**
	 * Has no list-flag overload; reflects state that setPlayListTrackSelectList and
	 * resetPlayListTrackSelectList change.
	 */
	public boolean isPlayListTrackSelectList() {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsPlayListTrackSelectList(clientHandle);
		}
		return ret;
	}

	public boolean isRating() {
		return isRating(true);
	}

	public boolean isRating(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsRating(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isRatingRoot() {
		return isRatingRoot(true);
	}

	public boolean isRatingRoot(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsRatingRoot(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isRecentList() {
		return isRecentList(true);
	}

	public boolean isRecentList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsRecentList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isRootList() {
		return isRootList(true);
	}

	public boolean isRootList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsRootList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isSearch() {
		return isSearch(true);
	}

	public boolean isSearch(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsSearch(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isSearchRoot() {
		return isSearchRoot(true);
	}

	public boolean isSearchRoot(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsSearchRoot(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isTagList() {
		return isTagList(true);
	}

	public boolean isTagList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsTagList(clientHandle, dstList);
		}
		return ret;
	}

	/**
	 * Takes only the handle; false without a client.
	 */
	public boolean isTagListToPlayList() {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsTagListToPlayList(clientHandle);
		}
		return ret;
	}

	public boolean isTrackExist() {
		return isTrackExist(true);
	}

	public boolean isTrackExist(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsTrackExist(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isTrackList() {
		return isTrackList(true);
	}

	public boolean isTrackList(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsTrackList(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isTrackMulti() {
		return isTrackMulti(true);
	}

	public boolean isTrackMulti(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsTrackMulti(clientHandle, dstList);
		}
		return ret;
	}

	public boolean isTrackSelect() {
		return isTrackSelect(true);
	}

	public boolean isTrackSelect(boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientIsTrackSelect(clientHandle, dstList);
		}
		return ret;
	}

	public boolean keyanalyzeCurrentListTrackFromIndex(int index) {
		return keyanalyzeListTrackFromIndex(index, true);
	}

	/**
	 * index is forwarded into the native frameIndex slot along with dstList.
	 */
	public boolean keyanalyzeListTrackFromIndex(int index, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientKeyanalyzeListTrackFromIndex(clientHandle, index, dstList);
		}
		return ret;
	}

	/**
	 * sqlPath is handed over as raw bytes with no encoding or termination added on the Java side;
	 * the result is false without a client.
	 */
	public boolean localOpen(int sqlID, byte[] sqlPath) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientLocalOpen(clientHandle, sqlID, sqlPath);
		}
		return ret;
	}

	/**
	 * Current-list rename shortcut: id and name are forwarded and dstList is fixed to true.
	 */
	public boolean modCurrentListHCBListFromID(int id, String name) {
		return modListHCBListFromID(id, name, true);
	}

	public boolean modCurrentListHCBListFromIndex(int frameIndex, String name) {
		return modListHCBListFromIndex(frameIndex, name, true);
	}

	public boolean modCurrentListPlayListFromID(int id, String name) {
		return modListPlayListFromID(id, name, true);
	}

	public boolean modCurrentListPlayListFromIndex(int frameIndex, String name) {
		return modListPlayListFromIndex(frameIndex, name, true);
	}

	public boolean modListHCBListFromID(int id, String name, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientModListHCBListFromID(clientHandle, id, name, dstList);
		}
		return ret;
	}

	public boolean modListHCBListFromIndex(int frameIndex, String name, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientModListHCBListFromIndex(clientHandle, frameIndex, name,
					dstList);
		}
		return ret;
	}

	public boolean modListPlayListFromID(int id, String name, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientModListPlayListFromID(clientHandle, id, name, dstList);
		}
		return ret;
	}

	public boolean modListPlayListFromIndex(int frameIndex, String name, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientModListPlayListFromIndex(clientHandle, frameIndex, name,
					dstList);
		}
		return ret;
	}

	/**
	 * beforeID and afterID are passed into native slots named beforeIndex and afterIndex, and
	 * dstList is fixed to true.
	 */
	public boolean moveCurrentListHCBListFromIDToIndex(int id, int beforeID, int afterID) {
		return moveListHCBListFromIDToIndex(id, beforeID, afterID, true);
	}

	public boolean moveCurrentListPlayListFromIDToIndex(int id, int beforeID, int afterID) {
		return moveListPlayListFromIDToIndex(id, beforeID, afterID, true);
	}

	/**
	 * Shortcut that fixes srcTrackSelectList to true.
	 */
	public boolean moveLastPlayListTrackFromIndexToIndex(int beforeFrameIndex,
			int afterFrameIndex) {
		return moveLastPlayListTrackFromIndexToIndex(beforeFrameIndex,
				afterFrameIndex, true);
	}

	public boolean moveLastPlayListTrackFromIndexToIndex(int beforeFrameIndex,
			int afterFrameIndex, boolean srcTrackSelectList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientMoveLastPlayListTrackFromIndexToIndex(clientHandle,
					beforeFrameIndex, afterFrameIndex, srcTrackSelectList);
		}
		return ret;
	}

	/**
	 * id fills the native trackID slot, followed by beforeID, afterID and dstList in order.
	 */
	public boolean moveListHCBListFromIDToIndex(int id, int beforeID, int afterID,
			boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientMoveListHCBListFromIDToIndex(clientHandle, id, beforeID,
					afterID, dstList);
		}
		return ret;
	}

	public boolean moveListPlayListFromIDToIndex(int id, int beforeID, int afterID,
			boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientMoveListPlayListFromIDToIndex(clientHandle, id, beforeID,
					afterID, dstList);
		}
		return ret;
	}

	/**
	 * linkID, netID and netPath are forwarded unchanged; like localOpen, it returns false without
	 * a client.
	 */
	public boolean networkOpen(int linkID, int netID, byte[] netPath) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientNetworkOpen(clientHandle, linkID, netID, netPath);
		}
		return ret;
	}

	public boolean reanalyzeCurrentListTrackFromIndex(int index) {
		return reanalyzeListTrackFromIndex(index, true);
	}

	public boolean reanalyzeListTrackFromIndex(int index, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientReanalyzeListTrackFromIndex(clientHandle, index, dstList);
		}
		return ret;
	}

	/**
	 * Returns nothing; without a client the reset is skipped and nothing signals it.
	 */
	public void resetPlayListTrackSelectList() {
		if (clientHandle != 0) {
			ClientResetPlayListTrackSelectList(clientHandle);
		}
	}

	/**
	 * Counterpart of setSearchList; both are void and do nothing without a client.
	 */
	public void resetSearchList() {
		if (clientHandle != 0) {
			ClientResetSearchList(clientHandle);
		}
	}

	public void setAnalyzer(boolean enable) {
		if (clientHandle != 0) {
			ClientSetAnalyzer(clientHandle, enable);
		}
	}

	/**
	 * Only toggles a native-side setting. The Java listener set by setOnDBClientListener is stored
	 * separately, and neither call changes the other.
	 */
	public void setCallback(boolean enable) {
		if (clientHandle != 0) {
			ClientSetCallback(clientHandle, enable);
		}
	}

	/**
	 * id is forwarded as the native categoryType, so it uses the same keys as getCategory.
	 */
	public boolean setCategory(int id, boolean show) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientSetCategory(clientHandle, id, show);
		}
		return ret;
	}

	/**
	 * Toggles a native-side switch only; the OnDBClientErrorHandler field is unaffected.
	 */
	public void setErrorHandler(boolean enable) {
		if (clientHandle != 0) {
			ClientSetErrorHandler(clientHandle, enable);
		}
	}

	/**
	 * Returns the native int result, or 0 without a client.
	 */
	public int setLastHCBList() {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientSetLastHCBList(clientHandle);
		}
		return ret;
	}

	public boolean setModifiedByRBMFromContentID(int contentID) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientSetModifiedByRBMFromContentID(clientHandle, contentID);
		}
		return ret;
	}

	/**
	 * Shortcut that fixes playOnly to true; id fills the native index slot.
	 */
	public int setNextList(int id) {
		return setNextList(id, true);
	}

	public int setNextList(int id, boolean playOnly) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientSetNextList(clientHandle, id, playOnly);
		}
		return ret;
	}

	/**
	 * Returns the native int, or 0 without a client; see isPlayListTrackSelectList and
	 * resetPlayListTrackSelectList for the related state.
	 */
	public int setPlayListTrackSelectList() {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientSetPlayListTrackSelectList(clientHandle);
		}
		return ret;
	}

	public int setPrevList() {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientSetPrevList(clientHandle);
		}
		return ret;
	}

	/**
	 * Wraps the public native ClientSetRecentDay with the zero-handle guard; getRecentDay reads
	 * the value back.
	 */
	public void setRecentDay(int day) {
		if (clientHandle != 0) {
			ClientSetRecentDay(clientHandle, day);
		}
	}

	public void setRootList() {
		if (clientHandle != 0) {
			ClientSetRootList(clientHandle);
		}
	}

	/**
	 * word is forwarded without a null or empty check; resetSearchList is the matching reset.
	 */
	public void setSearchList(String word) {
		if (clientHandle != 0) {
			ClientSetSearchList(clientHandle, word);
		}
	}

	public void setParentEnable(boolean show) {
		if (clientHandle != 0) {
			ClientSetParentEnable(clientHandle, show);
		}
	}

	/**
	 * The setTrack*FromContentID writers share one shape: content id plus a value in, and a
	 * boolean from native out, or false without a client.
	 */
	public boolean setTrackAlbumFromContentID(int contentID, String name) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientSetTrackAlbumFromContentID(clientHandle, contentID, name);
		}
		return ret;
	}

	public boolean setTrackArtistFromContentID(int contentID, String name) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientSetTrackArtistFromContentID(clientHandle, contentID, name);
		}
		return ret;
	}

	public boolean setTrackAutoLoadFromContentID(int contentID, boolean cancel) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientSetTrackAutoLoadFromContentID(clientHandle, contentID,
					cancel);
		}
		return ret;
	}

	/**
	 * tempo is passed as a plain int with no scaling on the Java side;
	 * getTrackBPMx100FromContentID returns values in the same form.
	 */
	public boolean setTrackBPMx100FromContentID(int contentID, int tempo) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientSetTrackBPMx100FromContentID(clientHandle, contentID,
					tempo);
		}
		return ret;
	}

	public boolean setTrackCommentFromContentID(int contentID, String name) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientSetTrackCommentFromContentID(clientHandle, contentID,
					name);
		}
		return ret;
	}

	public boolean setTrackGenreFromContentID(int contentID, String name) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientSetTrackGenreFromContentID(clientHandle, contentID, name);
		}
		return ret;
	}

	public boolean setTrackKeyFromContentID(int contentID, String name) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientSetTrackKeyFromContentID(clientHandle, contentID, name);
		}
		return ret;
	}

	public boolean setTrackTitleFromContentID(int contentID, String name) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientSetTrackTitleFromContentID(clientHandle, contentID, name);
		}
		return ret;
	}

	/**
	 * The fixed true goes into updateList's tagList parameter.
	 */
	public int updateCurrentList() {
		return updateList(true);
	}

	public boolean updateCurrentListItemFromID(int id) {
		return updateListItemFromID(id, true);
	}

	public boolean updateCurrentListItemFromIndex(int frameIndex) {
		return updateListItemFromIndex(frameIndex, true);
	}

	public boolean updateCurrentListTrackTagFromIndex(int frameIndex) {
		return updateListTrackTagFromIndex(frameIndex, true);
	}

	/**
	 * Returns the native int result; 0 without a client.
	 */
	public int updateList(boolean tagList) {
		int ret = 0;
		if (clientHandle != 0) {
			ret = ClientUpdateList(clientHandle, tagList);
		}
		return ret;
	}

	public boolean updateListItemFromID(int trackID, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientUpdateListItemFromID(clientHandle, trackID, dstList);
		}
		return ret;
	}

	public boolean updateListItemFromIndex(int frameIndex, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientUpdateListItemFromIndex(clientHandle, frameIndex, dstList);
		}
		return ret;
	}

	public boolean updateListTrackTagFromIndex(int frameIndex, boolean dstList) {
		boolean ret = false;
		if (clientHandle != 0) {
			ret = ClientUpdateListTrackTagFromIndex(clientHandle, frameIndex, dstList);
		}
		return ret;
	}

	/**
	 * In every native entry point below except ClientInitialize, the first int is the client
	 * handle; the wrappers always pass clientHandle there.
	 */
	private native boolean ClientAddLastPlayListTrackFromIndex(int id,
			int frameIndex, boolean srcTrackSelectList);

	private native boolean ClientAddListTrackHistoryFromIndex(int id,
			int frameIndex, boolean dstList);

	private native boolean ClientAddPlayListTrackFromID(int id, int trackID,
			int dstID);

	private native boolean ClientAddTrackTagFromID(int id, int trackID);

	private native void ClientBufferingList(int id, int km, boolean user);

	private native void ClientClose(int id);

	private native boolean ClientDelHCBListChildListFromParentID(int id,
			int parentID);

	private native boolean ClientDelHCBListFromID(int id, int hcbListID);

	private native boolean ClientDelHistoryListFromID(int id, int historyID);

	private native boolean ClientDelLastHCBListCueFromIndex(int id, int index);

	private native boolean ClientDelLastPlayListTrackFromIndex(int id,
			int frameIndex, boolean track);

	private native boolean ClientDelListAlbumFromIndex(int id, int index,
			boolean track, boolean dstList);

	private native boolean ClientDelListArtistFromIndex(int id, int index,
			boolean track, boolean dstList);

	private native boolean ClientDelListHCBListFromIndex(int id, int index,
			boolean dstList);

	private native boolean ClientDelListHistoryListFromIndex(int id, int index,
			boolean dstList);

	private native boolean ClientDelListPlayListFromIndex(int id, int index,
			boolean dstList);

	private native boolean ClientDelListTrackFromID(int id, int trackID,
			boolean dstList);

	private native boolean ClientDelListTrackFromIndex(int id, int frameIndex,
			boolean tagList, boolean dstList);

	private native boolean ClientDelListTrackHistoryFromIndex(int id,
			int frameIndex, boolean dstList);

	private native boolean ClientDelPlayListChildListFromParentID(int id,
			int parentID);

	private native boolean ClientDelPlayListFromID(int id, int playListID);

	private native boolean ClientDelTagListTrackTagAll(int id);

	private native boolean ClientDelTrackTagFromID(int id, int trackID);

	/**
	 * Takes no handle; createClient stores its result directly as clientHandle without checking
	 * it.
	 */
	private native int ClientInitialize();

	/**
	 * Called only by destroyClient, which zeroes clientHandle right after this call.
	 */
	private native void ClientFinalize(int id);

	private native int ClientGetDotsWaveFromContentID(int id, int contentID,
			int[] sample);

	private native int ClientGetFileAllDisplayInfoFromFileID(int id,
			int fileID, int[] debug1, int[] debug2, String[] time);

	private native int ClientGetFolderListFileItemNum(int id, boolean user);

	private native int ClientGetFolderListFolderItemNum(int id, boolean user);

	private native int ClientGetHCBListChildIDFromParentID(int id, int parentID,
			int[] childID);

	private native int ClientGetHCBListRootHCBListNameNum(int id, String name);

	private native int ClientGetHCBListTotalNum(int id);

	private native int ClientGetListAlbumContentIDFromIndex(int id, int index,
			int[] contentID, boolean tagList);

	private native int ClientGetListHCBListNameNum(int id, String name,
			boolean dstList);

	private native int ClientGetListInitialIndex(int id, String character,
			boolean dstList);

	private native int ClientGetListItemNum(int id, boolean dstList);

	private native int ClientGetListPlayListNameNum(int id, String name,
			boolean dstList);

	private native int ClientGetListTitleDepth(int id, boolean list,
			boolean dstList);

	private native int ClientGetTrackImageIDFromContentID(int id,
			int contentID, boolean tagList, int[] imageID);

	private native int ClientGetTrackPathFromContentID(int id, int contentID,
			boolean tagList, String[] path);

	private native boolean ClientIsColor(int id, boolean dstList);

	private native boolean ClientIsColorRoot(int id, boolean dstList);

	private native boolean ClientIsFolderList(int id, boolean dstList);

	private native boolean ClientIsFolderListRoot(int id, boolean dstList);

	private native boolean ClientIsHCBListList(int id, boolean dstList);

	private native boolean ClientIsHistory(int id, boolean dstList);

	private native boolean ClientIsHistoryRoot(int id, boolean dstList);

	private native boolean ClientIsInitialJump(int id, boolean dstList);

	private native boolean ClientIsLocalConnect(int id);

	private native boolean ClientIsNewKey(int id, boolean dstList);

	private native boolean ClientIsNewKeyRange(int id, boolean dstList);

	private native boolean ClientIsNewKeyRoot(int id, boolean dstList);

	private native boolean ClientIsPlayList(int id, boolean dstList);

	private native boolean ClientIsPlayListLastSelectList(int id, boolean dstList);

	private native boolean ClientIsPlayListList(int id, boolean dstList);

	private native boolean ClientIsPlayListRoot(int id, boolean dstList);

	private native boolean ClientIsPlayListTrackSelectList(int id);

	private native boolean ClientIsRating(int id, boolean dstList);

	private native boolean ClientIsRatingRoot(int id, boolean dstList);

	private native boolean ClientIsRecentList(int id, boolean dstList);

	private native boolean ClientIsSearch(int id, boolean dstList);

	private native boolean ClientIsSearchRoot(int id, boolean dstList);

	private native boolean ClientIsTagListToPlayList(int id);

	private native boolean ClientIsTrackList(int id, boolean dstList);

	private native boolean ClientIsTrackMulti(int id, boolean dstList);

	private native boolean ClientIsTrackSelect(int id, boolean dstList);

	private native void ClientResetPlayListTrackSelectList(int id);

	private native void ClientSetAnalyzer(int id, boolean enable);

	private native int ClientSetLastHCBList(int id);

	private native boolean ClientSetModifiedByRBMFromContentID(int id,
			int contentID);

	private native int ClientSetPlayListTrackSelectList(int id);

	private native boolean ClientSetTrackAlbumFromContentID(int id,
			int contentID, String name);

	private native boolean ClientSetTrackArtistFromContentID(int id,
			int contentID, String name);

	private native boolean ClientSetTrackAutoLoadFromContentID(int id,
			int contentID, boolean cancel);

	private native boolean ClientSetTrackBPMx100FromContentID(int id,
			int contentID, int tempo);

	private native boolean ClientSetTrackCommentFromContentID(int id,
			int contentID, String name);

	private native boolean ClientSetTrackGenreFromContentID(int id,
			int contentID, String name);

	private native boolean ClientSetTrackKeyFromContentID(int id,
			int contentID, String name);

	private native boolean ClientSetTrackTitleFromContentID(int id,
			int contentID, String name);

	private native int ClientUpdateList(int id, boolean tagList);

	private native boolean ClientUpdateListItemFromID(int id, int trackID,
			boolean dstList);

	private native boolean ClientUpdateListItemFromIndex(int id,
			int frameIndex, boolean dstList);

	private native boolean ClientUpdateListTrackTagFromIndex(int id,
			int frameIndex, boolean dstList);

	private native int ClientAddHCBListWithName(int id, int hcblistParentID,
			String name, boolean dstList);

	private native boolean ClientAddLastHCBListCueFromIndex(int id,
			int sampleRate, int type, int frameIndex, int indexCount);

	private native int ClientAddListHCBListWithName(int id, String name,
			boolean intoFolder, boolean dstList);

	private native int ClientAddListHistoryListToPlayListFromIndex(int id,
			int index, String name, boolean dstList);

	private native int ClientAddListPlayListWithName(int id, String name,
			boolean intoFolder, boolean dstList);

	private native int ClientAddPlayListWithName(int id, int playListParentID,
			String name, boolean intoFolder);

	private native int ClientAddTagListToPlayListWithName(int id, String name);

	private native int ClientExistHCBListRootHCBListName(int id, String name);

	private native int ClientExistListHCBListName(int id, String name,
			boolean dstList);

	private native int ClientExistListPlayListName(int id, String name,
			boolean dstList);

	private native int ClientExistPlayListRootPlayListName(int id, String name);

	private native int ClientGetAlbumImageIDFromAlbumID(int id, int albumID);

	private native int ClientGetArtistImageIDFromArtistID(int id, int artistID);

	private native int ClientGetFileArtistAlbumFromFileID(int id,
			int fileID, String[] trackTitle, String[] artistName,
			String[] albumTitle);

	private native int ClientGetFileBPMx100FromFileID(int id, int fileID,
			int[] tempo);

	private native int ClientGetImageDataFromImageID(int id, int imageID,
			byte[][] image);

	private native int ClientGetLastHCBListCueFromIndex(int id, int index,
			int[] sampleRate, int[] frameIndex);

	private native int ClientGetLastHCBListTitleDepth(int id);

	private native int ClientGetLastHCBListTitleID(int id);

	private native String ClientGetLastHCBListTitleString(int id);

	private native int ClientGetLastPlayListTitleDepth(int id);

	private native int ClientGetLastPlayListTitleID(int id);

	private native String ClientGetLastPlayListTitleString(int id);

	private native int ClientGetListAlbumFirstTrackIDFromIndex(int id,
			int index, boolean tagList);

	private native int ClientGetListArtistContentIDFromIndex(int id, int index,
			int[] contentID, boolean tagList);

	private native int ClientGetListArtistFirstTrackIDFromIndex(int id,
			int index, boolean tagList);

	private native int ClientGetListItemFromIndex(int id, int frameIndex,
			int[] debug2, String[] debug3, boolean dstList);

	private native int ClientGetListSelectIndex(int id, boolean dstList);

	private native int ClientGetListTitleID(int id, boolean dstList);

	private native int ClientGetListTitleKind(int id, boolean dstList);

	private native String ClientGetListTitleString(int id, boolean dstList);

	private native int ClientGetListTrackItemFromIndex(int id, int index,
			int[] debug1, String[] debug2, String[] debug3, boolean[] debug4,
			boolean[] debug5, boolean[] debug6, boolean[] debug7,
			boolean[] debug8, int[] debug9, int[] debug10, int[] debug11,
			boolean dstList);

	private native int ClientGetLoudWaveFromContentID(int id, int contentID,
			int[] high, int[] low);

	private native int ClientGetNewWholeWaveFromContentID(int id, int contentID,
			int[] high);

	private native int ClientGetPlayListChildIDFromParentID(int id,
			int parentID, int[] childID);

	private native int ClientGetPlayListRootPlayListNameNum(int id, String name);

	private native int ClientGetPlayListTotalNum(int id);

	private native int ClientGetRecentListSectionNum(int id, boolean dstList);

	private native int ClientGetRecentListTrackItemNum(int id, int frameNum,
			boolean dstList);

	private native int ClientGetSearchRootListAlbumItemNum(int id,
			boolean dstList);

	private native int ClientGetSearchRootListArtistItemNum(int id,
			boolean dstList);

	private native String ClientGetSearchRootListTitleString(int id);

	private native int ClientGetSearchRootListTrackItemNum(int id,
			boolean dstList);

	private native int ClientGetTagListTrackTagContentID(int id, int[] tagIDY);

	private native int ClientGetTrackAllDisplayInfoFromContentID(int id,
			int contentID, boolean tagList, int[] debug2, int[] debug3,
			String[] debug4, int[] debug5);

	private native int ClientGetTrackAllPlayingInfoFromContentID(int id,
			int contentID, boolean tagList, int[] debug2, int[] debug3,
			String[] debug4);

	private native int ClientGetTrackArtistAlbumFromContentID(int id,
			int contentID, boolean tagList, String[] trackTitle,
			String[] artistName, String[] albumTitle, int[] albumArtID);

	private native int ClientGetTrackBPMx100FromContentID(int id,
			int contentID, boolean tagList, int[] tempo);

	private native int ClientGetTrackCueNumFromContentID(int id, int contentID,
			boolean quality, boolean tagList);

	private native boolean ClientIsAlbumList(int id, boolean dstList);

	private native boolean ClientIsArtistList(int id, boolean dstList);

	private native boolean ClientIsHCBList(int id, boolean dstList);

	private native boolean ClientIsHCBListFolder(int id, boolean dstList);

	private native boolean ClientIsHCBListRoot(int id, boolean dstList);

	private native boolean ClientIsNetworkConnect(int id);

	private native boolean ClientIsPlayListFolder(int id, boolean dstList);

	private native boolean ClientIsRootList(int id, boolean dstList);

	private native boolean ClientIsTagList(int id, boolean dstList);

	private native boolean ClientIsTrackExist(int id, boolean dstList);

	private native boolean ClientKeyanalyzeListTrackFromIndex(int id,
			int frameIndex, boolean dstList);

	private native boolean ClientLocalOpen(int id, int sqlID, byte[] sqlPath);

	private native boolean ClientModListHCBListFromID(int id, int trackID,
			String name, boolean dstList);

	private native boolean ClientModListHCBListFromIndex(int id,
			int frameIndex, String name, boolean dstList);

	private native boolean ClientModListPlayListFromID(int id, int trackID,
			String name, boolean dstList);

	private native boolean ClientModListPlayListFromIndex(int id,
			int frameIndex, String name, boolean dstList);

	private native boolean ClientMoveLastPlayListTrackFromIndexToIndex(int id,
			int beforeFrameIndex, int afterFrameIndex, boolean srcTrackSelectList);

	private native boolean ClientMoveListHCBListFromIDToIndex(int id,
			int trackID, int beforeIndex, int afterIndex, boolean dstList);

	private native boolean ClientMoveListPlayListFromIDToIndex(int id,
			int trackID, int beforeIndex, int afterIndex, boolean dstList);

	private native boolean ClientNetworkOpen(int id, int linkID, int netID,
			byte[] netPath);

	private native boolean ClientReanalyzeListTrackFromIndex(int id,
			int frameIndex, boolean dstList);

	private native void ClientResetSearchList(int id);

	private native void ClientSetCallback(int id, boolean enable);

	private native void ClientSetErrorHandler(int id, boolean enable);

	private native int ClientSetNextList(int id, int index, boolean playOnly);

	private native int ClientSetPrevList(int id);

	private native void ClientSetRootList(int id);

	private native void ClientSetSearchList(int id, String word);

	/**
	 * These six natives are public, so they can be called directly with any handle, which bypasses
	 * the zero check the wrapper methods apply.
	 */
	public native boolean ClientGetCategory(int id, int categoryType);

	public native boolean ClientGetParentEnable(int id);

	public native int ClientGetRecentDay(int id);

	public native boolean ClientSetCategory(int id, int categoryType,
			boolean show);

	public native void ClientSetParentEnable(int id, boolean show);

	public native void ClientSetRecentDay(int id, int day);

	/**
	 * Forwards to the registered OnDBClientErrorHandler when one is set; otherwise the error is
	 * dropped without any record.
	 */
	private void onErrorHandle(int errorCode, int errorType) {
		if (errorHandler != null)
			errorHandler.onErrorHandle(errorCode, errorType);
	}

	/**
	 * Passes all four progress values to the listener unchanged when one is set; otherwise the
	 * update is dropped.
	 */
	private void onProgress(boolean isValidTask, int progressCount,
			int taskCount, boolean isLatestProgress) {
		if (listener != null)
			listener.onProgress(isValidTask, progressCount, taskCount,
					isLatestProgress);
	}

	/**
	 * Receives progress updates from onProgress.
	 */
	public static abstract interface OnDBClientListener {
		public abstract void onProgress(boolean isValidTask, int progressCount,
				int taskCount, boolean isLatestProgress);
	}

	/**
	 * Receives error code and type pairs from onErrorHandle.
	 */
	public static abstract interface OnDBClientErrorHandler {
		public abstract void onErrorHandle(int errorCode, int errorType);
	}

	/**
	 * Handle of the native client; 0 means none. Set by createClient or setID and reset only by
	 * destroyClient.
	 */
	private int clientHandle;
	private OnDBClientListener listener;
	private OnDBClientErrorHandler errorHandler;
	/**
	 * True between createClient and destroyClient; setID does not set it.
	 */
	private boolean created;
}
