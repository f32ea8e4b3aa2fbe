/*
 * ORM entity for a passenger, holding a name, the price of one trip and a running balance. The
 * switches in PassengersAdapter add to or subtract from the balance, and ClientsHelper sums it
 * over all rows.
 */
package br.com.milanor.caronapp_android.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Clients")
public class Clients {

    // auto generated unique id field
    @DatabaseField(generatedId = true)
    private int idclient;

    @DatabaseField
    private String name;

    /**
     * Amount added to or removed from the balance for each leg.
     */
    @DatabaseField
    private Double tripvalue;

    /**
     * Running amount owed, changed one trip value at a time by the ride switches.
     */
    @DatabaseField
    private Double balance;

    Clients() {
        // needed by the ORM
    }

    public Clients(String name, Double tripvalue, Double balance) {
        this.name = name;
        this.tripvalue = tripvalue;
        this.balance = balance;
    }

    public int getIdclient() {
        return idclient;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getTripvalue() {
        return tripvalue;
    }

    public void setTripvalue(Double tripvalue) {
        this.tripvalue = tripvalue;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }
}
