/*
 * Static helpers that prepare and close JDBC objects and turn every SQLException into a log entry,
 * so callers never receive that exception from them. The closing helpers accept null and do
 * nothing with it, which lets a finally block close whatever was opened without checking each
 * object first.
 */
package ec.gob.sri.anexo.catalogo.api.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Utilitarios para preparar y cerrar recursos JDBC
 */
public final class ConexionUtils {

    private static final Logger LOGGER = Logger.getLogger(ConexionUtils.class);

    /**
     * constructor privado, clase de utilitarios
     */
    private ConexionUtils() {
    }

    /**
     * Metodo que prepara una sentencia sobre la conexion
     * @param conexion
     * @param sql
     * @return la sentencia, o null si no se pudo preparar
     */
    public static PreparedStatement obtenerStatement(Connection conexion, String sql) {
        try {
            return conexion.prepareStatement(sql);
        } catch (SQLException e) {
            LOGGER.error("Excepcion al preparar la sentencia: " + sql, e);
            // Returning null instead of rethrowing means the caller must test the result before
            // executing it; the SQL text is logged above to show which statement failed.
            return null;
        }
    }

    /**
     * Metodo para cerrar un ResultSet; null no hace nada
     * @param resultSet
     */
    public static void cerrarResultSet(ResultSet resultSet) {
        // A failure while closing is logged and swallowed, so closing the statement and the
        // connection afterwards still runs.
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                LOGGER.error("Excepcion al cerrar el ResultSet: ", e);
            }
        }
    }

    /**
     * Metodo para cerrar un Statement; null no hace nada
     * @param statement
     */
    public static void cerrarStatement(Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                LOGGER.error("Excepcion al cerrar el Statement: ", e);
            }
        }
    }

    /**
     * Metodo para cerrar una conexion; null no hace nada
     * @param conexion
     */
    public static void cerrarConexion(Connection conexion) {
        if (conexion != null) {
            try {
                conexion.close();
            } catch (SQLException e) {
                LOGGER.error("Excepcion al cerrar la conexion: ", e);
            }
        }
    }
}
