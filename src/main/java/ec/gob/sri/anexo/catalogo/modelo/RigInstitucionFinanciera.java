/*
 * Mutable bean for a financial institution: its own code, the code given by the banking
 * superintendency, its name and its RUC.
 */
package ec.gob.sri.anexo.catalogo.modelo;

/**
 * Institucion financiera
 */
public class RigInstitucionFinanciera {

    private Integer codigo;
    private Integer codigoIfiSuperBancos;
    private String descripcion;
    /**
     * Kept as text so that a 13-digit value such as 1790000000001 keeps all its digits; it would
     * not fit in an Integer.
     */
    private String numeroRuc;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigoIfiSuperBancos() {
        return codigoIfiSuperBancos;
    }

    public void setCodigoIfiSuperBancos(Integer codigoIfiSuperBancos) {
        this.codigoIfiSuperBancos = codigoIfiSuperBancos;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getNumeroRuc() {
        return numeroRuc;
    }

    public void setNumeroRuc(String numeroRuc) {
        this.numeroRuc = numeroRuc;
    }
}
