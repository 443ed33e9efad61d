/*
 * Checks the legal-form queries on sample data in which two rows carry fecha_fin: the list queries
 * drop those rows, while both map queries keep them. The boolean argument decides whether the
 * connection is closed afterwards, which some tests also assert.
 */
package ec.gob.sri.anexo.catalogo.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.catalogo.modelo.RigFiguraJuridica;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * Pruebas de AdministradorFiguraJuridicaImpl. En el ejemplo la figura 3 de 593 y la unica de 604
 * tienen fecha_fin.
 */
public class AdministradorFiguraJuridicaImplTest extends PruebaBaseDatos {

    @Test
    public void consultarTodosDejaFueraLasCerradas() throws Exception {
        List<RigFiguraJuridica> figuras = AdministradorFiguraJuridicaImpl.consultarTodos(conexion, false);
        // Keys join country and identifier with a dash, so entries that share identifier 1 across
        // countries stay apart.
        Map<String, String> nombres = new TreeMap<String, String>();
        for (RigFiguraJuridica figura : figuras) {
            nombres.put(figura.getCodigoPais() + "-" + figura.getIdentificadorFiguraJuridica(),
                    figura.getNombreFiguraJuridica());
        }
        Map<String, String> esperado = new TreeMap<String, String>();
        esperado.put("593-1", "SOCIEDAD ANONIMA");
        esperado.put("593-2", "COMPANIA LIMITADA");
        esperado.put("57-1", "SOCIEDAD POR ACCIONES");
        assertEquals(esperado, nombres);
        assertFalse(conexion.isClosed());
    }

    @Test
    public void consultarTodosMapaIncluyeLasCerradasUnaPorPais() throws Exception {
        // Keyed only by country, so 593, which has several forms, keeps a single entry; the test
        // checks the key, not which form remains. Values join identifier and name with a dash.
        Map<Long, String> mapa = AdministradorFiguraJuridicaImpl.consultarTodosMapa(conexion, true);
        assertEquals(3, mapa.size());
        assertEquals("1-SOCIEDAD POR ACCIONES", mapa.get(57L));
        assertEquals("1-SOCIEDAD CIVIL", mapa.get(604L));
        assertTrue(mapa.containsKey(593L));
        assertTrue(conexion.isClosed());
    }

    @Test
    public void consultarMapaIndicePaisFiguraJuridica() throws Exception {
        // Here the key is country and identifier joined with no separator, so 593 and 2 give 5932;
        // the five entries include both closed rows.
        Map<String, String> mapa = AdministradorFiguraJuridicaImpl.consultarMapaIndicePaisFiguraJuridica(conexion,
                false);
        assertEquals(5, mapa.size());
        assertEquals("COMPANIA LIMITADA", mapa.get("5932"));
        assertEquals("SOCIEDAD EN COMANDITA", mapa.get("5933"));
    }

    @Test
    public void consultarListaFiguraJuridicaPorPaisDejaFueraLasCerradas() throws Exception {
        List<RigFiguraJuridica> figuras = AdministradorFiguraJuridicaImpl.consultarListaFiguraJuridicaPorPais(
                conexion, 593, false);
        assertEquals(2, figuras.size());
        for (RigFiguraJuridica figura : figuras) {
            assertEquals(Long.valueOf(593), figura.getCodigoPais());
            assertTrue(figura.getIdentificadorFiguraJuridica() < 3);
        }
    }

    @Test(expected = SQLException.class)
    public void consultarTodosSinTablaLanzaSQLException() throws Exception {
        // The query over a connection without the table must rethrow SQLException rather than
        // return an empty list.
        registroSinTablas(vacia -> AdministradorFiguraJuridicaImpl.consultarTodos(vacia, false));
    }
}
