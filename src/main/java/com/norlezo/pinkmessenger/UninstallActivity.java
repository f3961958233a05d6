/*
 * Lists user-installed launcher apps in a three-column grid and uninstalls the ones the user
 * ticks. The adapter saves the ticked package names under "uninstallApkTemp" in the "socialShare"
 * preferences. The apply button reads and clears that value, then starts one system uninstall
 * request per package. When an uninstall reports RESULT_OK, the grid is rebuilt from the package
 * manager. Cancel clears the selection and opens MainActivity.
 */
package com.norlezo.pinkmessenger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

public class UninstallActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Tags uninstall requests so onActivityResult can tell their results apart.
     */
    int UNINSTALL_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.uninstall_apk));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.project_blue)));

        // Same file and key the adapter writes, so the button sees the current selection.
        final SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("socialShare", Context.MODE_PRIVATE);

        recyclerView = findViewById(R.id.uninstall_recycler_view);
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(UninstallActivity.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The package list is read once here and again only after a successful uninstall.
        UninstallApkAdapter uninstallApkAdapter = new UninstallApkAdapter(UninstallActivity.this, new UninstallApkExtractor(UninstallActivity.this).GetAllInstalledApkInfo());
        recyclerView.setAdapter(uninstallApkAdapter);

        Button uninstall_apply_btn = findViewById(R.id.uninstall_apply_btn);
        uninstall_apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tempValue = sharedPref.getString("uninstallApkTemp", "");

                // An empty string, or "[]" after a box was ticked and unticked, means nothing is
                // ticked, so the button does nothing.
                if(tempValue.length()>2) {
                    // Stored value is a List.toString(), e.g. "[a, b]": drop spaces and brackets
                    tempValue = tempValue.replaceAll("\\s+","");
                    // After trimming, "[a,b]" becomes "a,b".
                    tempValue = tempValue.substring(1, tempValue.length()-1);

                    // Cleared before the requests start, so pressing the button again does not
                    // resend the same packages.
                    SharedPreferences.Editor mEditor = sharedPref.edit();
                    mEditor.putString("uninstallApkTemp", "");
                    mEditor.apply();

                    // One name per ticked app, e.g. "a,b" becomes {"a", "b"}; each opens its own
                    // system confirmation.
                    String[] packnamesArray = tempValue.split(",");
                    for (String packageName : packnamesArray) {
                        uninstallPackage(packageName);
                    }
                }

            }
        });

        Button uninstall_cancel_btn = findViewById(R.id.uninstall_cancel_btn);
        uninstall_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor mEditor = sharedPref.edit();
                mEditor.putString("uninstallApkTemp", "");
                mEditor.apply();

                UninstallActivity.this.finish();
                Intent intent= new Intent(UninstallActivity.this,MainActivity.class);
                UninstallActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Asks the system to uninstall pkName; EXTRA_RETURN_RESULT makes it report back to
     * onActivityResult. Returns true once the request has started and false if starting it threw,
     * not whether the app was removed.
     */
    public boolean uninstallPackage(String pkName) {
        boolean returnValue = false;
        try {
            Intent intento = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intento.setData(Uri.parse("package:" + pkName));
            intento.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(intento, UNINSTALL_REQUEST_CODE);
            returnValue = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful uninstall rebuilds the grid. A new adapter drops removed apps and also
        // clears the on-screen ticks.
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                UninstallApkAdapter uninstallApkAdapter = new UninstallApkAdapter(UninstallActivity.this, new UninstallApkExtractor(UninstallActivity.this).GetAllInstalledApkInfo());
                recyclerView.setAdapter(uninstallApkAdapter);
                recyclerView.invalidate();
            }
        }
    }
}
