/*
 * Screen that shows the merged log file as a colored list and lets the user refresh, delete or
 * share it. onResume reads the night-mode bits of the configuration, then refreshLog loads every
 * line of the file from FileLogger.getMergedLogFile into the adapter and scrolls to the last row.
 * Each line is split at fixed character positions into a date, a level letter and a message, and
 * the row background is chosen from the level and the light or dark mode. Sharing reloads the log
 * first, then offers the file through a FileProvider URI along with a short text describing the
 * device.
 */
package de.pellevio.loglib;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.pellevio.loglib.logging.FileLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * Implements a very basic activity for viewing logs.
 */
public class LogActivity extends AppCompatActivity {
    RecyclerView logRecycler;
    Button shareButton;

    private final LogAdapter adapter = new LogAdapter();

    /**
     * Set by each refresh; sharing sends whichever file the last refresh obtained.
     */
    private File logFile;

    private Mode currentMode = Mode.Light;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_logs);

        logRecycler = findViewById(R.id.viewLogs_logRecycler);
        logRecycler.setAdapter(adapter);

        shareButton = findViewById(R.id.viewLogs_shareButton);

        findViewById(R.id.viewLogs_refreshLog).setOnClickListener(v -> refreshLog());
        findViewById(R.id.viewLogs_deleteLogsButton).setOnClickListener(v -> onClearLogsButtonClicked());
        findViewById(R.id.viewLogs_shareButton).setOnClickListener(v -> onShareButtonClicked());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The mode is read before refreshing because refreshLog copies it into the adapter.
        currentMode = getMode();
        refreshLog();
        if (adapter.rowData.size() > 0) {
            // Scrolls to the row for the last line of the file; this is skipped for an empty log,
            // where index -1 would be invalid.
            logRecycler.scrollToPosition(adapter.rowData.size()-1);
        }
    }

    private Mode getMode () {
        // The mask isolates the night bits: undefined and not-night both give Light, night gives
        // Dark, and any other value falls back to Light.
        int uiMode = getResources().getConfiguration().uiMode;
        /*
        UI_MODE_NIGHT_YES
            Bit indicating that the resource qualifier for night mode is set to "night".
        UI_MODE_NIGHT_NO
            Bit indicating that the resource qualifier for night mode is set to "notnight" or "day".
        UI_MODE_NIGHT_UNDEFINED
            Bit indicating that the resource qualifier for night mode is not set; the system can run in any mode.
         */
        switch (uiMode & Configuration.UI_MODE_NIGHT_MASK) {
        case Configuration.UI_MODE_NIGHT_UNDEFINED:
            return Mode.Light;
        case Configuration.UI_MODE_NIGHT_NO:
            return Mode.Light;
        case Configuration.UI_MODE_NIGHT_YES:
            return Mode.Dark;
        }

        return Mode.Light;
    }

    private void refreshLog() {
        adapter.mode = currentMode;

        try {
            // The old rows are cleared only after the file is obtained, so a failure here leaves
            // the previous list in place.
            logFile = FileLogger.getMergedLogFile(this);
            adapter.rowData.clear();
            BufferedReader br = new BufferedReader(new FileReader(logFile));
            while (true) {
                String l = br.readLine();
                if (l == null) break;
                // Every line becomes one row, including lines too short to parse; binding copes
                // with those.
                adapter.rowData.add(new LogLine(l));
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            System.err.println("Could not read log: " + e);
        }
    }

    public void onShareButtonClicked() {
        refreshLog();

        if (logFile != null && logFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Logs");
            intent.putExtra(Intent.EXTRA_TEXT, "I'm sharing the logs of from my app.\n" +
                    "Here also some additional information about the environment:\n\n" +
                    "OS Version: " +Build.VERSION.SDK_INT + "\n" +
                    "Manufacturer: " + Build.MANUFACTURER + "\n" +
                    "Device: " + Build.DEVICE + "\n"
                    );

            try {
                // The authority is the package name plus ".fileprovider"; if the file lies outside
                // the provider's configured paths, getUriForFile throws IllegalArgumentException,
                // which is caught below.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                        getPackageName()+".fileprovider", logFile));
                // Without this flag, the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share App Debug Logs"));
            } catch (IllegalArgumentException e) {
                Log.e("LogLib", "Error getting file provider and sharing log file.", e);
            }
        }
    }

    public void onClearLogsButtonClicked() {
        FileLogger.deleteLogs(this);
        // Reloads so the list matches whatever the merged log contains after the deletion.
        refreshLog();
    }


    enum Mode {
        Light,
        Dark,
        Default
    }

    /**
     * Expects a 15 character date, a separator, the level letter at index 16 and the message from index 18 on.
     */
    private static class LogLine {
        private final String rawLogString;

        LogLine (String rawLogString) {
            this.rawLogString = rawLogString;
        }

        /**
         * Any letter other than D, V, I, W or E makes valueOf throw IllegalArgumentException, and
         * a line of 16 characters or fewer throws StringIndexOutOfBoundsException; bind catches
         * both.
         */
        LogLevel logLevel() {
            return LogLevel.valueOf(rawLogString.substring(16,17));
        }

        public String getDate () {
            // Lines of 15 characters or fewer have no complete date, so "?" is shown.
            if (rawLogString.length() > 15) return rawLogString.substring(0,15);
            return "?";
        }

        public String getMessage () {
            try {
                // Lines shorter than 18 characters throw and show an error text containing the raw
                // line; a line of exactly 18 characters gives an empty message.
                return rawLogString.substring(18);
            } catch (StringIndexOutOfBoundsException e) {
                return "Error parsing message: " + rawLogString;
            }
        }
    }

    private enum LogLevel {
        D, V, I, W, E
    }



    static class LogAdapter extends RecyclerView.Adapter<LogRowViewHolder> {
        Mode mode;
        /**
         * Filled and cleared by the activity's refreshLog; the adapter must be notified after each
         * change.
         */
        private ArrayList<LogLine> rowData = new ArrayList<>();


        @Override
        public LogRowViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_log, parent, false);
            return new LogRowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final LogRowViewHolder holder, final int position) {
            // Holders are recycled, so the mode is copied on every bind rather than once at
            // creation.
            holder.mode = this.mode;
            holder.bind(rowData.get(position));
        }

        @Override
        public int getItemCount() {
            return rowData.size();
        }
    }

    static class LogRowViewHolder extends RecyclerView.ViewHolder {
        Mode mode;
        TextView dateView;
        TextView messageView;

        LogRowViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.logItem_date);
            messageView = itemView.findViewById(R.id.logItem_message);
        }


        public void bind(LogLine logLine) {
            try {
                // The date and message are set before the level is parsed, so a line with an
                // unreadable level still shows its text.
                dateView.setText(logLine.getDate());
                messageView.setText(logLine.getMessage());

                // Each level picks one color for Dark mode and another for any other mode,
                // including Default.
                switch (logLine.logLevel()) {
                case I:
                    itemView.setBackgroundColor(mode == Mode.Dark ? 0xff222222 : 0xffffffff);
                    break;
                case D:
                case V:
                    itemView.setBackgroundColor(mode == Mode.Dark ? 0xff777777 : 0xffe8e8e8);
                    break;
                case W:
                    itemView.setBackgroundColor(mode == Mode.Dark ? 0xffc29861 : 0xfff8f8bb);
                    break;
                case E:
                    itemView.setBackgroundColor(mode == Mode.Dark ? 0xffb91d11 : 0xfffac6c2);
                    break;
                }

            } catch (Exception e) {
                // Failures are routed through L, so they reach whatever loggers are registered
                // instead of breaking the list.
                L.e("Failed to bind log line: "+ e + ", logline: " + logLine.getMessage());
            }
        }
    }

}
