/*
 * Mutable bean for a catalog type: a numeric code and the mnemonic text, such as TIPO_ID, by which
 * its details are looked up.
 */
package ec.gob.sri.anexo.catalogo.modelo;

/**
 * Tipo de catalogo
 */
public class RigCatalogoTipo {

    private Long codigoCatalogoTipo;
    private String nemonico;

    public Long getCodigoCatalogoTipo() {
        return codigoCatalogoTipo;
    }

    public void setCodigoCatalogoTipo(Long codigoCatalogoTipo) {
        this.codigoCatalogoTipo = codigoCatalogoTipo;
    }

    public String getNemonico() {
        return nemonico;
    }

    public void setNemonico(String nemonico) {
        this.nemonico = nemonico;
    }
}
