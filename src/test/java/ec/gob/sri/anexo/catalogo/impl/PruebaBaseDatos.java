/*
 * Gives each test a fresh sample database in conexion, opened before and closed after every test,
 * plus a helper that runs a query on an empty in-memory database while capturing everything logged
 * to the root logger.
 */
package ec.gob.sri.anexo.catalogo.impl;

import ec.gob.sri.anexo.catalogo.EjemploCatalogos;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;

/**
 * Base de las pruebas: cada prueba tiene una base H2 en memoria nueva con el esquema y los datos
 * de ejemplo.
 */
public abstract class PruebaBaseDatos {

    protected Connection conexion;

    @Before
    public void abrir() throws SQLException {
        conexion = EjemploCatalogos.abrirBaseDatos(EjemploCatalogos.DATOS_EJEMPLO);
    }

    @After
    public void cerrar() throws SQLException {
        // Also runs when the test already closed the connection; under JDBC, closing a closed
        // connection has no effect.
        conexion.close();
    }

    /**
     * Consulta que se prueba sobre una base sin tablas
     */
    protected interface Consulta {
        void ejecutar(Connection vacia) throws SQLException;
    }

    /**
     * Ejecuta la consulta sobre una base en memoria sin tablas
     * @return lo que se registro en el log mientras corria
     */
    protected static String registroSinTablas(Consulta consulta) throws SQLException {
        StringWriter registro = new StringWriter();
        Appender appender = new WriterAppender(new SimpleLayout(), registro);
        Logger.getRootLogger().addAppender(appender);
        // An unnamed H2 memory URL gives a private, empty database that vanishes when this
        // connection closes.
        try (Connection vacia = DriverManager.getConnection("jdbc:h2:mem:")) {
            consulta.ejecutar(vacia);
        } finally {
            // In finally so the appender is detached even when the query throws, keeping later log
            // output out of this writer.
            Logger.getRootLogger().removeAppender(appender);
        }
        return registro.toString();
    }
}
