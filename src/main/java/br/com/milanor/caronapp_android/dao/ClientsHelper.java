package br.com.milanor.caronapp_android.dao;

import android.content.Context;

import br.com.milanor.caronapp_android.model.Clients;
import br.com.milanor.caronapp_android.repository.DatabaseHelper;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

/**
 * Client access that adds a sum of all client balances, run as raw SQL with a one-column row
 * mapper.
 */
public class ClientsHelper extends DatabaseHelper<Clients> {

    public ClientsHelper(Context context){
        super(context, Clients.class);
    }

    /**
     * Example: balances 30 and 12.5 give the text "42.5" and return 42.5. On an empty table SUM
     * yields SQL NULL, the mapper gets a null string, parseDouble throws NullPointerException, and
     * 0.0 is returned. A SQLException also gives 0.0.
     */
    public double sumBalanceTotal() {
        Double totalBalance = 0.0;
        try {
            RuntimeExceptionDao<Clients, Integer> dao = getSimpleDataDao();

            GenericRawResults<Double> rawResults =
                    dao.queryRaw(
                        "SELECT SUM(balance) FROM clients",
                        new RawRowMapper<Double>() {
                            @Override
                            public Double mapRow(
                                    String[] columnNames,
                                    String[] resultColumns) {
                                Double d;
                                try {
                                    d = Double.parseDouble(resultColumns[0]);
                                } catch(NullPointerException e) {
                                    e.printStackTrace();
                                    d = 0.0;
                                }
                                return d;
                            }
                        });
            totalBalance = rawResults.getFirstResult();

        } catch (SQLException e) {
            e.printStackTrace();
            totalBalance = 0.0;
        }

        return totalBalance;
    }

}
