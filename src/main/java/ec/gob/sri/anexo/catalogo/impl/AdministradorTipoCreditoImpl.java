package ec.gob.sri.anexo.catalogo.impl;

import ec.gob.sri.anexo.catalogo.api.utils.ConexionUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Static-only lookup of RIG_RTF_TIPO_CREDITO as a TIPO_CREDITO -> DESCRIPCION map.
 */
public final class AdministradorTipoCreditoImpl {

	private static final Logger LOGGER = Logger
			.getLogger(AdministradorTipoCreditoImpl.class);

	/**
	 * constructor privado, clase de consulta
	 */
	private AdministradorTipoCreditoImpl() {
	}


	/**
	 * On SQLException the error is logged and the exception is rethrown. ConcurrentHashMap
	 * rejects nulls, so a NULL TIPO_CREDITO or DESCRIPCION throws NullPointerException, which is
	 * not caught here. A repeated TIPO_CREDITO keeps the last description.
	 */
	public static Map<String, String> consultarTodosMapa(Connection conexion,
	        boolean cerrarConexion) throws SQLException {

		Map<String, String> mapaResultado = new ConcurrentHashMap<String, String>();

		PreparedStatement psTipoCredito = null;
		ResultSet rsTipoCredito = null;

		try {
			String sqlTipoCredito = " SELECT TIPO_CREDITO, DESCRIPCION FROM RIG_RTF_TIPO_CREDITO ";

			psTipoCredito = conexion.prepareStatement(sqlTipoCredito);
			rsTipoCredito = psTipoCredito.executeQuery();
			while (rsTipoCredito.next()) {
				mapaResultado.put(rsTipoCredito.getString("TIPO_CREDITO"),
				        rsTipoCredito.getString("DESCRIPCION"));
			}
		} catch (SQLException e) {
			LOGGER.error("Excepcion al consultar RigRtfTipoCredito: ", e);
			throw e;
		} finally {
			ConexionUtils.cerrarResultSet(rsTipoCredito);
			ConexionUtils.cerrarStatement(psTipoCredito);

			if (cerrarConexion) {
				ConexionUtils.cerrarConexion(conexion);
			}
		}
		return mapaResultado;
	}
}
