/*
 * Checks the country-agreement loader on three sample countries, used through an instance: the
 * list comes back sorted by description and the map is keyed by code.
 */
package ec.gob.sri.anexo.catalogo.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.catalogo.modelo.PaisConvenio;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.junit.Test;

/**
 * Pruebas de AdministradorPaisesConvenioImpl
 */
public class AdministradorPaisesConvenioImplTest extends PruebaBaseDatos {

    @Test
    public void consultarTodosOrdenaPorDescripcion() throws Exception {
        List<PaisConvenio> paises = new AdministradorPaisesConvenioImpl().consultarTodos(conexion, false);
        // Positions 0 to 2 are asserted, so this test breaks if the sort by description changes.
        assertEquals(3, paises.size());
        assertEquals("ALEMANIA", paises.get(0).getDescripcion());
        assertEquals("CHILE", paises.get(1).getDescripcion());
        assertEquals("ESPANA", paises.get(2).getDescripcion());
        assertEquals(Long.valueOf(101), paises.get(0).getCodigo());
        assertEquals(new LocalDate(1990, 1, 1), paises.get(0).getFechaInicio());
        assertEquals(new LocalDate(2020, 12, 31), paises.get(0).getFechaFin());
        // CHILE has no end date, and the loader leaves fechaFin null rather than filling in a
        // default.
        assertNull(paises.get(1).getFechaFin());
        assertFalse(conexion.isClosed());
    }

    @Test
    public void consultarMapa() throws Exception {
        // true closes the connection after loading, which is checked at the end.
        Map<Long, PaisConvenio> mapa = new AdministradorPaisesConvenioImpl().consultarMapa(conexion, true);
        assertEquals(new HashSet<Long>(Arrays.asList(101L, 105L, 109L)), mapa.keySet());
        assertEquals("ESPANA", mapa.get(105L).getDescripcion());
        assertEquals(new LocalDate(2000, 1, 1), mapa.get(105L).getFechaInicio());
        assertTrue(conexion.isClosed());
    }

    @Test(expected = SQLException.class)
    public void consultarTodosSinTablaLanzaSQLException() throws Exception {
        // A missing table must surface as SQLException rather than as an empty list.
        registroSinTablas(vacia -> new AdministradorPaisesConvenioImpl().consultarTodos(vacia, false));
    }
}
