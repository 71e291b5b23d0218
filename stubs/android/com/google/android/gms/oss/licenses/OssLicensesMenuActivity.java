/*
 * Stands in for OssLicensesMenuActivity of com.google.android.gms:play-services-oss-licenses (not served): a
 * screen listing the open-source libraries the app is built with and their licences. The real library reads a
 * list that its Gradle plugin generates at build time; here that list is written below.
 */
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OssLicensesMenuActivity extends AppCompatActivity {

    private static final String APACHE_2 = "Apache License 2.0";

    /** Library, licence. */
    private static final String[][] LIBRARIES = {
            {"Android Jetpack (AndroidX)", APACHE_2},
            {"Jetpack Compose", APACHE_2},
            {"Material Components for Android", APACHE_2},
            {"Compose Theme Adapter", APACHE_2},
            {"Accompanist", APACHE_2},
            {"Coil", APACHE_2},
            {"Dagger", APACHE_2},
            {"ExoPlayer", APACHE_2},
            {"Glide", "BSD, part MIT and Apache License 2.0"},
            {"Gson", APACHE_2},
            {"JDOM", "JDOM License (BSD-style)"},
            {"Kotlin Standard Library", APACHE_2},
            {"Kotlin Coroutines", APACHE_2},
            {"OkHttp", APACHE_2},
            {"Retrofit", APACHE_2},
            {"ROME", APACHE_2},
            {"RxJava", APACHE_2},
            {"RxAndroid", APACHE_2},
            {"RxKotlin", APACHE_2},
            {"RxReplayingShare", APACHE_2},
            {"Timber", APACHE_2},
            {"Balloon", APACHE_2},
            {"Loupe", APACHE_2},
            {"MaterialShowcaseView", APACHE_2},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] library : LIBRARIES) {
            rows.add(Map.of("name", library[0], "license", library[1]));
        }
        ListView list = new ListView(this);
        // Rows have no click listener, so tapping one does nothing here, unlike the library, whose
        // menu opens the chosen library's licence text.
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "license"}, new int[]{android.R.id.text1, android.R.id.text2}));
        setContentView(list);
    }
}
