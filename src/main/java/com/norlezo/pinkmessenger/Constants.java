/*
 * Holds two constant folder-path fragments and a mutable preferences-name string as static fields.
 */
package com.norlezo.pinkmessenger;

public class Constants {
    public final static String FOLDER_NAME="/WhatsApp/";
    public final static String SAVE_FOLDER_NAME="/Status Saver/";
    public static String MyPREFERENCES = "PREFS";
}
