/*
 * Runnable that captures argument arrays when built and passes them to execute on each run.
 */
package jp.selvedex.prosv.android.rbm.editlist;

public abstract class ArrayTaskRunnable implements Runnable
{
	private Object[][] arguments = null;

	public ArrayTaskRunnable(Object[]... args)
	{
		arguments = args;
	}

	abstract public void execute(Object[]... args);

	@Override
	public void run() {
		execute(arguments);
	}
}
