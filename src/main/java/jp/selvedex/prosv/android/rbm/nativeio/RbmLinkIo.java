/*
 * Wraps a native link library behind Java methods. Public getters and snd methods forward to
 * private native declarations, converting along the way: signed byte buffers become unsigned int
 * arrays, 64-bit sizes are split into halves, and two-channel ChannelState data is flattened into
 * 36 ints. Private and public rcv methods forward incoming events to up to three registered
 * listeners. Several of them first record state in int flag fields: player id, USB,
 * authentication, new-version flag, remote-control support and device-type code. The constructor
 * sets those fields to fixed defaults, and stop(true) and stopForFinalize restore the same
 * defaults, while start records the access point and address only when the native start succeeds.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

import app.system.SystemUtils;

import java.io.UnsupportedEncodingException;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.link.panel.ChannelState;
import jp.selvedex.prosv.android.rbm.nativeio.quad.DevicePropData;
import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicDragdropData;
import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicId;

/**
 * Link APIのネイティブ呼び出しとコールバックを仲介する。
 */
public class RbmLinkIo {

	/**
	 * Holds the first value of the last rcvMySystemStatus call; -1 means none has arrived since
	 * construction or the last reset.
	 */
	private int rbmPlayerId = -1;
	/**
	 * These flag fields use int with 0 for false, and every getter tests them against 0.
	 * usbConnected is rewritten on each rcvUsbConnectStatus call.
	 */
	private int usbConnected = 0;
	/**
	 * Raised to 1 by rcvRBMAuthentication; only the constructor, stop(true) and stopForFinalize
	 * lower it again.
	 */
	private int rbmAuthenticated = 0;
	/**
	 * Rewritten from the boolean argument of each rcvRekordboxConnecting call.
	 */
	private int newRekordbox = 0;
	/**
	 * Only setServerClientRestarted raises it, and only the resets lower it.
	 */
	private int serverClientRestarted = 0;
	/** スタート時のアクセスポイント */
	private String bssidWhenLinkApiStart = null;
	/** スタート時のアドレス */
	private int ipAddressWhenLinkApiStart = 0;
    /** 操作パネルサポート情報。0：無し、1：有り */
    private int xdjAeroSupportRemoteControl = 0;
    /** デバイス種別（XDJ-AERO判別用）0：CDJ2000NXS、1：XDJ-AERO、2：XDJ-RX、3：不明 */
    private int deviceTypeCode = 3;

    // Listener
	private OnLinkApiCallbackListener apiCallbackListener = null;
	/**
	 * Dedicated listener for my-setting read and write requests; it is called before
	 * apiCallbackListener, which receives the same requests, and either may be null independently.
	 */
	private OnLinkMySettingListener mySettingListener = null;
	/**
	 * Dedicated listener for device-setting read and write requests, called before
	 * apiCallbackListener in the same way as mySettingListener.
	 */
	private OnLinkDevSettingListener devSettingListener = null;

    /**
     * RbmLinkIOを生成する。
     */
    public RbmLinkIo() {
        // Repeats the field initializer values. stop(true) and stopForFinalize restore exactly
        // this set of defaults, so a state field added here must also be reset in both of those
        // methods.
        bssidWhenLinkApiStart = null;
    	ipAddressWhenLinkApiStart = 0;
        rbmPlayerId = -1;
        usbConnected = 0;
        rbmAuthenticated = 0;
        newRekordbox = 0;
        serverClientRestarted = 0;
        xdjAeroSupportRemoteControl = 0;
        deviceTypeCode = 3;
    }

    /**
     * The native entry points below are wrapped one to one by public methods. The getter natives
     * fill arrays that the wrappers allocate, and the wrappers then convert those arrays for
     * callers.
     */
    private native boolean LinkCreateLinkAPI();

    private native boolean LinkCreateLinkIO();

    private native void LinkDeleteLinkAPI();

    private native void LinkDeleteLinkAPIAndLinkIO();

    private native void LinkDeleteLinkIO();

    private native int LinkGetConnectedMemberNum();

    /**
     * Writes into the caller's buffer instead of returning; getIp allocates four bytes for it.
     */
    private native void LinkGetIp(int memberNo, byte[] ip);

    private native int LinkGetLinkMode();

    private native boolean LinkGetMasterAndSyncInfo(int memberNo, int[] masterInfo, int[] syncInfo);

    private native boolean LinkGetMemberConnected(int memberId);

    /**
     * getMusicID passes five single-element buffers and reads only element 0 of each after this
     * returns.
     */
    private native void LinkGetMusicID(int musicId, byte[] first, byte[] second, byte[] third, byte[] fourth, int[] fifth);

    private native void LinkGetMyIp(byte[] myIp);

    private native int LinkGetPlayState(int memberId);

    private native int LinkGetRbModeState();

    private native void LinkGetRemoteStatus(int[] statusData);

    private native boolean LinkGetSystemVersion(int memberId, byte[] sysver);

    private native boolean LinkIsConnectedWithCdjNetwork();

    private native boolean LinkIsConnectedWithProDJLink();

    private native boolean LinkIsStarting();

    private native void LinkSetDeviceInfo(String deviceName, int deviceClass, int memberNo);

    private native void LinkSetDocumentsPath(String documentPath);

    private native void LinkSetIfaddrInfo(byte[] myaddr, byte[] submask, byte[] broadAddr);

    /**
     * Takes each 64-bit size as two 32-bit halves, high half first; setMemoryInfo performs the
     * split.
     */
    private native void LinkSetMemoryInfo(int totalSizeHigh, int totalSizeLow, int freeSizeHigh, int freeSizeLow);

    private native void LinkSetNfsExportPath(String nfsExportPath);

    private native boolean LinkSndCDJRenew(int deviceId, int cdjNo, int cdjFullno);

    private native boolean LinkSndDeviceConnectRes(String userDatabasePath, boolean defaultflag,
            int sizeTotalHigh, int sizeTotalLow, int sizeFreeHigh, int sizeFreeLow, int currentState);

    private native boolean LinkSndDevicePropRes(int memberNo, int num, String name, short[] bgcol, 
			short[] txtcol, int hour, int min, int sec, int hour_total, int min_total, int sec_total, int year, int month, int day, int level);

    private native boolean LinkSndDeviceSearchRes(byte[] deveceAdress, String deviceNickName, int busyFlag,
            int pcPlayer);

    private native boolean LinkSndDevsettingReadres(int deviceId, int memberNo, int dataCount, byte[] values, int struc);

    private native boolean LinkSndDevsettingRenew();

    private native boolean LinkSndDevsettingWriteres(int deviceId, int dataCount);

    private native boolean LinkSndGetNameRes(int deviceId, byte[] deviceAttribute, String deviceNickName, int pcVersion);

    private native boolean LinkSndMusicDragdropReq(int code, int genrecode, int artistcode, int albumcode, int kind, int trackNo,
			int mediatype, int deviceFullNo);

    private native boolean LinkSndMysettingData(int numD, int col, int bright, boolean[] dispSet, byte[] dispValue, boolean[] djEquip, byte[] djValue);

    private native boolean LinkSndMysettingReadres(int numD, int numDev, int numSetdata, boolean[] dispSet, byte[] dispValue, boolean[] djEquip, byte[] djValue, int devNo);

    private native boolean LinkSndMysettingWriteres(int deviceId, int dataCount);

    /**
     * The 36 ints follow the same layout as the LinkGetRemoteStatus buffer: 6 basic values for
     * channel 0, then 6 for channel 1, then 12 extended values per channel.
     */
    private native boolean LinkSndRemoteControl(int memberNo,
    		int basic0_0, int basic0_1, int basic0_2, int basic0_3, int basic0_4, int basic0_5,
    		int basic1_0, int basic1_1, int basic1_2, int basic1_3, int basic1_4, int basic1_5,
    		int extended0_0, int extended0_1, int extended0_2, int extended0_3, int extended0_4, int extended0_5,
    		int extended0_6, int extended0_7, int extended0_8, int extended0_9, int extended0_10, int extended0_11,
    		int extended1_0, int extended1_1, int extended1_2, int extended1_3, int extended1_4, int extended1_5,
    		int extended1_6, int extended1_7, int extended1_8, int extended1_9, int extended1_10, int extended1_11);
    
    /**
     * Takes only the member number; start wraps it and also records the access point and address,
     * but only when this returns true.
     */
    private native boolean LinkStart(int memberNo);

    private native boolean LinkStop();

    private native boolean LinkStopForFinalize();

    /**
     * Widens each signed byte to its unsigned value with & 0xFF, so (byte) 0xC0, which is -64,
     * becomes 192. A null source gives null, and an empty array gives an empty array.
     */
    public static int[] byteArrayToIntArray(byte[] source) {
        int[] result = null;
        if (source != null) {
            result = new int[source.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = source[i] & 0xFF;
            }
        }

        return result;
    }

    /**
     * Parses a decimal language number and falls back to 1 whenever parsing fails.
     * Integer.parseInt throws NumberFormatException for null as well, so "3" gives 3, while "ja",
     * "" and null all give 1.
     */
    public static int getLangNo(String lang) {
        int result = 1;
        try {
            result = Integer.parseInt(lang);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = 1;
        }
        return result;
    }

    /**
     * Narrows each int to its low 8 bits, the inverse of byteArrayToIntArray for values 0 to 255.
     * For example 192 becomes (byte) -64, and 256 becomes 0. Null stays null.
     */
    public static byte[] intArrayToByteArray(int[] source) {
        byte[] result = null;
        if (source != null) {
            result = new byte[source.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = (byte) source[i];
            }
        }
        return result;
    }

    /**
     * Public native; sndRemoteControlReq forwards to it unchanged.
     */
    public native boolean LinkSndRemoteControlReq(int kind, int num);

    /**
     * リンクAPIを生成する。
     * @return 生成結果
     */
    public boolean createLinkAPI() {
        return this.LinkCreateLinkAPI();
    }

    /**
     * リンクIOを生成する。
     * @return 生成結果
     */
    public boolean createLinkIo() {
        return this.LinkCreateLinkIO();
    }

    /**
     * リンクAPIを削除する。
     */
    public void deleteLinkAPI() {
        this.LinkDeleteLinkAPI();
    }

    /**
     * リンクAPIとリンクIOを削除する。
     */
    public void deleteLinkAPIAndLinkIO() {
        this.LinkDeleteLinkAPIAndLinkIO();
    }

    /**
     * リンクIOを削除する。
     */
    public void deleteLinkIo() {
        this.LinkDeleteLinkIO();
    }

    /**
	 * リンクAPI起動時のアクセスポイントを取得する。
	 * @return アクセスポイント
	 */
	public String getBSSIDWhenLinkAPIStart() {
		return bssidWhenLinkApiStart;
	}

	/**
	 * 接続中のメンバー数を返す。
	 *
	 * @return 接続中のメンバー数
	 */
	public int getConnectedMemberNum() {
	    return this.LinkGetConnectedMemberNum();
	}

	/**
	 * 接続中の機器種別を返す。
	 */
	public RbmLinkType.DeviceType getDeviceType() {
		// ANDROID is the fallback for code 3 and for any code that no case below matches.
		RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;
		
		// deviceTypeCode comes either from setDeviceType or, as received, from rcvSreachResult, so
		// any int can arrive here.
		switch (this.deviceTypeCode) {
		case 0:// CDJ2000NXS
			deviceType = RbmLinkType.DeviceType.CDJ_2000NXS;
			
			// メンバー1と2が同じIPアドレスならXDJ-XZとみなす
			if (getMemberConnected(1) && getMemberConnected(2))
			{
				int[] ip1 = getIp(1);
				int[] ip2 = getIp(2);
				
				if ((ip1.length == 4)
					&& (ip2.length == 4)
					&& (ip1[0] == ip2[0])
					&& (ip1[1] == ip2[1])
					&& (ip1[2] == ip2[2])
					&& (ip1[3] == ip2[3]))
				{
					deviceType = RbmLinkType.DeviceType.XDJ_XZ;
				}
			}
			break;
		case 1:// XDJ-AERO
			deviceType = RbmLinkType.DeviceType.XDJ_AERO;
			break;
		case 2:// XDJ-RX
			deviceType = RbmLinkType.DeviceType.XDJ_RX;
			break;
		default:
			break;
		}
		
		return deviceType;
	}

	/**
	 * リンクAPI起動時のIPアドレスを取得する。
	 * @return IPアドレス
	 */
	public int getIPAddressWhenLinkAPIStart() {
		return ipAddressWhenLinkApiStart;
	}

	/**
	 * 指定したメンバーのIPアドレスを取得する。
	 * @param linkNo リンクNo
	 * @return IPアドレス
	 */
	public int[] getIp(int linkNo) {
        // Four-byte output buffer for the native call. byteArrayToIntArray turns each signed octet
        // into 0 to 255, so an octet written as (byte) 0xC0 reads back as 192. Octets the native
        // call does not write stay 0.
        byte[] deviceAdrress = new byte[4];
        
        this.LinkGetIp(linkNo, deviceAdrress);
        
        return byteArrayToIntArray(deviceAdrress);
	}

	/**
	 * リンクモードを返す。
	 * @return リンクモード
	 */
	public int getLinkMode() {
        return this.LinkGetLinkMode();
	}

	/**
	 * 指定したデバイスのマスター情報とシンク情報を取得する。
	 * @param deviceNo デバイスNo.
	 * @param masterInfo マスター情報の格納先
	 * @param syncInfo シンク情報の格納先
	 * @return 取得結果
	 */
	public boolean getMasterAndSyncInfo(int deviceNo, int[] masterInfo, int[] syncInfo) {
		return this.LinkGetMasterAndSyncInfo(deviceNo, masterInfo, syncInfo);
	}

	/**
	 * 指定したメンバーが接続中かどうかを取得する。
	 * @param memberNo メンバーNo
	 * @return trueで接続中。それ以外は未接続
	 */
	public boolean getMemberConnected(int memberNo) {
        return this.LinkGetMemberConnected(memberNo);
	}

    /**
     * 音楽IDを取得する。
     * 
     * @param memberNo member no.
     * @return 音楽ID
     */
	public MusicId getMusicID(int memberNo) {
		MusicId result = new MusicId();

		// Each byte buffer is preset to 0xFF, and slotNo to -1, so any value the native call
		// leaves unwritten reads back as 255 or -1 rather than 0.
		byte[] fullNo = { (byte) 0xFF };
		byte[] no = { (byte) 0xFF };
		byte[] linkNo = { (byte) 0xFF };
		byte[] deckNo = { (byte) 0xFF };
		int[] slotNo = { -1 };
		
		this.LinkGetMusicID(memberNo, fullNo, no, linkNo, deckNo, slotNo);
		
		// Masking with 0xFF yields 0 to 255 instead of a negative byte. Each buffer fills the
		// MusicId field on its own line by its position in the native call, not by matching names,
		// so keep the pairing when editing.
		result.deviceId = fullNo[0] & 0xFF;
		result.slotId = no[0] & 0xFF;
		result.trackType = linkNo[0] & 0xFF;
		result.rsv = deckNo[0] & 0xFF;
		// trackId takes the int buffer unmasked, so it can be negative, including the -1 preset.
		result.trackId = slotNo[0];

		return result;
	}

	/**
	 * 自身のIPアドレスを取得する。
     * @return ipAddr[]IPアドレス
	 */
	public int[] getMyIp() {
		// Same conversion as getIp: the four signed octets become 0 to 255 each, and unwritten
		// octets stay 0.
		byte[] ipAddr = new byte[4];
		
        this.LinkGetMyIp(ipAddr);
		
		return byteArrayToIntArray(ipAddr);
	}

    /**
     * 新しいrekordboxかどうか調べる。
     * @return true 新しいrekordbox
     * false 新しくないrekordbox
     */
    public boolean getNewRekordbox() {
        return (newRekordbox != 0);
    }

    /**
     * 指定メンバーの再生状態を取得する。
     *
     * @param memberNo メンバーNo
     * @return 再生状態
     */
	public int getPlayState(int memberNo) {
		return this.LinkGetPlayState(memberNo);
	}

    /**
     * rekordboxPC認証されているか調べる。
     * 
     * @return true:rekordbox認証されている。false：rekordbox認証されていない。
     */
    public boolean getRBMAuthenticated() {
        return (rbmAuthenticated != 0);
    }

    /**
     * RBMプレーヤーIDを取得する。
     * 
     * @return RBM player ID.
     */
    public int getRBMPlayerID() {
        return rbmPlayerId;
    }

	/**
	 * rekordboxモードの状態を返す。
	 * @return モード
	 */
	public int getRbModeState() {
        return this.LinkGetRbModeState();
	}

	/**
     * リモート状態を取得する。
     * 
     * @return 2チャンネル分のリモート状態
	 */
	public ChannelState getRemoteStatus() {
		// Zeroed 36-entry buffer for LinkGetRemoteStatus; any entry the native call does not write
		// stays 0 in the resulting ChannelState.
		int statusData[] = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        
        this.LinkGetRemoteStatus(statusData);
        
        // Indices 0 to 5 form channel 0's basic row and 6 to 11 channel 1's, which matches the
        // first twelve parameters of LinkSndRemoteControl.
        int[][] basicPatternArray = { {
        		statusData[0],
        		statusData[1],
        		statusData[2],
        		statusData[3],
        		statusData[4],
        		statusData[5]
        },{
        		statusData[6],
        		statusData[7],
        		statusData[8],
        		statusData[9],
        		statusData[10],
        		statusData[11]
        } };
        // Indices 12 to 23 form channel 0's extended row and 24 to 35 channel 1's, twelve values
        // per channel.
        int[][] extendedPatternArray = { {
        		statusData[12],
        		statusData[13],
        		statusData[14],
        		statusData[15],
        		statusData[16],
        		statusData[17],
        		statusData[18],
        		statusData[19],
        		statusData[20],
        		statusData[21],
        		statusData[22],
        		statusData[23]
        },{
        		statusData[24],
        		statusData[25],
        		statusData[26],
        		statusData[27],
        		statusData[28],
        		statusData[29],
        		statusData[30],
        		statusData[31],
        		statusData[32],
        		statusData[33],
        		statusData[34],
        		statusData[35]
        } };

		// rcvRemoteStatus builds the same two-row shape, so a ChannelState from either path has
		// basic rows of 6 values and extended rows of 12.
		return new ChannelState(basicPatternArray, extendedPatternArray);
	}

    /**
     * サーバークライアントが再起動されたか調べる。
     * @return true 再起動された
     */
    public boolean getServerClientRestarted() {
        return (serverClientRestarted != 0);
    }

	/**
	 * 指定したメンバーのシステムバージョンを返す。例："1.01" なら 1.01
	 * @param memberNo メンバーNo
	 * @return システムバージョン。取得できない場合は0
	 */
	public float getSystemVersion(int memberNo) {
		// The buffer holds at most four bytes of version text; for example "1.01" decodes to
		// 1.01f. The result depends only on what the native call writes into these bytes.
		byte[] bytes = new byte[4];
		float result = 0.0f;
		
        this.LinkGetSystemVersion(memberNo, bytes);
        
        String version = null;
        
        try {
        	// Float.valueOf ignores leading and trailing characters at or below U+0020, as
        	// String.trim does. A shorter text padded with a zero byte, such as "2.1" plus one
        	// zero, therefore still parses to 2.1f.
        	version = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        	SystemUtils.Logger.logException(e);
        }
        
        if (version != null) {
	        try {
	        	// Text that is not a float is logged and leaves result at 0.0f, so a caller cannot
	        	// tell a failed read from a reported version of 0.
	        	result = Float.valueOf(version);
	        } catch (NumberFormatException e) {
	        	SystemUtils.Logger.logException(e);
	        }
        }
        
        return result;
	}

	/**
	 * XDJ-AEROが操作パネルサポートかどうか調べる。
     * @return true XDJ-AEROは操作パネルサポート
     * false XDJ-AEROは操作パネル未サポート
	 */
	public boolean getXdjAeroSupportRemoteControl() {
		return xdjAeroSupportRemoteControl != 0;
	}

	/**
     * XDJのUSB状態を取得する。
     *
     * @return true USBが接続されている
	 */
	public boolean getXdjUsbConnected() {
		return (usbConnected != 0);
	}

    /**
     * CDJネットワークと接続されているか調べる。
     * @return true CDJネットワークと接続されている<br>
     *  false CDJネットワークと接続されていない
     */
    public boolean isConnectedWithCdjNetwork() {
    	// Chained check: the CDJ-network native is only consulted when isConnectedWithProDJLink is
    	// true, which itself requires isStarting. Each native later in the chain is therefore
    	// skipped while the link is not running.
    	boolean result = false;
    	
    	if (isConnectedWithProDJLink()) {
    		result = LinkIsConnectedWithCdjNetwork();
    	}
        return result;
    }

    /**
     * ProDJLinkと接続されているか調べる。
     * @return true ProDJLinkと接続されている<br>
     * false ProDJLinkと接続されていない
     */
    public boolean isConnectedWithProDJLink() {
    	// LinkIsConnectedWithProDJLink is only called once LinkIsStarting has returned true;
    	// otherwise this returns false without querying it.
    	boolean result = false;
    	
    	if (isStarting()) {
    		result = LinkIsConnectedWithProDJLink();
    	}
        return result;
    }

    /**
	 * リンクが起動中か調べる。
     */
	public boolean isStarting() {
        return this.LinkIsStarting();
	}

	/**
	 * ビート同期の表示情報をリスナーに渡す。
	 * @param beat ビート
	 * @param bpm BPM
	 * @param connect 接続情報
	 */
	public void rcvBeatSyncDisplayInfo(int beat, int bpm, int connect){
		// Forwards only; with no apiCallbackListener set, the event is dropped.
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvBeatSyncDisplayInfo(beat, bpm, connect);
		}
	}

	/**
	 * デバイス設定リード要求をリスナーに渡す。
	 * @param index デバイスID
	 * @param memberNo メンバーNO
	 */
	public void rcvDevsettingReadreq(final int index, final int memberNo){
		
		// The dedicated device-setting listener runs first, then the general listener, so both see
		// every read request. Each is skipped independently when null.
		if (devSettingListener != null){
			devSettingListener.rcvDevsettingReadreq(index, memberNo);
		}

		if (apiCallbackListener != null) {
			apiCallbackListener.rcvDevsettingReadreq(index, memberNo);
		}
	}

	/**
	 * デバイス設定ライト要求をリスナーに渡す。
	 * @param index デバイスID
	 * @param memberNo メンバーNO
	 * @param dataCount 配列数
	 * @param value 値
	 */
	public void rcvDevsettingWritereq(final int index, final int memberNo, final int dataCount, final int[] value){
		
		// Same dual delivery as the read request; both listeners receive the same value array
		// object.
		if (devSettingListener != null){
			devSettingListener.rcvDevsettingWritereq(index, memberNo, dataCount, value);
		}

		if (apiCallbackListener != null) {
			apiCallbackListener.rcvDevsettingWritereq(index, memberNo, dataCount, value);
		}
	}

	/**
	 * リモート応答をリスナーに渡す。
	 */
	public void rcvRemoteRes(int index, int kind, int result) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvRemoteRes(index, kind, result);
		}
	}
	
	/**
	 * Remote状態を受け取り、2チャンネル分のRemote情報としてリスナーに渡す。
	 * 受け取った時点で操作パネルサポート有りとする。
	 */
	public void rcvRemoteStatus(final int index, final int channel, final int no,
			final int first_0th,final int first_1th,final int first_2th,final int first_3th,final int first_4th,final int first_5th,
			final int second_0th,final int second_1th,final int second_2th,final int second_3th,final int second_4th,final int second_5th,
			final int third_0th,final int third_1th,final int third_2th,final int third_3th,final int third_4th,final int third_5th,
			final int third_6th,final int third_7th,final int third_8th,final int third_9th,final int third_10th,final int third_11th,
			final int fourth_0th, final int fourth_1th, final int fourth_2th, final int fourth_3th, final int fourth_4th, final int fourth_5th,
			final int fourth_6th, final int fourth_7th, final int fourth_8th, final int fourth_9th, final int fourth_10th, final int fourth_11th){
		// Receiving any remote status counts as proof of remote-control support. The flag stays 1
		// until a reset, even when no listener is registered.
		xdjAeroSupportRemoteControl = 1;
		
        // The first and second groups become the basic rows for channels 0 and 1, and the third
        // and fourth groups the extended rows, matching how getRemoteStatus splits its buffer.
        int[][] basicPatternArray = { {
        		first_0th,
        		first_1th,
        		first_2th,
        		first_3th,
        		first_4th,
        		first_5th
        },{
        		second_0th,
        		second_1th,
        		second_2th,
        		second_3th,
        		second_4th,
        		second_5th
        } };
        int[][] extendedPatternArray = { {
        		third_0th,
        		third_1th,
        		third_2th,
        		third_3th,
        		third_4th,
        		third_5th,
        		third_6th,
        		third_7th,
        		third_8th,
        		third_9th,
        		third_10th,
        		third_11th
        },{
				fourth_0th,
				fourth_1th,
				fourth_2th,
				fourth_3th,
				fourth_4th,
				fourth_5th,
				fourth_6th,
				fourth_7th,
				fourth_8th,
				fourth_9th,
				fourth_10th,
				fourth_11th
        } };

		ChannelState channelState = new ChannelState(basicPatternArray, extendedPatternArray);

		if (apiCallbackListener != null) {
			apiCallbackListener.rcvRemoteStatus(index, channel, no, channelState);
		}
	}

	/**
	 * リンクAPI起動時のアクセスポイントを設定する。
	 * @param bssid BSSID
	 */
	public void setBSSIDWhenLinkAPIStart(String bssid) {
		// Overwrites the value start stored; stop(true) and stopForFinalize set it back to null.
		bssidWhenLinkApiStart = bssid;
	}

    /**
     * deviceNameとdeviceClassと、deviceFullnoを設定する。
     * 
     * @param deviceName デバイス名
     * @param deviceClass 機器種別
     * @param deviceFullno フルNo
     */
	public void setDeviceInfo(String deviceName, int deviceClass, int deviceFullno) {
        this.LinkSetDeviceInfo(deviceName, deviceClass, deviceFullno);
	}

	/**
	 * 接続中の機器種別を設定する。
     * @param value デバイス種別
     */
 	public void setDeviceType(RbmLinkType.DeviceType value) {
		// value must not be null, since a switch on a null enum throws NullPointerException.
		// CDJ_2000NXS and XDJ_XZ share code 0, and every other constant, ANDROID included, maps to
		// 3, which getDeviceType reads back as ANDROID.
		switch (value) {
		case CDJ_2000NXS:// CDJ-2000NXS
		case XDJ_XZ:// XDJ-XZ
			deviceTypeCode = 0;
			break;
		case XDJ_AERO:// XDJ-AERO
			deviceTypeCode = 1;
			break;
		case XDJ_RX:// XDJ-RX
			deviceTypeCode = 2;
			break;
		default:
			deviceTypeCode = 3;
			break;
		}
	}
 	
    /**
     * ドキュメントディレクトリのパスを設定する。
     * 
     * @param documentsPath ドキュメントディレクトリのパス
     */
	public void setDocumentsPath(String documentsPath) {
        this.LinkSetDocumentsPath(documentsPath);
	}

	/**
	 * リンクAPI起動時のIPアドレスを設定する。
	 * @param ipAddress IPアドレス
	 */
	public void setIPAddressWhenLinkAPIStart(int ipAddress) {
		this.ipAddressWhenLinkApiStart = ipAddress;
	}

    /**
     * IPADDR情報を設定する。
     * 
     * @param myaddress 自身のIPアドレス
     * @param submask サブネットマスク
     * @param dstaddr ブロードキャストIPアドレス
     */
	public void setIfaddrInfo(int[] myaddress, int[] submask, int[] dstaddr) {
        // Each array goes through intArrayToByteArray, which keeps the low 8 bits of every entry;
        // for example {255,255,255,0} becomes bytes -1,-1,-1,0. A null array is passed on as null.
        this.LinkSetIfaddrInfo(intArrayToByteArray(myaddress), intArrayToByteArray(submask), intArrayToByteArray(dstaddr));
	}

    /**
     * Device Memory Information を設定する。
     * 
     * @param hdsize 全容量
     * @param hdfreesize 空容量
     */
	public void setMemoryInfo(long hdsize, long hdfreesize) {
    	// 64bit変数を上の32bit、下の32bitに分割
    	int hdsizeH = (int) ((hdsize >> 32) & 0xFFFFFFFF);
    	// The cast keeps the low 32 bits as a signed int. For 0x1_0000_0005 the high half is 1 and
    	// the low half is 5, while a low half of 0x80000000 arrives as Integer.MIN_VALUE.
    	int hdsizeL = (int) (hdsize & 0xFFFFFFFF);
    	int hdfreeH = (int) ((hdfreesize >> 32) & 0xFFFFFFFF);
    	int hdfreeL = (int) (hdfreesize & 0xFFFFFFFF);

        // Argument order is the total size high and low, then the free size high and low, matching
        // LinkSetMemoryInfo's parameters.
        this.LinkSetMemoryInfo(hdsizeH, hdsizeL, hdfreeH, hdfreeL);
	}

    /**
     * Nfs Export path を設定する。
     * 
     * @param nfsExportPath NfsExportパス
     */
	public void setNfsExportPath(String nfsExportPath) {
        this.LinkSetNfsExportPath(nfsExportPath);
	}

    /**
     * CDJ更新を送信する。
     * 
     * @return 送信結果
     */
	public boolean sndCDJRenew(int memberNo, int arg1, int arg2) {
        return LinkSndCDJRenew(memberNo, arg1, arg2);
    }

    /**
     * デバイス接続応答を送信する。
     * 
     * @param deviceNickName データベースのパス
     * @param defaultFlag デフォルトフラグ
     * @param totalMSize メモリ合計（上位）
     * @param totalLSize メモリ合計（下位）
     * @param freeMSize フリーメモリ（上位）
     * @param freeLSize フリーメモリ（下位）
     * @return 送信結果
     */
	public boolean sndDeviceConnectRes(String deviceNickName, boolean defaultFlag, int totalMSize, int totalLSize, int freeMSize, int freeLSize, int fillfullFlag) {
        // deviceNickName goes into the native userDatabasePath parameter and fillfullFlag into
        // currentState. rcvRekordboxConnecting calls this method with a file path.
        return LinkSndDeviceConnectRes(deviceNickName, defaultFlag, totalMSize, totalLSize, freeMSize, freeLSize, fillfullFlag);
    }

	/**
	 * デバイスプロパティ応答を送信する。
	 * @param requester 送信するプロパティ
	 * @return 送信結果
	 */
	public boolean sndDevicePropRes(DevicePropData requester) {
		// requester must not be null. Its values map by position: code to the member number, id to
		// the count, then the name and the two short arrays. value1 to value10 fill the hour,
		// minute, second, total-time, date and level parameters in that order.
		return LinkSndDevicePropRes(requester.code,
				requester.id,
				requester.getName(),
				requester.getValuesA(),
				requester.getValuesB(),
				requester.value1,
				requester.value2,
				requester.value3,
				requester.value4,
				requester.value5,
				requester.value6,
				requester.value7,
				requester.value8,
				requester.value9,
				requester.value10);
    }

    /**
     * デバイスサーチ応答を送信する。
     * 
     * @param deviceAdrress IPアドレス
     * @param deviceNickName 表示名
     * @return 送信結果
     */
	public boolean sndDeviceSearchRes(int[] deviceAdrress, String deviceNickName, int evenflag, int playerType) {
		// Narrows each address entry to a byte as described for intArrayToByteArray; evenflag and
		// playerType go into the native busyFlag and pcPlayer parameters.
		byte[] addressArray = intArrayToByteArray(deviceAdrress);
        return LinkSndDeviceSearchRes(addressArray, deviceNickName, evenflag, playerType);
	}

	/**
	 * デバイス設定リード応答を送信する。
	 */
	public boolean sndDevsettingReadres(int deviceId, int memberNo, int dataCount, byte[] value, int devState) {
        return LinkSndDevsettingReadres(deviceId, memberNo, dataCount, value, devState);
	}

	/**
	 * デバイス設定更新を送信する。
	 */
	public boolean sndDevsettingRenew() {
        return LinkSndDevsettingRenew();
	}

	/**
	 * デバイス設定ライト応答を送信する。
	 */
	public boolean sndDevsettingWriteres(int deviceFullNo, int settingNo) {
        return LinkSndDevsettingWriteres(deviceFullNo, settingNo);
	}

	/**
	 * GetName応答を送信する。
	 */
	public boolean sndGetNameRes(int deviceId, int[] deviceAdrress, String deviceNickName, int pcVersion) {
		// Converts the address entries to bytes the same way before handing them on as the native
		// deviceAttribute argument.
		byte[] addressArray = intArrayToByteArray(deviceAdrress);
        return LinkSndGetNameRes(deviceId, addressArray, deviceNickName, pcVersion);
	}

    /**
     * Music dragdrop requestを送信する。
     */
	public boolean sndMusicDragdropReq(int genreCode, int artistCode, int albumCode, int kind, MusicDragdropData data) {
        // data must not be null. The caller's four values fill the first four native parameters,
        // and data.first to data.fourth fill the last four, purely by position.
        return LinkSndMusicDragdropReq(genreCode, artistCode, albumCode, kind
                , data.first, data.second, data.third, data.fourth);
	}

	/**
	 * マイセッテングのデータを送信する。
	 */
	public boolean sndMysettingData(int dstFullno, int result, int userData, boolean[] userPlayerDataRow0, byte[] userPlayerDataRow1, boolean[] userDjDataRow0, byte[] userDjDataRow1) {
	    return LinkSndMysettingData(dstFullno, result, userData, userPlayerDataRow0, userPlayerDataRow1, userDjDataRow0, userDjDataRow1);
	}

    /**
     * マイセッテングのリード応答を送信する。
     * 
     * @return 送信結果
     */
	public boolean sndMysettingReadres(int position, int entry, int month,
		boolean[] userPlayerDataRow0, byte[] userPlayerDataRow1, boolean[] userDjDataRow0, byte[] userDjDataRow1, int dstfullno)  {
		
        // Arguments pass straight through by position; the Java and native parameter names differ,
        // so match them by order when changing either side.
        return LinkSndMysettingReadres(position, entry, month, userPlayerDataRow0, userPlayerDataRow1, userDjDataRow0, userDjDataRow1, dstfullno);
	}

    /**
     * マイセッテングのライト応答を送信する。
     * 
     * @return 送信結果
     */
	public boolean sndMysettingWriteres(int deviceFullNo, int settingNo) {
        return LinkSndMysettingWriteres(deviceFullNo, settingNo);
	}
	
    /**
     * 2チャンネル分のリモート操作を送信する。
     * 
     * @param memberNo 送信先メンバー
     * @param datas 送信するリモート状態
     * @return 送信結果。datasがnullの場合はfalse
     */	
	public boolean sndRemoteControl(int memberNo, final ChannelState datas) {
		// A null datas returns false without calling the native method.
		boolean ret = false;
		
		if (datas != null) {
			// Each getter supplies one positional native parameter: basic values for channel 0,
			// then channel 1, then extended values for channel 0, then channel 1. Getters within a
			// group are not passed in the order of their names, so swapping two lines changes
			// which value is sent in which slot.
			ret = LinkSndRemoteControl(memberNo,
							datas.getBasicPattern(0),
							datas.getBasicSecond(0),
							datas.getBasicSeventh(0),
							datas.getBasicThird(0),
							datas.getBasicFourth(0),
							datas.getBasicSixth(0),
							datas.getBasicPattern(1),
							datas.getBasicSecond(1),
							datas.getBasicSeventh(1),
							datas.getBasicThird(1),
							datas.getBasicFourth(1),
							datas.getBasicSixth(1),
							datas.getExtendedFirst(0),
							datas.getExtendedThird(0),
							datas.getExtendedNinth(0),
							datas.getExtendedFourth(0),
							datas.getExtendedTwelfth(0),
							datas.getExtendedSixth(0),
							datas.getExtendedEleventh(0),
							datas.getExtendedFourteenth(0),
							datas.getExtendedSeventh(0),
							datas.getExtendedFifth(0),
							datas.getExtendedThirteenth(0),
							datas.getExtendedTenth(0),
							datas.getExtendedFirst(1),
							datas.getExtendedThird(1),
							datas.getExtendedNinth(1),
							datas.getExtendedFourth(1),
							datas.getExtendedTwelfth(1),
							datas.getExtendedSixth(1),
							datas.getExtendedEleventh(1),
							datas.getExtendedFourteenth(1),
							datas.getExtendedSeventh(1),
							datas.getExtendedFifth(1),
							datas.getExtendedThirteenth(1),
							datas.getExtendedTenth(1));
		}
        
        return ret;
	}

	public boolean sndRemoteControlReq(int kind, int num) {
		return LinkSndRemoteControlReq(kind, num);
	}

	/**
     * Link APIを起動する。
     * 
     * @param deviceNo
     *            自身のデバイスのリンク番号
     * @return true Link start is success.
     *         false Link start is failed.
	 */
	public boolean start(int deviceNo, String bssid, int ipAddress) {
		// The access point and address are recorded only on success; after a failed start they
		// keep whatever the previous successful start or setter left.
		boolean ret = this.LinkStart(deviceNo);
		if (ret) {
			bssidWhenLinkApiStart = bssid;
			ipAddressWhenLinkApiStart = ipAddress;
		}
        return ret;
	}

    /**
     * Link APIを停止する。
     * 
     * @param initialize trueは初期化を行う。
     * @return true Link stop is success.
     *         false Link stop is failed.
     */
	public boolean stop(boolean initialize) {
		// LinkStop is always called; the flag only decides whether the Java-side state is reset
		// afterwards.
		boolean result = this.LinkStop();

	    // The reset runs whether or not LinkStop succeeded, and restores the same defaults as the
	    // constructor.
	    if (initialize) {
	    	bssidWhenLinkApiStart = null;
	    	ipAddressWhenLinkApiStart = 0;
	        rbmPlayerId = -1;
	        usbConnected = 0;
	        rbmAuthenticated = 0;
	        newRekordbox = 0;
	        serverClientRestarted = 0;
	        xdjAeroSupportRemoteControl = 0;
	        deviceTypeCode = 3;
	    }

	    return result;
	}

    /**
     * リンクAPIを停止し、状態を初期化する。
     *
     * @return 停止実行結果
     */
	public boolean stopForFinalize() {
		// Unlike stop, the reset that follows is unconditional, so the object returns to
		// constructor defaults even when the native stop reports failure.
		boolean result = LinkStopForFinalize();

        // RBM初期化
		bssidWhenLinkApiStart = null;
    	ipAddressWhenLinkApiStart = 0;
        rbmPlayerId = -1;
        usbConnected = 0;
        rbmAuthenticated = 0;
        newRekordbox = 0;
        serverClientRestarted = 0;
	    xdjAeroSupportRemoteControl = 0;
        deviceTypeCode = 3;
        return result;
	}


	/**
	 * This and the private handlers that follow only forward to apiCallbackListener when it is
	 * set, unless they also update a state field as noted.
	 */
	private void rcvDevicePropReq(int playerNo, int num) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvDevicePropReq(playerNo, num);
		}
	}

    //^ デバイス検索要求指令
	private void rcvDeviceSearchReq(int playerNo, int value1, int value2, int value3) {
        if (apiCallbackListener != null) {
            apiCallbackListener.rcvDeviceSearchReq(playerNo, value1, value2, value3);
		}
	}

	/**
	 * ＤＩＳＰＬＡＹ更新通知
	 * @param linkdata 更新情報
	 */
	private void rcvDisplayRenew(int linkdata) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvDisplayRenew(linkdata);
		}
	}

	private void rcvFileTransferStatus(int value) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvFileTransferStatus(value);
		}
	}

	/**
	 * cueInfo取得要求をリスナーに渡す。
	 * @param path
	 */
	private void rcvGetCueInfoReq(final String path) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvGetCueInfoReq(path);
		}
	}

	//^ GetName要求通知
	private void rcvGetnamereq(int p1, int p2, int p3, int p4, int p5) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvGetnamereq(p1, p2, p3, p4, p5);
		}
	}
	
	/**
	 * 本体のボタンの状態を返す。
	 * @param device デバイスの状態
	 * @param sw スイッチの状態
	 */
	private void rcvHidBackStatus(int device, int sw) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvHidBackStatus(device, sw);
		}
	}

	/**
	 * 本体ボタンの長押し値を返す。
	 * @param device デバイスの状態
	 * @param sw スイッチの状態
	 */
	private void rcvHidLongPushVal(int device, int sw) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvHidLongPushVal(device, sw);
		}
	}

	/**
	 * 本体ロータリーセレクターの値を返す。
	 * @param device デバイスの状態
	 * @param sw スイッチの状態
	 */
	private void rcvHidRotarySelectorVal(int device, int sw) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvHidRotarySelectorVal(device, sw);
		}
	}

	//^ 本体のロータリーボタンの値
	private void rcvHidRotaryStatus(int p1, int p2) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvHidRotaryStatus(p1, p2);
		}
	}

	//^ hotcuebank応答通知
	private void rcvHotcuebankRes(int value1, int value2) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvHotcuebankRes(value1, value2);
		}
	}

	/**
	 * リンク失敗時に呼ばれる。
	 * @param value1
	 * @param value2
	 */
	private void rcvLinkFail(int value1, boolean value2) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvLinkFail(value1, value2);
		}
	}

	/**
	 * メンバーの接続状態が変わった時に呼ばれる。
	 * @param deviceId
	 * @param status
	 * @param versionMasterData
	 */
	private void rcvLinkMemberStatus(int deviceId, int status, boolean versionMasterData) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvLinkMemberStatus(deviceId, status, versionMasterData);
		}
	}

    private void rcvMusicDragdropRes(int deviceId, int code) {
        if (apiCallbackListener != null) {
            apiCallbackListener.rcvMusicDragdropRes(deviceId, code);
        }
    }
	
	//^ 現在の本体の状態の通知
	private void rcvMySystemStatus(int value1, boolean value2, boolean value3) {
		// The id is stored before the listener runs, so getRBMPlayerID called inside the callback
		// already sees the new value. The id is stored even when no listener is set.
		rbmPlayerId = value1;
		
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvMySystemStatus(value1, value2, value3);
		}
	}

	/**
	 * マイセッテングのリード要求をリスナーに渡す。
	 * @param playerNo
	 * @param num
	 */
	private void rcvMysettingReadreq(int playerNo, int num){
		// The dedicated my-setting listener runs first and the general listener second; both
		// receive every read request.
		if (mySettingListener != null){
			mySettingListener.rcvMysettingReadreq(playerNo, num);
		}

		if (apiCallbackListener != null) {
			apiCallbackListener.rcvMysettingReadreq(playerNo, num);
		}
	}

	/**
	 * マイセッテングのライト要求をリスナーに渡す。
	 */
	private void rcvMysettingWritereq(int num0, int num, int num1,
			int[] value6, boolean[] value0, int[] value2, boolean[] value3) {
		// Same dual delivery for write requests; both listeners get the same array objects, so a
		// change one listener makes to them is visible to the other.
		if (mySettingListener != null){
			mySettingListener.rcvMysettingWritereq(num0, num, num1, value6, value0, value2, value3);
		}

		if (apiCallbackListener != null) {
			apiCallbackListener.rcvMysettingWritereq(num0, num, num1, value6, value0, value2, value3);
		}
	}

	/**
	 * 再生曲の変更をリスナーに渡す。
	 * @param deviceId
	 * @param playerNo
	 * @param Linkdata
	 */
	private void rcvPlayMusicChg(int deviceId, int playerNo, int Linkdata) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvPlayMusicChg(deviceId, playerNo, Linkdata);
		}
	}

	/**
     * Play状態が変わった時に呼ばれる。
     * 
     * @param deviceNo
     *            デバイスのリンク番号
     * @param linkdata
     *            再生状態
     */
	private void rcvPlayState(int deviceNo, int linkdata) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvPlayState(deviceNo, linkdata);
		}
	}

	/**
     * RekordboxPC認証された時に呼ばれる。
     */
	private void rcvRBMAuthentication() {
		// The listener runs before rbmAuthenticated is raised, so getRBMAuthenticated called
		// inside the callback still returns the earlier value; reordering these two steps changes
		// that.
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvRBMAuthentication();
		}

		rbmAuthenticated = 1;
	}

	/**
	 * rekordboxの接続状態をリスナーに渡す。
     * @param value PC接続状態
	 * @param tcpStatus TCP状態
	 */
	private void rcvRekordboxConnected(boolean value, int tcpStatus) {
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvRekordboxConnected(value, tcpStatus);
		}
	}

	/**
	 * newRekordBoxフラグをセットし、リスナーに通知する。
	 * @param newRekordBox 新しいrekordboxかどうか
	 */
	private void rcvRekordboxConnecting(String value, boolean newRekordBox) {
		// The flag is updated before either the reply or the listener call, so both see the new
		// value through getNewRekordbox.
		this.newRekordbox = (newRekordBox ? 1 : 0);
		
		if (newRekordBox) {
			this.newRekordbox = 1;
		} else {
			this.newRekordbox = 0;
			// 新しくないrekordboxにはexport.pdbのパスで接続応答を返す
			String pdbFullPath = BaseActivity.getDbRootPath()+ "/PIONEER/rekordbox/export.pdb";
			
	        // The connect response is sent before the listener is notified. It passes defaultflag
	        // true, the same constant for all four size halves, and state 1. When the boolean is
	        // true, nothing is sent from here.
	        this.sndDeviceConnectRes(pdbFullPath, true, 0x3E8, 0x3E8,0x3E8,0x3E8, 1);
		}

		if (apiCallbackListener != null) {
			apiCallbackListener.rcvRekordboxConnecting(value, newRekordBox);
		}
	}

	/**
     * デバイス検索の結果を機器種別として保持し、リスナーに通知する。
     * 
     * @param dataCount 機器種別コード
     */
	private void rcvSreachResult(int dataCount) {

		// Any int is stored as it is; only 0 to 2 map to a specific type in getDeviceType, and
		// every other value reads back as ANDROID.
		deviceTypeCode = dataCount;

		if (apiCallbackListener != null) {
			apiCallbackListener.rcvSreachResult(dataCount);
		}
	}

	/**
     * USBの接続状態をアプリに通知する
     * @param value 接続状態
	 */
	private void rcvUsbConnectStatus(boolean value) {
		// The flag is stored before notifying, so getXdjUsbConnected inside the listener already
		// reflects the new state.
		usbConnected = value ? 1 : 0;
		
		if (apiCallbackListener != null) {
			apiCallbackListener.rcvUsbConnectStatus(value);
		}
	}


    /**
     * Rbmからのイベント取得I/F
     * 
     */
    public interface OnLinkApiCallbackListener {

        void rcvRBMAuthentication();

        void rcvDevicePropReq(int p1,int p2);
        
        void rcvDeviceSearchReq(int p1,int p2, int p3,int p4);
        
        void rcvDisplayRenew(int displayState);
        
        void rcvFileTransferStatus(int p1);

        void rcvGetCueInfoReq(String p1);

        void rcvGetnamereq(int p1,int p2, int p3,int p4, int p5);
        
        void rcvHidBackStatus(int p1,int p2);
        
        void rcvHidLongPushVal(int p1,int p2);
        
        void rcvHidRotarySelectorVal(int p1,int p2);
        
        void rcvHidRotaryStatus(int p1,int p2);
        
        void rcvHotcuebankRes(int p1,int p2);
        
        /**
         * リンクが失敗すると呼ばれる
         */
        void rcvLinkFail(int mode,boolean getCUE);

        void rcvLinkMemberStatus(int p1,int p2,boolean p3);

        void rcvMusicDragdropRes(int deviceId, int code);
        
        /**
         * 自身のシステム状態
         */
        void rcvMySystemStatus(int p1,boolean p2,boolean p3);

        /**
         * These setting read and write methods share their signatures with OnLinkMySettingListener
         * and OnLinkDevSettingListener; each such request reaches both the dedicated listener and
         * this one.
         */
        void rcvMysettingReadreq(int playerNo, int num);
        void rcvMysettingWritereq(int p0,int p1,int p2,int[] p6,boolean[] p7, int[] p8, boolean[] p9);

        void rcvPlayMusicChg(int p1,int p2,int p3);
        
        /**
         * 再生状態が変わったタイミングで呼ばれる。
        */
       void rcvPlayState(int p1,int p2);
        
        void rcvRekordboxConnected(boolean b,int p1);
        
       void rcvRekordboxConnecting(String p1,boolean newRekordbox);
        
        /**
         * デバイス検索の結果を受け取る。
         */
        void rcvSreachResult(int devicevalue);

        void rcvUsbConnectStatus(boolean value);

        void rcvRemoteRes(int p1,int p2,int p3);
        
        void rcvRemoteStatus(int p1,int p2, int p3, ChannelState playerBasicInfo);
        
        void rcvBeatSyncDisplayInfo(int beat,int bpm,int connect);
        
        void rcvDevsettingReadreq(int p1,int p2);
        
        void rcvDevsettingWritereq(int p1,int p2,int p3,int[] p4);
        
    }

    /**
     * マイセッテング用リスナー
     */
    public interface OnLinkMySettingListener {
        void rcvMysettingReadreq(int playerNo, int num);
        void rcvMysettingWritereq(int num0,int num,int num1,int[] num6,boolean[] bitdata,int[] num8,boolean[] bitdata2);
    }

    /**
     * デバイス設定用リスナー
     */
    public interface OnLinkDevSettingListener {
    	void rcvDevsettingReadreq(int p1,int p2);
    	void rcvDevsettingWritereq(int p1,int p2,int p3,int[] p4);
    }

    // < ▼イベント設定関連 >
    public void setOnLinkApiCallbackListener(OnLinkApiCallbackListener listener) {
        // Each listener slot holds one object: a new call replaces the previous listener, and
        // passing null stops delivery, since every forwarder checks for null.
        this.apiCallbackListener = listener;
    }

    public void setOnLinkMySettingListener(OnLinkMySettingListener listener) {
        this.mySettingListener = listener;
    }
    
    public void setOnLinkDevSettingListener(OnLinkDevSettingListener listener) {
        this.devSettingListener = listener;
    }

    /**
     * サーバークライアントの再起動フラグをセットする。
     */
    public void setServerClientRestarted() {
        // The only place the flag is raised; stop(true), stopForFinalize or a new instance lower
        // it again.
        serverClientRestarted = 1;
    }
}
