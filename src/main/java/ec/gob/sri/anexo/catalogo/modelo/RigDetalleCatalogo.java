/*
 * Mutable bean for one entry of a catalog, filled through setters; every field stays null until it
 * is set. valorCatalogo is the code that the catalog maps use as their key, such as 04 or 05.
 */
package ec.gob.sri.anexo.catalogo.modelo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Detalle de un catalogo
 */
public class RigDetalleCatalogo {

    private Long codigoDetalleCatalogo;
    private String nombreDetalleCatalogo;
    private String valorCatalogo;
    /**
     * The field and its accessors keep the spelling fechaIncio; renaming it means renaming every
     * caller.
     */
    private Date fechaIncio;
    private Date fechaFin;
    /**
     * Integer, so it is null when not set, and unboxing it then throws.
     */
    private Integer orden;
    /**
     * Compare with compareTo rather than equals, because BigDecimal.equals also checks scale and
     * treats 5 and 5.00 as different.
     */
    private BigDecimal valorNumerico;

    public Long getCodigoDetalleCatalogo() {
        return codigoDetalleCatalogo;
    }

    public void setCodigoDetalleCatalogo(Long codigoDetalleCatalogo) {
        this.codigoDetalleCatalogo = codigoDetalleCatalogo;
    }

    public String getNombreDetalleCatalogo() {
        return nombreDetalleCatalogo;
    }

    public void setNombreDetalleCatalogo(String nombreDetalleCatalogo) {
        this.nombreDetalleCatalogo = nombreDetalleCatalogo;
    }

    public String getValorCatalogo() {
        return valorCatalogo;
    }

    public void setValorCatalogo(String valorCatalogo) {
        this.valorCatalogo = valorCatalogo;
    }

    public Date getFechaIncio() {
        return fechaIncio;
    }

    public void setFechaIncio(Date fechaIncio) {
        this.fechaIncio = fechaIncio;
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }

    public Integer getOrden() {
        return orden;
    }

    public void setOrden(Integer orden) {
        this.orden = orden;
    }

    public BigDecimal getValorNumerico() {
        return valorNumerico;
    }

    public void setValorNumerico(BigDecimal valorNumerico) {
        this.valorNumerico = valorNumerico;
    }
}
