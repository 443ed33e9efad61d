package ec.gob.sri.anexo.catalogo.api.carga;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Carga generica de un catalogo como lista o como mapa
 * @param <K> tipo de la clave del mapa
 * @param <V> tipo de cada elemento cargado
 */
public interface AdministradorGenericoCarga<K, V> {

    /**
     * Metodo para obtener todos los elementos
     * @param conexion conexión activa DB
     * @param cerrarConexion true para cerrar la conexion al terminar
     * @return
     * @throws SQLException
     */
    List<V> consultarTodos(Connection conexion, boolean cerrarConexion) throws SQLException;

    /**
     * Metodo para obtener todos los elementos indexados por su clave
     * @param conexion conexión activa DB
     * @param cerrarConexion true para cerrar la conexion al terminar
     * @return
     * @throws SQLException
     */
    Map<K, V> consultarMapa(Connection conexion, boolean cerrarConexion) throws SQLException;
}
