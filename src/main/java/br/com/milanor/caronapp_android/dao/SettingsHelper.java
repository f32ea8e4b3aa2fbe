/*
 * Data access for settings rows, with only the inherited generic operations.
 */
package br.com.milanor.caronapp_android.dao;

import android.content.Context;

import br.com.milanor.caronapp_android.model.Settings;
import br.com.milanor.caronapp_android.repository.DatabaseHelper;

public class SettingsHelper extends DatabaseHelper<Settings> {

    public SettingsHelper(Context context){
        super(context, Settings.class);
    }

}
