/*
 * Wraps a single JDBC connection to a MySQL server, built from host, port, database name and an
 * SSL flag. open loads the driver and caches the new connection in c, checkConnection only reports
 * whether c is non-null, and closeConnection closes the connection it is given and clears the
 * cache. Each failure is reported through the plugin unless quiet is set.
 */
package pl.renvevel.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import pl.renvevel.RenveVel;

public class MySQL extends Database
{
	String user = "";
	String database = "";
	String password = "";
	String port = "";
	String hostname = "";
    Connection c = null;
    
    RenveVel plugin = null;
    
    /**
     * Both flags are boxed; quiet is unboxed in open and closeConnection, so a null value there
     * throws NullPointerException.
     */
    Boolean quiet = false;
    Boolean usessl = true;
    
    /**
     * Creates a new MySQL instance
     * 
     * @param plugin Plugin instance.
     * @param hostname Name of the host.
     * @param port Port for the MySQL connection.
     * @param database Database to use with the plugin.
     * @param username Username used to connect.
     * @param password Password used to connect.
     */
    public MySQL(RenveVel plugin, String hostname, String port, String database, String username, String password, Boolean usessl, Boolean quiet)
    {
        this.hostname = hostname;
		this.port = port;
		this.database = database;
		this.user = username;
		this.password = password;
        this.plugin = plugin;
        this.quiet = quiet;
        this.usessl = usessl;
    }

    @Override
    public Connection open()
    {
        try
        {
            Class.forName("com.mysql.jdbc.Driver");
            c = DriverManager.getConnection("jdbc:mysql://" + this.hostname + ":" + this.port + "/" + this.database + "?useSSL=" + this.usessl, this.user, this.password);
            return c;
        }
        catch (SQLException e)
        {
            if(!quiet) plugin.showWarn("Could not connect to MySQL server! because:" + e.getMessage(), false);
        }
        catch(ClassNotFoundException e)
        {
            if(!quiet) plugin.showWarn("JDBC Driver not found!",false);
        }
        // On failure this returns whatever c already held, which is null on a first attempt.
        return c;
    }
    
    @Override
    public boolean checkConnection()
    {
       // Tests only for non-null: a connection the server has dropped still counts as open until
       // closeConnection clears c.
       if(this.c != null) 
       { 
            return true; 
       }
       return false;
    }
    
    @Override
    public Connection getConn()
    {
        return c;
    }
    
    @Override
    public void closeConnection(Connection c)
    {
        try
        {
            if (c != null) c.close();
        }
        catch (SQLException e)
        {
            if(!quiet) plugin.showWarn("Could not close the MySQL connection: " + e.getMessage(), false);
        }
        // Clears the cache even when close failed or when the argument was a different connection
        // from c.
        this.c = null;
    }
}
