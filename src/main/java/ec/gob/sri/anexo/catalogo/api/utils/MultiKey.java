/*
 * Immutable composite key of two or four strings, ordered part by part. equals and hashCode are
 * not overridden, so a fresh key with the same parts finds an entry only in maps that compare keys
 * with compareTo, such as TreeMap.
 */
package ec.gob.sri.anexo.catalogo.api.utils;

/**
 * Clave compuesta de varios textos, ordenada comparando sus partes en orden
 */
public final class MultiKey implements Comparable<MultiKey> {

    private final String[] partes;

    /**
     * Clave de dos partes
     * @param primera
     * @param segunda
     */
    public MultiKey(String primera, String segunda) {
        this.partes = new String[] {primera, segunda};
    }

    /**
     * Clave de cuatro partes
     * @param primera
     * @param segunda
     * @param tercera
     * @param cuarta
     */
    public MultiKey(String primera, String segunda, String tercera, String cuarta) {
        this.partes = new String[] {primera, segunda, tercera, cuarta};
    }

    /**
     * Compara parte por parte como texto; null va antes que cualquier texto y la clave mas
     * corta va antes cuando las partes comunes son iguales.
     */
    @Override
    public int compareTo(MultiKey otra) {
        int comunes = Math.min(partes.length, otra.partes.length);
        for (int i = 0; i < comunes; i++) {
            int resultado = compararParte(partes[i], otra.partes[i]);
            if (resultado != 0) {
                return resultado;
            }
        }
        // Example: ("0","1") against ("0","1","2","3") has equal common parts, so the result is 2
        // - 4 = -2.
        return partes.length - otra.partes.length;
    }

    private static int compararParte(String parte, String otraParte) {
        if (parte == null || otraParte == null) {
            return parte == null ? (otraParte == null ? 0 : -1) : 1;
        }
        // Plain String order, so "10" sorts before "9".
        return parte.compareTo(otraParte);
    }
}
