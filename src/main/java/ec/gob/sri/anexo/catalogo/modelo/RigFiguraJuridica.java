/*
 * Mutable bean for a legal form within a country. identificadorFiguraJuridica is numbered per
 * country, so the same number appears under several countries, and only the pair of codigoPais and
 * identificador picks out one row.
 */
package ec.gob.sri.anexo.catalogo.modelo;

/**
 * Figura juridica de un pais
 */
public class RigFiguraJuridica {

    private Long codigoPais;
    private Long identificadorFiguraJuridica;
    private String nombreFiguraJuridica;

    public Long getCodigoPais() {
        return codigoPais;
    }

    public void setCodigoPais(Long codigoPais) {
        this.codigoPais = codigoPais;
    }

    public Long getIdentificadorFiguraJuridica() {
        return identificadorFiguraJuridica;
    }

    public void setIdentificadorFiguraJuridica(Long identificadorFiguraJuridica) {
        this.identificadorFiguraJuridica = identificadorFiguraJuridica;
    }

    public String getNombreFiguraJuridica() {
        return nombreFiguraJuridica;
    }

    public void setNombreFiguraJuridica(String nombreFiguraJuridica) {
        this.nombreFiguraJuridica = nombreFiguraJuridica;
    }
}
