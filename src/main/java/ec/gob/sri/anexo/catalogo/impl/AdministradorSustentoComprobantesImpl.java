/*
 * Loads validation items of type ItemSecuencialSustentoValidacion by joining IVA voucher,
 * transaction and credit tables, through the AdministradorGenericoCarga contract. It offers three
 * views of the data: a flat list, a map keyed by a four-part MultiKey, and a map of lists grouped
 * by voucher type and transaction sequence. The first two share one join query. The grouping
 * loader uses its own ordered query and builds its groups by comparing each row's key with the
 * previous row's. Every loader hands resources to ConexionUtils in a finally block and includes
 * the caller's connection only when cerrarConexion is true.
 */
package ec.gob.sri.anexo.catalogo.impl;

import ec.gob.sri.anexo.catalogo.api.carga.AdministradorGenericoCarga;
import ec.gob.sri.anexo.catalogo.api.utils.ConexionUtils;
import ec.gob.sri.anexo.catalogo.api.utils.MultiKey;
import ec.gob.sri.anexo.catalogo.modelo.ItemSecuencialSustentoValidacion;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdministradorSustentoComprobantesImpl
		implements
		AdministradorGenericoCarga<MultiKey, ItemSecuencialSustentoValidacion> {

	
	/**
	 * Returns one item per row of the join, in database order, since this query has no ORDER BY.
	 */
	public List<ItemSecuencialSustentoValidacion> consultarTodos(
			Connection conexion, boolean cerrarConexion) throws SQLException {

		PreparedStatement psSecuencial = null;
		ResultSet rsSecuencial = null;

		List<ItemSecuencialSustentoValidacion> listaResultado = new ArrayList<ItemSecuencialSustentoValidacion>();

		// Links vouchers to transaction sequences through IVA_COMPROBANTES_TRANSACCIONES and
		// attaches the credit description. A voucher row whose type matches three rows there
		// yields three items.
		String sqlSecuencialSustento = " SELECT sc.CODIGO_SECUENC_COMPRO, sc.CODIGO_TIPO_COMPROBANTE, "
				+ " sc.CODIGO_CREDITO_TRIBUTARIO, "
				+ " st.codigo_tipo_transaccion, "
				+ " sc.ESTADO,st.codigo_secuenc_trans, ic.descripcion, sc.FECHA_DESDE, sc.FECHA_HASTA "
				+ " FROM IVA_SECUENCIALES_COMPROBANTES sc, iva_secuenciales_transacciones st,"
				+ "IVA_COMPROBANTES_TRANSACCIONES ct, IVA_CREDITOS_TRIBUTARIOS ic "
				+ " where  sc.codigo_tipo_comprobante=ct.codigo_tipo_comprobante and st.codigo_secuenc_trans = ct.codigo_secuenc_trans "
				+ " and ic.CODIGO_CREDITO_TRIBUTARIO =sc.CODIGO_CREDITO_TRIBUTARIO";

		try {
			psSecuencial = conexion.prepareStatement(sqlSecuencialSustento);

			rsSecuencial = psSecuencial.executeQuery();

			while (rsSecuencial.next()) {

				// Every code is read by column name as a String, whatever its SQL type. getDate
				// gives null for a NULL date.
				String codigoSecuencialTrans = rsSecuencial
						.getString("codigo_secuenc_trans");
				String codigoTipoComprobante = rsSecuencial
						.getString("CODIGO_TIPO_COMPROBANTE");
				String codigoSustento = rsSecuencial
						.getString("CODIGO_CREDITO_TRIBUTARIO");
				String codigoTipoTransaccion = rsSecuencial
						.getString("codigo_tipo_transaccion");
				String codigoSecuencialSustento = rsSecuencial
						.getString("CODIGO_SECUENC_COMPRO");
				String estadoSecuencialSustento = rsSecuencial
						.getString("estado");

				String descripcionSustento = rsSecuencial
						.getString("descripcion");

				Date fechaDesde = rsSecuencial.getDate("FECHA_DESDE");
				Date fechaHasta = rsSecuencial.getDate("FECHA_HASTA");

				// The constructor takes estado before the sustento sequence, which is the reverse
				// of the read order above. Keep this argument order when editing.
				ItemSecuencialSustentoValidacion item = new ItemSecuencialSustentoValidacion(
						codigoSecuencialTrans, codigoTipoComprobante,
						codigoSustento, estadoSecuencialSustento,
						codigoSecuencialSustento, codigoTipoTransaccion,
						descripcionSustento, fechaDesde, fechaHasta);

				listaResultado.add(item);

			}
		} finally {
			ConexionUtils.cerrarResultSet(rsSecuencial);
			ConexionUtils.cerrarStatement(psSecuencial);
			if (cerrarConexion) {
				ConexionUtils.cerrarConexion(conexion);
			}
		}

		return listaResultado;
	}

	
	/**
	 * Runs the same join as consultarTodos. TreeMap has no comparator here, so MultiKey's natural
	 * ordering sorts and deduplicates the keys. The key leaves out estado and the sustento
	 * sequence, so rows that differ only in those collapse to the last row read.
	 */
	public Map<MultiKey, ItemSecuencialSustentoValidacion> consultarMapa(
			Connection conexion, boolean cerrarConexion) throws SQLException {
		PreparedStatement psSecuencial = null;
		ResultSet rsSecuencial = null;
		Map<MultiKey, ItemSecuencialSustentoValidacion> mapaResultado = new TreeMap<MultiKey, ItemSecuencialSustentoValidacion>();

		String sqlSecuencialSustento = " SELECT sc.CODIGO_SECUENC_COMPRO, sc.CODIGO_TIPO_COMPROBANTE, "
				+ " sc.CODIGO_CREDITO_TRIBUTARIO, "
				+ " st.codigo_tipo_transaccion, "
				+ " sc.ESTADO,st.codigo_secuenc_trans , ic.descripcion, sc.FECHA_DESDE, sc.FECHA_HASTA"
				+ " FROM IVA_SECUENCIALES_COMPROBANTES sc, iva_secuenciales_transacciones st,"
				+ "IVA_COMPROBANTES_TRANSACCIONES ct,  IVA_CREDITOS_TRIBUTARIOS ic "
				+ " where  sc.codigo_tipo_comprobante=ct.codigo_tipo_comprobante and st.codigo_secuenc_trans = ct.codigo_secuenc_trans"
				+ " and ic.CODIGO_CREDITO_TRIBUTARIO = sc.CODIGO_CREDITO_TRIBUTARIO";

		try {
			psSecuencial = conexion.prepareStatement(sqlSecuencialSustento);

			rsSecuencial = psSecuencial.executeQuery();

			while (rsSecuencial.next()) {

				String codigoSecuencialTrans = rsSecuencial
						.getString("codigo_secuenc_trans");
				String codigoTipoComprobante = rsSecuencial
						.getString("CODIGO_TIPO_COMPROBANTE");
				String codigoSustento = rsSecuencial
						.getString("CODIGO_CREDITO_TRIBUTARIO");
				String codigoTipoTransaccion = rsSecuencial
						.getString("codigo_tipo_transaccion");
				String codigoSecuencialSustento = rsSecuencial
						.getString("CODIGO_SECUENC_COMPRO");
				String estadoSecuencialSustento = rsSecuencial
						.getString("estado");

				String descripcionSustento = rsSecuencial
						.getString("descripcion");

				Date fechaDesde = rsSecuencial.getDate("FECHA_DESDE");
				Date fechaHasta = rsSecuencial.getDate("FECHA_HASTA");

				ItemSecuencialSustentoValidacion item = new ItemSecuencialSustentoValidacion(
						codigoSecuencialTrans, codigoTipoComprobante,
						codigoSustento, estadoSecuencialSustento,
						codigoSecuencialSustento, codigoTipoTransaccion,
						descripcionSustento, fechaDesde, fechaHasta);

				// The key order is transaction sequence, voucher type, sustento, transaction type.
				// The grouping method uses a two-part key in a different order: voucher type
				// first.
				mapaResultado.put(
						new MultiKey(codigoSecuencialTrans,
								codigoTipoComprobante, codigoSustento,
								codigoTipoTransaccion), item);
			}
		} finally {
			ConexionUtils.cerrarResultSet(rsSecuencial);
			ConexionUtils.cerrarStatement(psSecuencial);
			if (cerrarConexion) {
				ConexionUtils.cerrarConexion(conexion);
			}
		}

		return mapaResultado;
	}

	
	/**
	 * Groups items by the pair (CODIGO_TIPO_COMPROBANTE, CODIGO_SECUENC_TRANS). The query limits
	 * rows to voucher type 0 and selects NULL for the credit code, state and dates, so each item
	 * carries only those two codes, the transaction type and a description.
	 */
	public Map<MultiKey, List<ItemSecuencialSustentoValidacion>> consultarSustentosPorComprobYSecuenTx(
			Connection conexion, boolean cerrarConexion) throws SQLException {

		PreparedStatement psSecuencial = null;
		ResultSet rsSecuencial = null;

		// These hold the previous row's group key. Null before the first row marks that no group
		// is open yet.
		String codigoTipoComprobanteTmp = null;
		String codigoSecuencialTransTmp = null;

		Map<MultiKey, List<ItemSecuencialSustentoValidacion>> mapaResultado = new TreeMap<MultiKey, List<ItemSecuencialSustentoValidacion>>();
		List<ItemSecuencialSustentoValidacion> listaSustentosPorComprobYSeqTx = new CopyOnWriteArrayList<ItemSecuencialSustentoValidacion>();

		// The WHERE clause has no condition on ICTS, so each matching ICT/IST pair repeats once
		// for every credit row. The ORDER BY keeps each group's rows contiguous, which the
		// change-of-key check depends on.
		String sqlSecuencialSustento = "SELECT ICT.CODIGO_TIPO_COMPROBANTE,"
				+ "ICT.CODIGO_SECUENC_TRANS,null CODIGO_CREDITO_TRIBUTARIO, ist.codigo_tipo_transaccion, null ESTADO, ICTS.DESCRIPCION, null FECHA_DESDE,null FECHA_HASTA"
				+ " FROM IVA_COMPROBANTES_TRANSACCIONES ICT, IVA_CREDITOS_TRIBUTARIOS ICTS, iva_secuenciales_transacciones ist"
				+ " WHERE ICT.CODIGO_SECUENC_TRANS = IST.CODIGO_SECUENC_TRANS and  ICT.CODIGO_TIPO_COMPROBANTE=0"
				+ " order by ICT.CODIGO_TIPO_COMPROBANTE,ICT.CODIGO_SECUENC_TRANS";

		try {
			psSecuencial = conexion.prepareStatement(sqlSecuencialSustento);

			rsSecuencial = psSecuencial.executeQuery();

			while (rsSecuencial.next()) {

				String codigoTipoComprobante = rsSecuencial
						.getString("CODIGO_TIPO_COMPROBANTE");
				String codigoSecuencialTrans = rsSecuencial
						.getString("CODIGO_SECUENC_TRANS");
				String codigoSustento = rsSecuencial
						.getString("CODIGO_CREDITO_TRIBUTARIO");
				String codigoTipoTransaccion = rsSecuencial
						.getString("codigo_tipo_transaccion");

				String estadoSecuencialSustento = rsSecuencial
						.getString("ESTADO");

				String descripcionSustento = rsSecuencial
						.getString("DESCRIPCION");

				Date fechaDesde = rsSecuencial.getDate("FECHA_DESDE");
				Date fechaHasta = rsSecuencial.getDate("FECHA_HASTA");

				// The sustento sequence is passed as null because this query does not select it.
				ItemSecuencialSustentoValidacion item = new ItemSecuencialSustentoValidacion(
						codigoSecuencialTrans, codigoTipoComprobante,
						codigoSustento, estadoSecuencialSustento, null,
						codigoTipoTransaccion, descripcionSustento, fechaDesde,
						fechaHasta);

				// Las filas vienen ordenadas; al cambiar de grupo se guarda la lista anterior
				if ((codigoTipoComprobanteTmp != null)
						&& ((!codigoTipoComprobanteTmp
								.equals(codigoTipoComprobante)) || (!codigoSecuencialTransTmp
								.equals(codigoSecuencialTrans)))) {
					// Trace for rows (0,A), (0,A), (0,B): the first two rows fill the list. The
					// third row's key differs, so (0,A) is stored with 2 items, and a new list
					// starts with that third row.
					mapaResultado.put(new MultiKey(codigoTipoComprobanteTmp,
							codigoSecuencialTransTmp),
							listaSustentosPorComprobYSeqTx);
					listaSustentosPorComprobYSeqTx = null;
					// A new list is needed because the stored one is still referenced by the map;
					// clearing it instead would empty the saved group.
					listaSustentosPorComprobYSeqTx = new CopyOnWriteArrayList<ItemSecuencialSustentoValidacion>();
					listaSustentosPorComprobYSeqTx.add(item);
				} else {
					listaSustentosPorComprobYSeqTx.add(item);
				}

				codigoTipoComprobanteTmp = codigoTipoComprobante;
				codigoSecuencialTransTmp = codigoSecuencialTrans;
			}

			// Stores the last open group, which no key change ever flushes. With no rows, the list
			// stays empty and nothing is stored.
			if (!listaSustentosPorComprobYSeqTx.isEmpty()) {
				mapaResultado.put(new MultiKey(codigoTipoComprobanteTmp,
						codigoSecuencialTransTmp), listaSustentosPorComprobYSeqTx);
			}
		} finally {
			ConexionUtils.cerrarResultSet(rsSecuencial);
			ConexionUtils.cerrarStatement(psSecuencial);
			if (cerrarConexion) {
				ConexionUtils.cerrarConexion(conexion);
			}
		}

		listaSustentosPorComprobYSeqTx = null;

		return mapaResultado;
	}
}
