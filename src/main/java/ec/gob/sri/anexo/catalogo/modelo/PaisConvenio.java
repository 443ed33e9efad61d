/*
 * Immutable country with an agreement code, a name and a validity range held as Joda LocalDate
 * values, which carry no time of day. fechaFin may be null when the range has no end, as the
 * sample data shows.
 */
package ec.gob.sri.anexo.catalogo.modelo;

import org.joda.time.LocalDate;

/**
 * Pais con convenio
 */
public class PaisConvenio {

    private final Long codigo;
    private final String descripcion;
    private final LocalDate fechaInicio;
    private final LocalDate fechaFin;

    public PaisConvenio(Long codigo, String descripcion, LocalDate fechaInicio, LocalDate fechaFin) {
        this.codigo = codigo;
        this.descripcion = descripcion;
        this.fechaInicio = fechaInicio;
        this.fechaFin = fechaFin;
    }

    public Long getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public LocalDate getFechaInicio() {
        return fechaInicio;
    }

    public LocalDate getFechaFin() {
        return fechaFin;
    }
}
