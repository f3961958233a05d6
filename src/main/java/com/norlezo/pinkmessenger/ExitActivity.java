/*
 * Shows the closing screen: it colours and bolds the word "Pink" in the thank-you text, and resets
 * the daily "openedAppCount" in the "socialShare" preferences when the stored date string differs
 * from today's. It then displays that count and loads a banner ad. Both the close button and the
 * back key finish the activity and then end the process with System.exit.
 */
package com.norlezo.pinkmessenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Locale;

public class ExitActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // Make some words bold in a textView
        ((TextView)findViewById(R.id.exit_thankyou)).setText(makeSectionOfTextBold(
                getString(R.string.exit_thanks),"Pink"));


        SharedPreferences sharedPref = getSharedPreferences("socialShare", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // We save day,month,year informations to reset opened count every new day
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, and the three numbers are joined with dashes,
        // as AppsAdapter does; for example, 2020, month index 2 and day 7 give "2020-3-7".
        String current_date = "" + calendar.get(Calendar.YEAR)
                        + "-" + (calendar.get(Calendar.MONTH) + 1)
                        + "-" + calendar.get(Calendar.DAY_OF_MONTH);

        // The empty default never equals a built date, so on the very first run the date is stored
        // and the count starts at 0.
        if (!sharedPref.getString("current_date", "").equals(current_date)) {
            editor.putString("current_date", current_date);
            editor.putInt("openedAppCount", 0);
            editor.apply();
        }




        findViewById(R.id.exit_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() alone would leave the process alive; System.exit(0) then terminates it,
                // so nothing of this app keeps running after close.
                System.exit(0);
            }
        });




        // Displays the opened app count during the day
        ((TextView)findViewById(R.id.exit_number_text)).setText(""
                + sharedPref.getInt("openedAppCount",0));



        // Load ad
        AdView mAdView = findViewById(R.id.exit_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);



    }





    @Override
    public void onBackPressed() {
        finish();
        System.exit(0);
    }




    /**
     * For each phrase, finds its first case-insensitive occurrence in text, comparing both sides
     * lowercased with Locale.US so results do not depend on the device language. It then puts a
     * pink ForegroundColorSpan and a bold StyleSpan over that range. Later occurrences are left
     * plain, and phrases that are empty or only whitespace are skipped.
     */
    private static SpannableStringBuilder makeSectionOfTextBold(String text, String... textToBold) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        for (String textItem : textToBold) {
            if (textItem.length() > 0 && !textItem.trim().equals("")) {
                int startIndex = text.toLowerCase(Locale.US).indexOf(textItem
                        .toLowerCase(Locale.US));
                // For example, "Pink" in "Thanks for using Pink" gives startIndex 17 and endIndex
                // 21, and the spans cover exactly those four characters.
                int endIndex = startIndex + textItem.toLowerCase(Locale.US).length();
                // indexOf returns -1 when the phrase is absent, so no span is set in that case.
                if (startIndex >= 0 && endIndex >= 0) {     // Just in case you want to handle the error
                    builder.setSpan(
                            new ForegroundColorSpan(Color.rgb(254,0,97)), startIndex, endIndex,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            startIndex, endIndex,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        return builder;
    }
}
