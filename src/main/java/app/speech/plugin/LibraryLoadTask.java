/*
 * Runnable posted after extraction. It loads the extracted native speech library using the
 * downloader's own context.
 */
package app.speech.plugin;

public class LibraryLoadTask implements Runnable{
    /** 下载器实例 */
    public final SpeechPluginDownloader downloader;

    public LibraryLoadTask(SpeechPluginDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        SpeechPluginDownloader.loadLibrary(downloader, SpeechPluginDownloader.getContext(downloader));
    }
}
