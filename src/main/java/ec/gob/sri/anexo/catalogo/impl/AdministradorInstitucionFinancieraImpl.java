/*
 * Reads catalogue rows from RIG_RTF_IFI_EPS through a JDBC connection supplied by the caller. It
 * returns them either as a list of RigInstitucionFinanciera objects or as a map from one code
 * column to another, with both codes as strings. Each public static method runs a fixed query,
 * walks the result set and hands the result set and statement to ConexionUtils in a finally block.
 * The connection is passed on as well only when cerrarConexion is true; otherwise it stays open
 * for the caller to reuse. The class has only a private constructor and static members, so callers
 * use it without creating instances.
 */
package ec.gob.sri.anexo.catalogo.impl;

import ec.gob.sri.anexo.catalogo.api.utils.ConexionUtils;
import ec.gob.sri.anexo.catalogo.modelo.RigInstitucionFinanciera;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public final class AdministradorInstitucionFinancieraImpl {

	private static final Logger LOGGER = Logger
			.getLogger(AdministradorInstitucionFinancieraImpl.class);

	/**
	 * constructor privado, clase de consulta
	 */
	private AdministradorInstitucionFinancieraImpl() {
	}

	/**
	 * Returns one object per row, in whatever order the database yields them, since the query has
	 * no ORDER BY. On SQLException the error is logged and the exception is rethrown.
	 */
	public static List<RigInstitucionFinanciera> consultarTodos(
			Connection conexion, boolean cerrarConexion) throws SQLException {
		// Created before the query, so an empty table yields an empty list rather than null.
		List<RigInstitucionFinanciera> listaResultado = new ArrayList<RigInstitucionFinanciera>();
		PreparedStatement psInstitucionFinanciera = null;
		ResultSet rsInstitucionFinanciera = null;
		try {
			String sqlInstitucionFinanciera = "SELECT CODIGO_RIG_RTF_IFI_EPS, DESCRIPCION,  NUMERO_RUC, CODIGO_IFI_SUPER_BANCOS"
					+ "  FROM RIG_RTF_IFI_EPS";
			psInstitucionFinanciera = conexion
					.prepareStatement(sqlInstitucionFinanciera);
			rsInstitucionFinanciera = psInstitucionFinanciera.executeQuery();
			while (rsInstitucionFinanciera.next()) {
				// Row mapping is delegated, so the column positions used there must stay in step
				// with this SELECT.
				RigInstitucionFinanciera institucionFinanciera = generarRigInstitucionFinanciera(rsInstitucionFinanciera);
				listaResultado.add(institucionFinanciera);
			}
		} catch (SQLException e) {
			LOGGER.error("Excepcion al consultar RigRtfIfiEps: ", e);
			throw e;
		} finally {
			// The finally block runs on success and on the rethrown exception. Release goes in
			// order: result set, then statement, then the connection only when the caller asked
			// for it.
			ConexionUtils.cerrarResultSet(rsInstitucionFinanciera);
			ConexionUtils.cerrarStatement(psInstitucionFinanciera);
			if (cerrarConexion) {
				ConexionUtils.cerrarConexion(conexion);
			}
		}
		return listaResultado;
	}

	/**
	 * Reads columns by position, 1 to 4, so it depends on the column order of the SELECT in
	 * consultarTodos. By JDBC rules, getInt returns 0 for SQL NULL, so a NULL code or
	 * CODIGO_IFI_SUPER_BANCOS becomes 0. getString returns null for a NULL text column.
	 */
	private static RigInstitucionFinanciera generarRigInstitucionFinanciera(
			ResultSet rsInstitucionFinanciera) throws SQLException {
		RigInstitucionFinanciera institucionFinanciera = new RigInstitucionFinanciera();
		institucionFinanciera.setCodigo(rsInstitucionFinanciera.getInt(1));
		institucionFinanciera.setDescripcion(rsInstitucionFinanciera
				.getString(2));
		institucionFinanciera.setNumeroRuc(rsInstitucionFinanciera
				.getString(3));
		institucionFinanciera.setCodigoIfiSuperBancos(rsInstitucionFinanciera
				.getInt(4));
		return institucionFinanciera;
	}

	/**
	 * Maps each code to its CODIGO_IFI_SUPER_BANCOS, both as decimal strings: a row (17, 4) gives
	 * "17" -> "4". A repeated code keeps the last row's value. On SQLException the error is logged
	 * and the exception is rethrown.
	 */
	public static Map<String, String> consultarTodosMapa(
			Connection conexion, boolean cerrarConexion) throws SQLException {
		// ConcurrentHashMap rejects null keys and values. Here both always come from
		// Integer.toString of a getInt result, which is 0 for SQL NULL, so a NULL super-banks code
		// is stored as "0" rather than failing.
		Map<String, String> mapaResultado = new ConcurrentHashMap<String, String>();
		PreparedStatement psInstitucionFinanciera = null;
		ResultSet rsInstitucionFinanciera = null;
		try {
			String sqlInstitucionFinanciera = "SELECT CODIGO_RIG_RTF_IFI_EPS, CODIGO_IFI_SUPER_BANCOS "
					+ " FROM RIG_RTF_IFI_EPS";
			psInstitucionFinanciera = conexion
					.prepareStatement(sqlInstitucionFinanciera);
			rsInstitucionFinanciera = psInstitucionFinanciera.executeQuery();
			while (rsInstitucionFinanciera.next()) {
				String codigoIfi = Integer.toString(rsInstitucionFinanciera
						.getInt(1));
				String codigoIfiSuper = Integer.toString(rsInstitucionFinanciera
						.getInt(2));
				mapaResultado.put(codigoIfi, codigoIfiSuper);
			}
		} catch (SQLException e) {
			LOGGER.error("Excepcion al consultar RigRtfIfiEps: ", e);
			throw e;
		} finally {
			ConexionUtils.cerrarResultSet(rsInstitucionFinanciera);
			ConexionUtils.cerrarStatement(psInstitucionFinanciera);
			if (cerrarConexion) {
				ConexionUtils.cerrarConexion(conexion);
			}
		}
		return mapaResultado;
	}
}
