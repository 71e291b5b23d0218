/*
 * Sends log lines to a background thread that appends them to numbered files under the app's files
 * directory. Each line is stamped with the time and level. Before each write, getCurrentLogFile
 * checks the size of the current file; at 64 KB it moves to the next of 16 indexes and clears that
 * file. The index is static, so every instance shares it. getMergedLogFile joins the non-empty
 * files, oldest first, into one file in the cache directory, and deleteLogs removes them and
 * resets the index.
 */
package de.pellevio.loglib.logging;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Writes logs into a log file. Creates 16 log files with 64KB each, writes
 * logs into them in a round robin fashion.
 * <p/>
 * Example: log data is appended to "<..>/Logs-0.txt" until reaching 64KB.
 * It then switches on to log into "<..>/Logs-1.txt".
 */
public class FileLogger implements ILogger {
    // Maximum file size
    private static final int MAX_LOG_FILE_SIZE_KB = 64;
    private final Handler handler;
    // round-robin this value, no more than 16 files
    private static final int MAX_FILES = 16;
    /**
     * Starts at 0 in each process, so after a restart logging resumes in Logs-0 whichever file was
     * written last.
     */
    private static int currentFileIndex = 0;
    private final Context context;

    private enum LogLevel {D, V, I, W, E}

    public FileLogger(Context context) {
        this.context = context;
        // Each instance has its own HandlerThread, so file writes run off the caller's thread, in
        // the order they were posted.
        HandlerThread handlerThread = new HandlerThread("FileLogger");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Logs on error level
     */
    @Override
    public void e(String logTag, String msg) {
        logToFile(LogLevel.E, msg);
    }

    /**
     * Warning level
     */
    @Override
    public void w(String logTag, String msg) {
        logToFile(LogLevel.W, msg);
    }

    /**
     * Info level
     */
    @Override
    public void i(String logTag, String msg) {
        logToFile(LogLevel.I, msg);
    }

    /**
     * Verbose level
     */
    @Override
    public void v(String logTag, String msg) {
        logToFile(LogLevel.V, msg);
    }

    /**
     * Debug level
     */
    @Override
    public void d(String logTag, String msg) {
        logToFile(LogLevel.D, msg);
    }

    /**
     * The stack trace element is dropped; bug entries appear in the file as plain E lines.
     */
    @Override
    public void bug(StackTraceElement stackTraceElement, String msg) {
        logToFile(LogLevel.E, msg);
    }

    /**
     * Posts the write to the logging thread.
     */
    private synchronized void logToFile(final LogLevel level, final String msgAllLines) {
        // The lock covers only the posting; the level and message are captured and written later
        // on the handler thread.
        handler.post(() -> doLogToFile(level, msgAllLines));
    }

    private synchronized void doLogToFile(final LogLevel level, final String msgAllLines) {
        // The size check runs before the write, so a file can pass 64 KB by one line: at 65,530
        // bytes the check 65,536 > 65,530 passes, and a 100-byte line ends at 65,630.
        File file = getCurrentLogFile(context);

        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        BufferedWriter bufferedWriter = null;
        try {
            // Opening with append set to true keeps earlier lines; closing the writer in finally
            // flushes the buffered line.
            bufferedWriter = new BufferedWriter(new FileWriter(file, true));

            //Date Level Msg
            String logLine = String.format("%1$s %2$s %3$s\r\n", getDateTimeStamp(), level.name(), msgAllLines);
            bufferedWriter.write(logLine);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getDateTimeStamp() {
        Date dateNow = Calendar.getInstance().getTime();
        // The short date-time style uses the German locale, not the device locale, so stamps look
        // the same on every device.
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.GERMANY).format(dateNow);
    }

    /**
     * Merges all the log files into one big file sorted by date.
     *
     * @return the merged log file
     */
    public static File getMergedLogFile(Context context) {
        List<File> logFiles = getLogFiles(context);

        // sort ascending: old first
        Collections.sort(logFiles, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Returns the sign of the long difference, so large gaps cannot overflow an int
                // cast. Collections.sort is stable, so files with equal times keep their index
                // order.
                long diff = lhs.lastModified() - rhs.lastModified();
                if (diff < 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // The merged file goes to the cache directory, apart from the source files under the files
        // directory.
        File logsDirectory = new File(context.getCacheDir(), "logs");
        if (!logsDirectory.exists()) {
            if (!logsDirectory.mkdir()) {
                System.err.println("Couldn't create cache logs dir.");
            }
        }

        File aggregatedLogs = new File(logsDirectory, "Logs.txt");
        if (aggregatedLogs.exists()) {
            if (!aggregatedLogs.delete()) {
                System.err.println("Couldn't delete previously create merged log file.");
                // If the old merged file cannot be deleted, it is returned unchanged and the logs
                // are not copied.
                return aggregatedLogs;
            }
        }

        // copy everything into the aggregated file
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(aggregatedLogs))) {
            if (!aggregatedLogs.exists()) {
                if (aggregatedLogs.createNewFile()) {
                    System.err.println("Couldn't create merged log file.");
                    return aggregatedLogs;
                }
            }

            for (File f : logFiles) {
                try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
                    String line;

                    while ((line = reader.readLine()) != null) {
                        // readLine strips the written "\r\n", so the merged file uses "\n" endings
                        // only.
                        bufferedWriter.write(line + "\n");
                    }
                }
            }
        } catch (IOException e) {
            // On a read or write error, the lines copied so far stay in the file, and it is still
            // returned.
            e.printStackTrace();
        }

        return aggregatedLogs;
    }

    private static List<File> getLogFiles(Context context) {
        List<File> result = new ArrayList<>();
        for (int i = 0; i < MAX_FILES; i++) {
            File file = getLogFileForIndex(context, i);

            // Missing and zero-length files are skipped by both merging and deleting.
            if (file.exists() && file.length() > 0) {
                result.add(file);
            }
        }
        return result;
    }

    private static File getCurrentLogFile(Context context) {
        File file = getLogFileForIndex(context, currentFileIndex);
        long fileSize = file.length();
        // The limit is 64 * 1024 = 65,536 bytes, and the current file is reused while it is
        // smaller.
        if (MAX_LOG_FILE_SIZE_KB * 1024 > fileSize) {
            return file;
        }

        // The index wraps around: from 15 it goes to 16, which is then reset to 0.
        currentFileIndex++;
        if (MAX_FILES <= currentFileIndex) {
            currentFileIndex = 0;
        }

        file = getLogFileForIndex(context, currentFileIndex);
        // Old contents of the next file are removed, so the new round starts with an empty file.
        if (file.exists() && file.length() > 0) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        return file;
    }

    public static void deleteLogs(Context context) {
        List<File> logFiles = getLogFiles(context);

        for (File f : logFiles) {
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }

        currentFileIndex = 0;
    }

    private static File getLogFileForIndex(Context context, int index) {
        // WRITE TO INTERNAL STORAGE
        File logsDirectory = new File(context.getFilesDir(), "logs");
        if (!logsDirectory.exists()) {
            // The result of mkdir is not checked; if the directory is missing, createNewFile in
            // doLogToFile throws an IOException, which is caught there.
            logsDirectory.mkdir();
        }

        return new File(logsDirectory, "Logs-" + index + ".txt");
    }

}
