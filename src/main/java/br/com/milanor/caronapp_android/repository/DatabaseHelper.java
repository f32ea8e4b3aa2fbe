package br.com.milanor.caronapp_android.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.milanor.caronapp_android.model.CarRide;
import br.com.milanor.caronapp_android.model.Clients;
import br.com.milanor.caronapp_android.model.ClientsReleases;
import br.com.milanor.caronapp_android.model.Settings;
import br.com.milanor.caronapp_android.util.Constants;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class base to operation of database
 *
 * @param <Table> Type of object model
 */
public class DatabaseHelper<Table> extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "Caronapp.db";
    /**
     * Raising this makes Android call onUpgrade on databases created with a lower version.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Cached per helper instance and created on first use.
     */
    private Dao<Table, Integer> simpleDao = null;
    private RuntimeExceptionDao<Table, Integer> simpleRuntimeDao = null;

    private final Class<Table> type;

    /**
     * Initialize DatabaseHelper
     *
     * @param context Context
     * @param type    Type generic of object model
     */
    public DatabaseHelper(Context context, Class<Table> type) {
        // Every subclass opens the same file and version, so all helpers share one schema.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.type = type;
    }

    /**
     * Return Dao of type object, created on first use
     *
     * @return Dao<Table, Integer>
     * @throws SQLException SQLException
     */
    public Dao<Table, Integer> getDao() throws SQLException {
        if (simpleDao == null) {
            simpleDao = getDao(type);
        }
        return simpleDao;
    }

    /**
     * Return RuntimeExceptionDao to generic type
     *
     * @return RuntimeExceptionDao<Table, Integer>
     */
    public RuntimeExceptionDao<Table, Integer> getSimpleDataDao() {
        if (simpleRuntimeDao == null) {
            simpleRuntimeDao = getRuntimeExceptionDao(type);
        }
        return simpleRuntimeDao;
    }

    /**
     * Return list of type
     *
     * @return List of Table
     */
    public List<Table> getData() {
        List<Table> content;
        RuntimeExceptionDao<Table, Integer> dao = getSimpleDataDao();
        // An empty table yields a new empty list, never null.
        if (dao.countOf() != 0) {
            content = dao.queryForAll();
        } else {
            content = new ArrayList<Table>();
        }
        return content;
    }


    /**
     * Add new register to database
     *
     * @param table Type object of table
     * @return number of rows affected
     */
    public int addData(Table table) {
        RuntimeExceptionDao<Table, Integer> dao = getSimpleDataDao();
        // create returns the count of rows added (normally 1), not the generated id.
        return dao.create(table);
    }

    /**
     * Update registry database
     *
     * @param table Type object of table
     * @return number of rows affected
     */
    public int updateData(Table table) {
        RuntimeExceptionDao<Table, Integer> dao = getSimpleDataDao();
        return dao.update(table);
    }


    /**
     * Delete all registry from database
     */
    public void deleteAll() {
        RuntimeExceptionDao<Table, Integer> dao = getSimpleDataDao();
        // Loads every row into memory and deletes them in one call.
        List<Table> allRows = dao.queryForAll();
        dao.delete(allRows);
    }

    /**
     * Remove object from the database
     *
     * @param table Object type model
     */
    public void delete(Table table) {
        RuntimeExceptionDao<Table, Integer> dao = getSimpleDataDao();
        dao.delete(table);
    }

    /**
     * Get object from database by id
     *
     * @param tableId Table ID
     * @return Table object
     */
    public Table getById(int tableId) {
        RuntimeExceptionDao<Table, Integer> dao = getSimpleDataDao();
        return dao.queryForId(tableId);
    }

    @Override
    public void close() {
        super.close();
        // Cleared so the next getSimpleDataDao call looks the DAO up again.
        simpleRuntimeDao = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            // All four tables are created whatever type this helper holds, so the first helper to
            // open the file builds the whole schema.
            TableUtils.createTable(connectionSource, Settings.class);
            TableUtils.createTable(connectionSource, Clients.class);
            TableUtils.createTable(connectionSource, ClientsReleases.class);
            TableUtils.createTable(connectionSource, CarRide.class);

            // Seeds one Settings row right after the tables exist.
            Settings settings = new Settings(Constants.EMPTY_STRING, String.valueOf(1));
            RuntimeExceptionDao<Settings, Integer> sDao = getRuntimeExceptionDao(Settings.class);
            sDao.create(settings);

        } catch (SQLException exception) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", exception);
            // The override cannot throw SQLException, so failures are rethrown unchecked and
            // opening the database fails.
            throw new RuntimeException(exception);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");

            // Drops all four tables, ignoring errors if one is absent, before onCreate rebuilds
            // them and reseeds Settings.
            TableUtils.dropTable(connectionSource, Settings.class, true);
            TableUtils.dropTable(connectionSource, Clients.class, true);
            TableUtils.dropTable(connectionSource, ClientsReleases.class, true);
            TableUtils.dropTable(connectionSource, CarRide.class, true);

            onCreate(db, connectionSource);
        } catch (SQLException exception) {
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", exception);
            throw new RuntimeException(exception);
        }
    }
}
