/*
 * Checks the financial institution queries on sample data with two institutions, 17 and 30, and
 * checks that a failing query both logs the error and rethrows it.
 */
package ec.gob.sri.anexo.catalogo.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.catalogo.modelo.RigInstitucionFinanciera;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Pruebas de AdministradorInstitucionFinancieraImpl
 */
public class AdministradorInstitucionFinancieraImplTest extends PruebaBaseDatos {

    @Test
    public void consultarTodos() throws Exception {
        List<RigInstitucionFinanciera> instituciones =
                AdministradorInstitucionFinancieraImpl.consultarTodos(conexion, false);
        assertEquals(2, instituciones.size());
        // The list order is not fixed, so the bank is picked by its code.
        RigInstitucionFinanciera banco = instituciones.get(0).getCodigo() == 17 ? instituciones.get(0)
                : instituciones.get(1);
        assertEquals(Integer.valueOf(17), banco.getCodigo());
        assertEquals("BANCO UNO", banco.getDescripcion());
        assertEquals("1790000000001", banco.getNumeroRuc());
        assertEquals(Integer.valueOf(4), banco.getCodigoIfiSuperBancos());
        assertFalse(conexion.isClosed());
    }

    @Test
    public void consultarTodosMapa() throws Exception {
        // The map holds text on both sides, from institution code to superintendency code: 17 to 4
        // and 30 to 112.
        Map<String, String> esperado = new HashMap<String, String>();
        esperado.put("17", "4");
        esperado.put("30", "112");
        assertEquals(esperado, AdministradorInstitucionFinancieraImpl.consultarTodosMapa(conexion, true));
        assertTrue(conexion.isClosed());
    }

    @Test
    public void sinTablaRegistraElErrorYLanzaLaExcepcion() throws Exception {
        String registro = registroSinTablas(vacia -> {
            // assertThrows lets both calls run inside one callback, so their log lines are counted
            // together.
            assertThrows(SQLException.class, () -> AdministradorInstitucionFinancieraImpl.consultarTodos(vacia, false));
            assertThrows(SQLException.class,
                    () -> AdministradorInstitucionFinancieraImpl.consultarTodosMapa(vacia, false));
        });
        // split with limit -1 keeps trailing empty parts, so n occurrences give n + 1 pieces; a
        // count of 2 means each of the two failing calls logged once.
        assertEquals(2, registro.split("Excepcion al consultar RigRtfIfiEps", -1).length - 1);
    }
}
