/*
 * Shared constants: a selected-client extra key, database name and version, an empty string, a
 * splash delay and list menu item ids.
 */
package br.com.milanor.caronapp_android.util;

public class Constants {

    public static final String EXTRA_ID_CLIENT = "client_selected_id";
    public static final String DATABASE_NAME = "Caronapp.db";
    public static final int DATABASE_VERSION = 1;
    public static final String EMPTY_STRING = "";
    public static final int SPLASH_TIME = 2000;

    public static final int LIST_VIEW_MENU_EDIT = 5001;
    public static final int LIST_VIEW_MENU_DELETE = 5002;

}
