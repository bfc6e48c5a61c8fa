/*
 * Mutable public holder for one player's status: its number, connection flag, state code, music
 * id, sync flag, master value and load-lock flag. toString formats all of them for logging.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicId;

public class PlayerStatus
{
    public int playerNo = -1;		// Player no
    public boolean connected = false;    // connect state
    public int state = 0;				// state
    public MusicId musicId = null;			// musicid
    public boolean sync = false;			// sync
    public int master = 0;				// master
    public boolean loadLock = false;     	// load lock
    
    public PlayerStatus(int playerno){
    	playerNo = playerno;
    	connected = false;
    	state = 0;
    	// A new instance gets a fresh MusicId. toString calls musicId.toString, so musicId must
    	// stay non-null for toString to work.
    	musicId = new MusicId();
    	sync = false;
    	master = 0;
    	loadLock = false;
    }
    
	@Override
	public String toString() {
		return "PlayerStatus [playerno=" + playerNo 
				+ ", connect=" + connected + ", state=" + state + ", musicid=" + musicId.toString()
				+ ", sync=" + sync + ", master=" + master + ", loadLock=" + loadLock + "]";
	}
}
