/*
 * Tests WhatsappStatusSaver, which lists the files in WhatsApp/Media/.Statuses on external storage
 * and copies one into the "Status Saver" folder when it is tapped. One test fills the folder with
 * two images and a video and opens the saver from the menu. The other leaves the folder empty and
 * opens the saver from the grid's status button.
 */
package com.norlezo.pinkmessenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class StatusSaverTest extends AppTestBase {

    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    @Test
    public void showsEachStatusAndTapSavesACopy() throws Exception {
        statuses.mkdirs();
        // Both image files get the bytes of a PNG from the app's drawables, whatever their
        // extension.
        byte[] picture = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_facebook.png"));
        Files.write(new File(statuses, "a.jpg").toPath(), picture);
        Files.write(new File(statuses, "b.png").toPath(), picture);
        // A short byte array serves as the video, and only its bytes need to come back unchanged
        // in the copy.
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        Files.write(new File(statuses, "c.mp4").toPath(), video);

        MainActivity main = main().get();
        select(main, R.id.menu_action_whatsapp);
        WhatsappStatusSaver saver = follow(main, WhatsappStatusSaver.class);
        assertEquals(View.GONE, saver.findViewById(R.id.status_empty_text).getVisibility());
        List<View> cards = rows(saver, R.id.status_recycler_view);
        assertEquals(3, cards.size());
        // Image cards show a thumbnail, while the video card has none and shows its file name
        // instead.
        assertNotNull(((ImageView) cards.get(0).findViewById(R.id.addapk_imageview)).getDrawable());
        assertNull(((ImageView) cards.get(2).findViewById(R.id.addapk_imageview)).getDrawable());
        assertEquals("c.mp4", text(cards.get(2), R.id.addapk_Apk_Name));

        cards.get(2).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "Status Saver/c.mp4");
        assertArrayEquals(video, Files.readAllBytes(copy.toPath()));
        assertEquals(app.getString(R.string.status_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridRowOpensSaverWhichSaysWhenThereAreNoStatuses() {
        // The folder exists but holds no files.
        statuses.mkdirs();
        MainActivity main = main().get();
        // Row 1 of the main grid holds the WhatsApp status button.
        rows(main, R.id.recycler_view).get(1).findViewById(R.id.whatsappstatus_btn).performClick();
        WhatsappStatusSaver saver = follow(main, WhatsappStatusSaver.class);
        assertEquals(View.VISIBLE, saver.findViewById(R.id.status_empty_text).getVisibility());
        assertEquals(0, ((RecyclerView) saver.findViewById(R.id.status_recycler_view)).getAdapter().getItemCount());
    }
}
