/*
 * Deletes files under the database root's Contents folder for which the database gives no positive
 * content ID. It works on a background thread in two recursive passes: countFiles for a total,
 * then cleanDirectory to check, delete and remove emptied folders. State is static and shared with
 * CacheCleanupTask, which reads contentPath and listener and clears cleaning when it ends. start2
 * calls cancel(true), which waits while a pass is marked running, before it resets the fields.
 * Both walks poll the cancel flag before each entry.
 */
package jp.selvedex.prosv.android.rbm.settings;

import java.io.File;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.KernelStaticIo;

public class CacheCleaner {

	static boolean cleaning = false;
	static boolean cancelled = false;
	private static String rootPath;
	static String contentPath;
	static CleanupListener listener = null;
	static int deletedCount = 0;
	
	public interface CleanupListener {
		
		void onStartCount();
		void onCount(int count);
		void onFinishCount(int count);

		void onStartCheck(int count);
		void onCancelCount();

		void onCheck(int total, int count, int deleted);
		void onFinishCheck(int deleted);
		void onCancelCheck(int deleted);
	}
	
	public static void start2(final CleanupListener listener) {
		
		cancel(true);
		// cancel leaves the flag set even when no pass was running, so it is cleared here before
		// the new pass starts.
		cancelled = false;
		CacheCleaner.rootPath = BaseActivity.getDbRootPath();
		CacheCleaner.contentPath = CacheCleaner.rootPath + "/Contents";
		CacheCleaner.listener = listener;
		CacheCleaner.deletedCount = 0;
		
		// Set until the new pass ends, so the next start2 waits for all of it.
		CacheCleaner.cleaning = true;
		Thread thread = new Thread(new CacheCleanupTask());
		thread.start();
	}
	
	/**
	 * Adds the regular files below target to count, depth first, and returns the new total; e.g.
	 * two files plus a subfolder of three gives 5, with onCount reporting 1 through 5.
	 */
	static int countFiles(final File target, int count) {

		
		CacheCleaner.cleaning = true;
		File[] files = target.listFiles();
		if(files == null || files.length <= 0)
			return count;
		
		for(int i = 0; i < files.length; i++) {
			if(CacheCleaner.cancelled == true)
				return count;
			
			if(files[i].isDirectory()) {
				count = countFiles(files[i], count);
			} else if(files[i].isFile()) {
				count++;
				if(!CacheCleaner.cancelled && CacheCleaner.listener != null)
					CacheCleaner.listener.onCount(count);
			}
		}

		return count;
	}

	/**
	 * check carries the running file count through the recursion, so onCheck reports
	 * files seen so far against total.
	 */
	static int cleanDirectory(final File target, final int total, final int count) {
		
		
		CacheCleaner.cleaning = true;
		int check = count; 
		
		final File[] files = target.listFiles();
		if(files != null && files.length > 0) {
			for(int i = 0; i < files.length; i++) {
				if(CacheCleaner.cancelled == true)
					return check;
				
				if(files[i].isDirectory()) {
					check = cleanDirectory(files[i], total, check);
				} else if(files[i].isFile()) {
					check++;
					// files not registered in the database are deleted
					int id = DbServerIo.DBGetContentID(files[i].getAbsolutePath().substring(CacheCleaner.rootPath.length()), files[i].getName());
					// The lookup path is the absolute path with rootPath cut off, so root /r and
					// file /r/Contents/a/b.mp3 give /Contents/a/b.mp3 and b.mp3; only a successful
					// delete is counted and passed to mtpDeletePath.
					if(id <= 0 && files[i].delete()) {
						CacheCleaner.deletedCount++;
						KernelStaticIo.mtpDeletePath(files[i].getAbsolutePath());
					}
					if(CacheCleaner.cancelled == false && CacheCleaner.listener != null)
					CacheCleaner.listener.onCheck(total, check, CacheCleaner.deletedCount);
				}
			}
		}

		// remove emptied directories, but never the content root itself
		if(CacheCleaner.cancelled == false) {
			if(CacheCleaner.contentPath.equals(target.getAbsolutePath()) == false) {
				final File[] check2 = target.listFiles();
				if(check2 == null || check2.length <= 0)
					target.delete();
			}
		}
		return check;
	}

	/**
	 * Sets the flag both walks poll; with wait true it sleeps in 100 ms steps until cleaning is
	 * false, ignoring interrupts.
	 */
	public static void cancel(boolean wait) {
		CacheCleaner.cancelled = true;
		if(wait == true) {
			while(CacheCleaner.cleaning == true) {
				Thread.yield();
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
