/*
 * Loads catalog data from database tables into maps and lists, using a JDBC connection that the
 * caller supplies and keeps. Each public method locks on that connection for the whole query. It
 * gets a statement from ConexionUtils, copies each row into model objects, and closes the result
 * set and statement in a finally block; the connection itself is left open. consultarCatalogos
 * drives the detail loading: it reads every catalog type, then calls consultarCatalogoPorCodigo
 * for each type under the same lock, which Java allows because intrinsic monitors are reentrant.
 * Detail maps are keyed by VALOR_CATALOGO, so rows sharing a value replace one another.
 */
package ec.gob.sri.anexo.catalogo.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.utils.ConexionUtils;
import ec.gob.sri.anexo.catalogo.modelo.RigCatalogoTipo;
import ec.gob.sri.anexo.catalogo.modelo.RigDetalleCatalogo;
import ec.gob.sri.anexo.catalogo.modelo.enums.EstadoEnum;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Clase para llenar los catalogos
 */
public final class AdministradorCatalogosImpl {

    /**
     * Shared by every method to log statement text, per-row progress and result sizes at info
     * level.
     */
    private static final Logger LOGGER = Logger.getLogger(AdministradorCatalogosImpl.class);

    /**
     * Every member is static, so instances are never needed.
     */
    private AdministradorCatalogosImpl() {
    }

    /**
     * Metodo que realiza la consulta a DB a la tabla de RigCatalogoAnexo
     * @param conexion
     * @return
     * @throws java.sql.SQLException
     */
    public static Map<Long, String> consultarCatalogoAnexo(Connection conexion) throws SQLException {

        // Holding the connection's monitor serializes all these methods for callers that share one
        // Connection, so their statements and result sets are not used concurrently.
        synchronized (conexion) {
            PreparedStatement psCatalogos = null;
            ResultSet result = null;
            // The skip list keeps keys in ascending numeric order. If two rows share a type code,
            // the later row's operative code wins: rows (5,"A") then (5,"B") leave 5 mapped to
            // "B". getLong turns a SQL NULL code into key 0.
            Map<Long, String> mapaResultado = new ConcurrentSkipListMap<Long, String>();
            String sql = "select ca.codigo_catalogo_tipo ct, ca.codigo_operativo co "
                    + " from rig_catalogo_anexo ca";
            try {
                psCatalogos = ConexionUtils.obtenerStatement(conexion, sql);
                // When no statement is obtained, the query is skipped and an empty map is
                // returned.
                if (psCatalogos != null) {
                    LOGGER.info("psCatalogos no es null consultarCatalogoAnexo");
                    result = psCatalogos.executeQuery();
                    while (result.next()) {
                        // Written once per row, so a table of n rows produces n identical log
                        // lines.
                        LOGGER.info("Result Set tiene datos consultarCatalogoAnexo");
                        Long codigoCatalogo = result.getLong("ct");
                        String codigoOperativo = result.getString("co");
                        mapaResultado.put(codigoCatalogo, codigoOperativo);
                    }
                } 
            } finally {
                // Cleanup runs even when the query throws. The result set is closed before the
                // statement that produced it.
                ConexionUtils.cerrarResultSet(result);
                ConexionUtils.cerrarStatement(psCatalogos);
            }
            LOGGER.info("tamanio final del mapa consultarCatalogoAnexo es" + mapaResultado.size());
            return mapaResultado;


        }

    }

    /**
     * Metodo que devuelve un listado de catalogos tipo que se necesitan para generar un anexo operativo
     * @param conexion
     * @param codigoOperativo
     * @return
     * @throws SQLException 
     */
    public static List<RigCatalogoTipo> consultarCatalogosPorAnexo(Connection conexion, String codigoOperativo)
            throws SQLException {
        synchronized (conexion) {
            PreparedStatement psCatalogosAnexo = null;
            ResultSet result = null;

            // Rows are appended in the order the database returns them; the query has no ORDER BY,
            // so that order is not fixed.
            List<RigCatalogoTipo> listaResultado = new CopyOnWriteArrayList<RigCatalogoTipo>();

            // The inner join keeps only the types linked to the requested operative code, and each
            // result also carries the type's mnemonic. A code with no links yields an empty list.
            String sql = " select ca.codigo_catalogo_tipo, ct.nemonico  from rig_catalogo_anexo ca, rig_catalogo_tipo ct "
                    + " where ct.codigo_catalogo_tipo=ca.codigo_catalogo_tipo "
                    + " and ca.codigo_operativo=?";

            LOGGER.info("consultarCatalogosPorAnexo consulta efectuada es:" + sql);
            try {
                psCatalogosAnexo = ConexionUtils.obtenerStatement(conexion, sql);
                if (psCatalogosAnexo != null) {
                    // The operative code is bound to the single placeholder rather than written
                    // into the SQL text.
                    psCatalogosAnexo.setString(1, codigoOperativo);
                    result = psCatalogosAnexo.executeQuery();
                    while (result.next()) {
                        RigCatalogoTipo catalogoTipo = new RigCatalogoTipo();
                        // A NULL type code is read as 0 by getLong.
                        Long codigoCatalogo = result.getLong("codigo_catalogo_tipo");
                        String nemonico = result.getString("nemonico");
                        catalogoTipo.setCodigoCatalogoTipo(codigoCatalogo);
                        catalogoTipo.setNemonico(nemonico);
                        listaResultado.add(catalogoTipo);
                    }
                }
            } finally {
                ConexionUtils.cerrarResultSet(result);
                ConexionUtils.cerrarStatement(psCatalogosAnexo);
            }
            LOGGER.info("consultarCatalogosPorAnexo el tamanio de la lista es " + listaResultado.size());
            return listaResultado;
        }

    }

    /**
     * Metodo para obtener todos los catálogos
     * @param conexion
     * @param fuente
     * @return
     * @throws java.sql.SQLException
     */
    public static ConcurrentHashMap<String, Map<String, RigDetalleCatalogo>> consultarCatalogos(Connection conexion, FuenteEnum fuente)
            throws SQLException {
        synchronized (conexion) {
            PreparedStatement psCatalogoTipo = null;

            // The outer map is keyed by type mnemonic, and each value is that type's detail map.
            // Because ConcurrentHashMap rejects null keys and values, a type whose mnemonic is
            // NULL throws NullPointerException at the put.
            ConcurrentHashMap<String, Map<String, RigDetalleCatalogo>> mapaCatalogos =
                    new ConcurrentHashMap<>();

            ResultSet resultCatalogoTipo = null;
            // All type rows are collected first. The per-type detail queries below therefore start
            // only after this result set has been fully read.
            List<RigCatalogoTipo> listaCatalogoTipo = new CopyOnWriteArrayList<>();

            String sql = " select ct.nemonico nem, ct.codigo_catalogo_tipo cct from  rig_catalogo_tipo ct";
            try {
                psCatalogoTipo = ConexionUtils.obtenerStatement(conexion,sql);
                if (psCatalogoTipo != null) {
                    resultCatalogoTipo = psCatalogoTipo.executeQuery();
                    while (resultCatalogoTipo.next()) {
                        RigCatalogoTipo catalogoTipo = new RigCatalogoTipo();
                        String nemonicoCatalogo = resultCatalogoTipo.getString("nem");
                        Long codigoCatalogo = resultCatalogoTipo.getLong("cct");
                        catalogoTipo.setNemonico(nemonicoCatalogo);
                        catalogoTipo.setCodigoCatalogoTipo(codigoCatalogo);
                        listaCatalogoTipo.add(catalogoTipo);
                    }


                    if (!listaCatalogoTipo.isEmpty()) {

                        for (RigCatalogoTipo catalogoTipo : listaCatalogoTipo) {
                            // This call re-enters the monitor already held on the connection.
                            // fuente is dereferenced only here, so a null fuente throws
                            // NullPointerException only when at least one type exists.
                            Map<String, RigDetalleCatalogo> detallescatalogo =
                                    consultarCatalogoPorCodigo(conexion, catalogoTipo.getCodigoCatalogoTipo(), fuente.getFormatoFechaActual());
                            // If two types share a mnemonic, the later type's details replace the
                            // earlier ones.
                            mapaCatalogos.put(catalogoTipo.getNemonico(), detallescatalogo);
                        }

                    }
                }

                // This sits inside the try, so it is not logged when a query fails.
                LOGGER.info("consultarCatalogos el tamanio del mapa es " + mapaCatalogos.size());
            } finally {
                ConexionUtils.cerrarResultSet(resultCatalogoTipo);
                ConexionUtils.cerrarStatement(psCatalogoTipo);
            }

            return mapaCatalogos;
        }

    }

    /**
     * Metodo para obtener detalle de un catalogo dado su codigo de catalogo tipo
     * @param conexion
     * @param codigoCatalogo
     * @param formatoFechaActual
     * @return
     * @throws java.sql.SQLException
     */
    public static Map<String, RigDetalleCatalogo> consultarCatalogoPorCodigo(Connection conexion, Long codigoCatalogo,String formatoFechaActual) throws
            SQLException {
         synchronized (conexion) {
            PreparedStatement psDetalleCatalogo = null;

            ResultSet resultDetalleCatalogo = null;

            // The skip list orders entries by VALOR_CATALOGO as strings, not by ORDEN, so
            // iteration puts "10" before "9". A NULL VALOR_CATALOGO throws NullPointerException on
            // put.
            Map<String, RigDetalleCatalogo> detallescatalogo = new ConcurrentSkipListMap<String, RigDetalleCatalogo>();
             
            // The type code (a Long) and the active status from EstadoEnum.ACT's toString are
            // written directly into the SQL text. Only active detail rows are returned, read in
            // ORDEN sequence.
            String sqlDetalles ="" +
                 " SELECT CODIGO_DETALLE_CATALOGO, CODIGO_CATALOGO_TIPO, NOMBRE_DETALLE_CATALOGO, "
                    + "VALOR_CATALOGO,FECHA_INCIO,FECHA_FIN,EDITABLE, ORDEN, VALOR_CATALOGO_NUMERICO "
                    + "FROM RIG_DETALLE_CATALOGO  WHERE CODIGO_CATALOGO_TIPO="+codigoCatalogo +" "
                    + "AND ACTIVO= '"+EstadoEnum.ACT+"'"                    
                    + " ORDER BY ORDEN";

            
            try {
                psDetalleCatalogo = ConexionUtils.obtenerStatement(conexion,sqlDetalles);
                resultDetalleCatalogo = psDetalleCatalogo.executeQuery();

                while (resultDetalleCatalogo.next()) {
                    RigDetalleCatalogo detalleCatalogo = nuevoDetalle();
                    Long codigoDetalleCatalogo = resultDetalleCatalogo.getLong("CODIGO_DETALLE_CATALOGO");
                    String nombreDetalleCatalogo = resultDetalleCatalogo.getString("NOMBRE_DETALLE_CATALOGO");
                    String valorDetalleCatalogo = resultDetalleCatalogo.getString("VALOR_CATALOGO");
                    // getDate returns java.sql.Date, a subclass of java.util.Date, or null for a
                    // NULL column.
                    Date fechaInicio = resultDetalleCatalogo.getDate("FECHA_INCIO");
                    Date fechaFin = resultDetalleCatalogo.getDate("FECHA_FIN");
                    // getInt returns 0 for a NULL ORDEN, so the boxed Integer is never null.
                    Integer orden = resultDetalleCatalogo.getInt("ORDEN");
                    BigDecimal valorNumerico = resultDetalleCatalogo.getBigDecimal("VALOR_CATALOGO_NUMERICO");


                    detalleCatalogo.setCodigoDetalleCatalogo(codigoDetalleCatalogo);
                    detalleCatalogo.setNombreDetalleCatalogo(nombreDetalleCatalogo);
                    detalleCatalogo.setValorCatalogo(valorDetalleCatalogo);

                    detalleCatalogo.setFechaIncio(fechaInicio);
                    detalleCatalogo.setFechaFin(fechaFin);

                    detalleCatalogo.setOrden(orden);

                    detalleCatalogo.setValorNumerico(valorNumerico);
                    // Rows arrive by ascending ORDEN, so for a duplicated value the row with the
                    // highest ORDEN is kept. For example, value "01" at orden 1 and again at orden
                    // 2 keeps the orden-2 row.
                    detallescatalogo.put(valorDetalleCatalogo, detalleCatalogo);
                }
            } finally {
                ConexionUtils.cerrarResultSet(resultDetalleCatalogo);
                ConexionUtils.cerrarStatement(psDetalleCatalogo);
            }
             return detallescatalogo;
         }

    }

    /**
     * Metodo para obtener los detalles de un catálogo dado el nemonico del tipo de catálogo
     * @param conexion
     * @param nemonico
     * @return
     * @throws java.sql.SQLException
     */
    public static Map<String, RigDetalleCatalogo> consultarCatalogoPorNemonico(Connection conexion, String nemonico)
            throws SQLException {
            synchronized (conexion) {
                PreparedStatement psDetalleCatalogo = null;
                ResultSet resultDetalleCatalogo = null;
                // Keyed and ordered by VALOR_CATALOGO string, the same as
                // consultarCatalogoPorCodigo, and a NULL value likewise throws on put.
                Map<String, RigDetalleCatalogo> detallescatalogo = new ConcurrentSkipListMap<String, RigDetalleCatalogo>();
                
                // The join selects details by the type's mnemonic instead of its numeric code. The
                // mnemonic is bound as a parameter, and the active status is embedded as a
                // literal.
                String sqlDetalles =""
                        + "SELECT dc.CODIGO_DETALLE_CATALOGO, dc.CODIGO_CATALOGO_TIPO, dc.NOMBRE_DETALLE_CATALOGO," +
                        "dc.VALOR_CATALOGO,dc.FECHA_INCIO,dc.FECHA_FIN,dc.EDITABLE,dc.ORDEN,dc.VALOR_CATALOGO_NUMERICO " +
                        "FROM RIG_DETALLE_CATALOGO dc, rig_catalogo_tipo ct " +
                        "WHERE dc.CODIGO_CATALOGO_TIPO=ct.CODIGO_CATALOGO_TIPO " +
                        "and ct.NEMONICO= ?" 
                        + " AND ACTIVO= '"+EstadoEnum.ACT+"'"                        
                        + " ORDER BY ORDEN";


                try {
                    psDetalleCatalogo = ConexionUtils.obtenerStatement(conexion, sqlDetalles);
                    // The mnemonic fills the only placeholder. A mnemonic that matches no type
                    // gives an empty map.
                    psDetalleCatalogo.setString(1, nemonico);
                    resultDetalleCatalogo = psDetalleCatalogo.executeQuery();

                    while (resultDetalleCatalogo.next()) {
                        RigDetalleCatalogo detalleCatalogo = nuevoDetalle();
                        Long codigoDetalleCatalogo = resultDetalleCatalogo.getLong("CODIGO_DETALLE_CATALOGO");
                        String nombreDetalleCatalogo = resultDetalleCatalogo.getString("NOMBRE_DETALLE_CATALOGO");
                        String valorDetalleCatalogo = resultDetalleCatalogo.getString("VALOR_CATALOGO");
                        Date fechaInicio = resultDetalleCatalogo.getDate("FECHA_INCIO");
                        Date fechaFin = resultDetalleCatalogo.getDate("FECHA_FIN");
                        Integer orden = resultDetalleCatalogo.getInt("ORDEN");
                        BigDecimal valorNumerico = resultDetalleCatalogo.getBigDecimal("VALOR_CATALOGO_NUMERICO");


                        detalleCatalogo.setCodigoDetalleCatalogo(codigoDetalleCatalogo);
                        detalleCatalogo.setNombreDetalleCatalogo(nombreDetalleCatalogo);
                        detalleCatalogo.setValorCatalogo(valorDetalleCatalogo);

                        detalleCatalogo.setFechaIncio(fechaInicio);
                        detalleCatalogo.setFechaFin(fechaFin);

                        detalleCatalogo.setOrden(orden);

                        detalleCatalogo.setValorNumerico(valorNumerico);
                        // Duplicate values resolve the same way as in consultarCatalogoPorCodigo:
                        // the row with the highest ORDEN is kept.
                        detallescatalogo.put(valorDetalleCatalogo, detalleCatalogo);
                    }
                } finally {
                    ConexionUtils.cerrarResultSet(resultDetalleCatalogo);
                    ConexionUtils.cerrarStatement(psDetalleCatalogo);
                }
            return detallescatalogo;
        }

    }

    /**
     * Metodo para consultar detalles de un catálogo por nemonico vigentes en la fecha del anexo
     * @param conexion
     * @param nemonico
     * @param fechaAnexo
     * @return
     * @throws SQLException 
     */
    public static Map<String, RigDetalleCatalogo> consultarCatalogoPorNemonicoYFechaAnexo(Connection conexion,
                                                                                          String nemonico,
                                                                                          Date fechaAnexo) throws SQLException {
        synchronized (conexion) {
            PreparedStatement psDetalleCatalogo = null;
            ResultSet resultDetalleCatalogo = null;
            // A hash map keeps no order, so the ORDER BY in the query is lost once rows are
            // stored. It also rejects a NULL VALOR_CATALOGO with NullPointerException.
            Map<String, RigDetalleCatalogo> detallescatalogo = new ConcurrentHashMap<>();
            // A row is valid on the annex date when it starts on or before that date and either
            // has no end or ends on or after it. Both bounds are inclusive: a row covering day 1
            // through day 10 matches annex dates from day 1 to day 10, and a NULL FECHA_FIN leaves
            // it open-ended.
            String sqlDetalles = "SELECT dc.CODIGO_DETALLE_CATALOGO, dc.CODIGO_CATALOGO_TIPO, dc.NOMBRE_DETALLE_CATALOGO," +
                    " dc.VALOR_CATALOGO,dc.FECHA_INCIO,dc.FECHA_FIN,dc.EDITABLE,dc.ORDEN,dc.VALOR_CATALOGO_NUMERICO" +
                    " FROM RIG_DETALLE_CATALOGO dc, RIG_CATALOGO_TIPO ct WHERE dc.CODIGO_CATALOGO_TIPO = ct.CODIGO_CATALOGO_TIPO" +
                    " AND ct.NEMONICO = ? AND ACTIVO = ? AND dc.FECHA_INCIO <= ? AND (dc.FECHA_FIN IS NULL OR dc.FECHA_FIN >= ?) ORDER BY dc.ORDEN";
            try {
                // A null fechaAnexo throws NullPointerException at the conversion below, after the
                // statement is obtained; the finally block still closes it.
                psDetalleCatalogo = ConexionUtils.obtenerStatement(conexion, sqlDetalles);

                //conversion a java.sql.Date para la comparacion de fechas
                java.sql.Date fechaConsulta = new java.sql.Date(fechaAnexo.getTime());
                // Placeholder order must follow the SQL: mnemonic, status, then the same converted
                // date for the start bound and the end bound.
                psDetalleCatalogo.setString(1, nemonico);
                // The status is bound here instead of concatenated, but it comes from the same
                // EstadoEnum.ACT string the other detail queries embed.
                psDetalleCatalogo.setString(2, EstadoEnum.ACT.toString());
                psDetalleCatalogo.setDate(3, fechaConsulta);
                psDetalleCatalogo.setDate(4, fechaConsulta);


                resultDetalleCatalogo = psDetalleCatalogo.executeQuery();


                while (resultDetalleCatalogo.next()) {
                    RigDetalleCatalogo detalleCatalogo = nuevoDetalle();
                    Long codigoDetalleCatalogo = resultDetalleCatalogo.getLong("CODIGO_DETALLE_CATALOGO");
                    String nombreDetalleCatalogo = resultDetalleCatalogo.getString("NOMBRE_DETALLE_CATALOGO");
                    String valorDetalleCatalogo = resultDetalleCatalogo.getString("VALOR_CATALOGO");
                    Date fechaInicio = resultDetalleCatalogo.getDate("FECHA_INCIO");
                    Date fechaFin = resultDetalleCatalogo.getDate("FECHA_FIN");
                    Integer orden = resultDetalleCatalogo.getInt("ORDEN");
                    BigDecimal valorNumerico = resultDetalleCatalogo.getBigDecimal("VALOR_CATALOGO_NUMERICO");

                    detalleCatalogo.setCodigoDetalleCatalogo(codigoDetalleCatalogo);
                    detalleCatalogo.setNombreDetalleCatalogo(nombreDetalleCatalogo);
                    detalleCatalogo.setValorCatalogo(valorDetalleCatalogo);
                    detalleCatalogo.setFechaIncio(fechaInicio);
                    detalleCatalogo.setFechaFin(fechaFin);
                    detalleCatalogo.setOrden(orden);
                    detalleCatalogo.setValorNumerico(valorNumerico);
                    // For duplicated values the last row read wins, but it is stored in a map that
                    // keeps no order.
                    detallescatalogo.put(valorDetalleCatalogo, detalleCatalogo);
                }
            } finally {
                ConexionUtils.cerrarResultSet(resultDetalleCatalogo);
                ConexionUtils.cerrarStatement(psDetalleCatalogo);
            }
            return detallescatalogo;
        }

    }

    /**
     * Each row gets its own new, empty detail object, which the loops then fill through setters.
     */
    private static RigDetalleCatalogo nuevoDetalle() {
        return new RigDetalleCatalogo();
    }

}
