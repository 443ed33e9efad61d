package ec.gob.sri.anexo.catalogo.impl;

import ec.gob.sri.anexo.catalogo.api.utils.ConexionUtils;
import ec.gob.sri.anexo.catalogo.modelo.RigFiguraJuridica;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Clase para obtener las figuras Juridicas 
 */
public final class AdministradorFiguraJuridicaImpl {

    /**
     * These names must match the selected columns. Both generarFiguraJuridica and the map methods
     * read by these names.
     */
    private static final String CODIGO_PAIS = "codigo_pais";
    private static final String ID_FIGURA_JURIDICA = "identificador_figura_juridica";
    private static final String NOMBRE_FIGURA_JURIDICA = "nombre_figura_juridica";

    /**
     * Only static methods are exposed, so the class is never instantiated.
     */
    private AdministradorFiguraJuridicaImpl() {
    }

    /**
     * Metodo para obtener todos los codigos de figuras juridicas
     * @param conexion conexión activa DB
     * @param cerrarConexion 
     * @return
     * @throws java.sql.SQLException
     * */

    public static List<RigFiguraJuridica> consultarTodos(Connection conexion, boolean cerrarConexion) throws SQLException {
        // Unlike the catalog class, these methods take no lock on the connection.
        PreparedStatement psFiguraJuridica = null;
        ResultSet rsFiguraJuridica = null;
        List<RigFiguraJuridica> listaResultado = new ArrayList<RigFiguraJuridica>();
        try {
            // Only rows with no fecha_fin, meaning still current, are listed.
            String consultaFiguraJuridica = "SELECT codigo_pais, identificador_figura_juridica, "
                    + "nombre_figura_juridica FROM rig_aps_figura_juridica WHERE fecha_fin IS NULL";
            psFiguraJuridica = conexion.prepareStatement(consultaFiguraJuridica);
            rsFiguraJuridica = psFiguraJuridica.executeQuery();
            while (rsFiguraJuridica.next()) {
                //construir objeto RigFiguraJuridica
                RigFiguraJuridica figuraJuridicaTmp = generarFiguraJuridica(rsFiguraJuridica);
                //adicionar objeto en la lista
                listaResultado.add(figuraJuridicaTmp);
            }
        } finally {
            // The finally block releases the result set and statement even when the query fails.
            ConexionUtils.cerrarResultSet(rsFiguraJuridica);
            ConexionUtils.cerrarStatement(psFiguraJuridica);
            // The connection is closed only when the caller asks for it. Otherwise the caller
            // keeps ownership and must close it.
            if(cerrarConexion){
                ConexionUtils.cerrarConexion(conexion);
            }            
        }
        return listaResultado;
    }

    /**
     * Metodo para obtener los datos de figura juridica de la fila actual del ResultSet
     * @param rsFiguraJuridica
     * @return
     * @throws java.sql.SQLException
     */
    private static RigFiguraJuridica generarFiguraJuridica(ResultSet rsFiguraJuridica) throws SQLException {
        // getLong returns 0 for a NULL country code or identifier.
        RigFiguraJuridica figuraJuridica = new RigFiguraJuridica();
        figuraJuridica.setCodigoPais(rsFiguraJuridica.getLong(CODIGO_PAIS));
        figuraJuridica.setIdentificadorFiguraJuridica(rsFiguraJuridica.getLong(ID_FIGURA_JURIDICA));
        figuraJuridica.setNombreFiguraJuridica(rsFiguraJuridica.getString(NOMBRE_FIGURA_JURIDICA));
        return figuraJuridica;
    }

    /**
     * Metodo para obtener un mapa con valores de figuras juridicas por codigo de pais     
     * @param conexion conexión activa DB
     * @param cerrarConexion
     * @return
     * @throws java.sql.SQLException
     */
    public static Map<Long, String> consultarTodosMapa(Connection conexion, boolean cerrarConexion) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<Long, String> mapaFiguraJuridica = new ConcurrentHashMap<Long, String>();
        try {
            // This query has no fecha_fin filter, so closed rows are included.
            String sqlFiguraJuridica = "SELECT codigo_pais, identificador_figura_juridica, "
                    + "nombre_figura_juridica FROM rig_aps_figura_juridica";
            ps = conexion.prepareStatement(sqlFiguraJuridica);
            rs = ps.executeQuery();

            while (rs.next()) {
                // The map is keyed by country, so a country with several figures keeps only the
                // last row read. The value is the id, a dash, then the name; for example, 3 and
                // "SA" give "3-SA". A NULL name becomes the text "null".
                mapaFiguraJuridica.put(rs.getLong(CODIGO_PAIS), rs.getLong(ID_FIGURA_JURIDICA) + "-"
                        + rs.getString(NOMBRE_FIGURA_JURIDICA));
            }
        } finally {
            ConexionUtils.cerrarResultSet(rs);
            ConexionUtils.cerrarStatement(ps);
            if(cerrarConexion){
                ConexionUtils.cerrarConexion(conexion);
            }            
        }

        return mapaFiguraJuridica;
    }

    /**
     * Metodo para obtener un mapa de nombres de figuras juridicas indexado por codigo de pais e identificador de figura juridica
     * @param conexion conexión activa DB
     * @param cerrarConexion
     * @return
     * @throws java.sql.SQLException
     */
    public static Map<String, String> consultarMapaIndicePaisFiguraJuridica(Connection conexion, boolean cerrarConexion)
            throws SQLException {
        PreparedStatement psFj = null;
        ResultSet rsFj = null;
        Map<String, String> mapaFigurasJuridicas = new ConcurrentHashMap<String, String>();
        try {
            String sqlConsultaFiguraJuridica = "SELECT codigo_pais, identificador_figura_juridica, "
                    + "nombre_figura_juridica FROM rig_aps_figura_juridica";
            psFj = conexion.prepareStatement(sqlConsultaFiguraJuridica);
            rsFj = psFj.executeQuery();
            while (rsFj.next()) {
                // The key is the country code followed directly by the figure id, with no
                // separator; for example, 12 and 5 give "125". Rows whose keys concatenate to the
                // same text share one entry, and the later row wins. A NULL country code throws
                // NullPointerException.
                mapaFigurasJuridicas.put(
                        rsFj.getString(CODIGO_PAIS).concat(rsFj.getString(ID_FIGURA_JURIDICA)),
                        rsFj.getString(NOMBRE_FIGURA_JURIDICA));
            }

        } finally {
            ConexionUtils.cerrarResultSet(rsFj);
            ConexionUtils.cerrarStatement(psFj);
            if(cerrarConexion){
                ConexionUtils.cerrarConexion(conexion);
            }            
        }
        return mapaFigurasJuridicas;
    }

    /**
     * Metodo para obtener la lista de figuras juridicas de un determinado pais
     * @param conexion conexión activa DB
     * @param codigoPais
     * @param cerrarConexion
     * @return
     * @throws java.sql.SQLException
     */
    public static List<RigFiguraJuridica> consultarListaFiguraJuridicaPorPais(Connection conexion,
            int codigoPais, boolean cerrarConexion) throws SQLException {

        String consultaSql = "SELECT codigo_pais, identificador_figura_juridica, "
                + "nombre_figura_juridica "
                + " FROM rig_aps_figura_juridica WHERE codigo_pais=? AND fecha_fin IS NULL";
        PreparedStatement consultaPS = null;
        ResultSet consultaRS = null;
        List<RigFiguraJuridica> listaResultado = new ArrayList<RigFiguraJuridica>();
        try {
            consultaPS = conexion.prepareStatement(consultaSql);
            // The country code is bound as a parameter, and only current rows for that country are
            // returned.
            consultaPS.setInt(1, codigoPais);
            consultaRS = consultaPS.executeQuery();
            while (consultaRS.next()) {
                //Construir Objeto RigFiguraJuridica
                RigFiguraJuridica figuraJuridicaTmp = generarFiguraJuridica(consultaRS);
                //adicionar objeto en la lista
                listaResultado.add(figuraJuridicaTmp);
            }
        } finally {
            ConexionUtils.cerrarResultSet(consultaRS);
            ConexionUtils.cerrarStatement(consultaPS);
            if(cerrarConexion){
                ConexionUtils.cerrarConexion(conexion);
            }                        
        }

        return listaResultado;
    }
}
