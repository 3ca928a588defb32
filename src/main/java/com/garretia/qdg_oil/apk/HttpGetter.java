/*
 * Fetches a URL over HttpURLConnection on a caller-supplied Executor, either into a file or line
 * by line into a StringBuilder, while other threads steer the transfer through the volatile state
 * field. getFile or getText checks its preconditions, sets READING and fires onStart on the
 * calling thread, then queues a worker that checks state on every pass: PAUSED keeps it looping
 * without reading, READING reads the next chunk, and any other state or the end of the stream ends
 * it. pause, resume and cancel only change state and notify the listener, and the worker reacts on
 * its next pass. The running flag keeps one worker per instance, and reset returns to INIT so
 * another fetch can start.
 */
package com.garretia.qdg_oil.apk;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * 通过HTTP下载文件或读取文本，支持暂停、继续和取消。
 */
public class HttpGetter {
    /**
     * Values held in state; a fetch can start only from STATE_INIT, and after a run only reset
     * brings the state back there.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_READING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_COMPLETED = 4;

    /**
     * Callbacks come from two threads: onStart, onPause, onResume and onCancel run on the thread
     * that called the control method, while onReading, onCompleted and onError run on the
     * executor's worker.
     */
    public interface StateChangeListener {
        void onStart();

        void onReading(int readByte);

        void onPause();

        void onCancel();

        void onError(Throwable throwable);

        void onResume();

        void onCompleted();
    }

    //服务器超时时间（毫秒）
    public int connectionTimeout = 5000;
    //读取超时时间（毫秒）
    public int readTimeout;

    public String url;
    public File file;
    public StringBuilder stringBuilder;
    /**
     * Content length reported by the server, or -1 before the worker has connected and when the
     * response gives no length.
     */
    public int size = -1;
    /**
     * Running total for the current fetch: bytes written in getFile, but characters per line,
     * without the line separator, in getText.
     */
    public int readBytes;
    /**
     * volatile so a change made by pause, resume or cancel on another thread is seen at the
     * worker's next loop check.
     */
    public volatile int state;
    public StateChangeListener stateChangeListener;
    /**
     * True from just before a worker is queued until that worker's outer finally block, and
     * changed only inside this class.
     */
    private volatile boolean running;//非公开属性

    /**
     * 下载文件
     *
     * @param executor 用哪个执行器。
     * @param append   是否追加写入文件。
     */
    public void getFile(Executor executor, final boolean append) {
        if (url == null) {
            throw new IllegalStateException("url为null。");
        }
        if (state != STATE_INIT) {
            throw new IllegalStateException("getFile()方法应在初始状态下调用。");
        }
        // Without a file, the download goes to a new randomly named file in the JVM temp
        // directory, kept in file so the caller can find it afterwards.
        if (file == null) {
            file = new File(System.getProperty("java.io.tmpdir"),
                    UUID.randomUUID().toString());
        }
        // Spins until any earlier worker has cleared running in its finally block, so two workers
        // never share these fields. running is set here, before the task is queued, so a worker
        // that has not started yet is waited on too.
        while (running)
            ;
        running = true;
        state = STATE_READING;
        // Counters are reset before the worker starts, so onStart and the first onReading see
        // values for this fetch only.
        size = -1;
        readBytes = 0;
        if (stateChangeListener != null) {
            stateChangeListener.onStart();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL address = new URL(url);
                    connection = (HttpURLConnection) address.openConnection();
                    connection.setConnectTimeout(connectionTimeout);
                    connection.setDoInput(true);
                    connection.setReadTimeout(readTimeout);
                    connection.connect();
                    // getContentLength gives -1 when the length is unknown, so progress shown
                    // against size must handle that case.
                    size = connection.getContentLength();
                    InputStream is = connection.getInputStream();
                    // With append true the new bytes go after the file's existing contents; with
                    // false the file is truncated first.
                    FileOutputStream fos = new FileOutputStream(file, append);
                    byte[] buffer = new byte[4096];
                    int cnt;
                    try {
                        for (; ; ) {
                            // While paused the loop keeps checking state without reading, so the
                            // connection stays open and a later resume continues from the same
                            // stream position.
                            if (state == STATE_PAUSED) {
                            } else if (state == STATE_READING && (cnt = is.read(buffer)) >= 0) {
                                fos.write(buffer, 0, cnt);
                                readBytes += cnt;
                                if (stateChangeListener != null) {
                                    stateChangeListener.onReading(cnt);
                                }
                            } else {
                                // Reached at end of stream or when state is neither READING nor
                                // PAUSED, for example after cancel; only the end-of-stream case
                                // marks COMPLETED and calls onCompleted, while a cancelled run
                                // just stops.
                                if (state == STATE_READING) {
                                    state = STATE_COMPLETED;
                                    if (stateChangeListener != null) {
                                        stateChangeListener.onCompleted();
                                    }
                                }
                                break;
                            }
                        }
                    } finally {
                        // Data is flushed and synced to storage before the stream is closed, and
                        // each step catches its own IOException so one failing step does not skip
                        // the next.
                        fos.flush();
                        try {
                            is.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        try {
                            fos.getFD().sync();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        try {
                            fos.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including an HTTP error status thrown by getInputStream,
                    // reaches onError on the worker; state is left unchanged, so reset is needed
                    // before another fetch.
                    if (stateChangeListener != null) {
                        stateChangeListener.onError(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Cleared last, after the connection is released, which lets the next getFile
                    // or getText call on this instance proceed.
                    running = false;
                }
            }
        });
    }

    /**
     * 读取文本
     *
     * @param executor 用哪个执行器。
     * @param append   是否追加到已有文本之后。
     */
    public void getText(Executor executor, final boolean append) {
        if (url == null) {
            throw new IllegalStateException("url为null。");
        }
        if (state != STATE_INIT) {
            throw new IllegalStateException("getText()方法应在初始状态下调用。");
        }
        // A builder supplied by the caller is used as is, so with append true the fetched lines
        // follow its existing text.
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        // Both fetch methods share running, so this waits on a worker started by either one.
        while (running)
            ;
        running = true;
        state = STATE_READING;
        size = -1;
        readBytes = 0;
        if (stateChangeListener != null) {
            stateChangeListener.onStart();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader;
                try {
                    URL address = new URL(url);
                    connection = (HttpURLConnection) address.openConnection();
                    connection.setConnectTimeout(connectionTimeout);
                    connection.setDoInput(true);
                    connection.setReadTimeout(readTimeout);
                    connection.connect();
                    size = connection.getContentLength();
                    InputStream is = connection.getInputStream();
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    reader = new BufferedReader(new InputStreamReader
                            (new DataInputStream(is), "UTF-8"));
                    // 使用系统提供的换行符
                    String newLine = System.getProperty("line.separator");
                    // Clearing happens on the worker after connecting, so another thread reading
                    // stringBuilder may still see the old text until then.
                    if (!append) {
                        stringBuilder.delete(0, stringBuilder.length());
                    }
                    String text;
                    int cnt;
                    try {
                        for (; ; ) {
                            if (state == STATE_PAUSED) {
                            } else if (state == STATE_READING && (text = reader.readLine()) != null) {
                                // readLine drops the line terminator, so a line "ab" followed by
                                // CRLF adds 2 to readBytes while the builder gains "ab" plus the
                                // platform separator, including after the last line.
                                cnt = text.length();
                                stringBuilder.append(text).append(newLine);
                                readBytes += cnt;
                                if (stateChangeListener != null) {
                                    stateChangeListener.onReading(cnt);
                                }
                            } else {
                                if (state == STATE_READING) {
                                    state = STATE_COMPLETED;
                                    if (stateChangeListener != null) {
                                        stateChangeListener.onCompleted();
                                    }
                                }
                                break;
                            }
                        }
                    } finally {
                        // Closing the reader also closes the connection stream it wraps.
                        try {
                            reader.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (stateChangeListener != null) {
                        stateChangeListener.onError(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    running = false;
                }
            }
        });
    }

    /**
     * 暂停抓取，已经读取的内容不会复原。
     */
    public void pause() {
        // Only a running fetch can be paused, so a second pause in a row throws.
        if (state != STATE_READING) {
            throw new IllegalStateException("pause()方法应在下载状态下调用。");
        }
        state = STATE_PAUSED;
        if (stateChangeListener != null) {
            stateChangeListener.onPause();
        }
    }

    /**
     * 继续，已经读取的内容不会复原。
     */
    public void resume() {
        if (state != STATE_PAUSED) {
            throw new IllegalStateException("resume()方法应在暂停状态下调用。");
        }
        state = STATE_READING;
        if (stateChangeListener != null) {
            stateChangeListener.onResume();
        }
    }

    /**
     * 注意，这个方法是停止抓取，不是删除，已存的文件不会被删除。
     */
    public void cancel() {
        // Only the state changes here; a worker blocked in a read stops after that read returns,
        // and getFile leaves the partial file in place.
        if (state != STATE_READING && state != STATE_PAUSED) {
            throw new IllegalStateException("cancel()方法应在下载或暂停状态下调用。");
        }
        state = STATE_CANCELLED;
        if (stateChangeListener != null) {
            stateChangeListener.onCancel();
        }
    }

    /**
     * 恢复成初始状态，并清空数据。
     * 被调用的时候，要确保当前的下载工作已停止，否则会发生资源冲突。
     */
    public void reset() {
        // The listener and both timeouts are kept, so the instance can be reused by setting url
        // again and calling a fetch method.
        state = STATE_INIT;
        url = null;
        file = null;
        stringBuilder = null;
        size = -1;
        readBytes = 0;
    }
}
