/*
 * Checks the credit-type catalog lookup against the sample database, and against an empty one
 * where the lookup must log its failure and rethrow it.
 */
package ec.gob.sri.anexo.catalogo.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Pruebas de AdministradorTipoCreditoImpl
 */
public class AdministradorTipoCreditoImplTest extends PruebaBaseDatos {

    @Test
    public void consultarTodosMapa() throws Exception {
        Map<String, String> esperado = new HashMap<String, String>();
        esperado.put("1", "CREDITO TRIBUTARIO IVA");
        esperado.put("2", "CREDITO TRIBUTARIO RENTA");
        // The map must equal these two code-to-name pairs exactly, so an extra or missing sample
        // row fails.
        assertEquals(esperado, AdministradorTipoCreditoImpl.consultarTodosMapa(conexion, true));
        // Called with true, the lookup is expected to close the connection it received.
        assertTrue(conexion.isClosed());
    }

    @Test
    public void sinTablaRegistraElErrorYLanzaLaExcepcion() throws Exception {
        String registro = registroSinTablas(vacia -> assertThrows(SQLException.class,
                () -> AdministradorTipoCreditoImpl.consultarTodosMapa(vacia, false)));
        // Found only if the message reaches the root logger, where registroSinTablas listens.
        assertTrue(registro.contains("Excepcion al consultar RigRtfTipoCredito"));
    }
}
