/*
 * Lets the user pick installed apps to add to the saved list of apps treated as social.
 * AddApkExtractor supplies the candidate package names and AddApkAdapter shows them in a
 * three-column grid. On each checkbox click the adapter writes the current selection to the
 * addApkTemp preference, and the apply button moves that selection into addApkSocialList before
 * returning to MainActivity.
 */
package com.norlezo.pinkmessenger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import java.util.List;

public class AddApkActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apk);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_apk));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.project_blue)));


        // This is the same preferences file that the adapter and both extractors read, so the keys
        // written here decide what they list.
        final SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("socialShare", Context.MODE_PRIVATE);


        /* recycler view */
        RecyclerView recyclerView = findViewById(R.id.addapk_recycler_view);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);

        AddApkExtractor addApkExtractor = new AddApkExtractor(AddApkActivity.this);
        // Holds only launchable, non-system apps that are not already in the built-in or saved
        // social list.
        List<String> list = addApkExtractor.GetAllInstalledApkInfo();

        /* Adding items to RecyclerView.Adapter. */
        AddApkAdapter adapter = new AddApkAdapter(this,list);
        recyclerView.setAdapter(adapter);

        /* apply button */
        Button applyButton = findViewById(R.id.addapk_apply_btn);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String addApkTemp = sharedPref.getString("addApkTemp","");
                String addApkSocialList = sharedPref.getString("addApkSocialList","");

                // An empty value means no checkbox was ever clicked, so apply does nothing and the
                // screen stays open.
                if (addApkTemp.length()>0){
                    addApkTemp = addApkTemp.replaceAll("\\s+","");
                    // addApkTemp holds list text such as [com.a, com.b]; removing spaces and the
                    // brackets gives com.a,com.b, which is appended with a trailing comma so the
                    // next append stays separated, while a fully unchecked [] appends just a
                    // comma.
                    addApkTemp = addApkTemp.substring(1,addApkTemp.length()-1);
                    addApkSocialList = addApkSocialList.concat(addApkTemp + ",");

                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("addApkSocialList", addApkSocialList);
                    // Clearing the selection keeps it from being appended again on a later apply.
                    editor.putString("addApkTemp","");
                    editor.apply();


                    Intent in = new Intent(AddApkActivity.this, MainActivity.class);
                    startActivity(in);
                    finish();

                }

            }
        });

        /* cancel button */
        Button cancelButton = findViewById(R.id.addapk_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Discards the selection so a later apply cannot use it.
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("addApkTemp","");
                editor.apply();
                finish();

                Intent in = new Intent(AddApkActivity.this, MainActivity.class);
                startActivity(in);
            }
        });
    }

    /* Back Key */
    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, which leaves addApkTemp unchanged.
        onBackPressed();
        return true;
    }
}
