package jp.selvedex.prosv.android.rbm.settings;

import java.io.File;

/**
 * Runs one cleanup pass on a worker thread. It first counts the files under the content path, then
 * deletes the unregistered ones, reporting each step to the shared listener.
 */
final class CacheCleanupTask implements Runnable {
	
	@Override
	public void run() {

		File dir = new File(CacheCleaner.contentPath);
		
		// コンテンツが存在するパスからコンテンツを検索する
		if(CacheCleaner.listener != null)
			CacheCleaner.listener.onStartCount();

		// cleaning is cleared only when the pass ends, after its last report, so a cancel(true)
		// waiting in the caller returns once this pass no longer touches the shared fields.
		// A pending cancel is reset here and reported once.
		int count = CacheCleaner.countFiles(dir, 0);
		if(CacheCleaner.cancelled == true) {
			CacheCleaner.cancelled = false;
			if(CacheCleaner.listener != null)
				CacheCleaner.listener.onCancelCount();
			CacheCleaner.cleaning = false;
			return;
		}

		if(CacheCleaner.listener != null)
			CacheCleaner.listener.onFinishCount(count);

		if(CacheCleaner.listener != null)
			CacheCleaner.listener.onStartCheck(count);

		CacheCleaner.cleanDirectory(dir, count, 0);

		if(CacheCleaner.cancelled == true) {
			CacheCleaner.cancelled = false;
			if(CacheCleaner.listener != null)
				CacheCleaner.listener.onCancelCheck(CacheCleaner.deletedCount);
			CacheCleaner.cleaning = false;
			return;
		}

		if(CacheCleaner.listener != null)
			CacheCleaner.listener.onFinishCheck(CacheCleaner.deletedCount);
		CacheCleaner.cleaning = false;
		
	}
}
