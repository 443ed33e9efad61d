/*
 * Checks the three sustento queries on sample data with four combinations, and checks that each
 * query still closes the connection when it fails. Map keys are MultiKey values built fresh in the
 * test, so lookups depend on the returned maps comparing keys with compareTo.
 */
package ec.gob.sri.anexo.catalogo.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.catalogo.api.utils.MultiKey;
import ec.gob.sri.anexo.catalogo.modelo.ItemSecuencialSustentoValidacion;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * Pruebas de AdministradorSustentoComprobantesImpl
 */
public class AdministradorSustentoComprobantesImplTest extends PruebaBaseDatos {

    /**
     * JUnit 4 builds a new test object for each test method, so this instance is not carried from
     * one test to the next.
     */
    private final AdministradorSustentoComprobantesImpl administrador = new AdministradorSustentoComprobantesImpl();

    @Test
    public void consultarTodos() throws Exception {
        Set<String> combinaciones = new HashSet<String>();
        for (ItemSecuencialSustentoValidacion item : administrador.consultarTodos(conexion, false)) {
            // Each string is
            // tipoComprobante/secuencialTrans/sustento/tipoTransaccion/secuencialSustento, so
            // "0/2/1/2/3" is receipt type 0, transaction 2, sustento 1, transaction type 2 and
            // sequence 3.
            combinaciones.add(item.getCodigoTipoComprobante() + "/" + item.getCodigoSecuencialTrans() + "/"
                    + item.getCodigoSustento() + "/" + item.getCodigoTipoTransaccion() + "/"
                    + item.getCodigoSecuencialSustento());
        }
        assertEquals(new HashSet<String>(Arrays.asList("1/1/1/1/1", "1/1/2/1/2", "0/1/1/1/3", "0/2/1/2/3")),
                combinaciones);
        assertFalse(conexion.isClosed());
    }

    @Test
    public void consultarMapa() throws Exception {
        Map<MultiKey, ItemSecuencialSustentoValidacion> mapa = administrador.consultarMapa(conexion, true);
        assertEquals(4, mapa.size());
        // The key order is secuencialTrans, tipoComprobante, sustento, tipoTransaccion: the row
        // 0/2/1/2/3 above is found as ("2", "0", "1", "2").
        ItemSecuencialSustentoValidacion item = mapa.get(new MultiKey("2", "0", "1", "2"));
        assertEquals("3", item.getCodigoSecuencialSustento());
        assertEquals("CREDITO TRIBUTARIO IVA", item.getDescripcionSustento());
        assertEquals("ACT", item.getEstado());
        assertEquals(Date.valueOf("2030-12-31"), item.getFechaHasta());
        // Same order: row 1/1/2/1/2 becomes ("1", "1", "2", "1").
        assertEquals("COSTO O GASTO", mapa.get(new MultiKey("1", "1", "2", "1")).getDescripcionSustento());
        assertTrue(conexion.isClosed());
    }

    /**
     * Cada par (tipo comprobante, secuencial transaccion) tiene su propia lista, con una fila por
     * credito tributario.
     */
    @Test
    public void consultarSustentosPorComprobYSecuenTxAgrupaPorPar() throws Exception {
        Map<MultiKey, List<ItemSecuencialSustentoValidacion>> grupos =
                administrador.consultarSustentosPorComprobYSecuenTx(conexion, false);
        // Only two pairs come back, both with tipoComprobante 0, keyed by (tipoComprobante,
        // secuencialTrans) in that order.
        assertEquals(2, grupos.size());
        for (String secuencialTrans : new String[] {"1", "2"}) {
            List<ItemSecuencialSustentoValidacion> lista = grupos.get(new MultiKey("0", secuencialTrans));
            Set<String> descripciones = new HashSet<String>();
            for (ItemSecuencialSustentoValidacion item : lista) {
                assertEquals("0", item.getCodigoTipoComprobante());
                assertEquals(secuencialTrans, item.getCodigoSecuencialTrans());
                assertEquals(secuencialTrans, item.getCodigoTipoTransaccion());
                // Rows in these groups carry no sustento code, only the description, so the two
                // rows of each pair are told apart by description.
                assertNull(item.getCodigoSustento());
                descripciones.add(item.getDescripcionSustento());
            }
            assertEquals(2, lista.size());
            assertEquals(new HashSet<String>(Arrays.asList("CREDITO TRIBUTARIO IVA", "COSTO O GASTO")),
                    descripciones);
        }
    }

    /**
     * Si la consulta falla, la excepcion sale y la conexion se cierra igual cuando se pide.
     */
    @Test
    public void sinTablaLanzaLaExcepcionYCierraLaConexion() throws Exception {
        // Every query runs with true so the test can check that the connection is closed even
        // though the query threw.
        List<Consulta> consultas = Arrays.asList(vacia -> administrador.consultarTodos(vacia, true),
                vacia -> administrador.consultarMapa(vacia, true),
                vacia -> administrador.consultarSustentosPorComprobYSecuenTx(vacia, true));
        for (Consulta consulta : consultas) {
            registroSinTablas(vacia -> {
                // assertThrows catches the SQLException, so the closed check on the next line
                // still runs.
                assertThrows(SQLException.class, () -> consulta.ejecutar(vacia));
                assertTrue(vacia.isClosed());
            });
        }
    }
}
