/*
 * Reads and writes ride records through the ORM data access object supplied by DatabaseHelper. It
 * adds lookups by client and by client and day, each returning the first match or null. It also
 * adds an insert that skips existing rows.
 */
package br.com.milanor.caronapp_android.dao;

import android.content.Context;

import br.com.milanor.caronapp_android.model.CarRide;
import br.com.milanor.caronapp_android.repository.DatabaseHelper;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class CarRideHelper extends DatabaseHelper<CarRide> {

    public CarRideHelper(Context context){
        super(context, CarRide.class);
    }

    /**
     * Builds "idclient = ? AND date = ?" and returns the first matching row. A SQLException is
     * printed and gives null, the same as no match, so callers such as PassengersAdapter then
     * create a new ride.
     */
    public CarRide getByClientIdAndDate(int idclient, Date date) {
        RuntimeExceptionDao<CarRide, Integer> dao = getSimpleDataDao();
        QueryBuilder<CarRide, Integer> queryBuilder = dao.queryBuilder();
        Where<CarRide, Integer> where = queryBuilder.where();
        PreparedQuery<CarRide> preparedQuery;
        List<CarRide> list;
        try {
            where.eq("idclient", idclient).and().eq("date", date);
            preparedQuery = queryBuilder.prepare();
            list = dao.query(preparedQuery);
            if (list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches on client only, so it returns some ride of that client from any day, in whatever
     * order the query yields.
     */
    public CarRide getByClientId(int value) {
        RuntimeExceptionDao<CarRide, Integer> dao = getSimpleDataDao();
        List<CarRide> list = dao.queryForEq("idclient", value);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public CarRide createIfNotExists(CarRide carRide) {
        RuntimeExceptionDao<CarRide, Integer> dao = getSimpleDataDao();
        return dao.createIfNotExists(carRide);
    }

}
