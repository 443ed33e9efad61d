/*
 * Checks the static catalog queries against the sample data through the inherited conexion.
 * Results are maps keyed by valorCatalogo, so each test compares key sets and then reads a few
 * fields of one entry.
 */
package ec.gob.sri.anexo.catalogo.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.modelo.RigCatalogoTipo;
import ec.gob.sri.anexo.catalogo.modelo.RigDetalleCatalogo;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * Pruebas de AdministradorCatalogosImpl. Los detalles INA del ejemplo (06 en TIPO_ID, 17 en
 * FORMA_PAGO) nunca deben aparecer.
 */
public class AdministradorCatalogosImplTest extends PruebaBaseDatos {

    @Test
    public void consultarCatalogoAnexo() throws Exception {
        // Map.equals compares entries only, so the TreeMap here matches whatever map type the
        // method returns.
        Map<Long, String> esperado = new TreeMap<Long, String>();
        esperado.put(1L, "ATS");
        esperado.put(2L, "ATS");
        esperado.put(3L, "RDEP");
        assertEquals(esperado, AdministradorCatalogosImpl.consultarCatalogoAnexo(conexion));
    }

    @Test
    public void consultarCatalogosPorAnexo() throws Exception {
        // Types are collected into a map so the assertion ignores the order of the list; type 3
        // belongs to RDEP and must be absent.
        Map<Long, String> tipos = new TreeMap<Long, String>();
        for (RigCatalogoTipo tipo : AdministradorCatalogosImpl.consultarCatalogosPorAnexo(conexion, "ATS")) {
            tipos.put(tipo.getCodigoCatalogoTipo(), tipo.getNemonico());
        }
        Map<Long, String> esperado = new TreeMap<Long, String>();
        esperado.put(1L, "TIPO_ID");
        esperado.put(2L, "FORMA_PAGO");
        assertEquals(esperado, tipos);
    }

    @Test
    public void consultarCatalogos() throws Exception {
        Map<String, Map<String, RigDetalleCatalogo>> catalogos =
                AdministradorCatalogosImpl.consultarCatalogos(conexion, FuenteEnum.H2);
        // TIPO_RETENCION is still a key even though it has no active details, so a catalog with
        // nothing to show maps to an empty map rather than being left out.
        assertEquals(new HashSet<String>(Arrays.asList("TIPO_ID", "FORMA_PAGO", "TIPO_RETENCION")),
                catalogos.keySet());
        assertEquals(new HashSet<String>(Arrays.asList("04", "05")), catalogos.get("TIPO_ID").keySet());
        assertEquals("TRANSFERENCIA", catalogos.get("FORMA_PAGO").get("20").getNombreDetalleCatalogo());
        assertTrue(catalogos.get("TIPO_RETENCION").isEmpty());
    }

    @Test
    public void consultarCatalogoPorCodigo() throws Exception {
        // The date is passed as SQL text, here the H2 expression from FuenteEnum, not as a value.
        Map<String, RigDetalleCatalogo> detalles = AdministradorCatalogosImpl.consultarCatalogoPorCodigo(conexion, 1L,
                FuenteEnum.H2.getFormatoFechaActual());
        assertEquals(new HashSet<String>(Arrays.asList("04", "05")), detalles.keySet());
        RigDetalleCatalogo cedula = detalles.get("05");
        assertEquals(Long.valueOf(2), cedula.getCodigoDetalleCatalogo());
        assertEquals("CEDULA", cedula.getNombreDetalleCatalogo());
        assertEquals(Integer.valueOf(2), cedula.getOrden());
        assertEquals(Date.valueOf("2000-01-01"), cedula.getFechaIncio());
        // compareTo ignores scale, so 5 and 5.00 both pass, where equals would fail on a different
        // scale.
        assertEquals(0, new BigDecimal(5).compareTo(cedula.getValorNumerico()));
    }

    @Test
    public void consultarCatalogoPorNemonico() throws Exception {
        Map<String, RigDetalleCatalogo> detalles =
                AdministradorCatalogosImpl.consultarCatalogoPorNemonico(conexion, "FORMA_PAGO");
        // 02 is returned although its fechaFin of 2019-12-31 has passed, so this lookup filters by
        // state and not by date; 17 is left out as inactive.
        assertEquals(new HashSet<String>(Arrays.asList("01", "02", "19", "20")), detalles.keySet());
        assertEquals(Date.valueOf("2019-12-31"), detalles.get("02").getFechaFin());
    }

    /**
     * 01 termina en la fecha del anexo y 19 no tiene fecha fin; 20 empieza despues y 02 termino
     * antes.
     */
    @Test
    public void consultarCatalogoPorNemonicoYFechaAnexoTomaSoloLosVigentes() throws Exception {
        Map<String, RigDetalleCatalogo> detalles = AdministradorCatalogosImpl
                .consultarCatalogoPorNemonicoYFechaAnexo(conexion, "FORMA_PAGO", Date.valueOf("2020-06-30"));
        // At 2020-06-30 the entry that ends on that same day is kept, so the end date counts as
        // inclusive.
        assertEquals(new HashSet<String>(Arrays.asList("01", "19")), detalles.keySet());
        assertEquals("EFECTIVO", detalles.get("01").getNombreDetalleCatalogo());
    }

    @Test
    public void consultarCatalogoAnexoConConexionCerradaDevuelveMapaVacio() throws Exception {
        // With the connection already closed, the call returns an empty map instead of throwing,
        // so callers cannot tell a failure from an empty table by the result alone.
        conexion.close();
        assertTrue(AdministradorCatalogosImpl.consultarCatalogoAnexo(conexion).isEmpty());
    }
}
