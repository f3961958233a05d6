/*
 * Binds each package name to a card showing the app's label, icon and a checkbox. Ticks are kept
 * in memory in checkedList. After every click the whole list is saved as its toString() under
 * "uninstallApkTemp", which UninstallActivity parses. Labels and icons are looked up again on
 * every bind.
 */
package com.norlezo.pinkmessenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UninstallApkAdapter extends RecyclerView.Adapter<UninstallApkAdapter.ViewHolder> {

    private List<String> stringList;
    private Context context;
    /**
     * Ticked package names in tick order, for the life of this adapter; e.g. ticking a then b
     * saves "[a, b]", and unticking a then saves "[b]".
     */
    private final ArrayList<String> checkedList = new ArrayList<>();

    public UninstallApkAdapter(Context context, List<String> stringList) {

        this.context = context;
        this.stringList = stringList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.addapk_cardview_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        UninstallApkExtractor uninstallApkExtractor = new UninstallApkExtractor(context);

        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("socialShare", Context.MODE_PRIVATE);

        final String ApplicationPackageName = stringList.get(position);
        final String ApplicationDisplayName = uninstallApkExtractor.GetAppName(ApplicationPackageName);

        Drawable uninstallApkIcon = uninstallApkExtractor.getAppIconByPackageName(ApplicationPackageName);

        viewHolder.textView_App_Name.setText(ApplicationDisplayName);
        viewHolder.imageView.setImageDrawable(uninstallApkIcon);

        // A recycled view shows the tick of this row's app, not that of an earlier row.
        viewHolder.checkBox.setChecked(checkedList.contains(ApplicationPackageName));
        // The listener is replaced on each bind, so it captures this row's package, not that of
        // the view's earlier row.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read after the click has toggled the box, so isChecked is the new state.
                if(viewHolder.checkBox.isChecked()) {
                    checkedList.add(ApplicationPackageName);
                }
                else {
                    // The argument is a String, so remove matches by value rather than by index.
                    checkedList.remove(ApplicationPackageName);
                }

                SharedPreferences.Editor mEditor = sharedPref.edit();
                // Saved on every change, so the stored value always matches the ticks.
                mEditor.putString("uninstallApkTemp", checkedList.toString());
                mEditor.apply();
            }
        });

    }

    @Override
    public int getItemCount() {

        return stringList.size();
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder {

        CardView cardView;
        ImageView imageView;
        TextView textView_App_Name;
        CheckBox checkBox;

        ViewHolder(View itemView) {

            super(itemView);

            cardView =  itemView.findViewById(R.id.addapk_card_view);
            imageView =  itemView.findViewById(R.id.addapk_imageview);
            textView_App_Name =  itemView.findViewById(R.id.addapk_Apk_Name);
            checkBox = itemView.findViewById(R.id.addapk_checkBox);
        }
    }
}
