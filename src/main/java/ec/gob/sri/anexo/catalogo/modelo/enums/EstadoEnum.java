package ec.gob.sri.anexo.catalogo.modelo.enums;

/**
 * Estados de los registros de catalogo
 */
public enum EstadoEnum {

    /**
     * Activo
     */
    ACT
}
