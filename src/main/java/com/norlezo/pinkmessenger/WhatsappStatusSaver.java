/*
 * Shows the WhatsApp statuses kept in <external storage>/WhatsApp/Media/.Statuses as a grid of
 * cards, one a file: the picture for an image, the file's name otherwise. A tap on a card copies
 * that file into <external storage>/Status Saver/. Where there is no status, the screen says so.
 */
package com.norlezo.pinkmessenger;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The folder is read once in onCreate; StatusAdapter shows that list, and a card tap calls
 * saveStatus. Nothing reloads the list while the screen is open.
 */
public class WhatsappStatusSaver extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status_saver);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.whatsapp_status));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.project_blue)));

        List<File> statuses = new ArrayList<>();
        // String concatenation adds no separators, so the constant must carry its own. listFiles
        // gives null for a missing or unreadable folder, and that is left as an empty list.
        File[] files = new File(Environment.getExternalStorageDirectory() + Constants.FOLDER_NAME + "Media/.Statuses").listFiles();
        if (files != null) {
            // Files compare by pathname, and all of them share one parent, so the cards appear in
            // file-name order.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    statuses.add(file);
                }
            }
        }
        // The grid still gets an adapter with zero items, so the notice shows over an empty grid.
        if (statuses.isEmpty()) {
            findViewById(R.id.status_empty_text).setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = findViewById(R.id.status_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new StatusAdapter(statuses));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void saveStatus(File status) {
        // If the folder can't be made, opening the output below throws, and the catch only prints
        // the stack trace.
        File saveFolder = new File(Environment.getExternalStorageDirectory() + Constants.SAVE_FOLDER_NAME);
        saveFolder.mkdirs();
        try (InputStream in = new FileInputStream(status);
             OutputStream out = new FileOutputStream(new File(saveFolder, status.getName()))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end and never 0 for a non-empty buffer. A 20000-byte file is
            // written as 8192, 8192 and 3616 bytes.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            // Shown only once every byte is copied; a failed copy shows no message.
            Toast.makeText(this, getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {

        private final List<File> statuses;

        StatusAdapter(List<File> statuses) {
            this.statuses = statuses;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView_Name;

            ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.addapk_imageview);
                textView_Name = itemView.findViewById(R.id.addapk_Apk_Name);
                // The shared card layout carries a checkbox, but here a tap on the whole card
                // saves, so the box is hidden.
                itemView.findViewById(R.id.addapk_checkBox).setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(WhatsappStatusSaver.this)
                    .inflate(R.layout.addapk_cardview_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            final File status = statuses.get(position);
            // matches needs the whole name to fit, and (?i) ignores case: "IMG-1.JPEG" gets a
            // picture, while "clip.mp4" gets its name.
            if (status.getName().matches("(?i).*\\.(jpe?g|png|gif|webp)")) {
                viewHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(status.getPath()));
                // Each branch sets both views because holders are reused; otherwise a recycled
                // card could keep another file's picture or name.
                viewHolder.textView_Name.setText("");
            } else {
                viewHolder.imageView.setImageDrawable(null);
                viewHolder.textView_Name.setText(status.getName());
            }
            // The listener is set on every bind so that it holds this position's file, not the one
            // the recycled card showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveStatus(status);
                }
            });
        }

        @Override
        public int getItemCount() {
            return statuses.size();
        }
    }
}
