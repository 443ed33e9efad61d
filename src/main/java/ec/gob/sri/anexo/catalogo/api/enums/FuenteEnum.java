/*
 * Lists the data sources the catalogs can be read from, each carrying the SQL text that gives
 * today's date in that source; for H2 that text is CURRENT_DATE.
 */
package ec.gob.sri.anexo.catalogo.api.enums;

/**
 * Fuente de los datos de catalogos, con la expresion SQL de la fecha actual
 */
public enum FuenteEnum {

    /**
     * Base de datos H2
     */
    H2("CURRENT_DATE");

    private final String formatoFechaActual;

    FuenteEnum(String formatoFechaActual) {
        this.formatoFechaActual = formatoFechaActual;
    }

    /**
     * @return expresion SQL de la fecha actual en esta fuente
     */
    public String getFormatoFechaActual() {
        return formatoFechaActual;
    }
}
