/*
 * Declares two static native methods, with no Java-side state or logic.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

public class FileReaderStaticIo {

    public native static void setFileReaderVM();
    public native static void resetFileReaderVM();

}
