package pl.renvevel.database;

import java.sql.Connection;

/**
 * A source of JDBC connections for the rank table.
 */
public abstract class Database {
    public abstract Connection open();

    public abstract boolean checkConnection();

    public abstract Connection getConn();

    public abstract void closeConnection(Connection c);
}
