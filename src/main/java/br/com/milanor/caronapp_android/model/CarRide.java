/*
 * ORM entity for one client's ride on one day, with a flag for each leg, going and backing.
 * PassengersAdapter finds it by client id and date and flips the flags from its switches.
 */
package br.com.milanor.caronapp_android.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "CarRide")
public class CarRide {

    // auto generated unique id field
    @DatabaseField(generatedId = true)
    private int idcarride;

    /**
     * Holds the client's id as a plain column; no foreign key is declared.
     */
    @DatabaseField
    int idclient;

    @DatabaseField
    boolean going;

    @DatabaseField
    boolean backing;

    /**
     * Stored as yyyy-MM-dd text, so the time of day is dropped and a ride belongs to a calendar
     * day.
     */
    @DatabaseField(dataType = DataType.DATE_STRING, format="yyyy-MM-dd")
    Date date;

    public int getIdcarride() {
        return idcarride;
    }

    public void setIdcarride(int idcarride) {
        this.idcarride = idcarride;
    }

    public int getIdclient() {
        return idclient;
    }

    public void setIdclient(int idclient) {
        this.idclient = idclient;
    }

    public boolean isGoing() {
        return going;
    }

    public void setGoing(boolean going) {
        this.going = going;
    }

    public boolean isBacking() {
        return backing;
    }

    public void setBacking(boolean backing) {
        this.backing = backing;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
