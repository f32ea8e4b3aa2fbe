/*
 * ORM entity for a release record: a client id, a value for each leg and the trip date. Fields are
 * set only through the public constructor, and there are no accessors.
 */
package br.com.milanor.caronapp_android.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "ClientRelease")
public class ClientsReleases {

    // auto generated unique id field
    @DatabaseField(generatedId = true)
    private int idclientrelease;

    @DatabaseField
    private int idclient;

    @DatabaseField
    private double valuetripgoing;

    @DatabaseField
    private double valuetripback;

    /**
     * Uses the ORM's default date mapping, unlike the yyyy-MM-dd text used in CarRide.
     */
    @DatabaseField
    private Date datetrip;

    ClientsReleases() {
        // needed by the ORM
    }

    public ClientsReleases(int idclient, double valuetripgoing, double valuetripback, Date datetrip) {
        this.idclient = idclient;
        this.valuetripgoing = valuetripgoing;
        this.valuetripback = valuetripback;
        this.datetrip = datetrip;
    }

}
