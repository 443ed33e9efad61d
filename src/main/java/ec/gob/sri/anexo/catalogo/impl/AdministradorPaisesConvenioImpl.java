/*
 * Loads every row of RIG_RTF_IFI_EPS's sibling table RIG_PAISES_CONVENIO as PaisConvenio objects,
 * through the AdministradorGenericoCarga contract. Callers get either a list in DESCRIPCION order
 * or a map keyed by CODIGO. Both loaders share one query constant and the same row reading: CODIGO
 * and DESCRIPCION are read directly. The two dates are turned into Joda LocalDate values, and the
 * end date is converted only when it is present. After the loop, resources go to ConexionUtils in
 * a finally block, and the connection is included only when cerrarConexion is true.
 */
package ec.gob.sri.anexo.catalogo.impl;

import ec.gob.sri.anexo.catalogo.api.carga.AdministradorGenericoCarga;
import ec.gob.sri.anexo.catalogo.api.utils.ConexionUtils;
import ec.gob.sri.anexo.catalogo.modelo.PaisConvenio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.LocalDate;

public final class AdministradorPaisesConvenioImpl
		implements
		AdministradorGenericoCarga<Long, PaisConvenio> {

	/**
	 * Names the same column for both the null check and the read in obtenerFechaFin, so the two
	 * cannot drift apart.
	 */
	private static final String FECHA_FIN = "FECHA_FIN";
	/**
	 * The ORDER BY gives consultarTodos its ordering. consultarMapa runs the same statement, but
	 * its ConcurrentHashMap does not keep that order.
	 */
	private static final String CONSULTA_TODOS_PAISES_CONVENIO = "SELECT CODIGO, DESCRIPCION, "
			+ "FECHA_INICIO, FECHA_FIN "
			+ " FROM RIG_PAISES_CONVENIO order by DESCRIPCION ASC";

	
	public List<PaisConvenio> consultarTodos(Connection conexion,
			boolean cerrarConexion) throws SQLException {
		PreparedStatement psPaises = null;
		ResultSet rsPaises = null;
		List<PaisConvenio> listaPaises = new ArrayList<PaisConvenio>();
		try {
			psPaises = conexion
					.prepareStatement(CONSULTA_TODOS_PAISES_CONVENIO);
			rsPaises = psPaises.executeQuery();
			while (rsPaises.next()) {
				// getLong returns 0 for SQL NULL, so a NULL CODIGO becomes 0L, never a null value.
				Long codigo = rsPaises.getLong("CODIGO");
				String descripcion = rsPaises.getString("DESCRIPCION");
				// The start date is converted with no null check, so FECHA_INICIO must be non-NULL
				// for each row.
				LocalDate fechaInicio = obtenerFechaInicio(rsPaises);
				LocalDate fechaFin = null;
				// Rows with no end date keep fechaFin as null; only dated rows are converted.
				if (rsPaises.getDate(FECHA_FIN) != null) {
					fechaFin = obtenerFechaFin(rsPaises);
				}
				agregarPaisConvenio(listaPaises, codigo, descripcion,
						fechaInicio, fechaFin);

			}
		} finally {
			ConexionUtils.cerrarResultSet(rsPaises);
			ConexionUtils.cerrarStatement(psPaises);
			if (cerrarConexion) {
				ConexionUtils.cerrarConexion(conexion);
			}
		}
		return listaPaises;
	}

	
	/**
	 * Keyed by CODIGO. If two rows share a code, the row read later in DESCRIPCION order replaces
	 * the earlier one.
	 */
	public Map<Long, PaisConvenio> consultarMapa(Connection conexion,
			boolean cerrarConexion) throws SQLException {
		PreparedStatement psPaises = null;
		ResultSet rsPaises = null;
		Map<Long, PaisConvenio> mapaPaises = new ConcurrentHashMap<Long, PaisConvenio>();
		try {
			psPaises = conexion
					.prepareStatement(CONSULTA_TODOS_PAISES_CONVENIO);
			rsPaises = psPaises.executeQuery();
			while (rsPaises.next()) {
				Long codigo = rsPaises.getLong("CODIGO");
				String descripcion = rsPaises.getString("DESCRIPCION");
				LocalDate fechaInicio = obtenerFechaInicio(rsPaises);
				LocalDate fechaFin = null;
				if (rsPaises.getDate(FECHA_FIN) != null) {
					fechaFin = obtenerFechaFin(rsPaises);
				}
				PaisConvenio paisConvenio = nuevoPaisConvenio(codigo,
						descripcion, fechaInicio, fechaFin);
				mapaPaises.put(codigo, paisConvenio);
			}
		} finally {
			ConexionUtils.cerrarResultSet(rsPaises);
			ConexionUtils.cerrarStatement(psPaises);
			if (cerrarConexion) {
				ConexionUtils.cerrarConexion(conexion);
			}
		}
		return mapaPaises;
	}

	/**
	 * Nuevo objeto Pais Convenio
	 */
	private PaisConvenio nuevoPaisConvenio(Long codigo, String descripcion,
			LocalDate fechaInicio, LocalDate fechaFin) {
		return new PaisConvenio(codigo, descripcion, fechaInicio, fechaFin);
	}

	/**
	 * Both loaders build objects through nuevoPaisConvenio, so list and map entries are
	 * constructed the same way.
	 */
	private void agregarPaisConvenio(List<PaisConvenio> listaPaises,
			Long codigo, String descripcion, LocalDate fechaInicio,
			LocalDate fechaFin) {
		PaisConvenio paisConvenio = nuevoPaisConvenio(codigo, descripcion,
				fechaInicio, fechaFin);
		listaPaises.add(paisConvenio);
	}

	/**
	 * Converts the java.sql.Date milliseconds to a LocalDate in the JVM's default time zone. The
	 * caller must have checked that the column is non-NULL.
	 */
	private LocalDate obtenerFechaFin(ResultSet rsPaises) throws SQLException {
		return new LocalDate(rsPaises.getDate(FECHA_FIN).getTime());
	}

	private LocalDate obtenerFechaInicio(ResultSet rsPaises)
			throws SQLException {
		// Has no null guard: a NULL FECHA_INICIO makes getDate return null before getTime is
		// called.
		return new LocalDate(rsPaises.getDate("FECHA_INICIO").getTime());
	}

}
