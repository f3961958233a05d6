/*
 * Binds each candidate package name to a card with its icon, label and a checkbox, and tracks
 * which packages are checked. Each checkbox click rewrites the addApkTemp preference with the
 * whole checked list, which AddApkActivity parses on apply.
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

public class AddApkAdapter extends RecyclerView.Adapter<AddApkAdapter.ViewHolder>
{
    /**
     * Checked package names for this adapter only; the list starts empty, so earlier selections
     * are not restored when the screen is rebuilt.
     */
    private final ArrayList<String> checkedList = new ArrayList<String>();
    private Context context;
    private List<String> stringList;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView textView_App_Name;
        ImageView imageView;
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.addapk_card_view);
            imageView = itemView.findViewById(R.id.addapk_imageview);
            textView_App_Name = itemView.findViewById(R.id.addapk_Apk_Name);
            checkBox = itemView.findViewById(R.id.addapk_checkBox);

        }
    }

    public AddApkAdapter(Context context,List<String> stringList) {
        this.context  = context;
        this.stringList = stringList;
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        // Creates a fresh extractor and preferences lookup on each bind, used only for lookups by
        // package name.
        final AddApkExtractor addApkExtractor = new AddApkExtractor(context);
        final SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("socialShare", Context.MODE_PRIVATE);
        final String selectedPackage = stringList.get(position);
        final String appName = addApkExtractor.GetAppName(selectedPackage);
        Drawable d = addApkExtractor.getAppIconByPackageName(selectedPackage);

        viewHolder.textView_App_Name.setText(appName);
        viewHolder.imageView.setImageDrawable(d);
        // Views are recycled, so the checked state must be restored from checkedList on every bind
        // rather than kept in the view.
        viewHolder.checkBox.setChecked(checkedList.contains(selectedPackage));
        // Each bind replaces the listener, so a recycled view always acts on its current package.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the click, so it tells whether to add or remove.
                if(viewHolder.checkBox.isChecked()){
                    checkedList.add(selectedPackage);
                }
                else{
                    checkedList.remove(selectedPackage);
                }

                SharedPreferences.Editor editor = sharedPref.edit();
                // Stored as List.toString, e.g. [com.a, com.b], the form the apply button parses.
                editor.putString("addApkTemp", checkedList.toString());
                editor.apply();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.addapk_cardview_layout, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {

        return stringList.size();
    }

}
