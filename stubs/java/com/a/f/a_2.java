// Stand-in for the downloader's request (the library is not served here): a(listener) GETs the URL
// on a background thread into a temp file in dirPath, renamed to fileName when complete; progress,
// then completion or error, arrive on the main thread. A cancelled request calls back no more and
// leaves no file.
package com.a.f;

import android.os.Handler;
import android.os.Looper;

import com.a.c_2;
import com.a.e_2;
import com.a.j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class a_2 {

    private static final Set<a_2> running = new HashSet<>();

    private final String url, dirPath, fileName;
    private volatile boolean cancelled;

    /** Progress listener. */
    public e_2 l_3;

    a_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Starts the download. */
    public void a(final c_2 listener) {
        synchronized (running) {
            running.add(this);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = download();
                post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (running) {
                            running.remove(a_2.this);
                        }
                        if (done) {
                            listener.a();
                        } else {
                            listener.b();
                        }
                    }
                });
            }
        }).start();
    }

    public static void cancelAll() {
        synchronized (running) {
            for (a_2 request : running) {
                request.cancelled = true;
            }
            running.clear();
        }
    }

    private boolean download() {
        File dir = new File(dirPath);
        File temp = null;
        boolean done = false;
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            temp = File.createTempFile("download", ".tmp", dir);
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            final long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[16384];
                long soFar = 0;
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    final long progress = soFar;
                    // Callers divide by the total, so progress is only told when it is known.
                    if (total > 0) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (l_3 != null) {
                                    l_3.a(new j(progress, total));
                                }
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            done = !cancelled && temp.renameTo(new File(dir, fileName));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (!done && temp != null) {
                temp.delete();
            }
        }
        return done;
    }

    /** Runs r on the main thread unless the request was cancelled by then. */
    private void post(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }

    public static class Builder {

        private final String url, dirPath, fileName;

        public Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public a_2 a() {
            return new a_2(url, dirPath, fileName);
        }
    }
}
