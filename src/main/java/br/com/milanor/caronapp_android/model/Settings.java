/*
 * ORM entity holding the driver's name and an app version string. Only the name has accessors.
 */
package br.com.milanor.caronapp_android.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Settings")
public class Settings {

    // auto generated unique id field
    @DatabaseField(generatedId = true)
    private int idSettings;

    @DatabaseField
    private String namemotorist;

    @DatabaseField
    private String versionapp;

    Settings() {
        // needed by the ORM
    }

    /**
     * The version value can only be set here, since it has no setter.
     */
    public Settings(String namemotorist, String versionapp) {
        this.namemotorist = namemotorist;
        this.versionapp = versionapp;
    }

    public String getNamemotorist() {
        return namemotorist;
    }

    public void setNamemotorist(String namemotorist) {
        this.namemotorist = namemotorist;
    }

}
