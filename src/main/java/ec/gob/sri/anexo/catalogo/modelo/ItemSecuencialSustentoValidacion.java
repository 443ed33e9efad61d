/*
 * Immutable row that ties a receipt type and a transaction sequence to a support code, with its
 * state, description and validity dates. All fields are set once in the constructor and are only
 * read afterwards.
 */
package ec.gob.sri.anexo.catalogo.modelo;

import java.util.Date;

/**
 * Combinacion de comprobante y sustento para la validacion
 */
public class ItemSecuencialSustentoValidacion {

    private final String codigoSecuencialTrans;
    private final String codigoTipoComprobante;
    private final String codigoSustento;
    /**
     * Holds the state code as text, for example ACT in the sample data.
     */
    private final String estado;
    private final String codigoSecuencialSustento;
    private final String codigoTipoTransaccion;
    private final String descripcionSustento;
    private final Date fechaDesde;
    private final Date fechaHasta;

    /**
     * Seven String parameters sit side by side, so two swapped arguments still compile; callers
     * must follow this exact order. A null argument is stored as given.
     */
    public ItemSecuencialSustentoValidacion(String codigoSecuencialTrans, String codigoTipoComprobante,
            String codigoSustento, String estado, String codigoSecuencialSustento,
            String codigoTipoTransaccion, String descripcionSustento, Date fechaDesde, Date fechaHasta) {
        this.codigoSecuencialTrans = codigoSecuencialTrans;
        this.codigoTipoComprobante = codigoTipoComprobante;
        this.codigoSustento = codigoSustento;
        this.estado = estado;
        this.codigoSecuencialSustento = codigoSecuencialSustento;
        this.codigoTipoTransaccion = codigoTipoTransaccion;
        this.descripcionSustento = descripcionSustento;
        // The Date objects are stored and later returned as the same references, not copies, so a
        // caller that changes one also changes this item.
        this.fechaDesde = fechaDesde;
        this.fechaHasta = fechaHasta;
    }

    public String getCodigoSecuencialTrans() {
        return codigoSecuencialTrans;
    }

    public String getCodigoTipoComprobante() {
        return codigoTipoComprobante;
    }

    public String getCodigoSustento() {
        return codigoSustento;
    }

    public String getEstado() {
        return estado;
    }

    public String getCodigoSecuencialSustento() {
        return codigoSecuencialSustento;
    }

    public String getCodigoTipoTransaccion() {
        return codigoTipoTransaccion;
    }

    public String getDescripcionSustento() {
        return descripcionSustento;
    }

    public Date getFechaDesde() {
        return fechaDesde;
    }

    public Date getFechaHasta() {
        return fechaHasta;
    }
}
