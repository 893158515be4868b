/*
 * Builds threads for executors by the fixed type code: 0 uses the image thread builder, 1 the
 * download thread builder, and any other value gets a plain daemon thread.
 */
package cz.obrirel.exo2;

import java.util.concurrent.ThreadFactory;

public final class ExoThreadFactory implements ThreadFactory {
    public final int type;

    public ExoThreadFactory(int type) {
        this.type = type;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (type) {
            case 0:
                return SznExo2.Images.createImageThread(r);
            case 1:
                return SznExo2Downloader.createDownloadThread(r);
            default:
                {
                    Thread thread = new Thread(r);
                    thread.setDaemon(true);
                    return thread;
                }
        }
    }
}
